package com.sq.cloudui.base.bean;

import java.util.List;

/**
 * One page of a list: its records, its number (from 1), the records in all and the pages in all.
 */
public class PagingData<T> {
    private List<T> records;
    private int current;
    private int total;
    private int pages;

    public List<T> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }
}
