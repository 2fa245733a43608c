package com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean;

/**
 * 选择折扣 view-bean
 */
public final class SelectDiscountBean {
}
