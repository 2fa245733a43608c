package com.sq.cloudui.wiget.recycler;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The lists' adapter base; its holder also serves views outside a list.
 */
public abstract class BaseEasyAdapter<T> extends RecyclerView.Adapter<BaseEasyAdapter.BaseViewHolder> {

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
    }
}
