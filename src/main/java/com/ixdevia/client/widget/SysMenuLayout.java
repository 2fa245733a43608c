/*
 * A LinearLayout, horizontal by default, that inflates view_sys_menu as its own children. Every
 * constructor funnels into the three-argument one, so inflation happens exactly once whichever
 * constructor runs.
 */
package com.ixdevia.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylara.acsdk.android.R;

public class SysMenuLayout extends LinearLayout {

    public SysMenuLayout(Context context) {
        this(context, null);
    }

    public SysMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SysMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_sys_menu, this);
    }
}
