package com.sq.cloudui.ui.cloudphone.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app holds in memory for its pages: the goods on sale, once a shop page has loaded them.
 */
public class MemoryHolder {

    public static final MemoryHolder INSTANCE = new MemoryHolder();

    private final List<Object> mGoodsList = new ArrayList<>();

    public boolean hasGoodsList() {
        return !mGoodsList.isEmpty();
    }
}
