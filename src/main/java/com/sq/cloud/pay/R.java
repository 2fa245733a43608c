package com.sq.cloud.pay;

public final class R {

    private R() {
        //工具类，无需实例化
    }

    public static final class string {
        private string() {

        }

        public static int pay_ali_tip_start_pay_page_invalid = 0x7f1103db;
        public static int pay_tip_error_unknown = 0x7f1103dc;
        public static int pay_tip_handling = 0x7f1103dd;
        public static int pay_tip_net_work_error = 0x7f1103de;
        public static int pay_tip_order_pay_success = 0x7f1103df;
        public static int pay_tip_pay_order_fail = 0x7f1103e0;
        public static int pay_tip_pay_result_unknown = 0x7f1103e1;
        public static int pay_tip_repeat_request = 0x7f1103e2;
        public static int pay_tip_use_cancel = 0x7f1103e3;
        public static int pay_wx_tip_order_params_invalid = 0x7f1103e4;
        public static int pay_wx_tip_wechat_is_not_installed_tip = 0x7f1103e5;
    }
}
