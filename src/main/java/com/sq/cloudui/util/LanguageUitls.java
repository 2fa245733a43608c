/*
 * Wraps MultiLanguageManager for app language handling: it attaches a language-aware context,
 * reads and sets the app and system locales, and classifies the current app locale as Chinese
 * simplified, Chinese traditional or English. Most read helpers resolve the locale through
 * ContextHolder.getApp(). Several of them catch any exception and return a fixed answer instead of
 * throwing. setAppLanguage(Context, String) normalizes short Chinese tags so that the script-based
 * checks recognize them. initMultiFramework hands the Application to the manager and registers a
 * listener that only logs changes.
 */
package com.sq.cloudui.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.sq.cloudui.Log;
import com.sq.cloudui.pub.ContextHolder;

import java.util.Locale;

import multilanguage.LanguageChangeListener;
import multilanguage.MultiLanguageManager;

public class LanguageUitls {
    private static final String TAG = "LanguageUtils";

    /**
     * Returns the context built by the manager, or the context passed in when attaching throws, so
     * the caller still gets a context back and the failure is only logged.
     */
    public static Context attachMultiContext(Context context) {
        Context newContext = context;
        try {
            newContext = MultiLanguageManager.attach(context);
        } catch (Exception e) {
            Log.d(TAG, "attachMultiContext: " + e.getMessage());
        }
        return newContext;
    }

    public static Locale getAppLanguage(Context context) {
        return MultiLanguageManager.getAppLanguage(context);
    }

    /**
     * Picks the first entry of the default LocaleList on N and later, where the system keeps
     * several preferred locales, and the single JVM default before that; updateAppLanguage
     * compares against this value.
     */
    static Locale getDefaultLocale() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return android.os.LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * Any exception, including a null locale from the manager or a missing application, falls back
     * to the JVM default locale's tag, so the caller always gets a tag.
     */
    public static String getLanguageTag() {
        String languageTag;
        try {
            languageTag = getAppLanguage(ContextHolder.getApp()).toLanguageTag();
        } catch (Exception e) {
            Log.d(TAG, "getLanguageTag: " + e.getMessage());
            languageTag =Locale.getDefault().toLanguageTag();
        }
        return languageTag;
    }

    public static Locale getSystemLanguage(Context context) {
        return MultiLanguageManager.getSystemLanguage(context);
    }

