package com.zallevan.client.player;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.cache.LicenseCache;
import com.zallevan.client.launch.StreamSdkQ;
import com.zallevan.client.trace.LaunchTrace;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.utils.Log;

/**
 * 功能：
 * -. RTSA token 失效（501 / 1006）时清缓存走 autoStream
 * -. RTSA 116 多端登录互踢检测
 */

public class Rtsa501Helper {
    public static class InstanceHolder {
        private static final Rtsa501Helper INSTANCE = new Rtsa501Helper();

        public static Rtsa501Helper getInstance() {
            return INSTANCE;
        }
    }

    public static Rtsa501Helper getInstance() {
        return Rtsa501Helper.InstanceHolder.getInstance();
    }

    /**
     * 检查是否是 RTSA token 失效
     * @param code integer
     * @param args AcsArgs
     * @return true 取消响应事件
     */
    public boolean handleNativeNotify(int code, AcsPlayer.AcsArgs args) {
        // Returns true when the error is consumed here. Returns false for other codes or when
        // anything throws.
        try {
            // Fetched before the code checks because every handled branch passes it on.
            Bundle rtsaBundle = StreamSdkQ.StreamSdkE().StreamSdkR();
            // 1006: 底层返回 token过期，移除token 回调
            if (code == 6 || code == -998 || code == -989) {
                String detailMsg = args.msg;
                Log.info(TAG, "handleNativeNotify detailMsg " + detailMsg);
                if (!TextUtils.isEmpty(detailMsg) && detailMsg.contains("RTSA") && detailMsg.contains("501")) {
                    Log.info(TAG, "RTSA Error 501 reset cache token ");
                    // remove token and go AutoStream, do not show a message window
                    LicenseCache.getInstance().remove(rtsaBundle);
                    Log.error(TAG, "handleNativeNotify RTSA token invailad need to remove license and go auto stream do retry ");
                    LaunchTrace.getInstance().trackStep(rtsaBundle, String.format("onRtsa501Error (%s ) " + "云机token失效，自动清缓存走autoStream", code + args.msg));
                    // 直接返回true， 并且处理了 cache 和 license
                    return true;
                }
            }

            // For -989 the 501 may arrive in args.value rather than in the message. A null msg
            // throws into the catch, and the call returns false.
            if (code == -989 && args.value == 501 && args.msg.contains("RTSA")) {
                Log.info(TAG, " ACSERR_RTSA_ERROR 501 ");
                LicenseCache.getInstance().remove(rtsaBundle);
                Log.error(TAG, "handleNativeNotify RTSA code = -989, value 501 need to remove license and go auto stream do retry  ");
                LaunchTrace.getInstance().trackStep(rtsaBundle, String.format("onRtsa501Error (%s ) " + "云机token失效，自动清缓存走autoStream", code + args.msg));
                // 直接返回true， 并且处理了 cache 和 license
                return true;
            }

            // 1006 is handled whatever the message.
            if (code == 1006) {
                Log.info(TAG, "RTSA INVALID_TOKEN ");
                LicenseCache.getInstance().remove(rtsaBundle);
                LaunchTrace.getInstance().trackStep(rtsaBundle, String.format("onRtsa501Error (%s ) " + "云机token失效，自动清缓存走autoStream", code + args.msg));
                // 直接返回true， 并且处理了 cache 和 license
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private Rtsa501Helper() {


    }

    private static final String TAG = "Rtsa501Helper";

    /**
     * 检查是否是多端登录互踢（116），处理中时直接返回 true
     * @param errCode int
     * @param args AcsArgs
     * @return true 已处理
     */
    public boolean onRtsa116Error(int errCode, AcsPlayer.AcsArgs args) {
        // While the flag is set, every call returns true whatever the code or args, until
        // finish116 clears it.
        if (in116Handling) {
            Log.info(TAG, " onRtsa116Error in-doing 116 ");
            return true;
        }
        if(args != null && (errCode == 6 || errCode == -998 || errCode == -989)) {
            Bundle rtsaBundle = StreamSdkQ.StreamSdkE().StreamSdkR();
            String detailMsg = args.msg;

            if (!TextUtils.isEmpty(detailMsg)
                    && detailMsg.contains("RTSA") && detailMsg.contains("116")) {//用户登陆互踢
                Log.info(TAG, " onRtsa116Error 116 ");
                LaunchTrace.getInstance().trackStep(rtsaBundle, String.format("onRtsa116Error (%s ) " + "多端登录互踢提示弹窗！(正常) ", errCode + args.msg));
                // Set only for a 116 message. finish116 is the only place that clears it.
                in116Handling = true;
                return true;
            }
        }
        return false;
    }

    private boolean in116Handling = false;

    public void finish116(){
        in116Handling = false;
    }
}
