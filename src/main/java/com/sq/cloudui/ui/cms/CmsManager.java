package com.sq.cloudui.ui.cms;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.sq.cloudui.api.HttpClientRequest;
import com.sq.cloudui.api.IHttpRespListener;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.ContextHolder;
import com.sq.cloudui.pub.thread.WorkUtil;
import com.sq.cloudui.ui.cms.data.AppUiConfig;
import com.sq.cloudui.ui.cms.data.MenuItemBean;
import com.sq.cloudui.ui.cms.filter.MenuEnableFieldFilter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's UI config from the sq service (which menus a phone card has, its float ball, which
 * features are on); an empty config until it has loaded.
 */
public class CmsManager {

    private static final CmsManager INSTANCE = new CmsManager();

    private AppUiConfig mAppUiConfig = AppUiConfig.fromJson(new JSONObject());
    private final Map<String, Drawable> mDrawableCache = new HashMap<>();

    public static CmsManager getInstance() {
        return INSTANCE;
    }

    /** Asks the service for the config; the listener hears the reply's code and message. */
    public void load(OnLoadListener listener) {
        HttpClientRequest.post("/api/cms/app/ui/config", new Bundle(), new IHttpRespListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject reply = parse(response);
                if (reply.optInt("code") == 1 && reply.optJSONObject("data") != null) {
                    mAppUiConfig = AppUiConfig.fromJson(reply.optJSONObject("data"));
                    cacheDrawable(mAppUiConfig.getFloatBall() != null ? mAppUiConfig.getFloatBall().icon : null);
                }
                listener.onLoad(reply.optInt("code"), reply.optString("message"));
            }

            @Override
            public void onFailed(String response) {
                JSONObject reply = parse(response);
                listener.onLoad(reply.optInt("code"), reply.optString("message"));
            }
        });
    }

    private static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void cacheDrawable(String url) {
        if (!TextUtils.isEmpty(url)) {
            WorkUtil.io(() -> Glide.with(ContextHolder.getApp()).load(url).submit().get())
                    .exec(drawable -> mDrawableCache.put(url, drawable));
        }
    }

    public AppUiConfig getAppUiConfig() {
        return mAppUiConfig;
    }

    public AppUiConfig.FloatWindow getFloatWindow() {
        return mAppUiConfig.getFloatWindow();
    }

    /** The image at url once the config's loading has fetched it, else null. */
    public Drawable getCacheDrawable(String url) {
        return mDrawableCache.get(url);
    }

    /** The enabled menu entries of a phone card on the home. */
    public List<MenuItemBean> getHomeCplMenuList() {
        List<MenuItemBean> menus = mAppUiConfig.getPages().getHome() != null
                ? CollectionUtils.filterList(mAppUiConfig.getPages().getHome().menus, new MenuEnableFieldFilter()) : null;
        return menus != null ? menus : new ArrayList<>();
    }

    /** Scanning serves sharing a phone, so it is on with sharing. */
    public boolean isEnableScanCode() {
        return mAppUiConfig.isEnableCpShare();
    }

    /** Whether the user picks the folder an upload goes to on the phone. */
    public boolean isEnableFileSyncSelectDir() {
        return mAppUiConfig.getFileSync() != null && mAppUiConfig.getFileSync().enableSelectDir;
    }

    public boolean isEnablePayment() {
        return mAppUiConfig.isEnableOrder();
    }

    public interface OnLoadListener {
        void onLoad(int code, String message);
    }
}
