/*
 * Runs the full-screen player screen. It binds a PlayerFragment to the shared PlayerManager and
 * reacts to UI messages that arrive through its own Handler. On top of the stream it adds a
 * TRTCCloud room for voice and camera, a barrage overlay, a member list with authorization
 * dialogs, and two volume bars. Startup polls AcsPlayer.getSlot and Session.roomId until both are
 * known, then initRoomSession waits for a box id and applies stored settings. Joining the room
 * goes through ApiClient.checkStatus, then runtime permissions, then enterRoom, and releaseTrtc
 * tears it down. One orientation field drives rotation, margins, encoder mode and drag limits.
 */
package com.ixdevia.client.player;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cylara.acsdk.AppMain;
import com.cylara.acsdk.adapter.AcsConfig;
import com.cylara.acsdk.adapter.AcsInput;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.android.R;
import com.cylara.acsdk.command.DeviceCommand;
import com.cylara.acsdk.player.ChatMessage;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.AppContext;
import com.cylara.utils.BSLog;
import com.cylara.utils.DebugLog;
import com.ixdevia.client.api.SQClient;
import com.ixdevia.client.audiovisualizer.visualizer.BarVisualizer;
import com.ixdevia.client.widget.BarrageView;
import com.ixdevia.client.widget.DefaultLayout;
import com.ixdevia.client.widget.DeviceInfoLayout;
import com.ixdevia.client.widget.ProfessionLayout;
import com.ixdevia.client.widget.RotationLayout;
import com.ixdevia.client.widget.TouchProgressBar;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.ApiClient;
import core.AppDialog;
import core.PlayerManager;
import core.Session;
import core.TrtcListener;
import panel.PanelManager;
import sig.UserSig;
import util.PlayerUtils;
import util.ScaleAdapter;

/**
 * 音视频播放器界面
 */
