/*
 * Keeps Chinese and English language packs current, either the default set or one tied to a member
 * id, and hands each to Utils.setLanguagePack. A cached text is reused only while its saved
 * download time equals the LANGUAGE_PACKAGE_UPDATETIME preference; otherwise it is fetched again
 * through HttpApiDispatch. All work runs in a task scheduled on TaskRunner, so
 * reqDownloadI18LanguageCfg returns before any pack is loaded. Within that task the two languages
 * are handled one after the other, and each can fail without stopping the other.
 */
package com.zallevan.client.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.dispatch.HttpApiDispatch;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.Log;
import com.cylara.utils.TaskRunner;

public final class LanguageConfig {
    private static final String TAG = "LanguageConfig";

    /**
     * Default packs are cached under default_i18_cn and default_i18_en, each with a matching
     * _download_time key, and are handed to setLanguagePack under the names default_cn and
     * default_en.
     */
    private static void downloadDefaultI18() {
        Log.info(TAG, "=======downloadDefaultI18=======");
        // 异步下载默认多语言文件
        TaskRunner.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = Utils.getPreferences();
                String i18Data = preferences.getString("default_i18_cn", "");
                String i18Data_en = preferences.getString("default_i18_en", "");
                // The saved time defaults to "0" and the update time to "". With no update time
                // stored, the first run therefore still downloads and saves "" as the time. After
                // that the two strings match and the cache is reused.
                String lastCNSaveTime = preferences.getString("default_i18_cn_download_time", "0");
                String lastENSaveTime = preferences.getString("default_i18_en_download_time", "0");
                String lastUpdateTime = Utils.getPreferences().getString("LANGUAGE_PACKAGE_UPDATETIME", "");
                Log.info(TAG, "=======language_package_updatetime=======" + lastUpdateTime + ", lastCNSaveTime " + lastCNSaveTime);
                // Either an empty cache or a changed update time forces a download. For example, a
                // saved time of "5" against an update time of "6" fetches the pack again.
                if (TextUtils.isEmpty(i18Data) || !lastUpdateTime.equals(lastCNSaveTime)) {
                    try {
                        // The call returns the text itself, so the download runs on the scheduled
                        // task's thread, and the setLanguagePack call and the saves below wait for
                        // it.
                        i18Data = HttpApiDispatch.reqDownloadI18LanguageConfig("", "cn", new Bundle());
                        if (!TextUtils.isEmpty(i18Data)) {
                            Utils.setLanguagePack("default_cn", i18Data);
                            Log.info(TAG, "=======savedI18nCN default download successfully=======");
                        } else {
                            // When the download returns empty text, setLanguagePack is not called,
                            // so the older cached text is not applied in this run either.
                            Log.info(TAG, "=======savedI18nCN default download failed=======");
                        }
                    } catch (Exception e) {
                        Log.info(TAG, "savedI18nCN default download failed=======" + e.getMessage());
                        i18Data = ""; // the cached text is not stamped as current
                    }
                    // An empty or failed download writes nothing, so the next call tries again.
                    if (!TextUtils.isEmpty(i18Data)) {
                        preferences.edit().putString("default_i18_cn", i18Data).commit();
                        preferences.edit().putString("default_i18_cn_download_time", lastUpdateTime).commit();
                    }
                } else {
                    Utils.setLanguagePack("default_cn", i18Data);
                }

                // English is checked against the same lastUpdateTime read once above for Chinese.
                if (TextUtils.isEmpty(i18Data_en) || !lastUpdateTime.equals(lastENSaveTime)) {
                    try {
                        i18Data_en = HttpApiDispatch.reqDownloadI18LanguageConfig("", "en", new Bundle());
                        if (!TextUtils.isEmpty(i18Data_en)) {
                            Utils.setLanguagePack("default_en", i18Data_en);
                            Log.info(TAG, "=======savedI18nEN default download successfully=======");
                        } else {
                            Log.info(TAG, "=======savedI18nEN default download failed=======");
                        }
                    } catch (Exception e) {
                        Log.info(TAG, "savedI18nCN default download failed=======" + e.getMessage());
                        i18Data_en = "";
                    }
                    if (!TextUtils.isEmpty(i18Data_en)) {
                        preferences.edit().putString("default_i18_en", i18Data_en).commit();
                        preferences.edit().putString("default_i18_en_download_time", lastUpdateTime).commit();
                    }
                } else {
                    Utils.setLanguagePack("default_en", i18Data_en);
                }
            }
        });

    }

    /**
     * Member packs use keys built from mid, such as "42_i18_cn" and "42_i18_cn_download_time" for
     * mid "42", and are handed to setLanguagePack as member_cn and member_en, so each member keeps
     * its own cached copy.
     */
    private static void downloadI18ByMid(final String mid) {
        Log.info(TAG, "=======downloadI18ByMid=======" + mid);
        TaskRunner.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = Utils.getPreferences();
                String i18Data = preferences.getString(String.format("%s_i18_cn", mid), "");
                String i18LastTime = String.format("%s_i18_cn_download_time", mid);
                String lastCNSaveTime = preferences.getString(i18LastTime, "0");
                String lastUpdateTime = Utils.getPreferences().getString("LANGUAGE_PACKAGE_UPDATETIME", "");
                if (TextUtils.isEmpty(i18Data) || !lastUpdateTime.equals(lastCNSaveTime)) {
                    try {
                        i18Data = HttpApiDispatch.reqDownloadI18LanguageConfig(mid, "cn", new Bundle());
                        Log.info(TAG, "=======savedI18nCN download by memberId is success ? " + TextUtils.isEmpty(i18Data));
                        // Unlike the default path, this path has no emptiness check. An empty
                        // download is applied and saved with the current time, but because the
                        // cache is then empty, the next call downloads again.
                        Utils.setLanguagePack("member_cn", i18Data);
                        preferences.edit().putString(String.format("%s_i18_cn", mid), i18Data).commit();
                        preferences.edit().putString(i18LastTime, lastUpdateTime).commit();
                    } catch (Exception e) {
                        Log.info(TAG, "savedI18nCN download by memberId failed=======" + e.getMessage());
                    }
                } else {
                    Utils.setLanguagePack("member_cn", i18Data);
                }

                String en_i18Data = preferences.getString(String.format("%s_i18_en", mid), "");
                String en_i18LastTime = String.format("%s_i18_en_download_time", mid);
                String last_en_SaveTime = preferences.getString(en_i18LastTime, "0");
                // As for Chinese, the text and its time are saved only when the download and
                // setLanguagePack finish without throwing.
                if (TextUtils.isEmpty(en_i18Data) || !lastUpdateTime.equals(last_en_SaveTime)) {
                    try {
                        en_i18Data = HttpApiDispatch.reqDownloadI18LanguageConfig(mid, "en", new Bundle());
                        Log.info(TAG, "=======savedI18nEN download by memberId is success ? " + TextUtils.isEmpty(en_i18Data));
                        Utils.setLanguagePack("member_en", en_i18Data);
                        preferences.edit().putString(String.format("%s_i18_en", mid), en_i18Data).commit();
                        preferences.edit().putString(en_i18LastTime, lastUpdateTime).commit();
                    } catch (Exception e) {
                        Log.info(TAG, "savedI18nCN download by memberId failed=======" + e.getMessage());
                    }
                } else {
                    Utils.setLanguagePack("member_en", en_i18Data);
                }
            }
        });

    }


    /**
     * TextUtils.isEmpty treats both null and "" as no member, which selects the default packs.
     */
    public static void reqDownloadI18LanguageCfg(String mid) {
        if (TextUtils.isEmpty(mid)) {
            downloadDefaultI18();
        } else {
            downloadI18ByMid(mid);
        }
    }
}
