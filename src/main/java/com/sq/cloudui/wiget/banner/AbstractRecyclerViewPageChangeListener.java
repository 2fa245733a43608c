package com.sq.cloudui.wiget.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells when a list snapped page by page settles on another page.
 */
public abstract class AbstractRecyclerViewPageChangeListener extends RecyclerView.OnScrollListener {

    private final PagerSnapHelper mSnapHelper;
    private int mPosition = RecyclerView.NO_POSITION;

    public AbstractRecyclerViewPageChangeListener(PagerSnapHelper snapHelper) {
        mSnapHelper = snapHelper;
    }

    public abstract void onPageSelected(RecyclerView recyclerView, int oldPosition, int position);

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View snapView = manager == null ? null : mSnapHelper.findSnapView(manager);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || snapView == null) {
            return;
        }
        int position = manager.getPosition(snapView);
        if (position != mPosition) {
            int old = mPosition;
            mPosition = position;
            onPageSelected(recyclerView, old, position);
        }
    }
}
