/*
 * Static entry point for the streaming SDK. init sets up the runtime on its first call and
 * registers the host's Callback with LiveController. createBundle turns a server JSON reply into
 * the Bundle that start hands to PlayerSession, and stop tears that session down. start checks the
 * session lock and then runtime permissions, so the launch happens later in the permission
 * callback. The camera, microphone, audio-mode and HDMI setters write into the shared AppMain
 * config or controller state.
 */
package com.ixdevia.client.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Toast;

import com.cylara.acsdk.AppMain;
import com.cylara.acsdk.core.DeviceOrientationHelper;
import com.cylara.acsdk.core.PkgLauncher;
import com.cylara.acsdk.core.RuntimeSetup;
import com.cylara.acsdk.adapter.AcsConfig;
import com.cylara.acsdk.adapter.AcsInput;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.android.R;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.acsdk.widget.PermissionCallback;
import com.cylara.utils.AppContext;

import org.json.JSONObject;

import xc.LiveController;
import xc.PlayerSession;

/**
 * push流 SDK核心API
 */
public final class SQClient {

    /**
     * 监听SDK运行的结果和错误信息
     */
    public interface Callback {

        /**
         * 连接成功
         */
        void onSuccess();

        /**
         * 连接问题
         *
         * @param code  {@link SQConst#SQRET_INVALID_VERSION} 无效的SDK版本号
         *              {@link SQConst#SQRET_INVALID_TOKEN}   token 无效
         *              {@link SQConst#SQRET_NETWORK_NOT_AVAILABLE}  网络不可用
         *              {@link SQConst#SQRET_DROPLINE}  断线
         * @param error 错误信息
         */
        void onFailure(int code, String error);

        /**
         * 释放资源后回调
         */
        void onTerminated();

        /**
         * 用户点击了back
         */
        void onBack(boolean fromAuth);

        /**
         * 接收文字消息
         */
        void onExtMessageReceived(String msg);

        /**
         * 自定义menu点击回调
         */
        void onMenuOnClick(Activity activity, int id);

        /**
         * 生命周期
         */
        void lifecycle(Activity activity, int stage);

        /**
         * 获取外部服务url
         */
        String getUrl();
    }

    /**
     * 绑定播放surface
     */
    public static void bindView(SurfaceView view) {
        // Passes the view straight to the session singleton; stop passes null here to detach it.
        PlayerSession.getInstance().bindview(view);
    }

    /**
     * 拷贝新的参数
     */
    public static Bundle createBundle(String user, JSONObject in) {
        // Takes one address, port and type triple from in.sdk, preferring external over internal,
        // and copies user, token, pkgs and buildDevice next to it. Any exception while parsing,
        // such as a missing sdk object or a null in, is caught, and the bundle comes back empty
        // because every put comes after the parsing.
        Bundle bundle = new Bundle();
        try {
            JSONObject config = in.getJSONObject("sdk");

            String address = "";
            int port = 0, type = 0;
            JSONObject val = config.optJSONObject("external");
            if (val != null) {
                //外部地址
                address = val.optString("address");
                port = val.optInt("aport");
                type = val.optInt("atype");
            }

            // Falls back when the external address is empty or its port is zero or negative. For
            // example, external {address "a", aport 0} is dropped whole, so address, port and type
            // all come from internal rather than a mix.
            if (TextUtils.isEmpty(address) || port <= 0) {
                val = config.getJSONObject("internal");
                if (val != null) {
                    address = val.optString("address");
                    port = val.optInt("aport");
                    type = val.optInt("atype");
                }
            }

            bundle.putString("address", address);
            bundle.putInt("aport", port);
            bundle.putInt("atype", type);

            bundle.putString("userId", user);
            bundle.putString("token", in.optString("token"));
            // A missing pkgs defaults to "android", while token and buildDevice default to empty
            // strings.
            bundle.putString("pkgs", in.optString("pkgs", "android"));
            bundle.putString("buildDevice", in.optString("buildDevice"));
        } catch (Exception x) {
            x.printStackTrace();
        }
        return bundle;
    }

    /**
     * Guards the one-time setup in init; nothing in this class resets it, so once it is true that
     * block never runs again.
     */
    public static boolean mInitOnce = false;

    public static void init(Context context, Callback listener) {
        init(context, listener, false);
    }

    /**
     * 初始化SDK,可以多次调用
     */
    public static synchronized void init(Context context, Callback listener, boolean debug) {
        // Only the first call sets up the context, debug mode and runtime; later calls ignore
        // debug and only swap the callback.
        if (!mInitOnce) {
            mInitOnce = true;
            AppContext.init(context);

            AppMain.load(debug);
            RuntimeSetup.setDebug(debug);
            // The setup key is the player prefix for 0 followed by the app's package name.
            String s = AcsPlayer.getPrefix(0) + context.getPackageName();
            AppMain.setup(context, s);
            DeviceOrientationHelper.setEnabled(true);
        }
        // Runs on every call, so the latest listener replaces any earlier one.
        LiveController.setCallback(listener);
        Log.i("SQClient", "VERSION=" + SQClient.version());
    }

