// Stand-in for the streaming SDK's native library (the JNI side of AcsPlayer, which decodes and
// renders the cloud phone's stream on the device): a Robolectric shadow, named in
// robolectric.properties. A launch plays at once (it reports the stream ready, notify 15) with this
// user as the room's admin in slot 0; quitting ends it (notify 14). Another user's device that
// opens the same phone joins the room in the next slot (join); the room's users and who has control
// are reported (notify 2001, "data") when they change. It records what the player asks of the room
// and the cloud phone: chat lines, the quality profile, control grants and commands.
package com.cylara.acsdk.shadow;

import android.os.SystemClock;

import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.core.Slot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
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
    /** The users in the room of the phone played, by slot (this user, its admin, first), and the slots with control. */
    static final List<String> room = new CopyOnWriteArrayList<>();
    static final Set<Integer> control = ConcurrentHashMap.newKeySet();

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
        room.clear();
        control.clear();
        room.add(launched.optString("userId"));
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
        control.clear();
        for (int id : who) control.add(id);
        reportRoom();
    }

    /** A second user's device opens the phone played (its shared link): the user joins the room. */
    public static void join(String userId) {
        room.add(userId);
        reportRoom();
    }

    private static void reportRoom() {
        try {
            JSONArray data = new JSONArray();
            for (int id = 0; id < room.size(); id++) {
                data.put(new JSONObject().put("id", id).put("uid", room.get(id)).put("control", control.contains(id)));
            }
            report(2001, 0, new JSONObject().put("action", "slots").put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
        room.clear();
        control.clear();
    }
}
