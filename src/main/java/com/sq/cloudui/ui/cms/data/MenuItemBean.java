package com.sq.cloudui.ui.cms.data;

import android.graphics.drawable.Drawable;

import com.sq.cloudui.R;
import com.sq.cloudui.pub.JSONX;

import org.json.JSONObject;

/**
 * An entry of a config menu: its key (what it does), type ("cloudApp" opens the app of that
 * key on the phone), text, icons (URLs, the app's own when none) and background.
 */
public class MenuItemBean {
    private String key;
    private String type;
    private String text;
    private String icon;
    private String activeIcon;
    private String background;
    private boolean enable;

    /** Null for null. */
    public static MenuItemBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MenuItemBean bean = new MenuItemBean();
        bean.key = JSONX.optString(json, "key");
        bean.type = JSONX.optString(json, "type");
        bean.text = JSONX.optString(json, "text");
        bean.icon = JSONX.optString(json, "icon");
        bean.activeIcon = JSONX.optString(json, "activeIcon");
        bean.background = JSONX.optString(json, "background");
        bean.enable = JSONX.optBoolean(json, "enable");
        return bean;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public int getIconResDefault() {
        return R.drawable.bp_ic_cpl_menu;
    }

    public int getIconResDefaultActive() {
        return R.drawable.bp_ic_cpl_menu;
    }

    public String getBackground() {
        return background;
    }

    /** No drawable comes with the config: getBackgroundDrawableResId() is the background then. */
    public Drawable getBackgroundDrawable() {
        return null;
    }

    public int getBackgroundDrawableResId() {
        return R.drawable.bp_bg_cpl_menu;
    }

    public boolean isEnable() {
        return enable;
    }
}