    /**
     * 获取版本号
     */
    public static String version() {
        return "8.47," + AcsConfig.getSdkVersion();
    }


    /**
     * 开始播放
     */
    public static synchronized boolean start(final PlayerFragment host, final Bundle bundle) {
        // A locked session refuses a new start and returns false without asking for permissions.
        if (PlayerSession.getInstance().isLocked()) {
            Log.i("SQClient", "isLocked = true");
            return false;
        }
        PermissionCallback receiver = new PermissionCallback() {
            @Override
            public void permissionGranted(String[] per) {
                // On grant, the caller's bundle is changed in place to carry method=start, the
                // session is flagged as started and then launched.
                LiveController.prepare(false);
                bundle.putString("method", "start");
                PlayerSession.getInstance().setStarted(true);
                PlayerSession.getInstance().launch(bundle);
            }

            @Override
            public void permissionDenied(String[] per) {
                // Denial only shows a toast; nothing is reported through the Callback.
                Toast.makeText(AppContext.get(), R.string.reject_permission, Toast.LENGTH_LONG).show();
            }
        };
        // Returns true as soon as the check is requested, whatever the user decides, so true does
        // not mean playback began.
        AppMain.checkPermission(receiver);
        return true;
    }

    /**
     * 启动外部的控制
     */
    public static boolean startLive(final Bundle bundle) {
        //开始发布
        LiveController.startLive(bundle);
        return true;
    }

    /**
     * 停止并回收SDK所有资源
     */
    public static synchronized void stop() {
        PlayerSession.getInstance().bindview(null);
        PlayerSession.getInstance().terminate();
    }


    public static void startPkg(String url) {
        PkgLauncher.launch(url);
    }

    /**
     * push模式摄像头参数
     *
     * @param width  实际录制的视频源尺寸
     * @param height 尺寸
     */
    @Deprecated
    public static void setPreviewSize(boolean show, int width, int height) {
        // Sends -1 as both profile and bps, which reaches the six-argument form as min=max=-1 and
        // bps=-1.
        setCameraProfile(show, width, height, -1, -1);
    }

    /**
     * <p>设定camera录制的profile</p>
     */
    public static void setCameraProfile(boolean show, int width, int height, int min, int max, int bps) {
        //摄像头的尺寸
        AppMain.getConfig().setCameraSize(show, width, height);

        //codec某些配置，码率，帧率等
        AppMain.getConfig().setCodecProfile(min, max, bps);
    }

    public static void setCameraProfile(boolean show, int width, int height, int profile, int bps) {
        // Uses one profile value as both min and max; for example, (true, 1280, 720, 2, 1500)
        // becomes setCodecProfile(2, 2, 1500).
        setCameraProfile(show, width, height, profile, profile, bps);
    }

    /**
     * 对麦克风进行录音前的配置
     */
    public static void setMicrophoneProfile(int source, int config, int bps) {
        AppMain.getConfig().setMicrophoneProfile(source, config, bps);
    }

    /**
     * 默认的麦克风配置
     */
    public static void setMicrophoneProfile() {
        // Defaults are source 0, config 2 and bps 64.
        setMicrophoneProfile(0, 2, 64);
    }

    /**
     * 音画同步设定, offset限制在-1000到1000之间
     */
    public static void setMicrophoneTimeSlider(int offset) {
        // Clamps into [-1000, 1000]: -1500 becomes -1000, 1200 becomes 1000 and 300 stays 300.
        offset = offset < -1000 ? -1000 : offset;
        offset = offset > 1000 ? 1000 : offset;
        AppMain.getConfig().getMediaInfo(offset);
    }

    public static void setMicrophoneTimeSlider() {
        setMicrophoneTimeSlider(0);
    }

    /**
     * 设置音频模式
     *
     * @param mode {@link SQConst.AudioMode#NORMAL} 双向
     *             {@link SQConst.AudioMode#PUSH_AUDIO_ONLY} 仅主播端说话
     *             {@link SQConst.AudioMode#PULL_AUDIO_ONLY} 仅观众端说话
     */
    public static void setAudioMode(SQConst.AudioMode mode) {
        LiveController.setAudioMode(mode);
    }


    /**
     * 设置Hdmi模式
     */
    public static void setHDMIMode(boolean enable) {
        // Sends feature code 202 when enabling and 201 when disabling.
        int ext = 201;
        if (enable) {
            ext = 202;
        }
        AppMain.cameraRecordFeature(ext);
    }

    /**
     * 硬件按键通讯
     */
    public static void sendKeyEvent(int key) {
        AcsInput.sendKeyDownUp(key);
    }
}
