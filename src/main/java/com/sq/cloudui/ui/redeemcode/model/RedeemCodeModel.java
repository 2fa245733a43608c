package com.sq.cloudui.ui.redeemcode.model;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.sq.cloudui.api.HttpClientRequest;
import com.sq.cloudui.api.IHttpRespListener;
import com.sq.cloudui.api.util.HttpResultUtil;
import com.sq.cloudui.base.BaseModel;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.ui.cloudphone.bean.SubmitOrderEntity;

/** Redeem codes on the sq service: 200 with the result when it succeeds, else 400 with it. */
public class RedeemCodeModel extends BaseModel {

    /** redeemCode: encrypted for the service. */
    public void queryRedeemCodeInfo(String redeemCode, IModelListener<JsonElement> listener) {
        Bundle params = new Bundle();
        params.putString("redeemCode", redeemCode);
        HttpClientRequest.post("/api/cp/redeemCode/query", params, reply(listener));
    }

    /** An order paid by the code. */
    public void requestActivateRedeemCode(SubmitOrderEntity order, IModelListener<JsonElement> listener) {
        Bundle params = new Bundle();
        params.putString("repeatData", order.getRepeatData());
        params.putString("redeemCode", order.getOrderItemSubmitDto().getRedeemCode());
        HttpClientRequest.post("/api/cp/order/submit", params, reply(listener));
    }

    private static IHttpRespListener reply(IModelListener<JsonElement> listener) {
        return new IHttpRespListener() {
            @Override
            public void onSuccess(String response) {
                HttpResult<JsonElement> result = HttpResultUtil.fromJsonNotNull(response, JsonElement.class);
                listener.httpResult(result.isSuccess() ? 200 : 400, result);
            }

            @Override
            public void onFailed(String response) {
                listener.httpResult(400, HttpResultUtil.fromJsonNotNull(response, JsonElement.class));
            }
        };
    }
}
