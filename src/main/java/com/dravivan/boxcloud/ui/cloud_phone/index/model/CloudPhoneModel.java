/*
 * Builds the network requests for the cloud phone screen and returns each one as an RxJava
 * Observable. Most methods first take the current time in milliseconds as a string timestamp. They
 * then put the request's own arguments, in call order, followed by that timestamp into an array
 * and ask SignUtil to sign it. The arguments, timestamp and signature all go to an API interface
 * created from the SubServerRequest singleton. The screenshot refresh time request is the only one
 * sent without a timestamp or signature. The unread message count is the only request that goes
 * through MyFriendApi instead of CheckUpdateApi.
 */
package com.dravivan.boxcloud.ui.cloud_phone.index.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.ConfigBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceBindCheckBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceListBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.OpenDeviceSteamBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.ScreenshotRefreshTimeBean;
import com.dravivan.boxcloud.ui.mine.index.model.bean.UnReadMsgCountBean;
import com.dravivan.boxcloud.utils.SignUtil;

import com.blankj.utilcode.util.TimeUtils;

import io.reactivex.Observable;

import api.CheckUpdateApi;
import api.MyFriendApi;

import com.dravivan.boxcloud.contract.CloudPhoneContract;

public final class CloudPhoneModel implements CloudPhoneContract.Model {
    
    @java.lang.Override()
    public Observable<ConfigBean> requestConfig() {
        // The same timestamp string is both signed and sent, so the signature and the request
        // describe the same values.
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestConfig(timestamp, sign);
    }
    
    @java.lang.Override()
    public Observable<DeviceListBean> requestDeviceList(int pageNo, int pageSize) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The values are signed in the order they are sent: page number, page size, then
        // timestamp. Page 2 of size 20 at time t signs ["2", "20", t].
        String[] signParamList = {String.valueOf(pageNo), String.valueOf(pageSize), timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestDeviceList(pageNo, pageSize, timestamp, sign);
    }
    
    @java.lang.Override()
    public Observable<DeviceBindCheckBean> requestDeviceBindCheck(int memberDeviceId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The integer id is signed as its decimal string, while the request itself receives the
        // int.
        String[] signParamList = {String.valueOf(memberDeviceId), timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestDeviceBindCheck(memberDeviceId, timestamp, sign);
    }
    
    @java.lang.Override()
    public Observable<OpenDeviceSteamBean> requestOpenDeviceSteam(
    java.lang.String deviceId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The device id is signed as given. A null id is placed into the array unchanged, and its
        // handling is left to SignUtil.
        String[] signParamList = {deviceId, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestOpenDeviceSteam(deviceId, timestamp, sign);
    }
    
    @java.lang.Override()
    public Observable<OperationResultBean> requestNotifyScreenshot(
    java.lang.String deviceId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // This uses the same device-id-then-timestamp signing as the other single-device requests.
        String[] signParamList = {deviceId, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestNotifyScreenshot(deviceId, timestamp, sign);
    }
    
    @java.lang.Override()
    public Observable<OperationResultBean> requestRestartDevice(
    java.lang.String deviceId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // Only the device id and timestamp are signed. The restart itself takes no further
        // parameters.
        String[] signParamList = {deviceId, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestRestartDevice(deviceId, timestamp, sign);
    }
    
    @java.lang.Override()
    public Observable<OperationResultBean> requestChangeCloudName(
    java.lang.String deviceId, int memberDeviceId,
    java.lang.String deviceName) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The four signed values follow the parameter order of the call: device id, member device
        // id as a string, new name, then timestamp.
        String[] signParamList = {deviceId, String.valueOf(memberDeviceId), deviceName, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestChangeCloudName(deviceId, memberDeviceId, deviceName, timestamp, sign);
    }
    
    @java.lang.Override()
    public Observable<OperationResultBean> requestRestDevice(
    java.lang.String deviceId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // This is the same two-value signature as the restart and screenshot requests, sent to a
        // different endpoint.
        String[] signParamList = {deviceId, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestRestDevice(deviceId, timestamp, sign);
    }
    
    @java.lang.Override()
    public Observable<ScreenshotRefreshTimeBean> requestNotifyScreenshotRefreshTime() {
        // No timestamp or signature is computed here. The call passes no arguments.
        return SubServerRequest.Companion.getInstance().create(CheckUpdateApi.class).requestNotifyScreenshotRefreshTime();
    }
    
    @java.lang.Override()
    public Observable<UnReadMsgCountBean> requestUnReadMsgCount() {
        // One large page so that every message is counted
        int pageNo = 1;
        // These fixed values are signed as the strings "1" and "10000" and are also sent unchanged
        // as the paging parameters.
        int pageSize = 10000;
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {String.valueOf(pageNo), String.valueOf(pageSize), timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        // Unlike every other request in this class, this one is created from MyFriendApi.
        return SubServerRequest.Companion.getInstance().create(MyFriendApi.class).requestUnReadMsgCount(pageNo, pageSize, timestamp, sign);
    }
}
