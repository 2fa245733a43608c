package com.sq.cloudui.ui.cloudphone.widget;

/** Told of the page a paged mode layout settled on. */
public interface OnPageChangeListener {
    void onPageSelected(int position);
}
