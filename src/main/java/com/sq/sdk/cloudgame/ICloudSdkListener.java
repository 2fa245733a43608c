package com.sq.sdk.cloudgame;

import android.content.Context;
import android.view.View;

/**
 * A listener of the cloud SDK: its messages (a code and a JSON text) and the clicks on its player
 * menu.
 */
@FunctionalInterface
public interface ICloudSdkListener {

    /** Returns true when the message was handled. */
    boolean onMessage(int code, String message);

    /** Returns true when the click on the player menu's view was handled. */
    default boolean onMenuClick(Context context, View view) {
        return false;
    }
}
