package multilanguage;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's own language. It is the language the user set; else the default language the app
 * gives; else the system's. The user may also have the app follow the system's language.
 * Contexts made through attach() show their resources in it.
 */
public class MultiLanguageManager {

    private static final String KEY_LANGUAGE = "app_language";
    private static final String KEY_FOLLOW_SYSTEM = "follow_system";

    private static Locale sDefaultLanguage;
    private static Locale sSystemLanguage;
    private static LanguageChangeListener sListener;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("multi_language", Context.MODE_PRIVATE);
    }

    /** Tells the listener when the system's language changes. */
    public static void init(Application application) {
        sSystemLanguage = getSystemLanguage(application);
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale old = sSystemLanguage;
                sSystemLanguage = newConfig.getLocales().get(0);
                if (!sSystemLanguage.equals(old) && sListener != null) {
                    sListener.onSystemLocaleChange(old, sSystemLanguage);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static void setOnLanguageListener(LanguageChangeListener listener) {
        sListener = listener;
    }

    /** A context like this one whose resources are in the app's language. */
    public static Context attach(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocales(new LocaleList(getAppLanguage(context)));
        return context.createConfigurationContext(configuration);
    }

    public static Locale getAppLanguage(Context context) {
        if (isFollowSystemLanguage(context)) {
            return getSystemLanguage(context);
        }
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        if (tag != null) {
            return Locale.forLanguageTag(tag);
        }
        return sDefaultLanguage != null ? sDefaultLanguage : getSystemLanguage(context);
    }

    public static Locale getSystemLanguage(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static boolean isFollowSystemLanguage(Context context) {
        return prefs(context).getBoolean(KEY_FOLLOW_SYSTEM, false);
    }

    /** Returns whether the app's language changed (the app then restarts its pages). */
    public static boolean setFollowSystemLanguage(Context context) {
        Locale old = getAppLanguage(context);
        prefs(context).edit().putBoolean(KEY_FOLLOW_SYSTEM, true).remove(KEY_LANGUAGE).apply();
        return changed(old, getAppLanguage(context));
    }

    /** Returns whether the app's language changed (the app then restarts its pages). */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale old = getAppLanguage(context);
        prefs(context).edit().putBoolean(KEY_FOLLOW_SYSTEM, false).putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        return changed(old, locale);
    }

    private static boolean changed(Locale old, Locale locale) {
        if (old.equals(locale)) {
            return false;
        }
        if (sListener != null) {
            sListener.onAppLocaleChange(old, locale);
        }
        return true;
    }

    /** The language used while the user has set none. */
    public static void setDefaultLanguage(Locale locale) {
        sDefaultLanguage = locale;
    }

    /** Puts this context's resources in the app's language. */
    @SuppressWarnings("deprecation")
    public static void updateAppLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocales(new LocaleList(getAppLanguage(context)));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
