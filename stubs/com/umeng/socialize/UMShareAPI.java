// Stand-in for Umeng social sign-in (com.umeng.socialize), which no registry serves and which hands
// the sign-in to the QQ and WeChat apps: a plain stand-in that authorises at once and answers with
// a stand-in user of the platform, so that the app's own sign-in goes on with it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI API = new UMShareAPI();

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return API;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        if (listener != null) listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
    }

    /** Authorises the platform and hands on the profile of its stand-in user, as the platform names it. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.add(platform);
        listener.onStart(platform);
        String id = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "qq" : "wx";
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", id + "-openid-stand-in");
        profile.put("uid", id + "-openid-stand-in");
        profile.put("unionid", id + "-unionid-stand-in");
        profile.put("name", id.equals("qq") ? "QQ用户" : "微信用户");
        profile.put("gender", "男");
        profile.put("profile_image_url", "");
        profile.put("iconurl", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, profile);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
