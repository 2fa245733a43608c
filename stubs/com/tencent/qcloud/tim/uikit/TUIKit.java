// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), Tencent's chat UI, which no registry
// serves: a small working replacement written from the app's callers, on the IM stand-in
// (com.tencent.imsdk.v2). TUIKit sets up the IM device, signs users in and out and tells the
// IMEventListeners of a forced sign-out and of conversation changes.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {
    private static Context appContext;
    private static final List<IMEventListener> listeners = new ArrayList<>();

    /** Sets up the IM as the app starts. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        listeners.clear();
        V2TIMManager.getInstance().initSDK(context, new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                for (IMEventListener listener : new ArrayList<>(listeners)) listener.onForceOffline();
            }

            @Override
            public void onUserSigExpired() {
                for (IMEventListener listener : new ArrayList<>(listeners)) listener.onUserSigExpired();
            }
        });
        ConversationManagerKit.getInstance().clear();
        ConversationManagerKit.getInstance().init();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Adds a listener; one already added is not added again. */
    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners which conversations changed. */
    public static void refreshConversations(List<V2TIMConversation> conversations) {
        for (IMEventListener listener : new ArrayList<>(listeners)) listener.onRefreshConversation(conversations);
    }

    public static void login(String userID, String userSig, IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userID, userSig, callback(callback));
    }

    public static void logout(IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(callback(callback));
        ConversationManagerKit.getInstance().clear();
    }

    private static V2TIMCallback callback(IUIKitCallBack callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError("TUIKit", code, desc);
            }
        };
    }
}
