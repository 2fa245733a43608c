package com.sq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list whose rows are the layouts getItemType() names, bound by onBindData. */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        this(context);
        setData(datas);
    }

    /** The layout of the row at position. */
    @LayoutRes
    public abstract int getItemType(int position);

    public abstract void onBindData(BaseViewHolder holder, T data, int position, int viewType);

    public void setData(List<T> datas) {
        mDatas = datas != null ? new ArrayList<>(datas) : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<T> getListData() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindData(holder, mDatas.get(position), position, holder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
