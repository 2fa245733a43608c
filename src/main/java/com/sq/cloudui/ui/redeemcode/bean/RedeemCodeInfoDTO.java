package com.sq.cloudui.ui.redeemcode.bean;

import androidx.annotation.Keep;

/** A redeem code as the service tells it: what it buys and whether it is used. */
@Keep
public class RedeemCodeInfoDTO {

    private String redeemCode;
    private String skuName;
    /** 1: used. */
    private int usedFlag;

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getUsedFlag() {
        return usedFlag;
    }

    @Override
    public String toString() {
        return "RedeemCodeInfoDTO{" + redeemCode + ", " + skuName + ", used " + usedFlag + "}";
    }
}
