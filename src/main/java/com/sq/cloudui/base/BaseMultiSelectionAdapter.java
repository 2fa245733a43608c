/*
 * Wraps each source item in a MultiSelection that carries its selected flag, and binds that flag
 * to the row's selected state. Every list mutation (add, remove, replace) and every selection
 * change reports the selected wrappers plus an all-selected flag to an optional listener;
 * single-row changes also report the row and its position. setSourceList can carry existing
 * wrappers, and so their selection, over to a new source list by matching items with equals.
 * Lookups by item resolve to a position through the source list, and positions out of range are
 * ignored.
 */
package com.sq.cloudui.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sq.cloudui.bean.MultiSelection;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供既可多选又可单选 的 Adapter
 */
public abstract class BaseMultiSelectionAdapter<T> extends BaseEasyAdapter<MultiSelection<T>> {

    protected Context mContext;
    /**
     * Null is allowed; every dispatch method checks for null and then does nothing.
     */
    private OnSelectionListener<T> mOnSelectionListener;

    public BaseMultiSelectionAdapter(Context context) {
        this(context, null);
    }

    public BaseMultiSelectionAdapter(Context context, List<MultiSelection<T>> dataList) {
        super(dataList);
        mContext = context;
    }

    @Override
    public void onBindView(@NonNull BaseEasyAdapter.BaseViewHolder helper, MultiSelection<T> item, int pos) {
        // Only the selected state is bound here; subclasses that bind content should call super to
        // keep it shown.
        helper.itemView.setSelected(item.isSelected());
    }

    @Override
    public void addData(@NonNull List<MultiSelection<T>> newData) {
        super.addData(newData);
        // Each mutator runs the base change first and dispatches afterwards, so the listener sees
        // the updated list.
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
    public void setDataList(List<MultiSelection<T>> dataList) {
        super.setDataList(dataList);
        dispatchMultiSelectChangeListener();
    }

    /**
     * A null list leaves the adapter unchanged; resolveState true keeps the selection of items
     * already present, false starts every item unselected.
     */
    public void setSourceList(List<T> dataList, boolean resolveState) {
        if (dataList == null) {
            return;
        }
        if(resolveState) {
            setDataList(resolveDataListSelectionState(dataList));
        } else {
            setDataList(MultiSelection.from(dataList));
        }
    }

    @NonNull
    protected List<MultiSelection<T>> resolveDataListSelectionState(List<T> dataList) {
        // Example: current sources [A, B, C] with B selected and new list [B, D] give [B's
        // existing wrapper, still selected, with its source set to the new B; D unselected];
        // duplicates match the first equal item.
        List<MultiSelection<T>> newSelectList = new ArrayList<>();
        // foundIndex from the source list is used as an index into mDataList, so this relies on
        // getSourceDataList keeping the order of mDataList.
        List<MultiSelection<T>> allSelectList = mDataList;
        List<T> allSourceDataList = getSourceDataList();
        for(T data : dataList) {
            final int foundIndex = allSourceDataList.indexOf(data);
            if (foundIndex >= 0) {
                MultiSelection<T> allSelection = allSelectList.get(foundIndex);
                allSelection.setSource(data);
                newSelectList.add(allSelection);
            } else {
                newSelectList.add(new MultiSelection<>(data, false));
            }
        }
        return newSelectList;
    }

    /**
     * 获取选中对象源数据列表
     * @return 列表
     */
    public List<T> getSelectedList() {
        // Returns the unwrapped sources in list order; getMultiSelectedList returns the wrappers
        // themselves.
        List<T> selectedList = new ArrayList<>();
        for(MultiSelection<T> select : mDataList) {
            if (select.isSelected()) {
                selectedList.add(select.getSource());
            }
        }
        return selectedList;
    }

    public List<MultiSelection<T>> getMultiSelectedList() {
        List<MultiSelection<T>> selectedList = new ArrayList<>();
        for(MultiSelection<T> select : mDataList) {
            if (select.isSelected()) {
                selectedList.add(select);
            }
        }
        return selectedList;
    }

    public List<T> getSourceDataList() {
        return MultiSelection.getSourceList(mDataList);
    }

    public boolean isSelectAllCompute() {
        // An empty list counts as not all selected, whereas the no-argument dispatch reports
        // isSelectAll true for an empty list because 0 equals 0.
        if (mDataList.isEmpty()) {
            return false;
        }
        for (MultiSelection multiSelection : mDataList) {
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
        for (MultiSelection multiSelection : mDataList) {
            multiSelection.setSelected(selectState);
        }
        // The listener gets the whole data list with selectState instead of a rebuilt selected
        // list.
        dispatchMultiSelectChangeListener(mDataList, selectState);
        // Rebinds every row, since every flag may have changed.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void selectItem(int pos) {
        // Out-of-range positions, including -1 from a failed lookup, are ignored with no callback.
        if (pos >= 0 && pos < mDataList.size()) {
            MultiSelection<T> target = mDataList.get(pos);
            target.setSelected(true);
            // Fires even when the row was already selected; the single-row callback always comes
            // before the aggregate one.
            dispatchSelectItemChangeListener(target, pos);
            dispatchMultiSelectChangeListener();
            notifyItemChanged(pos);
        }
    }

    public void unSelectItem(int pos) {
        if (pos >= 0 && pos < mDataList.size()) {
            MultiSelection<T> multiSelection = mDataList.get(pos);
            multiSelection.setSelected(false);
            dispatchSelectItemChangeListener(multiSelection, pos);
            dispatchMultiSelectChangeListener();
            notifyItemChanged(pos);
        }
    }

    public void selectItem(T target) {
        // Uses equals and the first match; an item not in the list gives -1 and is ignored.
        int pos = getSourceDataList().indexOf(target);
        selectItem(pos);
    }

    public void unSelectItem(T target) {
        int pos = getSourceDataList().indexOf(target);
        unSelectItem(pos);
    }

    public void setOnSelectionListener(OnSelectionListener<T> listener) {
        mOnSelectionListener = listener;
    }

    protected void dispatchMultiSelectChangeListener() {
        if (mOnSelectionListener != null) {
            List<MultiSelection<T>> selectedList = getMultiSelectedList();
            // All selected is decided by comparing counts; for example 3 selected of 3 gives true.
            dispatchMultiSelectChangeListener(selectedList, selectedList.size() == mDataList.size());
        }
    }

    protected void dispatchMultiSelectChangeListener(List<MultiSelection<T>> selectedList, boolean selectAll) {
        if (mOnSelectionListener != null) {
            mOnSelectionListener.onMultiSelectChanged(selectedList, selectAll);
        }
    }

    protected void dispatchSelectItemChangeListener(MultiSelection<T> selection, int pos) {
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
        void onMultiSelectChanged(List<MultiSelection<T>> selectedList, boolean isSelectAll);

        /**
         * 选中状态改变回调
         * @param selectedItem 当前state改变的 选中状态对象
         * @param pos 当前改变的对象在列表中索引
         */
        void onSelectionItemChanged(MultiSelection<T> selectedItem, int pos);
    }
}
