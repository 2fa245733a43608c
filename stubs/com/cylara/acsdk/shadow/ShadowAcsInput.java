// Stand-in for the streaming SDK's native input (the JNI side of AcsInput, which sends the user's
// input to the cloud phone): a Robolectric shadow, named in robolectric.properties, that records
// the key events sent.
package com.cylara.acsdk.shadow;

import android.view.KeyEvent;

import com.cylara.acsdk.adapter.AcsInput;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(AcsInput.class)
public class ShadowAcsInput {
    public static final List<KeyEvent> keys = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void native_handleKeyEvent(KeyEvent event) {
        keys.add(event);
    }

    @Resetter
    public static void reset() {
        keys.clear();
    }
}
