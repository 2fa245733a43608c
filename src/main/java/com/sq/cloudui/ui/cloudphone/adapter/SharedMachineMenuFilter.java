package com.sq.cloudui.ui.cloudphone.adapter;

import androidx.core.util.Predicate;

import com.sq.cloudui.ui.cms.data.MenuItemBean;

import java.util.Arrays;
import java.util.List;

/**
 * The card menu of a phone shared with the user: without what only its owner may do (its
 * settings, reboot, lock, sharing it on).
 */
public class SharedMachineMenuFilter implements Predicate<MenuItemBean> {

    private static final List<String> OWNER_ONLY = Arrays.asList("setting", "restart", "lock", "share");

    @Override
    public boolean test(MenuItemBean item) {
        return !OWNER_ONLY.contains(item.getKey());
    }
}
