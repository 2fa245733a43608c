package com.sq.cloudui.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sq.cloudui.R;

/**
 * The guide shown on a first start: a skip button and an enter button.
 */
public class AppGuideView extends FrameLayout {

    public interface OnEnterListener {
        void onEnter();
    }

    public AppGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bp_layout_app_guide, this, true);
    }

    public void setOnEnterListener(OnEnterListener listener) {
        findViewById(R.id.bp_guide_enter).setOnClickListener(v -> listener.onEnter());
    }

    public void setOnSkipButtonClickListener(OnClickListener listener) {
        findViewById(R.id.bp_guide_skip).setOnClickListener(listener);
    }
}
