/*
 * Decides whether a package name is blocked from installation, using a JSON object that
 * requestInstallBlackList downloads and stores under the preference key
 * cloud_app_sp_install_black_list, and that hasAppInBlackList later reads. The object may hold an
 * installBlacklist array, an installWhitelist array, or both, and entries in either are matched by
 * string prefix. A non-empty blacklist takes priority, and the whitelist is consulted only when
 * the blacklist is absent or empty. Nothing is blocked until a list has been stored.
 */
package com.zallevan.client.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.api.dispatch.HttpApiDispatch;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallBlackConfig {
    private static final String TAG = "InstallBlackConfig";

    /**
     * 检查包名是否在安装黑名单中或白名单外
     *
     * @param pkgName 待检查的包名
     * @return 如果包名在安装黑名单中或不在安装白名单中，则返回true；否则返回false
     */
    public static boolean hasAppInBlackList(String pkgName) {
        // 获取本地存储的安装黑名单字符串
        String blaclkList = Utils.getPreferences().getString(
                "cloud_app_sp_install_black_list", "");
        Log.info(TAG, " blackList = " + blaclkList);
        // 如果不为空，则解析该列表
        if (!TextUtils.isEmpty(blaclkList)) {
            try {
                // optJSONArray returns null when the key is missing or is not an array, so that
                // case falls through to the whitelist block below. A parse failure also falls
                // through, but the same string is parsed again there and fails again, so the
                // method then ends with false.
                JSONArray list = new JSONObject(blaclkList).optJSONArray("installBlacklist");
                // 如果存在安装黑名单，则进行前缀匹配
                if (list != null && list.length() > 0) {
                    int size = list.length();
                    for (int i = 0; i < size; i++) {
                        String pkgBlack = list.optString(i);
                        // 匹配包名
                        Log.info(TAG, "installBlacklist " + pkgBlack);
                        // Prefix match: with the entry "com.foo", both "com.foo" and "com.foo.bar"
                        // are blocked. Empty entries are skipped.
                        if (!TextUtils.isEmpty(pkgBlack) && pkgName.startsWith(pkgBlack)) {
                            Log.info(TAG, String.format(" black package %s  start with %s ", pkgName, pkgBlack));
                            return true;
                        }
                    }
                    Log.info(TAG, "installBlacklist return false ");
                    // A non-empty blacklist with no match returns false here, so any whitelist in
                    // the same object is ignored.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 安装黑名单为空或解析失败时，获取安装白名单
            try {
                JSONArray list = new JSONObject(blaclkList).optJSONArray("installWhitelist");
                if (list != null && list.length() > 0) {
                    int size = list.length();
                    // 如果白名单和输入包名的前缀可以匹配上 则为白名单
                    for (int i = 0; i < size; i++) {
                        String pkgWhite = list.optString(i);
                        Log.info(TAG, "installWhitelist " + pkgWhite);
                        if (!TextUtils.isEmpty(pkgWhite) && pkgName.startsWith(pkgWhite)) {
                            Log.info(TAG, String.format(" white package %s  start with %s ", pkgName, pkgWhite));
                            // 在白名单中  返回false
                            return false;
                        }
                    }
                    // 都不匹配   返回true
                    Log.info(TAG, "installWhitelist return true ");
                    // With a non-empty whitelist, anything outside it counts as blocked: the
                    // whitelist ["com.ok"] and the name "com.other" give true.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when nothing is stored, when neither list has entries, or when parsing fails, so
        // the default is to allow installation.
        return false;
    }

    /**
     * 请求安装黑名单
     * 请求获取安装黑名单，并保存在本地
     * @param extra 请求参数
     */
    public static void requestInstallBlackList(Bundle extra) {
        // When isUserOnboardHttpApi reports true, no request is made and the stored list stays as
        // it was.
        if (HttpApiDispatch.isUserOnboardHttpApi()) {
            return;
        }

        HttpApiDispatch.reqInstallBlackList(extra, new IRequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.info(TAG, " ===requestInstallBlackList== " + result);
                try {
                    // The response's data field is taken as text and stored unchanged. optString
                    // yields "null" for a JSON null value, and the next check rejects it so an
                    // existing list is not overwritten.
                    String datas = new JSONObject(result).optString("data");
                    // 如果datas字符串不为空并,不是"null"
                    if (!TextUtils.isEmpty(datas) && !"null".equals(datas)) {
                        // Only a non-empty, non-null payload replaces the previous list; commit
                        // writes it before returning, so later checks read the new list.
                        Log.info(TAG, " ===== save black list ====== " + datas);
                        // 放入sharedpreferences
                        Utils.getPreferences().edit().putString(
                                "cloud_app_sp_install_black_list", datas).commit();

                    } else {
                        Log.info(TAG, " =====  black list is null ====== ");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On error the response is only logged, and the previously stored list stays in
                // effect.
                Log.info(TAG, " ===requestInstallBlackList== " + errorMsg);
            }
        });
    }

}
