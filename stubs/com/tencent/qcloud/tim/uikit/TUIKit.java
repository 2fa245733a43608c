// Stand-in for TUIKit (Tencent's IM UI kit, com.tencent.qcloud.tim.uikit), which no registry
// serves and which needs Tencent's IM servers: a plain stand-in for the IM sign-out, which
// reports success (the app's IM session itself comes with the messages tab).
package com.tencent.qcloud.tim.uikit;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {

    public static void logout(IUIKitCallBack callBack) {
        callBack.onSuccess(null);
    }
}