public final class AcsPlayerActivity extends Activity
        implements Handler.Callback, View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "AcsPlayerActivity";

    /**
     * Value of orientation that selects every portrait branch; any other value, including the
     * initial -1, takes the landscape branch.
     */
    private static final int ORIENTATION_PORTRAIT = 1;

    private BarrageView barrageView;
    private ImageView barrageButton;
    private ImageView micButton;
    private ImageView videoButton;
    private TouchProgressBar volumeProgressBar;
    private ImageButton volumeSwitchButton;
    private LinearLayout portraitVolumeContainer;
    private LinearLayout portraitSysVolumeContainer;
    private TouchProgressBar sysProgressBar;
    private ImageButton sysSwitchButton;
    private ImageButton volumeExitButton;
    private ImageView localWindowButton;
    private ImageView localSwitchCameraButton;
    private ImageView localCloseButton;
    private FrameLayout mainVideoPreviewContainer;
    private LinearLayout portraitUserList;
    private FrameLayout userListView;
    private LinearLayout userListContainer;

    private DeviceInfoLayout deviceInfoLayout;

    private Handler handler;
    private AcsPlayer.Slot slot;
    /**
     * The random start value is replaced by Session.roomId in loadSlot before any room can be
     * entered; -1 means no room is known yet.
     */
    private int roomId = UserSig.randomRoomId();
    private String hostName;
    private String pkgName;

    private ImageView menuButton;
    private ImageView homeButton;
    private ImageView backButton;
    private LinearLayout localControlContainer;

    private ImageView userListCloseButton;
    private AppDialog userListDialog;

    private View barrageInputView;
    private EditText barrageInput;

    private PlayerFragment playerFragment;

    private byte[] buffer = new byte[2048];

    private ImageView signalButton;
    private DefaultLayout defaultLayout;
    private RotationLayout rotationLayout;

    /**
     * Mirrors the saved mute preference; applyMute keeps the field, the switch view and the saved
     * value in step.
     */
    private boolean muted = false;
    /**
     * Starts at -1 so the first setMode call never hits the same-value early return.
     */
    private int mode = -1;
    /**
     * -1 means no profile has been applied; applyProfile only stores values from 0 to 3, which
     * keeps the lookup table in setOrientationMode in range.
     */
    private int profile = -1;

    /**
     * Starts at -1 so the first applyOrientation call always runs its layout work.
     */
    private int orientation = -1;

    /**
     * Null until enterRoom and again after releaseTrtc; startMic, stopMic, applyEncoderParams and
     * stopAllStreams return early while it is null.
     */
    private TRTCCloud trtcCloud;
    /**
     * Uid of the list entry whose id is 0; loadUserList compares it with each memberId to pick up
     * hostName.
     */
    private String hostUserId;
    private String localUserId;

    /**
     * Time of the previous back press in milliseconds; 0 means there has been no press yet.
     */
    private long lastBackPressTime = 0;

    /**
     * Ids of entries marked as controlled; renderUserList rebuilds it, the auth dialogs edit it,
     * and each edit sends the whole list.
     */
    private List<Integer> authorizedUserIds = new ArrayList<>();

    /**
     * Last known control state of this slot's own entry; a change seen in renderUserList shows the
     * auth tip once and updates this flag.
     */
    private AtomicBoolean isAuthorized = new AtomicBoolean(false);

    /**
     * Fallback bar height of 30dp, used by layoutView while the top or bottom bar still measures
     * 0.
     */
    private int defaultBarHeight;

    private BarVisualizer barVisualizer;
    private TextView timestampView;

    /**
     * User currently shown in the large preview, or null when none is.
     */
    private String previewUserId;

    private int counter = 0;
    private ProfessionLayout professionLayout;
    private AppDialog exitDialog;

    /**
     * Per-result counter of granted permissions; onRequestPermissionsResult resets it to 0 after
     * each matching result.
     */
    private int permissionGrantCount = 0;
    /**
     * The one dialog tracked at a time; isActivityActive dismisses it before another is built.
     */
    private AppDialog currentDialog;

    /**
     * True while a delayed loadSlot retry is queued, so applyOrientation does not start a second
     * polling chain.
     */
    private AtomicBoolean pendingFlag = new AtomicBoolean(false);
    /**
     * Member details keyed by memberId string, filled by loadUserList; each key is stored only
     * once and later answers are skipped.
     */
    private ArrayMap<String, JSONObject> userListMap = new ArrayMap<>();
    /**
     * User ids with video available, plus the local id after a video join; showRemoteVideos keeps
     * one preview tile per id.
     */
    private List<String> mRemoteIds = new ArrayList<>();
    private LinearLayout videoContainer;
    private TXCloudVideoView mainVideoPreview;
    private ViewGroup rootView;
    private ViewGroup bottomBar;

    /**
     * Receives mode, admin, mute-independent orientation and timestamp updates so the panel
     * follows this screen.
     */
    private final PanelManager bs = PanelManager.getInstance();
    /**
     * Formats the local arrival time shown by showTimestamp, down to milliseconds.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    private volatile AtomicBoolean stateFlag = new AtomicBoolean(false);

    /**
     * Views are bound before loadSlot because the retry posts on rotationLayout and
     * initRoomSession touches the controls. The saved mute state is pushed to the player first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_acsplayer);

        ScaleAdapter.Manager.getInstance().attach(this);
        BSLog.init();

        defaultBarHeight = PlayerUtils.dp2px(this, 30);
        // A Handler built with this activity as callback delivers every message to handleMessage
        // on the thread that runs onCreate.
        handler = new Handler(this);
        muted = PlayerUtils.isMuted(this);
        PlayerManager.getInstance().mute(muted);

        // bind views
        bindViews();

        Bundle bundle = getIntent().getExtras();
        DebugLog.i(TAG, "mOrientation == " + orientation);
        // Package name used by a long press on the back button; a missing key gives an empty
        // string.
        pkgName = bundle.getString("pkgs", "");
        // 如果已经获取 UserInfo 则继续初始化
        loadSlot();

        // Lifecycle codes 4001 to 4006 go out in the order onCreate, onStart, onResume, onPause,
        // onStop, onDestroy.
        notifyLifecycle(4001);
    }

    /**
     * Checks once a second for a slot with a non-empty uid and a room id other than -1, then hands
     * off to initRoomSession. The retry repeats for as long as either value is missing.
     */
    private void loadSlot() {
        slot = AcsPlayer.getSlot();
        roomId = Session.roomId;

        if (slot != null && !TextUtils.isEmpty(slot.uid) && -1 != roomId) {
            // 已经获取到 userInfo, 继续初始化
            initRoomSession();
        } else {
            // 延时获取 userInfo
            DebugLog.i(TAG, "delay get userinfo ");
            if (-1 == roomId) {
                DebugLog.i(TAG, "mRoomId is  -1 ");
            }

            // Set before posting and cleared when the retry runs, so pendingFlag is true only
            // while a retry is waiting.
            pendingFlag.set(true);
            rotationLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingFlag.set(false);
                    loadSlot();
                }
            }, 1000);
        }
    }

    /**
     * 初始化视图
     */
    private void bindViews() {
        rotationLayout = (RotationLayout) findViewById(R.id.dcorder_view);
        rootView = (ViewGroup) findViewById(R.id.root);
        // player
        playerFragment = (PlayerFragment) getFragmentManager().
                findFragmentById(R.id.fragment_player);
        // This activity is the fragment's callback target, and the fragment is bound to the same
        // PlayerManager singleton used for mute, terminate and orientation.
        playerFragment.setCallback(this);
        playerFragment.enableAlert(false);
        playerFragment.bindPlayer(PlayerManager.getInstance());

        getFragmentManager().beginTransaction().
                show(playerFragment).
                commit();

        bottomBar = (ViewGroup) findViewById(R.id.pm_bottom);
        // barrage
        barrageView = (BarrageView) findViewById(R.id.barrage_layout);
        // Inflated without a parent; it becomes the content of the member dialog in
        // showEmptyAudienceDialog, and its close button has the auth_close id.
        userListView = (FrameLayout) View.inflate(this, R.layout.view_user_list, null);
        userListContainer = userListView.findViewById(R.id.user_list);
        userListCloseButton = userListView.findViewById(R.id.auth_close);
        portraitUserList = (LinearLayout) findViewById(R.id.user_list_portrait);
        videoContainer = (LinearLayout) findViewById(R.id.video_container);
        mainVideoPreview = findViewById(R.id.main_video_preview);

        volumeProgressBar = (TouchProgressBar) findViewById(R.id.touch_progressbar);
        volumeSwitchButton = (ImageButton) findViewById(R.id.vol_trtc_switch);
        portraitVolumeContainer = (LinearLayout) findViewById(R.id.vol_container_portrait);
        portraitSysVolumeContainer = (LinearLayout) findViewById(R.id.sys_vol_container_portrait);
        sysProgressBar = (TouchProgressBar) findViewById(R.id.sys_progressbar);
        sysSwitchButton = (ImageButton) findViewById(R.id.sys_switch);
        volumeExitButton = (ImageButton) findViewById(R.id.vol_trtc_exit);

        defaultLayout = (DefaultLayout) findViewById(R.id.default_mode_container);
        professionLayout = (ProfessionLayout) findViewById(R.id.pm_top);
        menuButton = (ImageView) findViewById(R.id.dm_img_menu);
        homeButton = (ImageView) findViewById(R.id.dm_img_home);
        backButton = (ImageView) findViewById(R.id.dm_img_back);
        signalButton = (ImageView) findViewById(R.id.dm_imgbtn_signal);
        signalButton.setClickable(true);
        barrageButton = (ImageView) findViewById(R.id.btn_barrage);
        videoButton = (ImageView) findViewById(R.id.btn_video);
        micButton = (ImageView) findViewById(R.id.btn_mic);

        localWindowButton = (ImageView) findViewById(R.id.local_window);
        localSwitchCameraButton = (ImageView) findViewById(R.id.local_switch_camera);
        localCloseButton = (ImageView) findViewById(R.id.local_close);
        localControlContainer = (LinearLayout) findViewById(R.id.local_control_container);

        mainVideoPreviewContainer = (FrameLayout) findViewById(R.id.main_video_preview_container);

        barVisualizer = (BarVisualizer) findViewById(R.id.blast);
        deviceInfoLayout = (DeviceInfoLayout) findViewById(R.id.device_info);
        timestampView = findViewById(R.id.device_timestamp);

        // Also called on every orientation change, so the long-press debug trigger stays bound.
        bindDebugTrigger();

        // Mic and video start disabled; setupControls enables them once the session is
        // initialised, and renderUserList toggles them after that.
        setControlsEnabled(false);
        bindClickListeners();
    }

    /**
     * 初始化点击事件
     */
    private void bindClickListeners() {
        bindSignalListeners();
        userListCloseButton.setOnClickListener(this);
        barrageButton.setOnClickListener(this);

        sysSwitchButton.setOnClickListener(this);
        // Returns false so the click listener still fires; each release or cancel restarts the
        // two-second timer that hides the system volume bar.
        sysSwitchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (MotionEvent.ACTION_CANCEL == action ||
                        MotionEvent.ACTION_UP == action){
                    // 触发时 自动隐藏控制栏
                    scheduleHide(true);
                }
                return false;
            }
        });
        volumeSwitchButton.setOnClickListener(this);
        volumeExitButton.setOnClickListener(this);
        // The signal button can be dragged and snaps to the nearer side edge on release; a short
        // tap still counts as a click.
        signalButton.setOnTouchListener(new DragTouchListener(true));
        // excludeBottom is false, so in landscape the container's x limit leaves room for the
        // bottom bar's height.
        videoContainer.setOnTouchListener(new DragTouchListener(false, false, videoContainer));
        localCloseButton.setOnClickListener(this);
        localSwitchCameraButton.setOnClickListener(this);
        localWindowButton.setOnClickListener(this);
    }

    private void bindSignalListeners() {
        signalButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButton.setOnLongClickListener(this);
    }

    private boolean isAdmin() {
        return slot != null && !TextUtils.isEmpty(slot.uid) && slot.admin;
    }

    /**
     * Renders the member list cached under slots_info so it appears before fresh messages arrive;
     * an empty value does nothing, and a parse failure is printed and ignored.
     */
    private void restoreSlotsInfo() {
        SharedPreferences defaultSp = AppMain.getSharedPreferences();
        String slotsInfo = defaultSp.getString("slots_info", "");
        if (TextUtils.isEmpty(slotsInfo)) {
            return;
        }

        DebugLog.i(TAG, "slotsInfo == " + slotsInfo);
        try {
            JSONObject json = new JSONObject(slotsInfo);
            renderUserList(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearSlotsInfo() {
        SharedPreferences defaultSp = AppMain.getSharedPreferences();
        // commit writes synchronously, so the cache is empty before onDestroy goes on.
        defaultSp.edit().putString("slots_info", "").commit();
    }

    /**
     * 初始化并绑定人员信息
     */
    private void initRoomSession() {
        // Waits in 500ms steps until Session has a box id, refreshing it from AcsConfig before
        // each retry.
        if(TextUtils.isEmpty(Session.getBoxId())){
            DebugLog.i(TAG, "delay doInit ");
            rotationLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Session.boxId = AcsConfig.getBoxId();
                    initRoomSession();
                }
            }, 500);
            return;
        }

        DebugLog.i(TAG, "userinfo = " + slot.toString() + "," + slot.admin);

        if (slot != null) {
            localUserId = slot.uid;
        }

        // Admins apply the stored profile and settings; non-admins are forced into pro mode, which
        // hides the signal button and shows the bottom bar.
        if (isAdmin()) {
            DebugLog.i(TAG, "initMode");
            applyProfileSettings();
            applySettings();
        } else {
            DebugLog.i(TAG, "switchPro");
            switchToProMode();
        }

        bs.setAdmin(isAdmin());
        DebugLog.i(TAG, "mRoomId = " + roomId);

        // Enables mic and video and attaches their click and volume listeners; before this call
        // those buttons have no click listener.
        setupControls();

        restoreSlotsInfo();

        // Uses the player's current orientation; if it matches the field, applyOrientation returns
        // without relayout.
        applyOrientation(PlayerManager.getInstance().curOrientation());
    }

    private void applySettings() {
        JSONObject setting = PlayerUtils.getSettings(this);

        DebugLog.i(TAG, "setting = " + setting);

        // A missing mode reads as 0, which checkMode treats as the default mode with the signal
        // button.
        int mode = setting.optInt("mode");
        setMode(mode, false);

        PlayerManager.getInstance().mute(muted);

        // profile was set earlier by applyProfileSettings when the stored value was in range.
        if (profile != -1) {
            setOrientationMode(profile);
        }

        // A missing navigation flag hides the bottom bar, and showBottomBar saves the choice
        // again.
        boolean navigation = setting.optBoolean("navigation", false);
        showBottomBar(navigation);
    }

    private void applyProfileSettings() {
        JSONObject profileSetting = PlayerUtils.getSettings(this);
        // A missing profile reads as 0; applyProfile ignores values outside 0 to 3.
        int profile = profileSetting.optInt("profile");
        applyProfile(profile);
        // Refreshes the mute switch view; the preference and player are written only if the value
        // differs from what is saved.
        applyMute(muted, true);
    }

    private void setupControls() {
        setControlsEnabled(true);
        bindVolumeListeners();
    }

    /**
     * Returns true below API 23 or when nothing is missing. Otherwise it asks for the missing
     * permissions and returns false, and the flow goes on in onRequestPermissionsResult, where
     * 60945 marks a true flag and 60928 a false one.
     */
    public boolean checkPermissions(boolean audioOnly) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]),
                        audioOnly ? 60945 : 60928);
                return false;
            }
        }
        return true;
    }

    /**
     * Needs both a local user id and a room id. It creates the shared TRTCCloud instance, enters
     * the room with scene 2, starts local audio and applies encoder settings.
     */
    private void enterRoom(boolean audioOnly) {

        if (TextUtils.isEmpty(localUserId)) {
            DebugLog.i(TAG, "userId为空");
            return;
        }
        if (-1 == roomId) {
            DebugLog.i(TAG, "roomId为空");
            return;
        }

        trtcCloud = TRTCCloud.sharedInstance(getApplicationContext());
        trtcCloud.setListener(new TrtcListener());

        // 加入房间
        TRTCCloudDef.TRTCParams param = new TRTCCloudDef.TRTCParams();
        param.sdkAppId = 0;                                 // 应用标识
        param.userId = localUserId;                                  // 用户标识
        param.roomId = roomId;  // roomid 相当于群组的 id
        param.userSig = UserSig.genUserSig(param.userId);  // 用户签名
        trtcCloud.enterRoom(param, 2);

        // Starts local audio unless the panel switch already shows it as on.
        startMic();

        // With the flag set, the local id joins mRemoteIds, so showRemoteVideos starts the local
        // camera in a tile through startPreview.
        if (audioOnly) {
            mRemoteIds.add(localUserId);
            showVideoUnmuted();
            showRemoteVideos();
        }

        // Runs after trtcCloud is assigned; before that, applyEncoderParams returns early.
        applyEncoderParams();
    }

    private void showVideoUnmuted() {
        videoButton.setSelected(true);
        videoButton.setImageResource(R.drawable.ic_unmute_video_white);
    }

    /**
     * Maps a profile index through a table, e.g. profile 2 picks AcsPlayer.setProfile(1); callers
     * keep the index within 0 to 3.
     */
    private void setOrientationMode(int profile) {
        // profile 0..3 对应播放器参数 -1, 2, 1, 0
        AcsPlayer.setProfile(new int[]{-1, 2, 1, 0}[profile]);
    }

    /**
     * Terminates the shared PlayerManager before finishing the activity.
     */
    private void exit(int result) {
        PlayerManager.getInstance().terminate();
        finish();
    }

    /**
     * Forwards the menu code to the Session callback when one is registered; it does nothing
     * otherwise.
     */
    private void notifyMenuClick(int code) {
        SQClient.Callback callback = Session.getCallback();
        if (null == callback) {
            return;
        }

        DebugLog.i(TAG, "callBackMenu code == " + code);
        callback.onMenuOnClick(this, code);
    }

    private void notifyLifecycle(int code) {
        SQClient.Callback callback = Session.getCallback();
        if (null == callback) {
            return;
        }

        DebugLog.i(TAG, "callBackLifecycle code == " + code);
        callback.lifecycle(this, code);
    }

    /**
     * Dispatches every UI message and returns true for each, so the Handler treats all of them as
     * handled. Codes in the 1000s carry the names shown in the logs, and the 5000s drive exit,
     * mute, mode, menu callbacks, dialogs and profile.
     */
    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 1200:
                DebugLog.i(TAG, "MSGID_UI_EXIT");
                exit(0);
                break;
            case 1201:
                DebugLog.i(TAG, "MSGID_UI_TERMINATE");
                // msg.obj is the message text; showExitDialog shows at most one exit dialog.
                showExitDialog((String) msg.obj);
                break;
            case 1206:
                showTimestamp((String) msg.obj);
                break;
            case 1212:
                // Builds the barrage entry from the ChatMessage and adds name and headerImage only
                // when the sender's uid is already in userListMap.
                try {
                    JSONObject json = new JSONObject();
                    ChatMessage cMsg = (ChatMessage) msg.obj;

                    json.putOpt("id", cMsg.id);
                    json.putOpt("uid", cMsg.uid);
                    json.putOpt("text", cMsg.text);

                    JSONObject jObject = userListMap.get(cMsg.uid);
                    if (jObject != null) {
                        json.putOpt("name", jObject.optString("name"));
                        json.putOpt("headerImage", jObject.optString("headerImage"));
                    }
                    barrageView.enqueue(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1006:
                //接收资源可用
                DebugLog.i(TAG, "SQRET_USER_VIDEO_AVAILABLE");
                // Adds the id once, then refreshes previews only while the video button is
                // selected.
                String id = msg.obj.toString();
                if (!mRemoteIds.contains(id)) {
                    mRemoteIds.add(id);
                }
                if (videoButton.isSelected()) {
                    showRemoteVideos();
                }

                break;
            case 1007:
                //接收资源不可用
                DebugLog.i(TAG, "SQRET_USER_VIDEO_NOT_AVAILABLE");
                // Stops the view but keeps the id in mRemoteIds, so a later showRemoteVideos
                // starts it again.
                stopRemoteStream(msg.obj.toString());
                break;
            case 1008:
                //连接断开
                DebugLog.i(TAG, "SQRET_USER_VIDEO_DISCONNECT");
                // Removes the id from the list, stops its stream and drops its preview tile.
                String id1 = msg.obj.toString();
                if (mRemoteIds.contains(id1)) {
                    mRemoteIds.remove(id1);
                }

                stopRemoteStream(id1);
                removeUserView(id1);

                break;
            case 1209:
                // user list
                renderUserList((JSONObject) msg.obj);
                break;
            case 1210:
                // orientation
                applyOrientation(msg.arg1);
                break;
            case 1300:
                DebugLog.i(TAG, "MSGID_UI_CHECK_STATUS");
                // 1300 is the expiry recheck scheduled by checkStatus; it rechecks with the flag
                // false.
                checkStatus(false);
                break;
            case 1301:
                DebugLog.i(TAG, "MSGID_UI_HIDE_SYS_VOL");
                hideVolumeBar(true);
                break;
            case 1302:
                DebugLog.i(TAG, "MSGID_UI_HIDE_VOL");
                hideVolumeBar(false);
                break;
            case 5000:
                exit(0);
                break;
            case 5001:
                // Toggles mute from the current field and opens the system volume bar if it is not
                // showing.
                boolean mute = !muted;
                applyMute(mute, true);

                if (!portraitSysVolumeContainer.isShown()) {
                    showVolumeBar(true);
                }

                break;
            case 5002:
                // msg.obj holds an Integer that unboxes to the mode; setMode ignores a mode that
                // is already set.
                int sendMode = (int) msg.obj;
                setMode(sendMode, true);

                break;
            case 5003:
                int code = (int) msg.obj;
                notifyMenuClick(code);
                break;
            case 5004:
                boolean audioOnly = (boolean) msg.obj;

                break;
            case 5005:
                showRebootDialog();
                break;
            case 5006:
                showEmptyAudienceDialog();
                break;
            case 5007:
                // Toggles the portrait member list between VISIBLE and GONE.
                LinearLayout container = portraitUserList;
                container.setVisibility(container.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case 5008:
                int sendProfile = (int) msg.obj;
                applyProfile(sendProfile);
                break;
            case 5009:
                showExitConfirm(getResources().getString(R.string.exit_confirm));
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * The label shows the local time the message arrived; the received timestamp goes to the panel
     * manager only.
     */
    private void showTimestamp(String timestamp) {
        String t = timeFormat.format(new Date());
        timestampView.setText("时间戳：" + t);

        bs.onTimestamp(timestamp);
    }

    /**
     * 底部控制栏点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each branch sets traceEvent, and PlayerUtils.trace runs at the end; the disabled mic and
        // video branches return early and skip it.
        int id = v.getId();
        String traceEvent = null;
        if (id == R.id.dm_imgbtn_signal) {
            // Opens the menu in the default layout and reports code 2008 to the callback.
            defaultLayout.setMenuVisible(true);
            notifyMenuClick(2008);
            traceEvent = null;
        } else if (id == R.id.sys_switch) {
            // 2.静音开关
            boolean mute = !muted;
            applyMute(mute, false);
            traceEvent = "player_trace_click_mute";
        } else if (id == R.id.dm_img_menu) {
            // 3.菜单功能
            AcsInput.sendKeyDownUp(KeyEvent.KEYCODE_APP_SWITCH);
            traceEvent = "player_trace_click_menu";
        } else if (id == R.id.dm_img_home) {
            // 4.返回主页 home按钮
            AcsInput.sendKeyDownUp(KeyEvent.KEYCODE_HOME);
            traceEvent = "player_trace_click_home";
        } else if (id == R.id.dm_img_back) {
            // 5.返回 back按钮
            AcsInput.sendKeyDownUp(KeyEvent.KEYCODE_BACK);
            traceEvent = "player_trace_click_back";
        } else if (id == R.id.auth_close) {
            userListDialog.dismiss();
            traceEvent = null;
        } else if (id == R.id.btn_barrage) {
            // 6.弹幕输入框
            showBarrageInput();
            traceEvent = "player_trace_click_barrage";
        } else if (id == R.id.btn_mic) {
            // 7.麦克风按钮
            if (micButton.getTag() == null || !(boolean) micButton.getTag()) {
                Toast.makeText(this, getResources().getString(R.string.enable_trtc), Toast.LENGTH_SHORT).show();
                return;
            }

            // An unselected mic starts the status check, which may join the room; a selected mic
            // only reveals its volume bar.
            if (!micButton.isSelected()) {
                checkStatus(false);
            } else {
                if (!portraitVolumeContainer.isShown()) {
                    showVolumeBar(false);
                }
            }

            traceEvent = "player_trace_click_mic";
        } else if (id == R.id.btn_video) {
            if (videoButton.getTag() == null || !(boolean) videoButton.getTag()) {
                Toast.makeText(this, getResources().getString(R.string.enable_trtc_video), Toast.LENGTH_SHORT).show();
                return;
            }

            // Unselected video starts the status check with the flag true; selected video stops
            // every preview through resetVideoButton.
            if (!videoButton.isSelected()) {
                checkStatus(true);
            } else {
                resetVideoButton();
            }

            traceEvent = "trace_event_click_video";
        } else if (id == R.id.vol_trtc_switch) {
            // The panel switch turns local audio off or on without leaving the room.
            if (volumeSwitchButton.isSelected()) {
                stopMic(false);
            } else {
                startMic();
            }
        } else if (id == R.id.vol_trtc_exit) {
            showDisconnectDialog();
        } else if (id == R.id.local_close) {
            stopRemoteStream(previewUserId);
        } else if (id == R.id.local_switch_camera) {
            trtcCloud.switchCamera();
        } else if (id == R.id.local_window) {
            toggleLocalWindow();
        }

        PlayerUtils.trace(traceEvent);
    }

    /**
     * Acts only while the large-preview controls are visible. It stops the large preview, rebuilds
     * the tiles and hides the controls.
     */
    private void toggleLocalWindow() {
        if (!localControlContainer.isShown()) {
            return;
        }

        stopRemoteStream(previewUserId);

        showRemoteVideos();
        localControlContainer.setVisibility(View.GONE);
        showVideoUnmuted();
    }

    /**
     * Reports code 2006 to the callback; it is used after the buy dialog is confirmed.
     */
    private void notifyMenuOpened() {
        SQClient.Callback callback = Session.getCallback();
        if (null == callback) {
            return;
        }

        callback.onMenuOnClick(AcsPlayerActivity.this, 2006);
    }

    /**
     * isActivityActive dismisses any tracked dialog and returns true only while finishing or
     * destroyed, so each dialog method bails out on true.
     */
    private void showDisconnectDialog() {
        if (isActivityActive()) return;

        currentDialog = new AppDialog.Builder(AcsPlayerActivity.this)
                .setNegativeText(getResources().getString(R.string.cancel))
                .setPositiveText(getResources().getString(R.string.ok))
                .setOnConfirmListener(new AppDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        // Confirming leaves the room and stops all local and remote media.
                        releaseTrtc();
                    }
                })
                .setMessage(getResources().getString(R.string.disconnect_trtc))
                .build();
        currentDialog.show();
    }

    private void showBuyDialog() {
        if (isActivityActive()) return;

        currentDialog = new AppDialog.Builder(AcsPlayerActivity.this)
                .setNegativeText(getResources().getString(R.string.buy_cancel))
                .setPositiveText(getResources().getString(R.string.buy_confirm))
                .setOnConfirmListener(new AppDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        notifyMenuOpened();
                    }
                })
                .setMessage(getResources().getString(R.string.ext_buy_tip))
                .build();
        currentDialog.show();
    }

    private void showRebootDialog() {
        if (isActivityActive()) {
            return;
        }

        currentDialog = new AppDialog.Builder(AcsPlayerActivity.this)
                .setPositiveText(getResources().getString(R.string.ok))
                .setOnConfirmListener(new AppDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        // The reboot command is sent before the screen exits.
                        DeviceCommand.reboot();
                        exit(0);
                    }
                })
                .setNegativeText(getResources().getString(R.string.cancel))
                .setTitle(getResources().getString(R.string.title_reboot))
                .setMessage(getResources().getString(R.string.reboot_confirm))
                .build();
        currentDialog.show();
    }

    /**
     * Does nothing if the mode is unchanged; otherwise it applies the mode, stores it and saves
     * it, even for non-admins whose views checkMode leaves alone.
     */
    private void setMode(int mode, boolean rotate) {
        if (this.mode == mode) {
            return;
        }
        DebugLog.i(TAG, "checkMode");
        checkMode(mode, rotate);
        this.mode = mode;
        PlayerUtils.saveMode(this, mode);
    }

    /**
     * Only admins switch layouts: mode 0 shows the signal button and any other value selects pro
     * mode.
     */
    private void checkMode(int mode, boolean rotate) {
        if (!isAdmin()) return;
        if (mode == 0) {
            DebugLog.i(TAG, "switchDefault");
            showSignalButton();
        } else {
            DebugLog.i(TAG, "switchPro");
            switchToProMode();
        }
    }

    private void showSignalButton() {
        bs.onDefaultMode();
        signalButton.setVisibility(View.VISIBLE);
    }

    /**
     * Pro mode always shows the bottom bar, and showBottomBar saves navigation as true.
     */
    private void switchToProMode() {
        bs.onProMode();
        signalButton.setVisibility(View.GONE);
        showBottomBar(true);
    }

    /**
     * Always updates the field and switch view. The preference and the player's mute are written
     * only when the value differs from the saved one.
     */
    private void applyMute(boolean muted, boolean backClick) {
        this.muted = muted;
        setMuteView(muted);
        if (muted != PlayerUtils.isMuted(this)) {
            PlayerUtils.saveMute(this, muted);
            PlayerManager.getInstance().mute(muted);
        }
    }

    /**
     * Muted shows an unselected switch with a blue fill and white icon; unmuted shows it selected
     * in light grey, the same scheme the volume switch uses in startMic and stopMic.
     */
    private void setMuteView(boolean muted) {
        PanelManager.getInstance().setMute(muted);

        if (muted) {
            sysSwitchButton.setSelected(false);
            sysSwitchButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0099FF")));
            sysSwitchButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        } else {
            sysSwitchButton.setSelected(true);
            sysSwitchButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F2F2F2")));
            sysSwitchButton.setImageTintList(ColorStateList.valueOf(Color.GRAY));
        }
    }

    /**
     * Both layouts receive the value even when it is out of range, but only 0 to 3 is stored. The
     * player profile changes only when the value differs from the saved one, so a repeated value
     * updates the views alone.
     */
    private void applyProfile(int profile) {
        professionLayout.setProfileView(profile);
        defaultLayout.setProfileView(profile);
        if (profile < 0 || profile > 3) {
            return;
        }

        this.profile = profile;
        if (profile != PlayerUtils.getProfile(this)) {
            PlayerUtils.saveProfile(this, profile);

            setOrientationMode(profile);
        }
    }

    /**
     * Reading resources resets the configuration to defaults through the getResources override;
     * the player is then recentred for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);

        playerFragment.centerInParent(this);
    }

    ///////////////////////////////////////////////////
    //////////// Lifecycle ////////////////////////////
    ///////////////////////////////////////////////////

    @Override
    public void onStart() {
        super.onStart();
        notifyLifecycle(4002);
    }

    @Override
    public void onResume() {
        super.onResume();

        PlayerUtils.onPageResume(this);
        playerFragment.centerInParent(this);

        // Full screen and keep-screen-on are set on every resume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Posted so the immersive flags are applied after onResume returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlayerUtils.applyImmersive(getWindow());
            }
        });

        notifyLifecycle(4003);
    }

    @Override
    public void onPause() {
        super.onPause();

        PlayerUtils.onPagePause(this);

        notifyLifecycle(4004);
    }

    @Override
    public void onStop() {
        super.onStop();

        notifyLifecycle(4005);
    }

    /**
     * The cached member list is cleared so a later launch does not render it. Pending messages,
     * including the 1300 recheck and the hide timers, are dropped before the room is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清理 UserList Info
        clearSlotsInfo();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (barrageView != null) {
            barrageView.destroy();
        }

        releaseTrtc();

        notifyLifecycle(4006);
    }

    /**
     * Stops audio and every preview before resetting Session.roomId and leaving the room, and
     * swallows any Throwable. Afterwards trtcCloud is null, so later mic and stream calls return
     * early.
     */
    private void releaseTrtc() {
        try {
            stopMic(true);

            // 清除视频数据
            stopAllStreams(true);

            // -1 is the value loadSlot treats as no room yet.
            Session.roomId = -1;
            if (trtcCloud != null) {
                trtcCloud.setListener(null);
                trtcCloud.stopLocalAudio();
                trtcCloud.muteLocalAudio(false);
                trtcCloud.stopAudioRecording();
                trtcCloud.stopLocalPreview();
                trtcCloud.exitRoom();
            }
            trtcCloud = null;
            TRTCCloud.destroySharedInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 系统会通过这个方法将系统中所有外部的 KeyEvent 事件，都会调用 dispatchKeyEvent() 来传递键盘事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and volume keys go through the normal dispatch, but the method still returns false
        // for them. Other keys go to the focused view if there is one, and to the player fragment
        // otherwise.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ||
                event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            super.dispatchKeyEvent(event);
            return false;
        }
        return getCurrentFocus() != null ? super.dispatchKeyEvent(event) : dispatchToPlayer(event);
    }

    /**
     * Always reports the key as consumed, whatever the fragment does with it.
     */
    private boolean dispatchToPlayer(KeyEvent event) {
        playerFragment.dispatchKeyEvent(event);
        return true;
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * A second press within 1500ms exits; the toast appears only when more than 2000ms have
     * passed. E.g. presses at 10000 and 11000 exit, while presses at 10000 and 11800 neither exit
     * nor toast, and 11800 becomes the new reference.
     */
    private void handleBackPress() {
        long curTime = System.currentTimeMillis();
        if (lastBackPressTime > 0 && curTime - lastBackPressTime < 1500) {
            // 退出
            exit(0);
        } else {
            if (curTime - lastBackPressTime > 2000) {
                // Toast
                Toast.makeText(AcsPlayerActivity.this, getResources().getString(R.string.double_click2exit), Toast.LENGTH_SHORT)
                        .show();
            }

            lastBackPressTime = curTime;
        }
    }

    /**
     * The caller has already updated isAuthorized, so the text picks the granted or revoked
     * message; the name fills the string's format slot and the result is rendered as HTML.
     */
    private void showAuthTip(final String name) {
        final Spanned spanned;
        if (isAuthorized.get()) {
            String format = getResources().getString(R.string.auth_label_audience);
            spanned = Html.fromHtml(String.format(format, name));
        } else {
            String format = getResources().getString(R.string.un_auth_label_audience);
            spanned = Html.fromHtml(String.format(format, name));
        }

        if (isActivityActive()) return;

        currentDialog = new AppDialog.Builder(AcsPlayerActivity.this)
                .setPositiveText(getResources().getString(R.string.dialog_know))
                .setMessage(spanned)
                .build();
        currentDialog.show();
    }

    /**
     * A long press on back launches pkgName unless it is empty or "android", and is consumed
     * either way; other views are not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (R.id.dm_img_back == id) {
            if (!TextUtils.isEmpty(pkgName) && !"android".equals(pkgName)) {
                SQClient.startPkg(pkgName);
            }
            return true;
        }
        return false;
    }

    /**
     * Child 0 stays put, and children from index 1 fade in or out according to the key_animation
     * tag. The tag flips when the last child's animator is built, so the next tap does the
     * reverse. E.g. host plus two audience items with the tag false: items 1 and 2 fade to 0.3, go
     * GONE, and the tag becomes true.
     */
    private void animateUserList() {
        if (portraitUserList.getChildCount() < 1) {
            return;
        }

        //声明一个AniamtorSet，即组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        //声明一个ObjectAnimator
        ObjectAnimator obanim = ObjectAnimator.ofFloat(portraitUserList, "alpha", 1f, 1f);
        AnimatorSet.Builder builder = animatorSet.play(obanim);

        for (int i = 1; i < portraitUserList.getChildCount(); i++) {
            final View child = portraitUserList.getChildAt(i);
            if (child != null) {
                if (portraitUserList.getTag(R.id.key_animation) != null &&
                        (boolean) portraitUserList.getTag(R.id.key_animation)) {
                    //显示动画，由透明变到不透明
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(child, "alpha", 0.3f, 1f).setDuration(300);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            //在ObjectAnimator执行之前，把当前的子view设置为显示的状态
                            child.setVisibility(View.VISIBLE);
                        }
                    });
                    if (i == portraitUserList.getChildCount() - 1) {
                        portraitUserList.setTag(R.id.key_animation, false);
                    }
                    builder.after(objectAnimator);
                } else {
                    //隐藏动画，由不透明变到透明
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(child, "alpha", 1f, 0.3f).setDuration(300);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.setVisibility(View.GONE);
                        }
                    });
                    if (i == portraitUserList.getChildCount() - 1) {
                        portraitUserList.setTag(R.id.key_animation, true);
                    }
                    builder.after(objectAnimator);
                }

                animatorSet.start();
            }
        }

    }

    private void resetVideoButton() {
        videoButton.setSelected(false);
        videoButton.setImageResource(R.drawable.ic_video_white);
        stopAllStreams(false);
    }

    /**
     * The tag is the flag onClick reads; on Lollipop and later the icons are tinted white when
     * enabled and translucent white when disabled.
     */
    private void setControlsEnabled(boolean enabled) {
        micButton.setTag(enabled);
        videoButton.setTag(enabled);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            micButton.setImageTintList(enabled ? ColorStateList.valueOf(Color.WHITE) :
                    ColorStateList.valueOf(Color.parseColor("#66FFFFFF")));
            videoButton.setImageTintList(enabled ? ColorStateList.valueOf(Color.WHITE) :
                    ColorStateList.valueOf(Color.parseColor("#66FFFFFF")));
        }
    }

    /**
     * Events tagged NONE are ignored. Dragging the room volume bar sets playout volume, cancels
     * the pending hide and saves the value; lifting the finger schedules the hide again.
     */
    private void bindVolumeListeners() {
        micButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        volumeProgressBar.setProgressChangeListener(new TouchProgressBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress, TouchProgressBar.TouchEvent event) {
                if (TouchProgressBar.TouchEvent.NONE == event) {
                    return;
                }
                // Without a room there is nothing to set, so the value is not saved either.
                if (trtcCloud == null) {
                    return;
                }

                trtcCloud.setAudioPlayoutVolume(progress);

                handler.removeMessages(1302);
                PlayerUtils.saveTrtcVolume(AcsPlayerActivity.this, progress);
            }

            @Override
            public void onTouchEnd() {
                scheduleHide(false);
            }
        });
        sysProgressBar.setProgressChangeListener(new TouchProgressBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress, TouchProgressBar.TouchEvent event) {
                if (TouchProgressBar.TouchEvent.NONE == event) {
                    return;
                }

                handler.removeMessages(1301);

                // Scales progress by 0.15 and truncates before sending it to AcsInput.sendKeyCode,
                // e.g. 70 gives 10 and 100 gives 15.
                int maxWidth = (int) (progress * 0.15f);
                AcsInput.sendKeyCode(maxWidth);

                PlayerUtils.saveSysVolume(AcsPlayerActivity.this, progress);
            }

            @Override
            public void onTouchEnd() {
                scheduleHide(true);
            }
        });
    }

    /**
     * Acts only while the panel switch is unselected: it starts local audio and marks both the mic
     * button and the switch as on.
     */
    private void startMic() {
        if (trtcCloud == null) {
            return;
        }

        if (!volumeSwitchButton.isSelected()) {
            trtcCloud.startLocalAudio();
            micButton.setImageResource(R.drawable.ic_mic_pressed);
            volumeSwitchButton.setImageResource(R.drawable.ic_mic_pressed);
            micButton.setSelected(true);
            volumeSwitchButton.setSelected(true);

            volumeSwitchButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F2F2F2")));
            volumeSwitchButton.setImageTintList(ColorStateList.valueOf(Color.GRAY));

        }
    }

    /**
     * The switch is turned off only if it was on. The mic button is reset only when withVideo is
     * true, so the panel can mute while the mic button stays selected. The blue tint is applied in
     * every case.
     */
    private void stopMic(boolean withVideo) {
        if (trtcCloud == null) {
            return;
        }

        if (volumeSwitchButton.isSelected()) {
            trtcCloud.stopLocalAudio();
            volumeSwitchButton.setImageResource(R.drawable.ic_mic_normal);
            volumeSwitchButton.setSelected(false);
        }
        if (withVideo) {
            micButton.setImageResource(R.drawable.ic_mic_normal);
            micButton.setSelected(false);
        }

        volumeSwitchButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0099FF")));
        volumeSwitchButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
    }

    /**
     * Applies fixed beauty and encoder values: resolution 108, 15 fps, bitrate 550, with mode 1 in
     * portrait and 0 otherwise. It runs after entering a room and on each orientation change, and
     * returns early when there is no room.
     */
    private void applyEncoderParams() {
        if (trtcCloud == null) {
            return;
        }
        TXBeautyManager beautyManager = trtcCloud.getBeautyManager();
        beautyManager.setBeautyStyle(1);
        beautyManager.setBeautyLevel(5);
        beautyManager.setWhitenessLevel(1);

        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 108;
        encParam.videoFps = 15;
        encParam.videoBitrate = 550;
        // 竖屏时 1，横屏时 0
        encParam.videoResolutionMode = orientation == ORIENTATION_PORTRAIT ? 1 : 0;
        trtcCloud.setVideoEncoderParam(encParam);
    }

    /**
     * Skips a repeated value. Portrait uses angle 0, 40dp bottom margins and a portrait request;
     * landscape uses angle 90, 40dp right margins, a 10dp (40/4) bottom margin and a landscape
     * request. It then relays the video containers, encoder, profile view, panel and positions.
     */
    private void applyOrientation(int orientation) {
        if (orientation == this.orientation) {
            return;
        }

        this.orientation = orientation;
        DebugLog.i(TAG, "mOrientation == " + orientation);
        // If no slot is known yet and no poll is pending, this restarts the loadSlot polling.
        if (slot == null && !pendingFlag.get()) {
            loadSlot();
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) barVisualizer.getLayoutParams();
        ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) timestampView.getLayoutParams();
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) deviceInfoLayout.getLayoutParams();
        int margin = PlayerUtils.dp2px(this, 40);
        if (this.orientation == ORIENTATION_PORTRAIT) {
            ScaleAdapter.Manager.getInstance().adapt(deviceInfoLayout);
            rotationLayout.setAngle(0);
            layoutParams.bottomMargin = margin;
            layoutParams.rightMargin = 0;
            barVisualizer.setLayoutParams(layoutParams);

            ScaleAdapter.Manager.getInstance().adapt(timestampView);
            lParams.bottomMargin = margin;
            lParams.leftMargin = 0;
            timestampView.setLayoutParams(lParams);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = margin / 4;
            barVisualizer.setLayoutParams(layoutParams);

            lParams.bottomMargin = margin / 4;
            timestampView.setLayoutParams(lParams);

            layout.rightMargin = margin;
            layout.topMargin = 0;
            deviceInfoLayout.setLayoutParams(layout);

            ScaleAdapter.Manager.getInstance().adapt(timestampView);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rotationLayout.setAngle(90);
        }

        // Posted so the margins use bar heights measured after the rotation.
        postLayout(mainVideoPreviewContainer);
        postLayout(videoContainer);

        applyEncoderParams();

        professionLayout.setProfileView(profile);

        bs.setOrientation(orientation);

        bindDebugTrigger();

        resetPreviewPosition();
    }

    /**
     * Returns when the default layout has no trigger view; otherwise a long press opens the
     * player's debug panel and returns false.
     */
    private void bindDebugTrigger() {
        View triggerView = defaultLayout.getDebugTrigger();
        if (triggerView == null) {
            return;
        }

        triggerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                playerFragment.triggerDebugPanel();
                return false;
            }
        });
    }

    /**
     * Moves the member list to the top-left and the signal button 60dp down, then re-anchors the
     * video container after its delay.
     */
    private void resetPreviewPosition() {

        portraitUserList.animate().x(0).y(0).setDuration(0).start();

        signalButton.animate().x(0).y(PlayerUtils.dp2px(this, 60)).setDuration(0).start();

        updateUserListPosition();
    }

    /**
     * Keeps one pending hide per bar: any queued 1301 (system) or 1302 (room) message is removed,
     * then a new one is posted for 2000ms. E.g. a release at t+500 hides the bar at t+2500.
     */
    private void scheduleHide(boolean sysVolShown) {
        if (sysVolShown) {
            if (handler.hasMessages(1301)) {
                handler.removeMessages(1301);
            }
        } else {
            if (handler.hasMessages(1302)) {
                handler.removeMessages(1302);
            }
        }
        int msgId;
        if (!sysVolShown) {
            msgId = 1302;
        } else {
            msgId = 1301;
        }
        handler.sendEmptyMessageDelayed(msgId, 2000);

        DebugLog.i(TAG, "sendHideMsg");

    }

    private void showVideoMutedIcon() {
        videoButton.setImageResource(R.drawable.ic_video_white);
        videoButton.setSelected(false);
    }

    /**
     * Fades the chosen bar in and fills the room bar from its saved value. Admins also see the
     * system bar; with no saved system value (-1) and the system bar showing, it defaults to 70
     * and sends 10, the same value 70 gives through the 0.15 scaling.
     */
    private void showVolumeBar(boolean sysVolShown) {
        (sysVolShown ? portraitSysVolumeContainer : portraitVolumeContainer).setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sysVolShown ? portraitSysVolumeContainer : portraitVolumeContainer, "alpha",
                0f, 1f).setDuration(300);
        objectAnimator.start();
        volumeProgressBar.setProgress(PlayerUtils.getTrtcVolume(this));
        if (isAdmin()) {
            int currentSysVol = PlayerUtils.getSysVolume(this);
            sysProgressBar.setProgress(currentSysVol);
            if (-1 == currentSysVol) {
                if (sysVolShown) {
                    sysProgressBar.setProgress(70);
                    AcsInput.sendKeyCode(10);
                }
            }
            ((View) sysProgressBar.getParent()).setVisibility(View.VISIBLE);
        }

        scheduleHide(sysVolShown);
    }

    /**
     * Fades the bar out and sets it GONE only when the animation ends, so it stays touchable
     * during the fade.
     */
    private void hideVolumeBar(boolean sysVolShown) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sysVolShown ? portraitSysVolumeContainer : portraitVolumeContainer, "alpha",
                1f, 0f).setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                (sysVolShown ? portraitSysVolumeContainer : portraitVolumeContainer).setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    /**
     * The server must answer with code "1"; otherwise the room is released and its message
     * toasted. Missing data releases the room and offers the buy dialog. Otherwise a recheck is
     * queued, permissions are checked, and the room is entered with the same flag.
     */
    private void checkStatus(final boolean withVideo) {
        ApiClient.getInstance().checkStatus(PlayerUtils.getUserToken(this), isAdmin(), new ApiClient.Callback() {
            @Override
            public void onError(String result) {
                super.onError(result);
                showToast(null);
            }

            @Override
            public void onResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!"1".equals(json.optString("code"))) {
                        releaseTrtc();
                        showToast(json.optString("message"));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        releaseTrtc();
                        showBuyDialog();
                        return;
                    }
                    long validEndTime = data.optLong("validEndTime");
                    long currentTime = data.optLong("currentTime");
                    // 到期时再次检查状态
                    handler.removeMessages(1300);
                    // The delay is the difference of the two server values in milliseconds, e.g.
                    // 1800 and 600 give 1200; any earlier recheck is replaced.
                    handler.sendEmptyMessageDelayed(1300, validEndTime - currentTime);
                    if (checkPermissions(withVideo)) {
                        try {
                            enterRoom(withVideo);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(null);
                }
            }
        });
    }

    /**
     * A null or empty message falls back to the data_err string.
     */
    private void showToast(String msg) {
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getResources().getText(R.string.data_err) : msg,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the portrait list and the dialog rows from scratch on each call and keeps
     * authorizedUserIds in step. Rows are tagged with uid, and loadUserList matches that tag
     * against memberId as text. If any uid is missing from userListMap, a member query is started
     * at the end.
     */
    private void renderUserList(JSONObject jObj) {
        DebugLog.i(TAG, "addUsers");
        if (null == userListContainer || jObj == null) {
            return;
        }
        DebugLog.i(TAG, "reset all views");

        authorizedUserIds.clear();
        userListContainer.removeAllViews();

        portraitUserList.removeAllViews();
        portraitUserList.setTag(null);
        portraitUserList.setTag(R.id.key_animation, false);

        JSONArray userArray = jObj.optJSONArray("data");
        // A null or empty array counts as empty, and so does a single entry when this slot is
        // admin. In those cases the list dialog closes, the room is released, the controls are
        // disabled and the list is hidden.
        if (userArray == null
                || userArray.length() == 0
                || (slot != null && slot.admin && 1 == userArray.length())) {

            if (userListDialog != null) {
                userListDialog.dismiss();
            }
            DebugLog.i(TAG, "empty handle");
            releaseTrtc();

            setControlsEnabled(false);

            portraitUserList.setVisibility(View.GONE);
        } else {
            portraitUserList.setVisibility(View.VISIBLE);

            setControlsEnabled(true);
        }

        // A non-null empty array falls through; the loop adds nothing and addFlag stays true.
        if (userArray == null) {
            return;
        }

        // 所有成员信息都已缓存时为 true
        boolean addFlag = true;

        DebugLog.i(TAG, "addUsers userArray = " + userArray.toString());
        int length = userArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = userArray.optJSONObject(i);
            if (jsonObject != null) {
                final int id = jsonObject.optInt("id");
                // optString turns a JSON boolean true into "true", so both forms count as
                // controlled.
                final boolean controlled = "true".equals(jsonObject.optString("control", "false"));
                final int uid = jsonObject.optInt("uid");
                final LinearLayout linearLayout
                        = (LinearLayout) View.inflate(this, R.layout.view_circle_item_user, null);
                linearLayout.setTag(uid);
                final TextView textUserName = linearLayout.findViewById(R.id.user_name);
                ImageView imgUser = linearLayout.findViewById(R.id.user_photo);
                imgUser.setImageResource(PlayerUtils.getDefaultAvatar(this));
                TextView textStatus = linearLayout.findViewById(R.id.user_status);
                // The host entry (id 0) gets a teal label, audiences blue, and controlled
                // audiences orange with an authorized label.
                int colorRes = id == 0 ? Color.parseColor("#19BFCF") : Color.parseColor("#4E88FF");
                boolean linked = id == 0;
                String descriptionRes = linked ? "主播" : "观众";
                textStatus.setText(descriptionRes);
                if (controlled) {
                    if (!linked) {
                        colorRes = Color.parseColor("#FF9900");
                        textStatus.setText("已授权");
                    }
                    // Controlled entries are recorded even for the host, and the list goes out in
                    // full on the next auth change.
                    authorizedUserIds.add(id);
                }
                textStatus.setTextColor(colorRes);
                if (id == 0) {
                    hostUserId = String.valueOf(uid);
                }
                String name = id == 0 ? "主播" : "用户";
                textUserName.setText(name);

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host item, or any item for a non-admin viewer, toggles the list
                        // animation; admins tapping an audience item get the grant or revoke
                        // dialog.
                        if (id == 0 || (slot != null && !slot.admin)) {
                            animateUserList();
                        } else {
                            //授权
                            if (!controlled) {
                                showAuthDialog(id, textUserName.getText().toString());
                            } else {
                                showUnAuthDialog(id, textUserName.getText().toString());
                            }
                        }

                    }
                });
                // The whole portrait list is the drag target, so dragging any item moves the list,
                // while a short tap reaches this item's click.
                linearLayout.setOnTouchListener(new DragTouchListener(false, portraitUserList));
                portraitUserList.addView(linearLayout);
                portraitUserList.setTag(jObj);

                DebugLog.i(TAG, "addUsers add = " + id);
                final View userInfoLayout = View.inflate(this, R.layout.view_item_user, null);
                userInfoLayout.setTag(uid);
                final ImageView userInfoImageUser = userInfoLayout.findViewById(R.id.user_photo);
                final TextView userInfoUserName = userInfoLayout.findViewById(R.id.user_name);
                final TextView userInfoAuthUser = userInfoLayout.findViewById(R.id.auth_user);
                final TextView userInfoUnAuthUser = userInfoLayout.findViewById(R.id.un_auth_user);
                userInfoUserName.setText(name);
                userInfoImageUser.setImageResource(PlayerUtils.getDefaultAvatar(this));

                userInfoAuthUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAuthDialog(id, userInfoUserName.getText().toString());
                    }
                });
                userInfoUnAuthUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUnAuthDialog(id, userInfoUserName.getText().toString());
                    }
                });

                // Only this slot's own non-host entry can change isAuthorized, so the tip appears
                // once per change; hostName is used for the name when known.
                boolean authorized = isAuthorized.get();
                if (controlled != authorized) {
                    if (slot != null && id == slot.id && 0 != id) {
                        DebugLog.i(TAG, "showTipDialog");
                        isAuthorized.set(controlled);
                        showAuthTip(TextUtils.isEmpty(hostName) ? userInfoUserName.getText().toString() : hostName);
                    }
                }

                if (controlled) {
                    userInfoUnAuthUser.setVisibility(View.VISIBLE);
                    userInfoAuthUser.setVisibility(View.GONE);
                } else {
                    userInfoUnAuthUser.setVisibility(View.GONE);
                    userInfoAuthUser.setVisibility(View.VISIBLE);
                }


                // The host row stays in the dialog container but is hidden, which
                // showEmptyAudienceDialog relies on when counting children.
                if (id == 0) {
                    userInfoLayout.setVisibility(View.GONE);
                } else {
                    userInfoLayout.setVisibility(View.VISIBLE);
                }

                userListContainer.addView(userInfoLayout);
                DebugLog.i(TAG, "addUsers add = " + id + "complete");

                // Cached entries fill names and avatars at once; a literal "null" URL is skipped.
                JSONObject cacheJson = userListMap.get(String.valueOf(uid));
                DebugLog.i(TAG, "mUserListMap is = " + userListMap.toString());
                if (cacheJson == null) {
                    addFlag = false;
                } else {
                    String authorId = cacheJson.optString("memberId", "");
                    String authorName = cacheJson.optString("name");
                    String headerImageUrl = cacheJson.optString("headerImage");

                    DebugLog.i(TAG, "cacheJson is = " + cacheJson.toString());

                    textUserName.setText(authorName);
                    userInfoUserName.setText(authorName);

                    if (!TextUtils.isEmpty(headerImageUrl) && !"null".equals(headerImageUrl)) {
                        DebugLog.i(TAG, "userUrl is = " + headerImageUrl);
                        PlayerUtils.loadImage(headerImageUrl, userInfoImageUser);
                        PlayerUtils.loadImage(headerImageUrl, imgUser);
                    }
                }
            }
        }
        if (!addFlag) {
            loadUserList();
        }
    }

    /**
     * Queries members and caches each item by memberId. Items already cached are skipped, since
     * renderUserList filled their views from the cache. For new items, the portrait and dialog
     * rows whose tag matches are updated. hostName is set when a memberId equals hostUserId. Any
     * exception is logged.
     */
    private void loadUserList() {
        ApiClient.getInstance().queryUsers(PlayerUtils.getUserToken(this), new ApiClient.Callback() {
            @Override
            public void onResult(String result) {
                DebugLog.i(TAG, "onResult = " + result);
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONObject users = jObject.optJSONObject("data");
                    if (users == null) {
                        DebugLog.i(TAG, "users is null ");
                        return;
                    }
                    Iterator<String> keys = users.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();

                        JSONObject item = users.optJSONObject(key);
                        if (item == null) {
                            continue;
                        }

                        DebugLog.i(TAG, "item = " + item.toString());
                        String authorId = item.optString("memberId", "");
                        String authorName = item.optString("name");
                        if (!TextUtils.isEmpty(hostUserId) && hostUserId.equals(authorId)) {
                            hostName = authorName;
                        }

                        String url = item.optString("headerImage");

                        if (userListMap.get(authorId) != null) {
                            continue;
                        }

                        userListMap.put(authorId, item);


                        DebugLog.i(TAG, "findViewWithTag " + authorId);

                        View portraitView = null;
                        for (int j = 0, childCount = portraitUserList.getChildCount(); j < childCount; j++) {
                            View child = portraitUserList.getChildAt(j);
                            if (child.getTag() != null &&
                                    child.getTag().toString().equals(authorId)) {
                                portraitView = child;
                                break;
                            }
                        }
                        if (portraitView != null) {
                            TextView textUserName = portraitView.findViewById(R.id.user_name);
                            if (!TextUtils.isEmpty(authorName)) {
                                textUserName.setText(authorName);
                            }
                            ImageView user = portraitView.findViewById(R.id.user_photo);
                            if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                                DebugLog.i(TAG, "portraitView load url  " + url);
                                PlayerUtils.loadImage(url, user);
                            }
                        } else {
                            DebugLog.i(TAG, "portraitView find null ");
                        }

                        View authView = null;
                        for (int i = 0, childCount = userListContainer.getChildCount(); i < childCount; i++) {
                            View child = userListContainer.getChildAt(i);
                            if (child.getTag() != null &&
                                    child.getTag().toString().equals(authorId)) {
                                authView = child;
                                break;
                            }
                        }
                        if (authView != null) {
                            TextView textUserName = authView.findViewById(R.id.user_name);
                            if (!TextUtils.isEmpty(authorName)) {
                                textUserName.setText(authorName);
                            }
                            ImageView user = authView.findViewById(R.id.user_photo);

                            if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                                DebugLog.i(TAG, "authView load url  " + url);
                                PlayerUtils.loadImage(url, user);
                            }
                        } else {
                            DebugLog.i(TAG, "authView find null ");
                        }

                    }

                } catch (Exception e) {
                    DebugLog.e(TAG, "onResult err = " + e.toString());
                }
            }
        });
    }

    /**
     * The container holds one row per entry, including the hidden host, so one child or fewer
     * means there is no audience; that case shows a notice instead of the list dialog.
     */
    private void showEmptyAudienceDialog() {
        if (1 >= userListContainer.getChildCount()) {
            new AppDialog.Builder(AcsPlayerActivity.this)
                    .setPositiveText(getResources().getString(R.string.dialog_know))
                    .setMessage(Html.fromHtml(getResources().getString(R.string.empty_audiences)))
                    .build().show();
            return;
        }

        defaultLayout.setMenuVisible(false);
        userListDialog = new AppDialog.Builder(AcsPlayerActivity.this)
                .setView(userListView)
                .build();
        userListDialog.show();
    }

    private void showExitConfirm(String msg) {

        if (isActivityActive()) return;

        currentDialog = new AppDialog.Builder(this)
                .setPositiveText(getResources().getString(R.string.ok))
                .setOnConfirmListener(new AppDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        exit(0);
                    }
                })
                .setNegativeText(getResources().getString(R.string.cancel))
                .setMessage(msg)
                .build();
        currentDialog.show();
    }

    /**
     * Only requests from checkPermissions are handled. The room is entered only if every requested
     * permission was granted, e.g. two requested and one denied gives 1 of 2 and a toast. The
     * counter is reset afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 60928 || requestCode == 60945) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    permissionGrantCount++;
                }
            }
            if (permissionGrantCount == permissions.length) {
                try {
                    enterRoom(60945 == requestCode);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(AcsPlayerActivity.this, getResources().getString(R.string.no_voice_permission),
                        Toast.LENGTH_SHORT).show();
            }

            permissionGrantCount = 0;
        }
    }

    /**
     * Stops the local preview for the local id and the remote view for any other id. If that user
     * was in the large preview, its controls are hidden. When no tiles remain, the video icon is
     * reset and all remote views are stopped.
     */
    private void stopStream(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (userId.equals(localUserId)) {
            trtcCloud.stopLocalPreview();
        } else {
            trtcCloud.stopRemoteView(userId);
        }
        if (userId.equals(previewUserId)) {
            localControlContainer.setVisibility(View.GONE);
        }

        if (videoContainer.getChildCount() == 0) {
            showVideoMutedIcon();
            trtcCloud.stopAllRemoteView();
            videoContainer.removeAllViews();
        }
    }

    /**
     * For each id it reuses the tile tagged with that id or inflates a 160x90dp one, then starts
     * that user's stream in it. Afterwards the container is relaid and re-anchored.
     */
    private void showRemoteVideos() {
        DebugLog.i(TAG, "mRemoteIds == " + mRemoteIds.toString());
        if (mRemoteIds.isEmpty()) {
            return;
        }

        for (final String userId : mRemoteIds) {
            DebugLog.i(TAG, "ID == " + userId);
            View child = videoContainer.findViewWithTag(userId);
            if (child != null) {
                child.setVisibility(View.VISIBLE);
                child.findViewById(R.id.expand).setVisibility(View.VISIBLE);
                child.findViewById(R.id.close).setSelected(false);
            } else {
                final View previewView = View.inflate(this, R.layout.view_video_preview, null);
                final ImageView expand = previewView.findViewById(R.id.expand);
                final ImageView close = previewView.findViewById(R.id.close);
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing first stops the tile's stream, then the user moves to the large
                        // preview and the tile is hidden.
                        close.callOnClick();
                        switchSpeaker(userId);
                        previewView.setVisibility(View.GONE);
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A selected close button means the tile is stopped; tapping again
                        // restarts the stream and shows expand.
                        if (!close.isSelected()) {
                            stopRemoteStream(userId);
                            expand.setVisibility(View.GONE);
                            close.setSelected(true);
                        } else {
                            startPreview(userId, (TXCloudVideoView) previewView.findViewById(R.id.preview));
                            expand.setVisibility(View.VISIBLE);
                            close.setSelected(false);
                        }
                    }
                });
                previewView.setTag(userId);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        PlayerUtils.dp2px(this, 160), PlayerUtils.dp2px(this, 90)
                );

                videoContainer.addView(previewView, layoutParams);
                child = previewView;
            }

            startPreview(userId, (TXCloudVideoView) child.findViewById(R.id.preview));
        }

        postLayout(videoContainer);

        updateUserListPosition();
    }

    /**
     * Runs 100ms later so sizes are measured, then picks W and H as the screen sides for the
     * tracked orientation. The container is pinned bottom-right, above the bottom bar in portrait
     * and left of it in landscape. E.g. portrait 1080x1920, container 320x180, bar 100 gives x
     * 760, y 1640.
     */
    private void updateUserListPosition() {
        videoContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                int W, H;
                int sw = getWindow().getDecorView().getWidth();
                int sh = getWindow().getDecorView().getHeight();
                if (orientation == ORIENTATION_PORTRAIT) {
                    if (sw > sh) {
                        W = sh;
                        H = sw;
                    } else {
                        W = sw;
                        H = sh;
                    }
                } else {
                    if (sh > sw) {
                        W = sh;
                        H = sw;
                    } else {
                        W = sw;
                        H = sh;
                    }
                }

                int x = W - videoContainer.getWidth() - (orientation == ORIENTATION_PORTRAIT ? 0 : bottomBar.getHeight());
                int y = H - videoContainer.getHeight() - (orientation == ORIENTATION_PORTRAIT ? bottomBar.getHeight() : 0);
                DebugLog.i(TAG, "===W===" + x + "==H==" + y);
                videoContainer.animate().x(x).y(y).setDuration(0).start();
            }
        }, 100);
    }

    /**
     * toggleLocalWindow first returns any current large-preview user to the tiles; the new user
     * then leaves its tile for the large preview, and the camera switch shows only for the local
     * user.
     */
    private void switchSpeaker(String userId) {
        toggleLocalWindow();

        previewUserId = userId;
        stopRemoteStream(userId);

        postLayout(mainVideoPreviewContainer);
        startPreview(previewUserId, mainVideoPreview);
        localControlContainer.setVisibility(View.VISIBLE);

        if (userId.equals(localUserId)) {
            localSwitchCameraButton.setVisibility(View.VISIBLE);
        } else {
            localSwitchCameraButton.setVisibility(View.GONE);
        }

        showVideoUnmuted();
    }

    /**
     * Deferred to the next frame so layoutView reads measured bar heights.
     */
    private void postLayout(final View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                layoutView(v);
            }
        });
    }

    /**
     * The trace is logged even if the dialog does not show. Confirming adds the id once and sends
     * the full authorized list as an int array.
     */
    private void showAuthDialog(final int userId, final String userName) {
        PlayerUtils.trace("player_trace_click_auth_audience");

        if (isActivityActive()) {
            return;
        }

        currentDialog = new AppDialog.Builder(AcsPlayerActivity.this)
                .setMessage(Html.fromHtml(String.format(getResources().getString(R.string.auth_label), userName)))
                .setNegativeText(getResources().getString(R.string.dialog_cancel))
                .setPositiveText(getResources().getString(R.string.dialog_auth))
                .setOnConfirmListener(new AppDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        if (!authorizedUserIds.contains(userId)) {
                            authorizedUserIds.add(userId);
                        }
                        int[] authUserIds = new int[authorizedUserIds.size()];

                        for (int index = 0, len = authorizedUserIds.size(); index < len; index++) {
                            authUserIds[index] = authorizedUserIds.get(index);
                        }

                        DebugLog.i(TAG, "authUser" + authorizedUserIds.toString());
                        DeviceCommand.authorize(authUserIds);

                    }
                })
                .build();
        currentDialog.show();
    }

    /**
     * The local id starts the local camera preview with the front-camera flag true; any other id
     * starts that user's remote view.
     */
    private void startPreview(String userId, TXCloudVideoView view) {
        if (userId.equals(localUserId)) {
            trtcCloud.startLocalPreview(true, view);
        } else {
            trtcCloud.startRemoteView(userId, view);
        }
    }

    /**
     * Moves the target, or the touched view when no target is set, by an offset taken at the down
     * event. The position is clamped to the screen minus the bottom bar for the orientation.
     * Because it consumes every event, a press of 200ms or less without movement is turned into
     * performClick.
     */
    public class DragTouchListener implements View.OnTouchListener {
        public boolean moved = false;
        public boolean snapToEdge;
        /**
         * When true, the landscape x limit ignores the bottom bar; the y limit subtracts the bar
         * only in portrait.
         */
        public boolean excludeBottom;
        public float offsetX;
        public float offsetY;
        public long pressTime;
        public View target;

        public DragTouchListener(boolean snapToEdge) {
            this(snapToEdge, null);
        }

        public DragTouchListener(boolean snapToEdge, View target) {
            this(snapToEdge, true, target);
        }

        public DragTouchListener(boolean snapToEdge, boolean excludeBottom, View target) {
            this.snapToEdge = snapToEdge;
            this.target = target;
            this.excludeBottom = excludeBottom;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int Width = PlayerUtils.getScreenWidth(AcsPlayerActivity.this);
            int Height = PlayerUtils.getScreenHeight(AcsPlayerActivity.this);
            int minTouch = ViewConfiguration.get(AcsPlayerActivity.this).getScaledEdgeSlop();
            DebugLog.i(TAG,"minTouch  = " + minTouch);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    View dragView = target;
                    if (dragView == null) {
                        dragView = v;
                    }
                    // The offset keeps the grab point under the finger instead of jumping the
                    // view's corner to it.
                    offsetX = dragView.getX() - event.getRawX();
                    offsetY = dragView.getY() - event.getRawY();
                    pressTime = System.currentTimeMillis();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    View view = target;
                    if (view == null) {
                        view = v;
                    }

                    float x = event.getRawX() + offsetX;
                    float y = event.getRawY() + offsetY;
                    x = x > 0 ? x : 0;
                    y = y > 0 ? y : 0;
                    // Clamps to the far edges, e.g. portrait height 1920, view 200 and bar 100
                    // give a y limit of 1620.
                    x = x > Width - view.getWidth() - (orientation == ORIENTATION_PORTRAIT || excludeBottom ? 0 : bottomBar.getHeight())
                            ? Width - view.getWidth() - (orientation == ORIENTATION_PORTRAIT || excludeBottom ? 0 : bottomBar.getHeight()) : x;
                    y = y > Height - view.getHeight() - (orientation == ORIENTATION_PORTRAIT ? bottomBar.getHeight() : 0)
                            ? Height - view.getHeight() - (orientation == ORIENTATION_PORTRAIT ? bottomBar.getHeight() : 0) : y;

                    // Any step of at least the edge slop marks a drag, which blocks the click on
                    // release.
                    if (Math.abs(x - view.getX()) >= minTouch || Math.abs(y - view.getY()) >= minTouch) {
                        moved = true;
                    }

                    view.setX(x);
                    view.setY(y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    View anchor = target;
                    if (anchor == null) {
                        anchor = v;
                    }

                    if (snapToEdge) {
                        slideToEdge(anchor);
                    }

                    // 短按且未移动时视为点击
                    if (System.currentTimeMillis() - pressTime > 200 || moved) {

                    } else {
                        // The click goes to the touched view, not the target, so tapping a list
                        // item fires that item's listener.
                        v.performClick();
                    }
                    break;
            }

            return true;
        }
    }

    /**
     * Animates to the nearer side over 300ms, e.g. width 1080, x 600, view width 100: centre 650
     * is past 540, so the view goes to 980.
     */
    private void slideToEdge(View v) {
        int Width = PlayerUtils.getScreenWidth(this);
        int centerX = Width / 2;
        ObjectAnimator.ofFloat(v, "x", v.getX() + v.getWidth() / 2 > centerX ? Width - v.getWidth() : 0)
                .setDuration(300).start();
    }

    /**
     * The context comes from AppContext and need not be an activity, so the new-task flag is set
     * before starting.
     */
    public static void launch(Bundle reqData) {
        final Context context = AppContext.getContext();
        final Intent intent = new Intent(context, AcsPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(reqData);
        context.startActivity(intent);
    }

    /**
     * The trace is logged even if the dialog does not show. Confirming removes the id by its
     * index, not as an int position, and sends the remaining list.
     */
    private void showUnAuthDialog(final int userId, String userName) {
        PlayerUtils.trace("player_trace_click_un_auth_audience");

        if (isActivityActive()) {
            return;
        }

        currentDialog = new AppDialog.Builder(AcsPlayerActivity.this)
                .setMessage(Html.fromHtml(String.format(getResources().getString(R.string.un_auth_label), userName)))
                .setNegativeText(getResources().getString(R.string.dialog_cancel))
                .setPositiveText(getResources().getString(R.string.dialog_un_auth))
                .setOnConfirmListener(new AppDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        if (authorizedUserIds.contains(userId)) {
                            authorizedUserIds.remove(authorizedUserIds.indexOf(userId));
                        }
                        int[] authUserIds = new int[authorizedUserIds.size()];

                        for (int index = 0, len = authorizedUserIds.size(); index < len; index++) {
                            authUserIds[index] = authorizedUserIds.get(index);
                        }

                        DebugLog.i(TAG, "authUser" + authorizedUserIds.toString());
                        DeviceCommand.authorize(authUserIds);
                    }
                })
                .build();
        currentDialog.show();
    }

    /**
     * Always dismisses the tracked dialog first, then returns true only while the activity is
     * finishing or destroyed.
     */
    private boolean isActivityActive() {
        if(currentDialog != null){
            currentDialog.dismiss();
        }

        if (isFinishing() || isDestroyed()) {
            DebugLog.w(TAG, "Activity is not active, no handle");
            return true;
        }
        return false;
    }

    /**
     * The input view is inflated once and reused. Its close button only dismisses the dialog, and
     * the send button or the IME done action submits.
     */
    private void showBarrageInput() {
        if (barrageInputView == null) {
            barrageInputView = View.inflate(this, R.layout.view_send_barrage, null);
            barrageInput = barrageInputView.findViewById(R.id.barrage);
            barrageInput.setHorizontallyScrolling(false);
            barrageInput.setMaxLines(5);
            final TextView sendBarrage = barrageInputView.findViewById(R.id.send_barrage);
            barrageInputView.findViewById(R.id.auth_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isActivityActive();
                }
            });
            sendBarrage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBarrage();
                }
            });
            barrageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        sendBarrage();
                        return true;
                    }

                    return false;
                }
            });
        }

        if (isActivityActive()) return;

        currentDialog = new AppDialog.Builder(this)
                .setView(barrageInputView)
                .build();

        currentDialog.show();
        PlayerUtils.showKeyboard(barrageInput);
    }

    /**
     * The keyboard is hidden even for empty input; blank text keeps the dialog open, while sent
     * text dismisses it and clears the field.
     */
    private void sendBarrage() {
        PlayerUtils.trace("player_trace_click_send_barrage");

        PlayerUtils.hideKeyboard(this, barrageInput);

        String content = barrageInput.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            return;
        }

        AcsPlayer.sendBarrage(content);
        currentDialog.dismiss();
        barrageInput.setText(null);
    }

    /**
     * Each call resets the configuration to defaults, so the font scale stays at 1.0 whatever the
     * system text size is.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Only views with margin params are changed. A LinearLayout is stacked vertically in portrait
     * and horizontally otherwise. Portrait takes top and bottom margins from the bar heights;
     * landscape puts them on left and right. A bar still measuring 0 uses 30dp, and the top margin
     * is 0 while the top layout is hidden.
     */
    private void layoutView(View v) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        if (v instanceof LinearLayout) {
            ((LinearLayout) v).setOrientation(orientation == ORIENTATION_PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }

        int top = professionLayout.getHeight();
        int bottom = bottomBar.getHeight();

        if (top == 0) {
            top = defaultBarHeight;
        }
        if (bottom == 0) {
            bottom = defaultBarHeight;
        }
        int realTop = top;
        int realBottom = bottom;
        DebugLog.i(TAG, "realTop == " + realTop + " realBottom ==  " + realBottom);
        if (orientation == ORIENTATION_PORTRAIT) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = !professionLayout.isShown() ? 0 : realTop;
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = realBottom;
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
        } else {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = !professionLayout.isShown() ? 0 : realTop;
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = realBottom;
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
        }

        v.setLayoutParams(layoutParams);
    }

    /**
     * Shown at most once, because exitDialog is never cleared. It cannot be cancelled, and
     * confirming finishes the activity directly.
     */
    private void showExitDialog(final String msg) {
        if (exitDialog != null) {
            DebugLog.w(TAG, "Already pop exit dialog!");
            return;
        }

        if (isFinishing() || isDestroyed()) {
            DebugLog.w(TAG, "Activity is not active, no handle");
            return;
        }

        exitDialog = new AppDialog.Builder(AcsPlayerActivity.this)
                .setPositiveText(getResources().getString(R.string.dialog_know))
                .setOnConfirmListener(new AppDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        AcsPlayerActivity.this.finish();
                    }
                })
                .setMessage(msg)
                .setCancelable(false)
                .build();
        exitDialog.show();
    }

    /**
     * Visibility and the saved navigation flag always change together.
     */
    private void showBottomBar(boolean show) {
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        PlayerUtils.saveNavigation(this, show);
    }

    /**
     * Stops the large preview and the local preview, then all remote views, and removes every
     * tile; mRemoteIds is kept, so the tiles can be rebuilt.
     */
    private void stopAllStreams(boolean withPreview) {
        if (trtcCloud == null) {
            return;
        }

        showVideoMutedIcon();
        stopStream(previewUserId);
        stopStream(localUserId);

        trtcCloud.stopAllRemoteView();
        videoContainer.removeAllViews();
    }

    private void stopRemoteStream(String userId) {
        stopStream(userId);
    }

    /**
     * Hides and removes the tile tagged with this id, if one exists.
     */
    private void removeUserView(String userId) {
        View child = videoContainer.findViewWithTag(userId);
        if (child != null) {
            child.setVisibility(View.GONE);
            videoContainer.removeView(child);
        }
    }
}
