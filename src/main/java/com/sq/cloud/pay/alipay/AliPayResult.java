package com.sq.cloud.pay.alipay;

import java.util.Map;

/** What Alipay's payV2 answered: resultStatus, result, memo ("" for one not given). */
public class AliPayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
        memo = value(rawResult, "memo");
    }

    private static String value(Map<String, String> raw, String key) {
        String value = raw == null ? null : raw.get(key);
        return value == null ? "" : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
