package util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cylara.acsdk.AppMain;
import com.cylara.acsdk.android.R;
import com.cylara.utils.AppContext;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player screen's helpers: its settings (mode, profile, mute, navigation bar, volumes) kept in
 * the SDK's preferences, sizes, keyboard, images and page/event reports.
 */
public class PlayerUtils {

    private static SharedPreferences prefs() {
        return AppMain.getSharedPreferences();
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The saved mode (0 default, 1 pro), profile (0 auto … 3 speed) and whether the navigation bar shows. */
    public static JSONObject getSettings(Context context) {
        JSONObject settings = new JSONObject();
        try {
            settings.put("mode", prefs().getInt("mode", 0));
            settings.put("profile", getProfile(context));
            settings.put("navigation", prefs().getBoolean("navigation", true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return settings;
    }

    public static void saveMode(Context context, int mode) {
        prefs().edit().putInt("mode", mode).apply();
    }

    public static int getProfile(Context context) {
        return prefs().getInt("profile", 0);
    }

    public static void saveProfile(Context context, int profile) {
        prefs().edit().putInt("profile", profile).apply();
    }

    public static boolean isMuted(Context context) {
        return prefs().getBoolean("mute", false);
    }

    public static void saveMute(Context context, boolean mute) {
        prefs().edit().putBoolean("mute", mute).apply();
    }

    public static void saveNavigation(Context context, boolean show) {
        prefs().edit().putBoolean("navigation", show).apply();
    }

    public static int getTrtcVolume(Context context) {
        return prefs().getInt("trtcVolume", 100);
    }

    public static void saveTrtcVolume(Context context, int volume) {
        prefs().edit().putInt("trtcVolume", volume).apply();
    }

    /** The remote device's volume as last set from the player, 0..100; -1 while never set. */
    public static int getSysVolume(Context context) {
        return prefs().getInt("sysVolume", -1);
    }

    public static void saveSysVolume(Context context, int volume) {
        prefs().edit().putInt("sysVolume", volume).apply();
    }

    /** The token the player was launched with (its device's stream session). */
    public static String getUserToken(Context context) {
        return context instanceof Activity ? ((Activity) context).getIntent().getStringExtra("token") : null;
    }

    public static int getDefaultAvatar(Context context) {
        return R.drawable.ic_default_avatar;
    }

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).placeholder(R.drawable.ic_default_avatar).into(view);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void showKeyboard(EditText input) {
        input.requestFocus();
        ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, EditText input) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /** Full screen: status and navigation bars hidden until swiped in. */
    public static void applyImmersive(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void onPageResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPagePause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /** Reports a player event by name; a null name reports nothing. */
    public static void trace(String event) {
        if (event != null) {
            MobclickAgent.onEvent(AppContext.getContext(), event);
        }
    }
}
