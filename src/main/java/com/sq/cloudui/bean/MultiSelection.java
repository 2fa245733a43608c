/*
 * Wraps an item together with a changeable selected flag, for lists where several items can be
 * picked. from turns a collection into wrappers, all unselected and in the collection's iteration
 * order, and getSourceList unwraps them again. Both return null for null input and an empty list
 * for empty input.
 */
package com.sq.cloudui.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MultiSelection<T> {
    private boolean isSelected;
    private T source;

    public MultiSelection(T source, boolean isSelected) {
        this.isSelected = isSelected;
        this.source = source;
    }

    /**
     * Every wrapper starts unselected, whatever the items were before, so any earlier selection
     * has to be set again with setSelected.
     */
    public static <T> List<MultiSelection<T>> from(Collection<T> originList) {
        if (originList == null) {
            return null;
        }
        List<MultiSelection<T>> result = new ArrayList<>();
        Iterator<T> iterator = originList.iterator();
        while (iterator.hasNext()) {
            result.add(new MultiSelection<T>(iterator.next(), false));
        }
        return result;
    }

    /**
     * Returns the sources, in list order, so that an index into it is one into the list. A null
     * list gives null.
     */
    public static <T> List<T> getSourceList(List<MultiSelection<T>> list) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<>(list.size());
        Iterator<MultiSelection<T>> iterator = list.iterator();
        while (iterator.hasNext()) {
            result.add(iterator.next().getSource());
        }
        return result;
    }

    public T getSource() {
        return this.source;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setSource(T source) {
        this.source = source;
    }
}
