/*
 * Enumerates the display modes available for the cloud phone device list, ranging from grid and
 * card layouts to a paged four-grid mode and batch operation.
 */
package com.sq.cloudui.ui.cloudphone.setting;

public enum LayoutMode {
    /**
     * 网格列表布局
     */
    GRID,
    /**
     * 卡片堆叠列表布局
     */
    CARD_STACK,
    /**
     * 标准列表布局
     */
    ITEM_LIST,
    /**
     * 卡片封面布局
     */
    CARD_BANNER,
    /**
     * 卡片列表布局
     */
    CARD_LIST,
    IMMERSION,
    /**
     * 四宫格翻页模式
     */
    FOUR_GRID_PAGER,
    /**
     * 批量操作模式
     */
    BATCH_OPERATION,
}
