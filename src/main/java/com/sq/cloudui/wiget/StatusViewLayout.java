package com.sq.cloudui.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.sq.cloudui.R;

/**
 * An overlay over a page's content that tells the page's state: loading, empty, no network or a
 * page's own (an image over a text). Hidden, it lets the content show.
 */
public class StatusViewLayout extends FrameLayout {

    /** geCurrStatus(): the states a tap may retry are STATUS_NO_NET and STATUS_CUSTOM. */
    public static final int STATUS_NO_NET = 0;
    public static final int STATUS_CUSTOM = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_LOADING = 3;
    public static final int STATUS_HIDDEN = -1;

    private final TextView mStatusText;
    private int mStatus = STATUS_HIDDEN;

    public StatusViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStatusText = new TextView(context);
        mStatusText.setGravity(Gravity.CENTER);
        addView(mStatusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackgroundColor(0xFFFFFFFF);
        setVisibility(GONE);
    }

    private void showStatus(int status, @DrawableRes int image, @StringRes int text) {
        mStatus = status;
        mStatusText.setText(text);
        mStatusText.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        setVisibility(VISIBLE);
    }

    public void showLoadingStatus() {
        showStatus(STATUS_LOADING, 0, R.string.bp_ui_status_loading);
    }

    public void showEmptyStatus() {
        showStatus(STATUS_EMPTY, 0, R.string.bp_ui_status_empty);
    }

    public void showNotNetStatus() {
        showStatus(STATUS_NO_NET, 0, R.string.bp_ui_status_no_network);
    }

    public void showCustomStatus(@DrawableRes int image, @StringRes int text) {
        showStatus(STATUS_CUSTOM, image, text);
    }

    public void hideStatusView() {
        mStatus = STATUS_HIDDEN;
        setVisibility(GONE);
    }

    /** The view that shows the state, for its taps. */
    public View getStatusContainer() {
        return mStatusText;
    }

    public int geCurrStatus() {
        return mStatus;
    }
}
