/*
 * Holds web page addresses the app opens, plus a lookup that classifies a URL. initCloudEnv fills
 * DISCOVER_URL, FAQ_URL and AI_AGENT from the app host, the SaaS mode and the current language. It
 * must run before those fields are read, because until then the first two are null and AI_AGENT is
 * empty. The two agreement URLs start as bundled asset files and are public, so other code can
 * replace them.
 */
package com.sq.cloudui.http;

import android.text.TextUtils;

import com.sq.cloudui.AppConst;
import com.sq.cloudui.common.util.UriUtil;
import com.sq.cloudui.saas.SaasAssistant;
import com.sq.cloudui.ui.lang.LanguageManager;
import com.sq.sdk.cloudgame.SdkConfig;

public class H5UrlConst {
    public static String AI_AGENT = "";

    public static String DISCOVER_URL;
    public static String FAQ_URL;
    public static final String POLICY_PRIVACY_ASSET_URL = "file:///android_asset/protocol/policy_privacy.html";
    public static String POLICY_PRIVACY_URL = "file:///android_asset/protocol/policy_privacy.html";
    public static final String USER_AGREEMENT_ASSET_URL = "file:///android_asset/protocol/user_agreement.html";
    public static String USER_AGREEMENT_URL = "file:///android_asset/protocol/user_agreement.html";

    /**
     * Returns -1 for null or empty input, 21 for the user agreement, 22 for the privacy policy and
     * 0 for anything else. The asset address is matched too, so a URL still counts after the field
     * has been replaced.
     */
    public static int getDocumentTypeByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (url.equals(USER_AGREEMENT_URL) || url.equals("file:///android_asset/protocol/user_agreement.html")) {
            return 21;
        }
        if (url.equals(POLICY_PRIVACY_URL) || url.equals("file:///android_asset/protocol/policy_privacy.html")) {
            return 22;
        }
        return 0;
    }

    /**
     * Each field is assigned before the query is appended, so calling this again rebuilds the URLs
     * instead of adding a second "?s=". Without SaaS mode the paths get the "/yqy" prefix, for
     * example joinUrl(host, "/yqy/#/discoverh5") + "?s=" + code.
     */
    public static void initCloudEnv(SdkConfig.CloudEnv env) {
        String domain = AppConst.getHost();
        if (SaasAssistant.isEnable()) {
            DISCOVER_URL = UriUtil.joinUrl(domain, "/#/discoverh5");
            FAQ_URL = UriUtil.joinUrl(domain, "/#/questionh5");
            AI_AGENT = UriUtil.joinUrl(domain, "/#/agenth5");
        } else {
            DISCOVER_URL = UriUtil.joinUrl(domain, "/yqy/#/discoverh5");
            FAQ_URL = UriUtil.joinUrl(domain, "/yqy/#/questionh5");
            AI_AGENT = UriUtil.joinUrl(domain, "/yqy/#/agenth5");
        }
        String languageCode = LanguageManager.getCurrentLanguageConfigEncodeText();
        DISCOVER_URL += "?s=" + languageCode;
        FAQ_URL += "?s=" + languageCode;
        AI_AGENT += "?s=" + languageCode;
    }
}
