/*
 * Bridges Java and the native streaming layer. Most static methods pass straight to a native call.
 * The instance methods receive media, status and input events and hand them to whichever
 * PlayCallback, RecordCallback or CtrlCallback was last registered. The static StreamSdkQ() has to
 * run once the native libraries are loaded, because it registers this class and the core data
 * classes with the native side. Each media and status handler catches and logs its own exceptions,
 * so a failing callback does not throw back into its caller, and MTU values are filtered in Java
 * before they reach native code.
 */
package com.cylara.acsdk.adapter;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.helper.TraceHelper;
import com.cylara.acsdk.media.MediaHelper;
import com.cylara.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class AcsPlayer {

    /**
     * Indexed by the track number in statusCallback: 0 gives no letter, 1 gives "a" and 2 gives
     * "v".
     */
    private static final String[] TRACK_TYPES = new String[]{
            "", "a", "v"
    };

    public interface PlayCallback {
        void StreamSdkQ(int nodeId, MediaInfo mediainfo);

        void StreamSdkE(int nodeId);

        void StreamSdkQ(int nodeId, StreamSample s);

        void StreamSdkQ(int nodeId, int track, AcsArgs args);
    }

    public AcsPlayer() {
        // This constructor does not call nativeInit, so callers that use it, such as
        // AcsPlayerAdapter, call nativeInit themselves.
        mNativeHandle = 0;
    }

    /** What the native layer reports to the player of the readable API (AcsPlayerDaemon). */
    public interface Callback {
        void notify(int id, int time, AcsArgs args);

        void inmediaInit(int type);

        void inmediaProcess(int type, StreamSample sample);

        void inmediaDeinit(int type);

        void outmediaInit(int type, JSONObject params);

        void outmediaStart(int type);

        void outmediaDeinit(int type);
    }

    private Callback callback;

    /** The readable API's player: it registers with the native layer, which reports to the callback. */
    public AcsPlayer(Callback callback) {
        // The handle is set by this() and the callback is stored before nativeInit runs, so both
        // are in place by the time the native side is initialised.
        this();
        this.callback = callback;
        nativeInit();
    }

    /** This user's place in the room: uid, whether they are its admin, and their slot id. */
    public static class Slot {
        public String uid;
        public boolean admin;
        public int id;
    }

    /** The slot the native layer holds for this user, null before it has one. */
    public static Slot getSlot() {
        // Copies the native core Slot into this class's Slot field by field; a null from the
        // native layer comes back as null.
        com.cylara.acsdk.core.Slot info = nativeSlotinfo();
        if (info == null) return null;
        Slot slot = new Slot();
        slot.uid = info.userId;
        slot.admin = info.admin;
        slot.id = info.id;
        return slot;
    }

    /** Starts the stream with the launch bundle as its configuration. */
    public static boolean launch(Bundle bundle) {
        try {
            // MediaHelper turns the bundle into JSON, which is sent as a string; a JSONException
            // is logged and reported as false.
            return nativeLaunch(MediaHelper.StreamSdkQ(bundle, new JSONObject()).toString());
        } catch (JSONException e) {
            Log.error("AcsPlayer", e.toString());
            return false;
        }
    }

    public static boolean pause(boolean pause) {
        return nativePause(pause);
    }

    /** Ends the session with a code (0: a normal end). */
    public static void reset(int code) {
        // No message is sent with the code.
        nativeStop(code, null);
    }

    public static void terminate() {
        nativeQuit();
    }

    public static void setMtu(int mtu) {
        // Goes through StreamSdkQ(int), which drops values of 28 or less.
        StreamSdkQ(mtu);
    }

    public static void setMtuUdp(int mtu) {
        // Takes the same path as setMtu: the value reaches nativeSetmtu only when it is above 28.
        StreamSdkQ(mtu);
    }

    /** Tells the native layer that the probe it reported (notify 24) is done with. */
    public static native void probeDone();

    public static void pushSessionInfo(String info) {
        // Null or empty strings are dropped by StreamSdkQ(String) before they reach nativeExtend2.
        StreamSdkQ(info);
    }

    /** Quality: -1 auto, else the profile index the native layer requests. */
    public static void setProfile(int profile) {
        nativeReqProfile(profile);
    }

    /** A chat line to the room. */
    public static void sendBarrage(String text) {
        nativeRoomChatText(text);
    }

    /** The folder that an app's SDK files go under (its package name is added): external storage. */
    public static String getPrefix(int index) {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    private static native void nativeClassInit();

    public static void StreamSdkQ() {
        // Several of these calls are native methods, so the libraries must already be loaded;
        // JniNative.StreamSdkW() calls this after loading them.
        nativeClassInit();
        AcsArgs.nativeClassInit();
        AcsConfigEx.StreamSdkE();
        AcsInput.StreamSdkW();
        AcsStatistic.StreamSdkQ();
        MediaInfo.nativeClassInit();
        MediaHelper.nativeClassInit();
        com.cylara.acsdk.core.Slot.nativeClassInit();
        FrameSample.nativeClassInit();
        StreamSample.nativeClassInit();
    }

    /**
     * Instance method, unlike the static natives around it: it initialises the native side for
     * this object.
     */
    public native void nativeInit();

    public native void nativeDeinit();

    public static native void nativeRequestIframe();

    public static native void nativeQuit();

    public static native boolean nativeLaunch(String cfg);

    public static native void nativeNotifyFirstFrame();

    public static native boolean nativePause(boolean b);

    public static native void nativeSetProfileGroup(int group);

    public static native void nativeReqProfile(int w);

    public static native void nativeSetPlayTracks(int w);

    public static native void nativeSetWndsize(int w, int h);

    public static native void nativeSetInputIdle(int idle);

    public static native void nativeSetmtu(int w);

    public static native int nativeSubmitFile(int mode,
            String filepath, String vk, int perf);

    public static native int nativeSendStream(int pt, StreamSample sample);

    public static native void nativeExtend2(String s);

    public static native int nativeSeqTaskSelfCheck(int stuff);

    public static void StreamSdkQ(String s) {
        // TextUtils.isEmpty treats null as empty, so both null and "" skip the native call.
        if (!TextUtils.isEmpty(s))
            nativeExtend2(s);
    }

    public static native void nativeRoomTransferAdmin(boolean to_admin);

    public static native void nativeRoomAcquireCtrl();

    public static native void nativeRoomChatText(String text);

    public static native void nativeRoomKickOut(int[] who);

    public static native void nativeRoomGrantCtrl(int[] who);

    public static native void nativeStop(int code, String msg);

    public static native com.cylara.acsdk.core.Slot nativeSlotinfo();

    public static native int nativeMicrophoneOpen(MediaInfo mi, int param);

    public static native int nativeCameraOpen(int idx, MediaInfo mi, int param);

    public static void StreamSdkQ(int mtu) {
        // Values of 28 or less are ignored; for example, 1400 is forwarded and 0 is dropped.
        if (mtu > 28)
            nativeSetmtu(mtu);
    }

    public void outmediaInit(int tid, String init) {
        try {
            // The JSON is parsed only when a RecordCallback is set. Malformed init text raises a
            // JSONException, which the catch below logs, and the callback is then skipped.
            if (recordCallback != null) {
                recordCallback.StreamSdkQ(tid, new JSONObject(init));
            }
        } catch (Exception e) {
            Log.info("AcsPlayer", e.toString());
            e.printStackTrace();
        }
    }

    public void outmediaStart(int tid) {
        try {
            // Does nothing when no RecordCallback is registered.
            if (recordCallback != null) {
                recordCallback.StreamSdkW(tid);
            }
        } catch (Exception e) {
            Log.info("AcsPlayer", e.toString());
            e.printStackTrace();
        }
    }

    public void outmediaDeinit(int tid) {
        try {
            // Does nothing when no RecordCallback is registered.
            if (recordCallback != null) {
                recordCallback.StreamSdkR(tid);
            }
        } catch (Exception e) {
            Log.info("AcsPlayer", e.toString());
            e.printStackTrace();
        }
    }

    public void inmediaInit(int id, MediaInfo mediainfo) {
        try {
            // playCallback is not null-checked here; with no PlayCallback set, the
            // NullPointerException is caught and logged like any other callback failure.
            playCallback.StreamSdkQ(id, mediainfo);
        } catch (Exception e) {
            Log.info("AcsPlayer", e.toString());
            e.printStackTrace();
        }
    }

    public void inmediaDeinit(int id) {
        try {
            playCallback.StreamSdkE(id);
        } catch (Exception e) {
            Log.info("AcsPlayer", e.toString());
            e.printStackTrace();
        }
    }

    public void inmediaProcess(int track, StreamSample s) {
        try {
            playCallback.StreamSdkQ(track, s);
        } catch (Exception e) {
            Log.info("AcsPlayer", e.toString());
            e.printStackTrace();
            // When the PlayCallback throws or is unset, the sample's perf record is passed to the
            // active IPlayer's StreamSdkQ(track, perf, 5).
            IPlayer.get().StreamSdkQ(
                    track, s.perf, 5);
        }
    }

    /**
     * Code 33 passes its msg to TraceHelper and is not logged. Every other code is logged with its
     * track letter. All codes are then forwarded.
     */
    public void statusCallback(final int nodeId, int track, AcsArgs args) {
        try {
            // A null args or a track outside 0 to 2 throws inside the try, so the exception is
            // logged and playCallback is never reached.
            if (args.code == 33) {
                TraceHelper.getInstance().add(args.msg);
                // The top bit of value flags an extra report; the low bits select which one
                if ((args.value & 0x80000000) != 0) {
                    // For example, value 0x80000001 finishes with 32 and value 0x80000000 finishes
                    // with 1000; without the top bit, finish is not called.
                    TraceHelper.getInstance()
                            .finish((args.value & 0x7fffffff) > 0 ?
                                    32 : 1000);
                }
            } else {
                Log.info("AcsPlayer", "[%s], id:%d, args:%s", TRACK_TYPES[track], nodeId, args.toString());
            }
            playCallback.StreamSdkQ(nodeId, track, args);
        } catch (Exception e) {
            Log.info("AcsPlayer", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Status record passed through statusCallback to the PlayCallback: code is what statusCallback
     * branches on, value and msg carry the details, and data holds any attached object.
     */
    public static class AcsArgs {
        public int code;
        public int value;
        public Object data;
        public String msg;

        @Override
        public AcsArgs clone() {
            // Shallow copy: the new object shares the same data reference, so changes made inside
            // data show in both copies.
            AcsArgs args = new AcsArgs();
            args.code = code;
            args.value = value;
            args.data = data;
            args.msg = msg;
            return args;
        }

        @Override
        public String toString() {
            // Comma-joined fields; for example, code 3, value 0, no data and msg "ok" give
            // 3,0,null,ok.
            return code + "," + value + "," + data + "," + msg;
        }

        public static native void nativeClassInit();
    }

    /**
     * Final and set to 0 by the no-arg constructor, so Java code never changes it after
     * construction.
     */
    private final long mNativeHandle;

    public interface CtrlCallback {
        void StreamSdkQ(AcsInput.TouchSample s);

        void StreamSdkQ(AcsInput.KeySample s);
    }

    private CtrlCallback ctrlCallback;

    public void StreamSdkQ(CtrlCallback ctrlCallback) {
        // Replaces any earlier CtrlCallback; passing null stops key and touch events from being
        // forwarded.
        this.ctrlCallback = ctrlCallback;
    }

    public void onKeyEvent(AcsInput.KeySample ks) {
        // Events are dropped when no CtrlCallback is set.
        if (ctrlCallback != null)
            ctrlCallback.StreamSdkQ(ks);
    }

    public void onTouchEvent(AcsInput.TouchSample ts) {
        if (ctrlCallback != null)
            ctrlCallback.StreamSdkQ(ts);
    }

    public interface RecordCallback {
        void StreamSdkR(int id);

        void StreamSdkQ(int id, JSONObject et);

        void StreamSdkW(int id);
    }

    private PlayCallback playCallback;

    public void StreamSdkQ(PlayCallback playCallback) {
        // The overloads differ only by parameter type; each one replaces the previously registered
        // callback of its kind.
        this.playCallback = playCallback;
    }

    private RecordCallback recordCallback;


    public void StreamSdkQ(RecordCallback recordCallback) {
        // The RecordCallback is read by the three outmedia handlers above.
        this.recordCallback = recordCallback;
    }
}
