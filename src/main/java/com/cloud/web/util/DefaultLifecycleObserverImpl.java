package com.cloud.web.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer whose onDestroy a subclass overrides.
 */
public class DefaultLifecycleObserverImpl implements LifecycleEventObserver {

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy(owner);
        }
    }

    public void onDestroy(LifecycleOwner owner) {
    }
}
