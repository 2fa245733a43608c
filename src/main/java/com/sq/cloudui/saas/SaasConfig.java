/*
 * Wraps the parsed SaaS JSON and reads settings from its baseConfig and paymentConfig objects
 * through JSONX helpers. From these it decides whether customer service and payment are shown.
 * Empty or invalid JSON gives an instance over an empty object, so every getter sees only missing
 * keys.
 */
package com.sq.cloudui.saas;

import android.text.TextUtils;

import com.sq.cloudui.pub.JSONX;

import org.json.JSONException;
import org.json.JSONObject;

public class SaasConfig {

    public interface Const {
        /**
         * Values of customerServiceType in baseConfig.
         */
        int TYPE_CUSTOMER_SERVICE_PRESET = 1;
        int TYPE_CUSTOMER_SERVICE_ONLINE = 2;
        String tel = "tel";
        String qqGroup = "qqGroup";
    }

    /**
     * Shared instance meaning no config file. SaasAssistant compares against it by reference, and
     * fromJson never returns it.
     */
    public static final SaasConfig EMPTY = new SaasConfig(new JSONObject());

    // saas配置文件JSONObject对象
    private JSONObject mSource;

    private SaasConfig(JSONObject jsonObject) {
        mSource = jsonObject;
    }


    public static SaasConfig fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return new SaasConfig(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new SaasConfig(new JSONObject());
    }

    /**
     * 获取基础配置对象
     * @return 基础配置文件
     */
    public JSONObject getBaseConfig() {
        return JSONX.optJSONObject(mSource, "baseConfig");
    }

    /**
     * 获取口号
     *
     * @return 口号
     */
    public String getClientSlogan() {
        return JSONX.optString(getBaseConfig(), "clientSlogan");
    }

    public String getCustomerServiceInfo() {
        return JSONX.optString(getBaseConfig(), "customerServiceInfo");
    }

    public int getCustomerServiceType() {
        return JSONX.optInt(getBaseConfig(), "customerServiceType");
    }

    public int getPaymentChannelType() {
        return JSONX.optInt(getPaymentConfig(), "paymentChannelType", 0);
    }

    /**
     * 原始支付信息
     *
     * @return 支付配置
     */
    public JSONObject getPaymentConfig() {
        return JSONX.optJSONObject(mSource, "paymentConfig");
    }

    public boolean isEnableCustomerService() {
        // Any non-zero type counts, provided the info text is non-empty.
        return getCustomerServiceType() != 0 && !TextUtils.isEmpty(getCustomerServiceInfo());
    }

    // 未配置支付渠道类型或类型为1时不显示支付
    public boolean isEnablePayment() {
        // Presence is checked first because getPaymentChannelType reports a missing key as 0,
        // which would otherwise count as enabled. Missing gives false, 0 gives true, 1 gives false
        // and 2 gives true.
        Object paymentChannelType = JSONX.opt(getPaymentConfig(), "paymentChannelType");
        if (paymentChannelType == null) {
            return false;
        }
        return getPaymentChannelType() != 1;
    }

    public boolean isPresetCustomerService() {
        // Unlike isEnableCustomerService, only type 1 with non-empty info qualifies.
        return getCustomerServiceType() == Const.TYPE_CUSTOMER_SERVICE_PRESET && !TextUtils.isEmpty(getCustomerServiceInfo());
    }

}
