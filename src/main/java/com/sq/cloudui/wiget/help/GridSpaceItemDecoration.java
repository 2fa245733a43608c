package com.sq.cloudui.wiget.help;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns: hSpace between columns, vSpace between rows, and
 * with includeEdge the same at the left and right edges (and, with includeTop, above the first row).
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mHSpace;
    private final int mVSpace;
    private final boolean mIncludeEdge;
    private final boolean mIncludeTop;

    public GridSpaceItemDecoration(int spanCount, int hSpace, int vSpace, boolean includeEdge, boolean includeTop) {
        mSpanCount = spanCount;
        mHSpace = hSpace;
        mVSpace = vSpace;
        mIncludeEdge = includeEdge;
        mIncludeTop = includeTop;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            outRect.left = mHSpace - column * mHSpace / mSpanCount;
            outRect.right = (column + 1) * mHSpace / mSpanCount;
        } else {
            outRect.left = column * mHSpace / mSpanCount;
            outRect.right = mHSpace - (column + 1) * mHSpace / mSpanCount;
        }
        outRect.top = position < mSpanCount ? (mIncludeTop ? mVSpace : 0) : 0;
        outRect.bottom = mVSpace;
    }
}
