/*
 * Accepts a menu entry only when it is non-null, has a non-empty key and reports itself enabled.
 */
package com.sq.cloudui.ui.cms.filter;

import android.text.TextUtils;

import androidx.core.util.Predicate;

import com.sq.cloudui.ui.cms.data.MenuItemBean;

public class MenuEnableFieldFilter implements Predicate<MenuItemBean> {

    @Override
    public boolean test(MenuItemBean menuItemBean) {
        return menuItemBean != null && !TextUtils.isEmpty(menuItemBean.getKey()) && menuItemBean.isEnable();
    }
}
