/*
 * Holds the fixed values shared by the SDK and its host app. These are resource type names,
 * relative service paths, return and event codes, the audio mode enum, trace event names, camera
 * profile and recording mode ids, menu ids, a bundle key and lifecycle stage codes. The numeric
 * groups sit in separate ranges: 0 and 1000 to 1008 for return codes, 2001 to 2009 for menus, 4001
 * to 4006 for lifecycle and 5000 to 5011 for custom control events.
 */
package com.ixdevia.client.api;

/**
 * 此处定义的常量是不变化的
 */
public final class SQConst {

    /**
     * 资源类型
     */
    public static final String DRAWABLE_TYPE = "drawable";
    /**
     * With DRAWABLE_TYPE, these match the type names Android uses for drawable and mipmap
     * resources, as in Resources.getIdentifier.
     */
    public static final String MIPMAP_TYPE = "mipmap";

    /**
     * Service paths are relative, with no host and no leading slash.
     */
    public static final String EXT_URL = "member/device/ext/services/list";
    public static final String ROOM_URL = "member/device/share/roommembers";


    /**
     * 接口的返回码
     */
    //成功
    public static final int SQRET_OK = 0;
    //已经终止
    public static final int SQRET_TERMINATED = 1000;
    //内部错误
    public static final int SQRET_INTERNAL_ERROR = 1001;
    //断线
    public static final int SQRET_DROPLINE = 1002;
    //网络不好
    public static final int SQRET_NETWORK_NOT_AVAILABLE = 1003;
    //版本无效
    public static final int SQRET_INVALID_VERSION = 1004;
    //token无效
    public static final int SQRET_INVALID_TOKEN = 1005;
    //用户的视频可用
    public static final int SQRET_USER_VIDEO_AVAILABLE = 1006;
    //用户的视频不可用
    public static final int SQRET_USER_VIDEO_NOT_AVAILABLE = 1007;
    //用户的视频断开
    public static final int SQRET_USER_VIDEO_DISCONNECT = 1008;


    /**
     * 声音模式
     */

    public enum AudioMode {

        //正常模式
        NORMAL,
        //仅主播说话
        PUSH_AUDIO_ONLY,
        //仅其它人说话
        PULL_AUDIO_ONLY
    }

    /**
     * 页面的动作
     */
    public static final String TRACE_EVENT_CLICK_BACK = "player_trace_click_back";
    public static final String TRACE_EVENT_CLICK_HOME = "player_trace_click_home";
    public static final String TRACE_EVENT_CLICK_NAVIGATION = "player_trace_click_navigation";

    public static final String TRACE_EVENT_CLICK_EXIT = "player_trace_click_exit";
    public static final String TRACE_EVENT_CLICK_REBOOT = "player_trace_click_reboot";
    public static final String TRACE_EVENT_CLICK_SHARE = "player_trace_click_share";
    public static final String TRACE_EVENT_CLICK_UPLOAD = "player_trace_click_upload";

    /**
     * Unlike its neighbours, this value starts with trace_event_ instead of player_trace_, so
     * matching on the player_trace_ prefix would not catch it.
     */
    public static final String TRACE_EVENT_CLICK_VIDEO = "trace_event_click_video";
    public static final String TRACE_EVENT_CLICK_BARRAGE = "player_trace_click_barrage";
    public static final String TRACE_EVENT_CLICK_MENU = "player_trace_click_menu";

    public static final String TRACE_EVENT_CLICK_SHOW_AUDIENCE = "player_trace_click_show_audience";
    public static final String TRACE_EVENT_CLICK_AUTH_AUDIENCE = "player_trace_click_auth_audience";
    public static final String TRACE_EVENT_CLICK_UN_AUTH_AUDIENCE = "player_trace_click_un_auth_audience";
    public static final String TRACE_EVENT_CLICK_SHOW_AUTH = "player_trace_click_show_auth";


    public static final String TRACE_EVENT_CLICK_MUTE = "player_trace_click_mute";
    public static final String TRACE_EVENT_CLICK_MIC = "player_trace_click_mic";
    public static final String TRACE_EVENT_CLICK_SHOW_VOL = "player_trace_click_show_vol";
    public static final String TRACE_EVENT_CLICK_SEND_BARRAGE = "player_trace_click_send_barrage";


