package com.sq.cloudui.ui.cloudphone.widget;

/** Told of any change of a mode layout's items. */
public interface OnEveryChangeAdapterListener {
    void onEveryItemChange();
}
