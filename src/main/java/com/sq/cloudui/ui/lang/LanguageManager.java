/*
 * Picks the app language and converts tags between the server form, such as zh-CN, and the Java
 * form, such as zh-Hans-CN. Language configs from AppInitStorage are filtered against the app's
 * supported codes. initApplyLanguage then takes the server's isDefault entry and hands
 * LanguageUitls a Locale, unless the user's current choice is already supported. The current app
 * Locale is also mapped back to a server code to find its config, which can be exported as Base64
 * of the URL-encoded JSON.
 */
package com.sq.cloudui.ui.lang;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sq.cloudui.app.AppInitStorage;
import com.sq.cloudui.app.SQApplication;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.JSONX;
import com.sq.cloudui.pub.StringUtil;
import com.sq.cloudui.util.LanguageUitls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app语言管理，原则上，对外提供接口只返回Java的语言标记，对服务端的字符串，做统一转换
 * <p>
 * 例如android端使用的语言管理工具，使用zh-CN表述简体中文，这个与java标准互斥
 * 因此需要做转换
 */
public class LanguageManager {

    //app默认选用的语言
    public static final Locale APP_DEFAULT_LANGUAGE = Locale.forLanguageTag("zh-Hans-CN");

    /**
     * Server-form codes; a server code is supported if it equals one of these or starts with one,
     * ignoring case.
     */
    public static final String[] APP_SUPPORT_LANGUAGE_LIST = {"zh-CN", "en-US"};


    public static Context attachMultiContext(Context baseContext) {
        return LanguageUitls.attachMultiContext(baseContext);
    }

    /**
     * 获取服务端默认语言
     */
    private static JSONObject getServerDefaultLanguageConfig(List<JSONObject> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        // The first entry with isDefault true wins, so a later duplicate default is ignored.
        for (JSONObject object : list) {
            if (JSONX.optBoolean(object, "isDefault")) {
                return object;
            }
        }
        return null;
    }


