// Stand-in for TUIKit (see TUIKit): what the app hears from the IM.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

public abstract class IMEventListener {
    /** The user signed in on another device, which signed this one out. */
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    /** These conversations changed (a message came, or was read). */
    public void onRefreshConversation(List<V2TIMConversation> conversations) {
    }
}
