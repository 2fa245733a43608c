package com.sq.cloudui.ui.filesync.adapter;

import android.content.Context;

import com.sq.base.BaseRecyclerViewAdapter;
import com.sq.cloudui.ui.filesync.bean.FileBean;

/** A list of files to pick from; the listener hears each pick. */
public abstract class BaseSelectAdapter<T extends FileBean> extends BaseRecyclerViewAdapter<T> {

    private OnItemSelectListener<T> mOnItemSelectListener;

    public BaseSelectAdapter(Context context) {
        super(context);
    }

    public void setOnItemSelectListener(OnItemSelectListener<T> listener) {
        mOnItemSelectListener = listener;
    }

    /** selectCount: how many are picked now; select: whether bean is. */
    protected void performSelect(T bean, int position, int selectCount, boolean select) {
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onItemSelect(bean, position, selectCount, select);
        }
    }

    public interface OnItemSelectListener<T> {
        void onItemSelect(T bean, int position, int selectCount, boolean select);
    }
}
