package com.sq.sdk.cloudgame;

import android.content.Context;
import android.view.View;

import androidx.core.util.Consumer;

import com.sq.cloudui.pub.ContextHolder;

import java.io.File;

/**
 * The player's helpers: where a phone's last screenshot is kept, and the switch to another phone.
 */
public class LaunchHelper {

    public static String getScreenshotPicturePath(String userPhoneId) {
        return new File(ContextHolder.getApp().getFilesDir(), "screenshot/" + userPhoneId + ".jpg").getPath();
    }

    public static boolean isExistScreenshotPicture(String path) {
        return path != null && new File(path).isFile();
    }

    /** Opens the phone at position of the player's list in place of the one shown. */
    public static void actionChangeDevice(Context context, StartConfig config, int position, Consumer<View> onChanged) {
        config.setSwitchCloudPhone(true);
        config.mParams.putInt("position", position);
        CloudSdk.getInstance().start(null, config);
        onChanged.accept(null);
    }
}
