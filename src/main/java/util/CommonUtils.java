package util;

import android.content.Context;

/** The player widgets' name for PlayerUtils (dp2px, loadImage, trace, isMuted) and its default avatar. */
public class CommonUtils extends PlayerUtils {

    public static int getDefaultHeaderRes(Context context) {
        return getDefaultAvatar(context);
    }
}
