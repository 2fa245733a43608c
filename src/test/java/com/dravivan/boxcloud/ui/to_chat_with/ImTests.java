package com.dravivan.boxcloud.ui.to_chat_with;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.PhoneLoginBean;
import com.dravivan.boxcloud.utils.SignUtil;
import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.utils.ImLoginUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import api.UserApi;
import portal.PortalServer;

/** Signing users in to the portal and the IM stand-in for the messages tests. */
public class ImTests {

    /**
     * Signs the app in to the portal (by password) and the IM as the member with this phone, as
     * the login screens do; returns its IM user id.
     */
    public static String signIn(String phone) throws Exception {
        String uid = PortalServer.start().users.add(phone, "abc123").uid;
        String timestamp = String.valueOf(System.currentTimeMillis());
        PhoneLoginBean login = SubServerRequest.Companion.getInstance().create(UserApi.class)
                .pwdLogin(phone, "abc123", timestamp, SignUtil.Companion.getSign(phone, "abc123", timestamp)).blockingFirst();
        SPUtils.getInstance().put("token", login.getData().getAccessToken());
        SPUtils.getInstance().put("isLogin", true);
        SPUtils.getInstance().put("uid", uid);
        SPUtils.getInstance().put("nickName", "用户" + phone.substring(7));
        ImLoginUtils.INSTANCE.logIn(uid, "sig-" + uid, "用户" + phone.substring(7), "", phone, new ImLoginUtils.ImLoginCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
        await(() -> uid.equals(V2TIMManager.getInstance().getLoginUser()));
        return uid;
    }

    /** Makes other ask the app's user (signed in with phone) to be friends, and the app's user accept. */
    public static void befriend(String phone, String other) throws Exception {
        String me = signIn(phone);
        V2TIMManager.getInstance().login(other, "sig-" + other, null);
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication(me), null);
        signIn(phone);
        AtomicBoolean accepted = new AtomicBoolean();
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                V2TIMManager.getFriendshipManager().acceptFriendApplication(result.getFriendApplicationList().get(0),
                        V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, null);
                accepted.set(true);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        await(accepted::get);
    }

    /** Another phone with userID signed in (a second device of the IM). */
    public static V2TIMManager device(String userID) throws Exception {
        V2TIMManager device = new V2TIMManager();
        device.login(userID, "sig-" + userID, (V2TIMCallback) null);
        await(() -> device.getLoginUser() != null);
        return device;
    }

    /** Whether some visible view under root shows exactly text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
