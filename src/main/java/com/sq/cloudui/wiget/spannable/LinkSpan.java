package com.sq.cloudui.wiget.spannable;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link in the given color, not underlined.
 */
public class LinkSpan extends URLSpan {

    private final int mColor;

    public LinkSpan(String url, int color) {
        super(url);
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
