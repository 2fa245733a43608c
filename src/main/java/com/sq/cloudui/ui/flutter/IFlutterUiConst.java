/*
 * Declares string codes for Flutter calls into native code.
 */
package com.sq.cloudui.ui.flutter;

/**
 * flutter 调用原生常量
 */
public interface IFlutterUiConst {
    String CODE_WX_APP = "wx_app";
    String CODE_WX_APP_CU = "17";
    String CODE_ALI_PAY = "alipay_app";
    String CODE_PAYPAL_APP = "paypal_app";



}
