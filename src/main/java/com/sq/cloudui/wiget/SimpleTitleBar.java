package com.sq.cloudui.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sq.cloudui.R;

/**
 * A title bar: a back button and the title.
 */
public class SimpleTitleBar extends FrameLayout {

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bp_layout_simple_title_bar, this, true);
    }

    public void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.bp_title_bar_title)).setText(title);
    }

    public void setBackIconClickListener(OnClickListener listener) {
        findViewById(R.id.bp_title_bar_back).setOnClickListener(listener);
    }
}
