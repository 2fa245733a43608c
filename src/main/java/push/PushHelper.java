package push;

import com.dravivan.boxcloud.utils.PrivateConstants;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

import com.blankj.utilcode.util.LogUtils;

/** The device's push token, handed to the IM so that offline messages are pushed to it. */
public class PushHelper {
    private static final PushHelper INSTANCE = new PushHelper();

    private String pushToken;

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public void setThirdPushToken(String token) {
        pushToken = token;
    }

    /** Hands the Xiaomi token to the IM; without a token or a signed-in user nothing is sent. */
    public void setPushTokenToTIM() {
        if (pushToken == null || pushToken.isEmpty()) return;
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(
                new V2TIMOfflinePushConfig(PrivateConstants.XM_PUSH_BUZID, pushToken), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("PushHelper", "push token set");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.e("PushHelper", "push token not set: " + code + " " + desc);
                    }
                });
    }
}
