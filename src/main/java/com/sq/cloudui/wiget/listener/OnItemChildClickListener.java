package com.sq.cloudui.wiget.listener;

import android.view.View;

/** A tap on a part of an item: what kind (type) and on what (data). */
public interface OnItemChildClickListener {
    void onClick(View view, int type, Object data);
}
