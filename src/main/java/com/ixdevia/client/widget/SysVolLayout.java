/*
 * A vertical LinearLayout that inflates view_sys_volume as its own children. The orientation is
 * set before inflation, and every constructor funnels into the three-argument one.
 */
package com.ixdevia.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylara.acsdk.android.R;

public class SysVolLayout extends LinearLayout {

    public SysVolLayout(Context context) {
        this(context, null);
    }

    public SysVolLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SysVolLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_sys_vol, this);
    }

}
