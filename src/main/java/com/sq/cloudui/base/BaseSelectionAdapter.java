/*
 * Holds items that carry their own selected state through Selection, and binds that state to the
 * row's selected flag. Every list mutation and every selection change reports the selected items
 * and an all-selected flag to an optional listener; single-row changes also report the item and
 * position. Lookups by item use equals on the data list itself, and out-of-range positions are
 * ignored.
 */
package com.sq.cloudui.base;

import androidx.annotation.NonNull;

import com.sq.cloudui.bean.Selection;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供既可多选又可单选 的 Adapter
 */
public abstract class BaseSelectionAdapter<T extends Selection> extends BaseEasyAdapter<T> {

    /**
     * Null is allowed; each dispatch method does nothing then.
     */
    private OnSelectionListener<T> mOnSelectionListener;

    @Override
    public void onBindView(@NonNull BaseEasyAdapter.BaseViewHolder helper, T item, int pos) {
        // Subclasses that override this should call super to keep the selected state shown.
        helper.itemView.setSelected(item.isSelected());
    }

    @Override
    public void addData(@NonNull List<T> newData) {
        super.addData(newData);
        // Runs after the base change, so the listener sees the updated list.
        dispatchMultiSelectChangeListener();
    }

    @Override
    public void remove(Object data) {
        super.remove(data);
        dispatchMultiSelectChangeListener();
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        dispatchMultiSelectChangeListener();
    }

    @Override
    public void removeRefreshRange(int position) {
        super.removeRefreshRange(position);
        dispatchMultiSelectChangeListener();
    }

    @Override
    public void setDataList(List<T> dataList) {
        super.setDataList(dataList);
        dispatchMultiSelectChangeListener();
    }

    /**
     * 获取选中对象列表
     * @return 列表
     */
    public List<T> getSelectedList() {
        // Builds a new list each call; it holds the same items as getMultiSelectedList.
        List<T> selectedList = new ArrayList<>();
        for(T select : mDataList) {
            if (select.isSelected()) {
                selectedList.add(select);
            }
        }
        return selectedList;
    }

    public List<T> getMultiSelectedList() {
        List<T> selectedList = new ArrayList<>();
        for(T select : mDataList) {
            if (select.isSelected()) {
                selectedList.add(select);
            }
        }
        return selectedList;
    }

    public boolean isSelectAllCompute() {
        // An empty list counts as not all selected, while the no-argument dispatch reports true
        // for it because 0 equals 0.
        if (mDataList.isEmpty()) {
            return false;
        }
        for (T multiSelection : mDataList) {
            if (!multiSelection.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void selectAll() {
        selectAll(true);
    }

    public void unSelectAll() {
        selectAll(false);
    }

    private void selectAll(boolean selectState) {
        for (T multiSelection : mDataList) {
            multiSelection.setSelected(selectState);
        }
        // Passes the whole data list with selectState instead of the filtered selection.
        dispatchMultiSelectChangeListener(mDataList, selectState);
        // Rebinds every row, since every flag may have changed.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void selectItem(int pos) {
        // Out-of-range positions, including -1 from a failed lookup, are ignored with no callback.
        if (pos >= 0 && pos < mDataList.size()) {
            T target = mDataList.get(pos);
            target.setSelected(true);
            // Fires even when the state did not change; the single-item callback comes before the
            // aggregate one.
            dispatchSelectItemChangeListener(target, pos);
            dispatchMultiSelectChangeListener();
            notifyItemChanged(pos);
        }
    }

    public void unSelectItem(int pos) {
        if (pos >= 0 && pos < mDataList.size()) {
            T multiSelection = mDataList.get(pos);
            multiSelection.setSelected(false);
            dispatchSelectItemChangeListener(multiSelection, pos);
            dispatchMultiSelectChangeListener();
            notifyItemChanged(pos);
        }
    }

    public void selectItem(T target) {
        // Matches with the item's equals and takes the first hit; an item not in the list gives -1
        // and is ignored.
        int pos = mDataList.indexOf(target);
        selectItem(pos);
    }

    public void unSelectItem(T target) {
        int pos = mDataList.indexOf(target);
        unSelectItem(pos);
    }

    public void setOnSelectionListener(OnSelectionListener<T> listener) {
        mOnSelectionListener = listener;
    }

    protected void dispatchMultiSelectChangeListener() {
        if (mOnSelectionListener != null) {
            List<T> selectedList = getMultiSelectedList();
            // All selected means the counts match, for example 2 selected of 2 gives true.
            dispatchMultiSelectChangeListener(selectedList, selectedList.size() == mDataList.size());
        }
    }

    protected void dispatchMultiSelectChangeListener(List<T> selectedList, boolean selectAll) {
        if (mOnSelectionListener != null) {
            mOnSelectionListener.onMultiSelectChanged(selectedList, selectAll);
        }
    }

    protected void dispatchSelectItemChangeListener(T selection, int pos) {
        if (mOnSelectionListener != null) {
            mOnSelectionListener.onSelectionItemChanged(selection, pos);
        }
    }

    public interface OnSelectionListener<T> {
        /**
         * 选中状态改变回调
         * @param selectedList 当前已选中列表
         * @param isSelectAll 是否全部选中
         */
        void onMultiSelectChanged(List<T> selectedList, boolean isSelectAll);

        /**
         * 选中状态改变回调
         * @param selectedItem 当前state改变的 选中状态对象
         * @param pos 当前改变的对象在列表中索引
         */
        void onSelectionItemChanged(T selectedItem, int pos);
    }
}
