/*
 * Maps each cloud-PC sharing operation to its own client API path and sends the caller's Bundle
 * there unchanged, with the callback, through the inherited request method. callShareApi is the
 * entry point keyed by CloudShareApiType: it logs the type and bundle, routes to the matching
 * method and returns that method's result. Null or unrouted types return an empty string without
 * sending anything. Unlike the streaming calls in the parent class, nothing is filtered or renamed
 * here, so the bundle must already carry whatever the endpoint expects.
 */
package com.zallevan.client.request.cpc;

import android.os.Bundle;
import com.sq.sdk.cloudgame.SdkConfig;

import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.exception.ForceCloseException;
import com.cylara.utils.Log;
import com.sq.api.core.callbak.RequestCallback;

public abstract class ShareApiRequest extends ShareStreamingRequest {


    /**
     * Only forwards to the parent chain; the parent constructor also overwrites the shared log
     * tag.
     */
    public ShareApiRequest(String pkg, SdkConfig.CloudEnv cloudEnv, String roomSharer) {
        super(pkg, cloudEnv, roomSharer);
    }

    /**
     * 分享取消权限
     */
    public String cancelSharePermission(Bundle data, RequestCallback callback) throws ForceCloseException {
        // Bundle and callback go through as given, and whatever request returns, or a
        // ForceCloseException it throws, reaches the caller directly; every endpoint method below
        // follows the same pattern.
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/cancel/permission");
    }

    /**
     * 分享房间关闭
     */
    public String closeShareRoom(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/close/room");
    }

    /**
     * 分享授予权限
     */
    public String grantSharePermission(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/grant/permission");
    }

    /**
     * 踢出分享房间
     */
    public String kickOutShareRoom(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/kick/out/room");
    }

    /**
     * 二维码分享
     */
    public String qrCodeShare(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/QR/code/share");
    }

    /**
     * 开始指定分享
     */
    public String designatedShare(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/designated/share");
    }

    /**
     * 二维码加入分享房间
     */
    public String qrCodeJoinRoom(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/QR/code/join/room");
    }

    public String callShareApi(CloudShareApiType cloudShareApiType,
                               Bundle bundle,
                               RequestCallback callback) throws ForceCloseException {
        // Logged before the null check, so a null type still shows up in the log as "null".
        Log.info(CpcRequest.TAG,
                "shareApisEntry " + cloudShareApiType + " " + bundle);
        // Switching on a null enum would throw NullPointerException, so a null type is answered
        // with an empty string and no request is made.
        if (cloudShareApiType == null) {
            return "";
        }
        // Each of the fourteen endpoint methods in this class has exactly one case; for example
        // CLOUD_PC_SHARE_KICK_OUT_SHARE_ROOM sends the bundle to the kick/out/room path and
        // returns request's result.
        switch (cloudShareApiType) {
            case CLOUD_PC_SHARE_QR_CODE_JOIN_ROOM:
                return qrCodeJoinRoom(bundle, callback);
            case CLOUD_PC_SHARE_QR_CODE_SHARE:
                return qrCodeShare(bundle, callback);
            case CLOUD_PC_SHARE_LIST_ALL_SHARES:
                return listAllShares(bundle, callback);
            case CLOUD_PC_SHARE_CLOSE_SHARE_PERMISSION:
                return closeSharePermission(bundle, callback);
            case CLOUD_PC_SHARE_CANCEL_SHARE_PERMISSION:
                return cancelSharePermission(bundle, callback);
            case CLOUD_PC_SHARE_KICK_OUT_SHARE_ROOM:
                return kickOutShareRoom(bundle, callback);
            case CLOUD_PC_SHARE_CLOSE_SHARE_ROOM:
                return closeShareRoom(bundle, callback);
            case CLOUD_PC_SHARE_LIST_ROOM_MEMBERS:
                return listRoomMembers(bundle, callback);
            case CLOUD_PC_SHARE_REVIEW_PERMISSION:
                return reviewSharePermission(bundle, callback);
            case CLOUD_PC_SHARE_GRANT_SHARE_PERMISSION:
                return grantSharePermission(bundle, callback);
            case CLOUD_PC_SHARE_DESIGNATED_SHARE:
                return designatedShare(bundle, callback);
            case CLOUD_PC_SHARE_APPLY_PERMISSION:
                return applySharePermission(bundle, callback);
            case CLOUD_PC_SHARE_GET_SHARE_INFO:
                return getShareInfo(bundle, callback);
            case CLOUD_PC_SHARE_CANCEL_SHARE:
                return cancelShare(bundle, callback);
            // Any other enum constant falls through to the same empty-string return as a null
            // type.
            default:
                break;
        }
        return "";
    }

    /**
     * 分享关闭权限
     */
    public String closeSharePermission(Bundle data, RequestCallback callback) throws ForceCloseException {
        // Distinct from cancelSharePermission: this one targets the close/permission path.
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/close/permission");
    }


    /**
     * 列出全部分享
     */
    public String listAllShares(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/all/share/list");
    }

    /**
     * 列出分享房间成员
     */
    public String listRoomMembers(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/room/member/list");
    }

    /**
     * 获取分享信息
     */
    public String getShareInfo(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/info");
    }

    /**
     * 申请分享权限
     */
    public String applySharePermission(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/apply/permission");
    }

    /**
     * 审核分享权限
     */
    public String reviewSharePermission(Bundle data, RequestCallback callback) throws ForceCloseException {
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/review/permission");
    }

    /**
     * 取消分享
     */
    public String cancelShare(Bundle data, RequestCallback callback) throws ForceCloseException {
        // Distinct from cancelSharePermission's cancel/permission path; this sends to
        // cancel/share.
        return request(data, callback,
                "/clientapi/cp/v1/user/device/share/cancel/share");
    }
}
