/*
 * Runs one player session on its own handler thread. The public calls (setup, launch, mute, pause,
 * bindview, terminate) check the state field and then post a message, which handleMessage passes
 * to the matching handle method on that thread. AcsPlayer reports back in two ways: through
 * notify, which clones the arguments and queues them, and through the in/out media hooks, which
 * feed mainStream and altStream. The state moves NONE or RELEASE → SETUP → LAUNCH → PLAYING →
 * TERMINATE → RELEASE. Setup must come first because it starts the thread and creates mHandler.
 * Results for the UI leave through mUiHandler as messages 1201, 1208 and 1209.
 */
package com.cylara.acsdk.player;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import com.cylara.acsdk.AppMain;
import com.cylara.acsdk.device.DeviceInfo;
import com.cylara.acsdk.core.DeviceOrientationHelper;
import com.cylara.acsdk.adapter.AcsConfig;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.android.R;
import com.cylara.acsdk.stream.SampleListener;
import com.cylara.acsdk.stream.StreamController;
import com.cylara.acsdk.stream.StreamUtils;
import com.cylara.acsdk.debug.DebugLogger;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.utils.AppContext;
import com.cylara.utils.DebugLog;
import com.cylara.utils.TaskRunner;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AcsPlayerDaemon implements Handler.Callback, AcsPlayer.Callback {
	public final String tag = "AcsPlayerDaemon";
	/**
	 * Set when AcsPlayer.launch succeeds, and getPlayTime measures elapsed time from it.
	 */
	public long launchTime = 0;
	/**
	 * Values held by state, and setup accepts only NONE or RELEASE.
	 */
	public static final int STATE_NONE				= 0;
	public static final int STATE_SETUP			= 1;
	public static final int STATE_LAUNCH			= 2;
	public static final int STATE_PLAYING			= 3;
	public static final int STATE_TERMINATE	= 4;
	public static final int STATE_RELEASE		= 5;

	/**
	 * Message codes dispatched by handleMessage on the daemon thread; 901 carries queued
	 * notifications from AcsPlayer.
	 */
	private static final int DAEMON_MSG_SETUP							= 1000;
	private static final int DAEMON_MSG_RELEASE						= 1001;
	private static final int DAEMON_MSG_BIND_VIEW					= 1002;
	private static final int DAEMON_MSG_PAUSE							= 1003;
	private static final int DAEMON_MSG_LAUNCH						= 1004;
	private static final int DAEMON_MSG_TERMINATE					= 1005;
	private static final int DAEMON_MSG_MUTE							= 1006;
	private static final int DAEMON_MSG_FEATURE						= 1007;
	private static final int DAEMON_MSG_MTU								= 1008;
	private static final int DAEMON_MSG_TEST							= 1100;
	private static final int DAEMON_MSG_NATIVE_NOTIFY			= 901;

	/**
	 * Passing this as the callback makes notify and the media hooks land on this daemon.
	 */
	public final AcsPlayer mPlayer = new AcsPlayer(this);
	/**
	 * A weak reference, so the daemon does not keep the View alive; outmediaInit reads it again to
	 * attach a camera preview.
	 */
	public WeakReference<View> boundView = new WeakReference<View>(null);

	/**
	 * Handles incoming media (the inmedia hooks) and, unless getBoxId is true, the render view.
	 */
	public final StreamController mainStream = new StreamController();
	/**
	 * Handles outgoing capture (the outmedia hooks) and, when getBoxId is true, the preview view.
	 */
	public final StreamController altStream = new StreamController();
	/**
	 * Written on the caller's thread in setup and launch, and on the daemon thread in the handle
	 * methods.
	 */
	public int state = STATE_NONE;
	/**
	 * Reset to 0 by release and by notification code 15; helpers raise it through
	 * incrementRestartCount.
	 */
	public int restartCount = 0;
	/**
	 * Stays -1 until a code 10 notification arrives, and terminate resets it to -1.
	 */
	public int orientation = -1;
	/**
	 * Tracks only whether the last bindview got a non-null view, even when no bind message was
	 * sent.
	 */
	public boolean locked = false;
	public Handler mUiHandler;
	public PlayerListener listener = null;
	public StateListener stateListener = null;
	public final void uiMessage(Message msg) {
		uiMessageDelayed(msg, 0);
	}

	/**
	 * Removing pending messages with the same what first keeps only the latest of each kind
	 * queued: two quick 1201 posts leave only the second. The call does nothing while no UI
	 * handler is set.
	 */
	public final void uiMessageDelayed(Message msg, long delay) {
		if (mUiHandler != null) {
			mUiHandler.removeMessages(msg.what);
			mUiHandler.sendMessageDelayed(msg, delay);
		}
	}

	public void uiPostTermination(int reason, final String message) {
		// Message 1201 carries the reason in arg1 and the display text in obj.
		uiMessage(Message.obtain(null, 1201, reason, 0, message));
	}

	public final void uiPostTermination(int reason, int messageId) {
		uiPostTermination(reason, AppContext.getContext().getString(messageId));
	}

	/**
	 * Scheduled on TaskRunner each time DAEMON_MSG_FEATURE is handled.
	 */
	public final Runnable featureCallback = new FeatureRunnable(this);

	public final SampleListener sampleSink = new DaemonSampleListener(this);

	/**
	 * The thread object also serves as the lock around starting it, creating mHandler and posting
	 * to it.
	 */
	public final HandlerThread handlerThread = new DaemonThread(this, "AcsPlayerDaemon");
	public Handler mHandler;

	// Accessors used by the helper classes of this package.
	public static int incrementRestartCount(AcsPlayerDaemon daemon) {
		// Post-increment returns the old value: the first call returns 0 and leaves 1.
		return daemon.restartCount++;
	}

	public static PlayerListener getListener(AcsPlayerDaemon daemon) {
		return daemon.listener;
	}

	public static StreamController getAltStream(AcsPlayerDaemon daemon) {
		return daemon.altStream;
	}

	public static StateListener getStateListener(AcsPlayerDaemon daemon) {
		return daemon.stateListener;
	}

	public boolean setup(PlayerListener lis, boolean enableRecordSpeaker) {
		return setup(lis, null, enableRecordSpeaker);
	}

	public final boolean setup(PlayerListener lis, StateListener listener, boolean enableRecordSpeaker) {
		// A second setup after release finds the thread still alive and reuses its looper instead
		// of starting it again.
		if (state == STATE_NONE || state == STATE_RELEASE) {
			this.listener = lis;
			this.stateListener = listener;
			synchronized (handlerThread) {
				if (!handlerThread.isAlive()) {
					handlerThread.start();
					mHandler = new Handler(handlerThread.getLooper(), this);
				}
				state = STATE_SETUP;
				mHandler.sendMessage(Message.obtain(null, DAEMON_MSG_SETUP, enableRecordSpeaker ? 1 : 0, 0));
			}
		}
		else {
			DebugLog.warn(tag, "[setup] mState = " + state);
		}
		// A repeated setup while already in SETUP logs a warning but still returns true.
		return state == STATE_SETUP;
	}

	public final void setUiHandler(Handler handler) {
		mUiHandler = handler;
	}

	public final boolean launch(Bundle bundle) {
		if (state == STATE_SETUP) {
			synchronized (handlerThread) {
				if (handlerThread.isAlive()) {
					Message message = Message.obtain();
					message.what = DAEMON_MSG_LAUNCH;
					// The bundle travels as message data, and handlePlayerLaunch reads and changes
					// it on the daemon thread.
					message.setData(bundle);
					// State is set before sending, so the handler's later move to PLAYING cannot
					// be overwritten by this thread.
					state = STATE_LAUNCH;
					mHandler.sendMessage(message);
					// handed over: its thread may already have moved the state on to PLAYING
					return true;
				}
			}
		}
		else {
			DebugLog.warn(tag, "[launch] mState = " + state);
		}
		// Reached when launch was not sent; it is true only if a previous launch already set
		// LAUNCH.
		return state == STATE_LAUNCH;
	}

	public final void test() {
		synchronized (handlerThread) {
			if (handlerThread.isAlive()) {
				mHandler.sendEmptyMessage(DAEMON_MSG_TEST);
			}
		}
	}

	public final void terminate() {
		if (state == STATE_SETUP || state == STATE_LAUNCH || isPlaying()) {
			synchronized (handlerThread) {
				if (handlerThread.isAlive()) {
					// An empty BIND_VIEW sends a null view to the stream first, and then terminate
					// and release follow in the looper's FIFO order.
					mHandler.sendEmptyMessage(DAEMON_MSG_BIND_VIEW);
					mHandler.sendEmptyMessage(DAEMON_MSG_TERMINATE);
					mHandler.sendEmptyMessage(DAEMON_MSG_RELEASE);
				}
			}
		}
		else {
			DebugLog.warn(tag, "[terminate] mState = " + state);
		}
	}

	public final void mute(boolean flag) {
		if (state == STATE_SETUP || state == STATE_LAUNCH || isPlaying()) {
			synchronized (handlerThread) {
				if (handlerThread.isAlive()) {
					mHandler.sendMessage(Message.obtain(null, DAEMON_MSG_MUTE, flag ? 1 : 0, 0));
				}
			}
		}
		else {
			DebugLog.warn(tag, "[mute] mState = " + state);
		}
	}

	public final void pause(boolean flag, int type) {
		if (isPlaying()) {
			synchronized (handlerThread) {
				if (handlerThread.isAlive()) {
					// arg2 is a bitmask read by handlePlayerPause.
					mHandler.sendMessage(Message.obtain(null, DAEMON_MSG_PAUSE, flag ? 1 : 0, type));
				}
			}
		}
		else {
			DebugLog.warn(tag, "[pause] mState = " + state);
		}
	}

	public final void pause(boolean flag) {
		// Type 3 sets both bits, so both the player side and altStream are paused.
		pause(flag, 3);
	}

	public final void bindview(final View view) {
		locked = view != null;
		// Only a non-null view during PLAYING is forwarded; any other call only updates locked.
		if (isPlaying() && locked) {
			synchronized (handlerThread) {
				if (handlerThread.isAlive()) {
					mHandler.sendMessage(Message.obtain(null, DAEMON_MSG_BIND_VIEW, view));
				}
			}
		}
		else {
			DebugLog.warn(tag, "[bindview] mState = " + state);
		}
	}

	public final boolean isLocked() {
		return locked;
	}

	public final int curOrientation() {
		return orientation;
	}

	public final boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public final String getPlayTime() {
		// Example: 3725 s gives hh = 1, mm = (3725 − 3600) / 60 = 2 and ss = 5, so the result is
		// "01:02:05". Hours are not wrapped.
		long seconds = (System.currentTimeMillis() - launchTime) / 1000;
		long hh = seconds / 3600;
		long mm = (seconds - hh * 3600) / 60;
		long ss = seconds % 60;
		return String.format("%02d:%02d:%02d", hh, mm, ss);
	}

	public void handleBindView(View view) {
		DebugLog.info(tag, "[handleBindView] enter " + view);
		boundView = new WeakReference<>(view);
		// With getBoxId true the view becomes altStream's capture preview; otherwise mainStream
		// renders into it.
		if (AppMain.getConfig().getBoxId()) {
			altStream.setPreviewView(view);
		}
		else {
			mainStream.setRenderView(view);
		}
		DebugLog.info(tag, "[handleBindView] leave " + view);
	}

	public void handlePlayerSetup(boolean enableRecordSpeaker) {
		DebugLog.info(tag, "[handlePlayerSetup] enter");
		mainStream.setFeature(100);
		// Feature 100 is always set, followed by 101 or 102 depending on enableRecordSpeaker;
		// sampleSink goes on type 2, slot 0.
		mainStream.setFeature(enableRecordSpeaker ? 101 : 102);
		mainStream.setSampleListener(2, 0, sampleSink);
		DebugLog.info(tag, "[handlePlayerSetup] leave");
	}

	public boolean handlePlayerLaunch(Bundle bundle) {
		DebugLog.info(tag, "[handlePlayerLaunch] enter");
		int networkType = DeviceOrientationHelper.getNetworkType();
		// Only network types 0 and 1 are passed to AcsConfig; other values leave it unchanged.
		if (networkType == 0 || networkType == 1) {
			AcsConfig.setNetworkType(networkType);
		}
		if (bundle.containsKey("userId")) {
			bundle.getString("userId");
		}
		else {
			// A missing userId is filled in from the helper before launch.
			bundle.putString("userId", DeviceOrientationHelper.getUserId());
		}
		DeviceInfo.setBuildDevice(bundle.getString("buildDevice"));
		// Clears any logger pause left over from an earlier pause call.
		DebugLogger.setPaused(false);
		boolean launched = AcsPlayer.launch(bundle);
		DebugLog.info(tag, "AcsPlayer.launch() = " + launched);
		if (launched) {
			state = STATE_PLAYING;
			launchTime = System.currentTimeMillis();
		}
		else {
			// On failure the state stays LAUNCH, and the UI gets termination reason -1000.
			uiPostTermination(-1000, R.string.invalid_params);
		}
		DebugLog.info(tag, "[handlePlayerLaunch] leave");
		return state == STATE_PLAYING;
	}

	public void handlePlayerRelease() {
		DebugLog.info(tag, "[handlePlayerRelease] enter");
		mainStream.release(1);
		mainStream.release(2);
		StreamUtils.releaseAll();
		restartCount = 0;
		state = STATE_RELEASE;
		DebugLog.info(tag, "[handlePlayerRelease] leave");
	}

	public void handlePlayerMute(boolean flag) {
		mainStream.setMute(flag);
	}

	public void handlePlayerPause(boolean mute, int type) {
		// Bit 2 pauses or resumes the player, both mainStream types and the logger; bit 1 does the
		// same for both altStream types. The parameter named mute carries the pause flag.
		if ((type & 2) == 2) {
			AcsPlayer.pause(mute);
			mainStream.setPaused(1, mute);
			mainStream.setPaused(2, mute);
			DebugLogger.setPaused(mute);
		}
		if ((type & 1) == 1) {
			altStream.setPaused(1, mute);
			altStream.setPaused(2, mute);
		}
	}

	public void handlePlayerTest() {
	}

	public void handlePlayerTerminate() {
		DebugLog.info(tag, "[handlePlayerTerminate] enter");
		DebugLogger.stop();
		// For each type and each stream, stop comes before close; the player is reset and
		// terminated only after both streams are shut.
		mainStream.stop(1);
		mainStream.stop(2);
		mainStream.close(1);
		mainStream.close(2);
		altStream.stop(1);
		altStream.stop(2);
		altStream.close(1);
		altStream.close(2);
		AcsPlayer.reset(0);
		AcsPlayer.terminate();
		orientation = -1;
		state = STATE_TERMINATE;
		DebugLog.info(tag, "[handlePlayerTerminate] leave");
	}

	public void handleMTUChanged(int mtu) {
		AcsPlayer.setMtu(mtu);
		if (listener != null) {
			listener.onMtuChanged();
		}
	}

	public void handleProbeDone() {
		AcsPlayer.probeDone();
	}

	public void handleNativeNotify(int id, int time, AcsPlayer.AcsArgs args) {
		// Codes not listed here are ignored.
		switch (args.code) {
		case 10: {
			// Orientation comes from type 2 media info and is applied to mainStream before the
			// listener hears of it.
			MediaInfo info = AcsConfig.getMediaInfo(2);
			orientation = info.orientation;
			mainStream.setOrientation(orientation, info.forceLandscapeFrame);
			if (listener != null) {
				listener.onDisplayChanged(orientation);
			}
			break;
		}
		case 11:
			DebugLogger.reportError(args.msg);
			break;
		case 5:
			pushSessionInfo();
			break;
		case 24:
			handleProbeDone();
			break;
		case 1004:
		case 1003:
			uiPostTermination(args.code, R.string.launch_app_fail);
			break;
		case 1006:
			uiPostTermination(args.code, R.string.invalid_token);
			break;
		case 1001:
			uiPostTermination(args.code, R.string.invalid_version);
			break;
		case 1011:
			uiPostTermination(args.code, R.string.duplicated_user);
			break;
		case 2:
		case -995:
		case -994:
			uiPostTermination(args.code, R.string.conn_broken);
			break;
		case -999:
		case -993:
			uiPostTermination(args.code, R.string.conn_fail);
			break;
		case 6:
			// Here the reason is args.value rather than the code, and only 1009 gets its own
			// string.
			if (args.value == 1009) {
				uiPostTermination(args.value, R.string.admin_lost);
			}
			else {
				uiPostTermination(args.value, R.string.unknown_error);
			}
			break;
		case 2001:
			handlePlayerInfo(args.msg);
			break;
		case 2008:
			handleTextMessage(args.msg);
			break;
		case 14:
			// Removes a queued feature message, so featureCallback is not scheduled after this
			// notification.
			mHandler.removeMessages(DAEMON_MSG_FEATURE);
			if (listener != null) {
				listener.onTerminated();
			}
			break;
		case 15: {
			// Resets the restart counter and queues the feature message, which handleMessage turns
			// into a TaskRunner task.
			restartCount = 0;
			mHandler.sendEmptyMessage(DAEMON_MSG_FEATURE);
			if (listener != null) {
				listener.onStreamReady();
			}
			break;
		}
		case 1008:
	 	case 1007:
			uiPostTermination(args.code, R.string.unknown_error);
			break;
		}
	}

	@Override
	public final void notify(int id, int time, AcsPlayer.AcsArgs ei) {
		// The clone gives the queued message its own copy, separate from anything later done to
		// ei.
		final AcsPlayer.AcsArgs args = ei.clone();
	 	Message msg = Message.obtain(null, DAEMON_MSG_NATIVE_NOTIFY, id, time, args);
		mHandler.sendMessage(msg);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Every message is reported as handled, unknown codes included.
		switch (msg.what) {
		case DAEMON_MSG_SETUP:
			handlePlayerSetup(msg.arg1 == 1);
			break;
		case DAEMON_MSG_RELEASE:
			handlePlayerRelease();
			break;
		case DAEMON_MSG_BIND_VIEW:
			handleBindView((View) msg.obj);
			break;
		case DAEMON_MSG_PAUSE:
	        handlePlayerPause(msg.arg1 == 1, msg.arg2);
			break;
		case DAEMON_MSG_LAUNCH:
			handlePlayerLaunch(msg.getData());
			break;
		case DAEMON_MSG_TERMINATE:
			handlePlayerTerminate();
			break;
	    case DAEMON_MSG_MUTE:
	    	handlePlayerMute(msg.arg1 == 1);
	        break;
	    case DAEMON_MSG_MTU:
	    	handleMTUChanged(msg.arg1);
	        break;
	    case DAEMON_MSG_FEATURE:
	    	// The feature work runs on TaskRunner, not on the daemon thread.
	    	TaskRunner.getInstance().schedule(featureCallback);
	    	break;
	    case DAEMON_MSG_TEST:
	    	handlePlayerTest();
	    	break;
	    case DAEMON_MSG_NATIVE_NOTIFY:
	    	handleNativeNotify(msg.arg1, msg.arg2, (AcsPlayer.AcsArgs) msg.obj);
	    	break;
		}
		return true;
	}

	private void pushSessionInfo() {
		JSONObject obj = DeviceOrientationHelper.getSessionInfo();
		// Nothing is pushed when the helper returns null.
		if (obj != null) {
			AcsPlayer.pushSessionInfo(obj.toString());
		}
	}

	private void handleTextMessage(String text) {
		try {
			// Expects {"data":{"id":int,"uid":string,"text":Base64}} and decodes text as UTF-8.
			// Any missing field or bad Base64 ends in the catch, and the listener is not called.
			JSONObject object = new JSONObject(text);
			ChatMessage chatMessage = new ChatMessage();
			JSONObject data = object.getJSONObject("data");
			chatMessage.id = data.getInt("id");
			chatMessage.uid = data.getString("uid");
			String content = data.getString("text");
			byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
			chatMessage.text = new String(bytes, "UTF-8");
			if (listener != null) {
				listener.onTextMessage(chatMessage);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handlePlayerInfo(String playerInfo) {
		try {
			JSONObject result = new JSONObject(playerInfo);
			// The first matching key wins, in the order player, producer, data. Player info is
			// stored raw and sent as a string (1208); producer info is stored without its action
			// and code fields.
			if (result.has("player")) {
				AppMain.getSharedPreferences().edit().putString("playerProfile", playerInfo).commit();
				uiMessage(Message.obtain(null, 1208, playerInfo));
			}
			else if (result.has("producer")) {
				result.remove("action");
				result.remove("code");
				AppMain.getSharedPreferences().edit().putString("producerInfo", result.toString()).commit();
			}
			else if (result.has("data")) {
				// The room's users: kept for a screen that opens later ("slots_info"), and passed to
				// the UI as message 1209.
				AppMain.getSharedPreferences().edit().putString("slots_info", playerInfo).commit();
				// Unlike 1208, this message carries the parsed JSONObject rather than the raw
				// string.
				uiMessage(Message.obtain(null, 1209, result));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies only Integer, Boolean and String values; doubles, longs, nested objects, arrays and
	 * null are dropped. For example, {"rate":48000,"gain":0.5} keeps only rate.
	 */
	public static Bundle jsonToBundle(JSONObject object) throws JSONException {
		Bundle bundle = new Bundle();
		for (Iterator<String> iter = object.keys(); iter.hasNext();) {
			final String name = iter.next();
			final Object o = object.get(name);
			if (o instanceof Integer) {
				bundle.putInt(name, (Integer) o);
			}
			else if (o instanceof Boolean) {
				bundle.putBoolean(name, (Boolean) o);
			}
			else if (o instanceof String) {
				bundle.putString(name, (String) o);
			}
		}
		return bundle;
	}

	@Override
	public final void inmediaInit(int type) {
		// Builds the init bundle from native media info for that type.
		MediaInfo info = AcsConfig.getMediaInfo(type);
		Bundle bundle = new Bundle();
		info.fillBundle(type, bundle);
		mainStream.init(type, bundle);
	}

	@Override
	public final void inmediaProcess(int type, final StreamSample e) {
		// mainStream processes each sample before the listener sees it.
		mainStream.process(type, e);
		if (listener != null) {
			listener.onSample(type, e);
		}
	}

	@Override
	public final void inmediaDeinit(int type) {
		mainStream.deinit(type);
	}

	@Override
	public void outmediaInit(int type, JSONObject params) {
		// Type 1 (audio) needs RECORD_AUDIO and type 2 (camera) needs CAMERA. When permission is
		// missing, a retry object holding the same type and params goes to checkPermission.
		if (type == 1) {
			if (AppMain.hasPermission(Manifest.permission.RECORD_AUDIO)) {
				try {
					JSONObject data = params.getJSONObject("data");
					Bundle bundle = jsonToBundle(data);
					String feature = AcsConfig.nativeCacheGet("_auth_feature");
					if (feature != null) {
						// The flag is added only when the cached feature equals this exact string.
						if (feature.equals("szmg_pullAudio")) {
							bundle.putBoolean("szmg_pullAudio", true);
						}
					}
					altStream.setFeature(AppMain.audioRecordFeature());
					altStream.setSampleListener(type, 0, sampleSink);
					altStream.init(type, bundle);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				AppMain.checkPermission(new AudioPermissionRetry(this, type, params), Manifest.permission.RECORD_AUDIO);
			}
		}
		else if (type == 2) {
			if (AppMain.hasPermission(Manifest.permission.CAMERA)) {
				try {
					JSONObject data = params.getJSONObject("data");
					Bundle bundle = jsonToBundle(data);
					altStream.setFeature(AppMain.cameraRecordFeature());
					altStream.init(type, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The preview is attached only when getBoxId is true and the bound view is still
				// reachable.
				if (AppMain.getConfig().getBoxId() && boundView.get() != null) {
					altStream.setPreviewView(boundView.get());
				}
			}
			else {
				AppMain.checkPermission(new CameraPermissionRetry(this, type, params), Manifest.permission.CAMERA);
			}
		}
		// Runs for every type, including while a permission request is pending or after init
		// failed.
		if (stateListener != null) {
			stateListener.onOutmediaInit(type);
		}
	}

	@Override
	public void outmediaStart(int type) {
		// altStream starts any type; for type 2 the slot 1 listener goes to the same stream that
		// handleBindView picks.
		altStream.start(type);
		if (type == 2) {
			if (AppMain.getConfig().getBoxId()) {
				altStream.setSampleListener(type, 1, sampleSink);
			}
			else {
				mainStream.setSampleListener(type, 1, sampleSink);
			}
		}
	}

	@Override
	public void outmediaDeinit(int type) {
		if (type == 2) {
			// Type 2 is stopped on the stream chosen by the same getBoxId test; altStream is then
			// deinitialised and released for every type.
			if (AppMain.getConfig().getBoxId()) {
				altStream.stop(type);
			}
			else {
				mainStream.stop(type);
			}
		}
		altStream.deinit(type);
		altStream.release(type);
		if (stateListener != null) {
			stateListener.onOutmediaDeinit(type);
		}
	}
}
