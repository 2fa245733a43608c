// Stand-in for the streaming SDK's native library (the JNI side of AcsPlayer, which decodes and
// renders the cloud phone's stream on the device): a Robolectric shadow, named in
// robolectric.properties. A launch plays at once (it reports the stream ready, notify 15) with this
// user as the room's admin in slot 0; quitting ends it (notify 14). It records what the player asks
// of the room and the cloud phone: chat lines, the quality profile, control grants and commands.
package com.cylara.acsdk.shadow;

import android.os.SystemClock;

import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.core.Slot;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(AcsPlayer.class)
public class ShadowAcsPlayer {
    public static final List<String> chats = new CopyOnWriteArrayList<>();
    public static final List<String> commands = new CopyOnWriteArrayList<>();
    public static volatile int profile = -1;
    public static volatile int[] granted;
    /** The player registered with the native layer, and its session's configuration (null: none). */
    static AcsPlayer player;
    static volatile JSONObject launched;

    @RealObject
    private AcsPlayer real;

    @Implementation
    protected void nativeInit() {
        player = real;
    }

    @Implementation
    protected static boolean nativeLaunch(String cfg) {
        try {
            launched = new JSONObject(cfg);
        } catch (JSONException e) {
            return false;
        }
        report(15, 0, null);
        return true;
    }

    @Implementation
    protected static void nativeQuit() {
        if (launched != null) {
            launched = null;
            report(14, 0, null);
        }
    }

    @Implementation
    protected static Slot nativeSlotinfo() {
        if (launched == null) return null;
        Slot slot = new Slot();
        slot.userId = launched.optString("userId");
        slot.admin = true;
        return slot;
    }

    @Implementation
    protected static void nativeRoomChatText(String text) {
        chats.add(text);
    }

    @Implementation
    protected static void nativeReqProfile(int p) {
        profile = p;
    }

    @Implementation
    protected static void nativeRoomGrantCtrl(int[] who) {
        granted = who;
    }

    @Implementation
    protected static void nativeExtend2(String command) {
        commands.add(command);
    }

    /** Reports to the player as the native layer does (AcsPlayer.Callback.notify). */
    public static void report(int code, int value, String msg) {
        AcsPlayer.AcsArgs args = new AcsPlayer.AcsArgs();
        args.code = code;
        args.value = value;
        args.msg = msg;
        try {
            Field callback = AcsPlayer.class.getDeclaredField("callback");
            callback.setAccessible(true);
            ((AcsPlayer.Callback) callback.get(player)).notify(0, (int) SystemClock.uptimeMillis(), args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Resetter
    public static void reset() {
        chats.clear();
        commands.clear();
        profile = -1;
        granted = null;
    }
}
