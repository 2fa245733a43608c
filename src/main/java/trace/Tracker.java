package trace;

import android.view.View;

import util.PlayerUtils;

/** The pro-mode bar's name for PlayerUtils' event reports, and its greyed-out controls. */
public class Tracker extends PlayerUtils {

    public static void setViewEnabled(boolean enabled, View view) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }
}
