package com.dravivan.boxcloud.ui.buy.index.model.bean;

/** A package (sku) a device is bought or renewed with: its name, days and price (yuan). */
public class DevicePriceBean {
    private int skuId;
    private String skuName;
    private int days;
    private double price;
    private boolean select;

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getDays() {
        return days;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
