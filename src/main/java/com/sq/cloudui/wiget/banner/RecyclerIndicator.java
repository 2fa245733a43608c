package com.sq.cloudui.wiget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, the selected page's dot filled.
 */
public class RecyclerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius = 3 * getResources().getDisplayMetrics().density;
    private int mSize;
    private int mSelected;

    public RecyclerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorSize(int size) {
        mSize = size;
        requestLayout();
        invalidate();
    }

    public void setCurrSelectPosition(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (mDotRadius * 4 * mSize), (int) (mDotRadius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mSize; i++) {
            mPaint.setColor(i == mSelected ? 0xFF333333 : 0x33333333);
            canvas.drawCircle(mDotRadius * (4 * i + 2), mDotRadius * 2, mDotRadius, mPaint);
        }
    }
}