    /**
     * The switch events cover two recording modes and four camera profiles, the same counts as the
     * MODE_* and PROFILE_* ids below.
     */
    public static final String TRACE_EVENT_SWITCH_MODE_PROFESSIONAL = "player_trace_switch_mode_professional";
    public static final String TRACE_EVENT_SWITCH_MOD_DEFAULT = "player_trace_switch_mod_default";
    public static final String TRACE_EVENT_SWITCH_PROFILE_AUTO = "player_trace_switch_profile_auto";
    public static final String TRACE_EVENT_SWITCH_PROFILE_SPEED = "player_trace_switch_profile_speed";
    public static final String TRACE_EVENT_SWITCH_PROFILE_NORMAL = "player_trace_switch_profile_normal";
    public static final String TRACE_EVENT_SWITCH_PROFILE_HIGH = "player_trace_switch_profile_high";


    /**
     * 摄像头质量 参数动作
     * 分别对应于自动,高,中,低(流畅)
     */
    //自动
    public static final int PROFILE_AUTO = 0;
    /**
     * After 0 for auto, a larger id means lower quality, following the order in the heading above.
     */
    public static final int PROFILE_HIGH = 1;
    public static final int PROFILE_NORMAL = 2;
    public static final int PROFILE_SPEED = 3;

    /**
     * 录音模式
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * Recording modes 0 and 1 share their values with PROFILE_AUTO and PROFILE_HIGH, so which
     * group a number belongs to must come from context.
     */
    public static final int MODE_PROFESSIONAL = 1;

    /**
     * 菜单项id
     */
    public static final int SQ_MENU_SHARE = 2001;
    /**
     * Menu ids skip 2002 to 2004.
     */
    public static final int SQ_MENU_UPLOAD = 2005;
    public static final int SQ_MENU_EXT = 2006;
    public static final int SQ_MENU_SWITCH_MOD_PRO = 2007;
    public static final int SQ_MENU_SWITCH_MOD_DEFAULT = 2008;
    public static final int SQ_MENU_CONTROL_LIST = 2009;


    //diy事件的返回code
    public static final int SQRET_CUSTOM_CONTROL_EXIT = 5000;
    /**
     * Custom control codes run from 5000 to 5011 with no gaps.
     */
    public static final int SQRET_CUSTOM_CONTROL_MUTE = 5001;
    public static final int SQRET_CUSTOM_CONTROL_SWITCH_MODE = 5002;
    public static final int SQRET_CUSTOM_CONTROL_MENU_CLICK = 5003;
    public static final int SQRET_CUSTOM_CONTROL_PING = 5004;
    public static final int SQRET_CUSTOM_CONTROL_REBOOT = 5005;
    public static final int SQRET_CUSTOM_CONTROL_SHOW_AUTH = 5006;
    public static final int SQRET_CUSTOM_CONTROL_SHOW_AUDIENCE = 5007;
    public static final int SQRET_CUSTOM_CONTROL_SET_PROFILE = 5008;
    public static final int SQRET_CUSTOM_CONTROL_SHOW_EXIT_DLG = 5009;

    public static final int SQRET_CUSTOM_CONTROL_HANDLE_AUDIO_DATA = 5010;
    public static final int SQRET_CUSTOM_CONTROL_SHOW_AUDIO_CHART = 5011;


    /* **************************** Bundle property ***************************** */
    public static final String BUNDLE_KEY_ORIENTATION = "bundle_key_orientation";


    //跟android生命周期对应
    public static final int SQ_LIFECYCLE_CREATE = 4001;
    /**
     * Lifecycle stage codes follow Android's create, start, resume, pause, stop, destroy order as
     * 4001 to 4006.
     */
    public static final int SQ_LIFECYCLE_START = 4002;
    public static final int SQ_LIFECYCLE_RESUME = 4003;
    public static final int SQ_LIFECYCLE_PAUSE = 4004;
    public static final int SQ_LIFECYCLE_STOP = 4005;
    public static final int SQ_LIFECYCLE_DESTROY = 4006;

}
