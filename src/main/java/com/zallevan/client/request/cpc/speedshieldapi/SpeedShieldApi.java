/*
 * Declares the SpeedShield requests: addSystem takes a content string and no callback, so it can
 * only answer synchronously, while checkSpeedShield takes an optional RequestCallback.
 */
package com.zallevan.client.request.cpc.speedshieldapi;

import android.os.Bundle;

import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.cpc.ApiRequest;
import com.sq.api.core.callbak.RequestCallback;

public interface SpeedShieldApi extends ApiRequest {

    // 添加用户系统
    public String addSystem(Bundle data, String content) throws ForceCloseException;

    // SpeedShield 检查
    public String checkSpeedShield(Bundle data, RequestCallback callback) throws ForceCloseException;

}
