// Stand-in for TUIKit (Tencent's IM UI kit, com.tencent.qcloud.tim.uikit), which no registry
// serves: the callback of an IM operation.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
