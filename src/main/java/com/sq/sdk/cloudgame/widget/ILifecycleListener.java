package com.sq.sdk.cloudgame.widget;

import android.view.View;

/**
 * The life of the player screen; onCreate gets the player's float container.
 */
public interface ILifecycleListener {

    void onCreate(View view);

    void onResume();

    void onPause();

    void onDestroy();
}
