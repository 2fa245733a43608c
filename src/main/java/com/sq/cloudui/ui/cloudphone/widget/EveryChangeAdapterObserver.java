package com.sq.cloudui.ui.cloudphone.widget;

import androidx.recyclerview.widget.RecyclerView;

/** Hears of any change of an adapter's items as one call. */
public abstract class EveryChangeAdapterObserver extends RecyclerView.AdapterDataObserver {

    public abstract void onEveryItemChange();

    @Override
    public void onChanged() {
        onEveryItemChange();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onEveryItemChange();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onEveryItemChange();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onEveryItemChange();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onEveryItemChange();
    }
}
