/*
 * Declares a layout contract that adds one requirement to the base layout interface: supplying a
 * non-null contact list view.
 */
package com.dravivan.boxcloud.im_custom.contract;

public abstract interface CustomIContactLayout extends com.tencent.qcloud.tim.uikit.base.ILayout {
    
    /**
     * 联系人列表
     *
     * @return 绘制联系人列表的视图
     */
    @org.jetbrains.annotations.NotNull()
    public abstract com.dravivan.boxcloud.im_custom.contract.CustomContactListView getContactListView();
}
