package com.sq.cloudui.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.sq.cloudui.R;

/**
 * An overlay over a page's content that tells the page's state: loading, empty or no network.
 * Hidden, it lets the content show.
 */
public class StatusViewLayout extends FrameLayout {

    private final TextView mStatusText;

    public StatusViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStatusText = new TextView(context);
        addView(mStatusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackgroundColor(0xFFFFFFFF);
        setVisibility(GONE);
    }

    private void showStatus(@StringRes int text) {
        mStatusText.setText(text);
        setVisibility(VISIBLE);
    }

    public void showLoadingStatus() {
        showStatus(R.string.bp_ui_status_loading);
    }

    public void showEmptyStatus() {
        showStatus(R.string.bp_ui_status_empty);
    }

    public void showNotNetStatus() {
        showStatus(R.string.bp_ui_status_no_network);
    }

    public void hideStatusView() {
        setVisibility(GONE);
    }
}
