package com.sq.cloudui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * A widget made of one layout: it inflates getLayoutResId() into itself and hands the result to
 * findViews().
 */
public abstract class BaseWidgetView extends FrameLayout {

    public BaseWidgetView(Context context) {
        this(context, null);
    }

    public BaseWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        findViews(LayoutInflater.from(context).inflate(getLayoutResId(), this, true));
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void findViews(View root);
}
