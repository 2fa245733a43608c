/*
 * A vertical LinearLayout that inflates view_trct_vol as its own children. The orientation is set
 * before inflation, and every constructor funnels into the three-argument one, so inflation
 * happens once.
 */
package com.ixdevia.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylara.acsdk.android.R;

public class TrtcVolLayout extends LinearLayout {

    public TrtcVolLayout(Context context) {
        this(context, null);
    }

    public TrtcVolLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TrtcVolLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_trct_vol, this);
    }

}
