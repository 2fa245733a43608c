/*
 * Maps Alipay SDK resultStatus strings to localized tip texts through PayBaseUtils. AliPay
 * compares against the success and cancel constants to pick result codes, and uses this lookup for
 * the message.
 */
package com.sq.cloud.pay.alipay;

import com.sq.cloud.pay.R;
import com.sq.cloud.pay.util.PayBaseUtils;

public class AliPayResultCode {

    /*订单支付成功*/
    public static final String CODE_SUCCESS = "9000";

    /*订单支付失败*/
    public static final String CODE_FAIL = "4000";

    /*重复请求*/
    public static final String CODE_REPEAT = "5000";

    /*支付结果因为支付渠道原因或者系统原因还在等待支付结果确认*/
    public static final String CODE_HANDLING = "8000";

    /*用户中途自己取消支付*/
    public static final String CODE_CANCEL = "6001";

    /*网络连接出错*/
    public static final String CODE_NETWORK = "6002";

    /*支付结果未知*/
    public static final String CODE_UNKNOWN = "6004";

    private AliPayResultCode() {

    }

    /**
     * Unlisted codes fall back to the generic unknown-error text; a null code throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static String getTextByCode(String code) {
        switch (code) {
            case CODE_SUCCESS:
                return PayBaseUtils.getString(R.string.pay_tip_order_pay_success);
            case CODE_FAIL:
                return PayBaseUtils.getString( R.string.pay_tip_pay_order_fail);
            case CODE_REPEAT:
                return PayBaseUtils.getString( R.string.pay_tip_repeat_request);
            // "8000" means the result is still awaiting confirmation, yet AliPay reports it as
            // code 202 with this handling text.
            case CODE_HANDLING:
                return PayBaseUtils.getString( R.string.pay_tip_handling);
            case CODE_CANCEL:
                return PayBaseUtils.getString( R.string.pay_tip_use_cancel);

            case CODE_NETWORK:
                return PayBaseUtils.getString( R.string.pay_tip_net_work_error);
            case CODE_UNKNOWN:
                return PayBaseUtils.getString( R.string.pay_tip_pay_result_unknown);
            default:
                return PayBaseUtils.getString( R.string.pay_tip_error_unknown);
        }
    }
}