    /**
     * 获取服务端支持和本地页面支持语言的集合
     */
    public static List<JSONObject> getSupportServerLanguageList() {
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> cloudData = AppInitStorage.getLanguageConfigList();
        if (cloudData == null) {
            return list;
        }

        for (int i = 0; i < cloudData.size(); i++) {
            JSONObject object = cloudData.get(i);
            if (object != null) {
                try {
                    // Each entry is copied by reparsing its JSON text, and the copy is what the
                    // result holds; an entry that fails to parse is logged and skipped.
                    JSONObject et = new JSONObject(object.toString());
                    String code = et.optString("code");
                    boolean isOnAppSupportLanguageList = isOnAppSupportLanguageList(code);
                    if (isOnAppSupportLanguageList) {
                        list.add(et);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Example: "en-US" and "zh-CN-x" match, but "en" does not, because the code must start with a
     * whole listed item.
     */
    private static boolean isOnAppSupportLanguageList(String code) {
        boolean find = false;
        for (String item : APP_SUPPORT_LANGUAGE_LIST) {
            if (TextUtils.equals(item, code)) {
                find = true;
                break;
            } else if (StringUtil.startWithIgnoreCase(code, item)) {
                find = true;
                break;
            }
        }
        return find;
    }

    /**
     * 语言appLanguage初始化
     *
     * @param context
     */
    public static void initApplyLanguage(Context context) {

        // With no supported server default, the app default zh-Hans-CN is used whatever the user
        // chose.
        JSONObject serverDefaultLanguage = getServerDefaultLanguageConfig(getSupportServerLanguageList());
        if (serverDefaultLanguage == null || serverDefaultLanguage.length() == 0) {
            LanguageUitls.setDefaultLanguage(APP_DEFAULT_LANGUAGE);
            return;
        }

        String defaultServerLanguageCode = serverDefaultLanguage.optString("code");
        String defaultApplyLanguageCode = convert2SystemLanguageCode(defaultServerLanguageCode);

        //跟随系统
        if (LanguageUitls.isFollowSystemLanguage(context)) {
            LanguageUitls.setDefaultLanguage(APP_DEFAULT_LANGUAGE);
        } else {

            //检查是否在支持的语言中
            Locale currAppSetLanguage = LanguageUitls.getAppLanguage(context);
            // The user's Locale is turned into server form first, e.g. zh-Hans-CN becomes zh-CN,
            // so it can be checked against the server-form list.
            boolean on = isOnAppSupportLanguageList(convert2ServerLanguageCode(currAppSetLanguage));

            if (!on) {
                // Only an unsupported user choice is replaced, e.g. server default "zh-TW" becomes
                // Locale zh-Hant-TW; a supported choice is left as is.
                LanguageUitls.setDefaultLanguage(Locale.forLanguageTag(defaultApplyLanguageCode));
            } else {
                if (SQApplication.getAppContext().isDebug()) {
                    Log.d("LanguageManager", currAppSetLanguage.toLanguageTag() + " 是支持的语言");
                }
            }
        }
    }


    public static JSONObject getCurrLanguageConfig() {
        String currLanguageCode = getKitCurrLanguageCode();
        if (TextUtils.isEmpty(currLanguageCode)) {
            return null;
        }

        // This searches the unfiltered stored list, not getSupportServerLanguageList, and matches
        // codes exactly.
        List<JSONObject> supportLanguageList = AppInitStorage.getLanguageConfigList();
        if (CollectionUtils.isEmpty(supportLanguageList)) {
            return null;
        }

        for (JSONObject object : supportLanguageList) {
            String code = object.optString("code");
            if (TextUtils.equals(code, currLanguageCode)) {
                return object;
            }
        }
        return null;
    }


    /**
     * 获取当前语言配置参数（URL编码后再Base64编码）
     */
    public static String getCurrentLanguageConfigEncodeText() {
        JSONObject object = getCurrLanguageConfig();
        if (object == null) {
            return null;
        }
        JSONX.putOpt(object, "actionKey", "language");
        // The JSON text is URL-encoded first, so the bytes given to Base64 are plain ASCII;
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(Uri.encode(object.toString()).getBytes(), Base64.NO_WRAP);
    }


    /**
     * 获取当前kit中设置的语言
     */
    public static String getKitCurrLanguageCode() {
        Locale locale = LanguageUitls.getAppLanguage(SQApplication.getAppContext());
        String displayLanguage = locale.toLanguageTag();


        if (TextUtils.isEmpty(displayLanguage)) {
            return null;
        }


        // The prefix test ignores case, so "zh-Hans-CN" gives "zh-CN" and "zh-Hant-HK" gives
        // "zh-TW"; other tags such as "en-US" are returned unchanged.
        if (StringUtil.startWithIgnoreCase(displayLanguage, "zh-Hans")) {
            displayLanguage = "zh-CN";

        } else if (StringUtil.startWithIgnoreCase(displayLanguage, "zh-Hant")) {
            displayLanguage = "zh-TW";

        }
        return displayLanguage;
    }


    /**
     * 服务端语言转换java语言输出
     *
     * @param serverCode
     */
    public static String convert2SystemLanguageCode(String serverCode) {
        // Unlike the prefix tests above, these are case sensitive, and a null serverCode throws
        // NullPointerException.
        if (serverCode.startsWith("zh-CN")) {
            return "zh-Hans-CN";
        } else if (serverCode.startsWith("zh-TW")) {
            return "zh-Hant-TW";
        }
        return serverCode;
    }


    //转换android自身的语言
    public static String convert2ServerLanguageCode(Locale locale) {
        // The inverse of convert2SystemLanguageCode: "zh-Hans-CN" gives "zh-CN", and the region is
        // dropped, so "zh-Hant-HK" gives "zh-TW".
        String nativeCode = locale.toLanguageTag();
        if (nativeCode.startsWith("zh-Hans")) {
            return "zh-CN";
        } else if (nativeCode.startsWith("zh-Hant")) {
            return "zh-TW";
        }
        return nativeCode;
    }

    public static JSONObject genAppDefaultLanguageConfig() {
        Map<String, Object> languageConfig = new HashMap<>(3);
        languageConfig.put("id", 1);
        // This yields "zh-Hans-CN", the Java form, not the server form zh-CN; name is the display
        // name in the device's default display locale.
        languageConfig.put("code", APP_DEFAULT_LANGUAGE.toLanguageTag());
        languageConfig.put("name", APP_DEFAULT_LANGUAGE.getDisplayName());
        return new JSONObject(languageConfig);
    }
}