    /**
     * Initializes the manager with the application and installs a listener whose two callbacks
     * only log the old and new locales; nothing else in this class reacts to locale changes.
     */
    public static void initMultiFramework(Application application) {
        MultiLanguageManager.init(application);
        MultiLanguageManager.setOnLanguageListener(new LanguageChangeListener() {
            @Override
            public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
                Log.d(TAG, "onAppLocaleChange: " + oldLocale + " " + newLocale);
            }

            @Override
            public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
                Log.d(TAG, "onSystemLocaleChange: " + oldLocale + " " + newLocale);

            }
        });
    }

    /**
     * Compares only the language subtag, so zh-TW and zh-Hans-CN both count as Chinese; any
     * failure reads as false.
     */
    public static boolean isChineseEnvironment() {
        boolean chineseEnvironment = false;
        try {
            Locale appLanguage = getAppLanguage(ContextHolder.getApp());
            chineseEnvironment = "zh".equalsIgnoreCase(appLanguage.getLanguage());
        } catch (Exception e) {
            Log.d(TAG, "isChineseEnvironment: " + e.getMessage());
        }
        return chineseEnvironment;
    }

    /**
     * Checked in order: a Hans script returns true at once, then language zh with country CN, SG
     * or MY. For zh-Hans-TW the script test returns true before the country is looked at; for
     * zh-TW every test fails. The initial true is overwritten on every path that does not return
     * early, so errors and non-matching locales both give false.
     */
    public static boolean isChineseSimplified() {
        boolean simplified = true;
        try {
            Locale appLanguage = getAppLanguage(ContextHolder.getApp());
            if ("Hans".equalsIgnoreCase(appLanguage.getScript())) {
                return true;
            }
            String language = appLanguage.getLanguage();
            String country = appLanguage.getCountry();
            if ("zh".equalsIgnoreCase(language)) {
                if ("CN".equalsIgnoreCase(country) || "SG".equalsIgnoreCase(country)) {
                    return true;
                }
                //马来西亚
                if ("MY".equalsIgnoreCase(country)) {
                    return true;
                }
            }
            simplified = false;
        } catch (Exception e) {
            Log.d(TAG, "isChineseSimplified: " + e.getMessage());
            simplified = false;
        }
        return simplified;
    }

    /**
     * Mirrors isChineseSimplified with script Hant or country TW, HK or MO, but has no try block,
     * so an exception from the lookup or from a null locale reaches the caller.
     */
    public static boolean isChineseTraditional() {
        Locale appLanguage = getAppLanguage(ContextHolder.getApp());
        if ("Hant".equalsIgnoreCase(appLanguage.getScript())) {
            return true;
        }
        String language = appLanguage.getLanguage();
        String country = appLanguage.getCountry();
        if ("zh".equalsIgnoreCase(language)) {
            if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the Chinese checks, this one handles a null locale explicitly and reads it as false.
     */
    public static boolean isEnglishLanguage() {
        Locale appLanguage = getAppLanguage(ContextHolder.getApp());
        if (appLanguage == null) {
            return false;
        }
        return "en".equalsIgnoreCase(appLanguage.getLanguage());
    }

    public static boolean isFollowSystemLanguage(Context context) {
        return MultiLanguageManager.isFollowSystemLanguage(context);
    }

    public static boolean setAppFollowSystemLanguage(Context context) {
        return MultiLanguageManager.setFollowSystemLanguage(context);
    }

    public static boolean setAppLanguage(Context context, Locale locale) {
        return MultiLanguageManager.setAppLanguage(context, locale);
    }

    public static void setDefaultLanguage(Locale locale) {
        MultiLanguageManager.setDefaultLanguage(locale);
    }

    /**
     * Copies the locales from the context's current resource configuration into the process
     * default: the full list on N and later, the single locale before that. It takes no locale
     * argument, so the configuration must already hold the wanted one.
     */
    static void setDefaultLocale(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            LocaleList.setDefault(conf.getLocales());
        } else {
            Locale.setDefault(conf.locale);
        }
    }

    /**
     * On N and later the configuration gets a one-entry locale list holding only this locale.
     */
    public static void setLocale(Configuration configuration, Locale locale) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
    }

    public static void updateAppLanguage(Context context) {
        MultiLanguageManager.updateAppLanguage(context);
    }

    public static Locale getAppLanguage() {
        return getAppLanguage(ContextHolder.getApp());
    }

    /**
     * Rewrites zh-CN to zh-Hans-CN, and zh-TW or zh-Hant to zh-Hant-TW, ignoring case, so the
     * parsed Locale carries a script and matches the Hans/Hant checks; other tags reach
     * Locale.forLanguageTag unchanged. The result is the manager's restart flag, and it stays true
     * if anything throws, so a failure reads as needing a restart.
     */
    public static boolean setAppLanguage(Context context, String languageTag) {
        boolean needRestartApp = true;
        try {
            if ("zh-CN".equalsIgnoreCase(languageTag)) {
                languageTag ="zh-Hans-CN";
            } else if ("zh-TW".equalsIgnoreCase(languageTag) || "zh-Hant".equalsIgnoreCase(languageTag)) {
                languageTag ="zh-Hant-TW";
            }
            needRestartApp = setAppLanguage(context, Locale.forLanguageTag(languageTag));
            if (needRestartApp) {
                Log.d(TAG, "updateLanguage: needRestartApp");
            }
        } catch (Exception e) {
            Log.d(TAG, "setAppLanguage: " + e.getMessage());
        }
        return needRestartApp;
    }

    /**
     * Pushes the locale into this context's resources only when it differs from the app language.
     * It then syncs the process default only when the locale differs from getDefaultLocale.
     * setLocale has to run first, because setDefaultLocale reads the locale back from the
     * configuration.
     */
    public static void updateAppLanguage(Context context, Locale locale) {
        Resources res = context.getResources();
        if (res == null) {
            return;
        }

        if (!getAppLanguage(context).equals(locale)) {
            Configuration conf = res.getConfiguration();
            setLocale(conf, locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        if (!locale.equals(getDefaultLocale())) {
            setDefaultLocale(context);
        }
    }

    /**
     * 是否中文繁体。
     *
     * @param lang lang
     * @return true表示中文繁体，false表示中文简体或非中文
     */
    public static boolean isChineseTraditional(String lang){
        if(null == lang){
            return false;
        }

        // The prefix match is case-sensitive: zh-Hant-HK and the resource-qualifier form zh-rTW
        // match, but zh-hant does not, and zh-CN or plain zh give false.
        if(lang.startsWith("zh-TW")||
                lang.startsWith("zh-rTW")||
                lang.startsWith("zh-Hant")||
                lang.startsWith("zh-HK")||
                lang.startsWith("zh-MO")||
                lang.startsWith("zh-CHT")){
            return true;
        }

        return false;
    }
}
