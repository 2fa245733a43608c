package com.sq.cloudui.wiget.recycler;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists' adapter base: a list of items, each bound into the layout getItemResId() gives;
 * its holder also serves views outside a list.
 */
public abstract class BaseEasyAdapter<T> extends RecyclerView.Adapter<BaseEasyAdapter.BaseViewHolder> {

    protected List<T> mDataList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseEasyAdapter() {
    }

    public BaseEasyAdapter(List<T> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    /** The layout of the items of viewType. */
    @LayoutRes
    public abstract int getItemResId(int viewType);

    public abstract void onBindView(@NonNull BaseViewHolder holder, T item, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemResId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindView(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /** Shows dataList (a copy of it; null shows none). */
    public void setDataList(List<T> dataList) {
        if (dataList != mDataList) {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> dataList) {
        int start = mDataList.size();
        mDataList.addAll(dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    public void remove(Object item) {
        remove(mDataList.indexOf(item));
    }

    public void remove(int position) {
        if (position >= 0 && position < mDataList.size()) {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Removes the item at position and rebinds the items after it, whose positions moved. */
    public void removeRefreshRange(int position) {
        remove(position);
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    protected void performItemClickListener(View view, T item, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, view, item, position);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseEasyAdapter<T> adapter, View view, T item, int position);
    }

    /** Each setter does nothing when the item has no view of the id. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** The view with this id under the item, or null. */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(@IdRes int id) {
            return (V) itemView.findViewById(id);
        }

        public void setVisibility(@IdRes int id, int visibility) {
            View view = getView(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
            View view = getView(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }

        public void setText(@IdRes int id, CharSequence text) {
            TextView view = getView(id);
            if (view != null) {
                view.setText(text);
            }
        }

        public void setImageResource(@IdRes int id, int resId) {
            ImageView view = getView(id);
            if (view != null) {
                view.setImageResource(resId);
            }
        }

        public void setBackgroundColor(@IdRes int id, int color) {
            View view = getView(id);
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }

        public void setBackground(@IdRes int id, int resId) {
            View view = getView(id);
            if (view != null) {
                view.setBackgroundResource(resId);
            }
        }

        public void setBackground(@IdRes int id, Drawable drawable) {
            View view = getView(id);
            if (view != null) {
                view.setBackground(drawable);
            }
        }
    }
}
