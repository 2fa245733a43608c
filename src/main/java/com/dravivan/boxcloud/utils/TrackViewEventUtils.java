package com.dravivan.boxcloud.utils;

import org.jetbrains.annotations.NotNull;


/**
 * 埋点事件名称
 */
public final class TrackViewEventUtils {
    @NotNull
    public static final String BUY_DEVICE_BTN_BUY = "buy_device_btn_buy";
    @NotNull
    public static final String BUY_DEVICE_NO_STOCK = "buy_device_no_stock";
    @NotNull
    public static final String BUY_EXTENT_SERVER_CLICK_WITH_VOICE = "buy_extent_server_click_with_voice";
    @NotNull
    public static final String BUY_EXTENT_SERVER_CREATE_ORDER = "buy_extent_server_create_order";
    @NotNull
    public static final String CLOUD_PHONE_DEVICE_CHANGE_NAME = "cloud_phone_device_change_name";
    @NotNull
    public static final String CLOUD_PHONE_DEVICE_MUTE = "cloud_phone_device_mute";
    @NotNull
    public static final String CLOUD_PHONE_DEVICE_RESTART = "cloud_phone_device_restart";
    @NotNull
    public static final String CLOUD_PHONE_DEVICE_RESTORE_FACTORY_SETTINGS = "cloud_phone_device_restore_factory_settings";
    @NotNull
    public static final String CLOUD_PHONE_DEVICE_UPLOAD = "cloud_phone_device_upload";
    @NotNull
    public static final String CLOUD_PHONE_ENTER = "cloud_phone_enter";
    @NotNull
    public static final String CLOUD_PHONE_ITEM_BUY = "cloud_phone_item_buy";
    @NotNull
    public static final String CLOUD_PHONE_MENU_MSG = "cloud_phone_menu_msg";
    @NotNull
    public static final String CLOUD_PHONE_MENU_RENEW = "cloud_phone_menu_renew";
    @NotNull
    public static final String CLOUD_PHONE_MENU_SETTING = "cloud_phone_menu_setting";
    @NotNull
    public static final String CLOUD_PHONE_SHARE = "cloud_phone_share";
    @NotNull
    public static final String CONFIRM_ORDER_ALI_PAY_PAY = "confirm_order_ali_Pay_pay";
    @NotNull
    public static final String CONFIRM_ORDER_BUY = "confirm_order_buy";
    @NotNull
    public static final String CONFIRM_ORDER_CANCEL = "confirm_order_cancel";
    @NotNull
    public static final String CONFIRM_ORDER_PAY_ALI_PAY_CANCEL = "confirm_order_pay_ali_pay_cancel";
    @NotNull
    public static final String CONFIRM_ORDER_PAY_ALI_PAY_FAILURE = "confirm_order_pay_ali_pay_failure";
    @NotNull
    public static final String CONFIRM_ORDER_PAY_ALI_PAY_SUCCESS = "confirm_order_pay_ali_pay_success";
    @NotNull
    public static final String CONFIRM_ORDER_PAY_WE_CHAT_CANCEL = "confirm_order_pay_we_chat_cancel";
    @NotNull
    public static final String CONFIRM_ORDER_PAY_WE_CHAT_FAILURE = "confirm_order_pay_we_chat_failure";
    @NotNull
    public static final String CONFIRM_ORDER_PAY_WE_CHAT_SUCCESS = "confirm_order_pay_we_chat_success";
    @NotNull
    public static final String CONFIRM_ORDER_RENEW = "confirm_order_renew";
    @NotNull
    public static final String CONFIRM_ORDER_WE_CHAT_PAY = "confirm_order_we_chat_pay";
    @NotNull
    public static final String CONTRACT_CUSTOM_PHONE = "contract_custom_phone";
    @NotNull
    public static final String CONTRACT_CUSTOM_QQ = "contract_custom_qq";
    @NotNull
    public static final String CONTRACT_CUSTOM_WE_CHAT = "contract_custom_we_chat";
    @NotNull
    public static final String COUPON_CENTER_COUPON_SELECT = "coupon_center_coupon_select";
    @NotNull
    public static final String FIND_BANNER = "find_banner";
    @NotNull
    public static final String FIND_GAME_DETAIL = "find_game_detail";
    @NotNull
    public static final String FIND_GAME_LIST_ITEM_CLICK = "find_game_list_item_click";
    @NotNull
    public static final String FIND_GAME_PIC_DESC = "find_game_pic_desc";
    @NotNull
    public static final String FIND_HOT_VIDEO = "find_hot_video";
    @NotNull
    public static final String FIND_IMAGE_TEXT_INTRODUCE = "find_image_text_introduce";
    @NotNull
    public static final String FIND_NEW_INFORMATION = "find_new_information";
    @NotNull
    public static final String LOGIN_AGREEMENT = "login_agreement";
    @NotNull
    public static final String LOGIN_BTN_CONFIRM_LOGIN = "login_btn_confirm_login";
    @NotNull
    public static final String LOGIN_FORGET_PWD = "login_forget_pwd";
    @NotNull
    public static final String LOGIN_PROTOCOL = "login_protocol";
    @NotNull
    public static final String LOGIN_PWD_LOGIN = "login_pwd_login";
    @NotNull
    public static final String LOGIN_QQ_LOGIN = "login_qq_login";
    @NotNull
    public static final String LOGIN_VERIFY_LOGIN = "login_verify_login";
    @NotNull
    public static final String LOGIN_WE_CHAT_LOGIN = "login_we_chat_login";
    @NotNull
    public static final String LOGIN_WE_CHAT_SCAN_LOGIN = "login_we_chat_scan_login";
    @NotNull
    public static final String MINE_CHANGE_ACCOUNT = "mine_change_account";
    @NotNull
    public static final String MINE_EXIT_LOGIN = "mine_exit_login";
    @NotNull
    public static final String MINE_MENU_ABOUT_US = "mine_menu_about_us";
    @NotNull
    public static final String MINE_MENU_ACTIVATION_CODE = "mine_menu_activation_code";
    @NotNull
    public static final String MINE_MENU_BUY_CLOUD_PHONE = "mine_menu_buy_cloud_phone";
    @NotNull
    public static final String MINE_MENU_CHECK_UPDATE = "mine_menu_check_update";
    @NotNull
    public static final String MINE_MENU_CONTRACT_CUSTOM = "mine_menu_contract_custom";
    @NotNull
    public static final String MINE_MENU_COUPON_CENTER = "mine_menu_coupon_center";
    @NotNull
    public static final String MINE_MENU_MSG_CENTER = "mine_menu_msg_center";
    @NotNull
    public static final String MINE_MENU_MY_DEVICE = "mine_menu_my_device";
    @NotNull
    public static final String MINE_MENU_MY_ORDER = "mine_menu_my_order";
    @NotNull
    public static final String MINE_MENU_SHARE = "mine_menu_share";
    @NotNull
    public static final String MINE_MENU_USE_HELP = "mine_menu_use_help";
    @NotNull
    public static final String MINE_MY_FRIEND_MENU = "mine_my_friend_menu";
    @NotNull
    public static final String MINE_PERSON_CENTER_MENU = "mine_person_center_menu";
    @NotNull
    public static final String MINE_SHARE_CLICK = "mine_share_click";
    @NotNull
    public static final String MY_FRIEND_FOLLOW = "my_friend_follow";
    @NotNull
    public static final String MY_FRIEND_UN_FOLLOW = "my_friend_un_follow";
    @NotNull
    public static final String MY_ORDER_MENU_ALL = "my_order_menu_all";
    @NotNull
    public static final String MY_ORDER_MENU_CANCEL = "my_order_menu_cancel";
    @NotNull
    public static final String MY_ORDER_MENU_PAYED = "my_order_menu_payed";
    @NotNull
    public static final String MY_ORDER_MENU_TO_BE_PAY = "my_order_menu_to_be_pay";
    @NotNull
    public static final String MY_ORDER_PAY = "my_order_apy";
    @NotNull
    public static final String NAV_MAIN_MENU_BUY_CLICK = "nav_main_menu_buy_click";
    @NotNull
    public static final String NAV_MAIN_MENU_CLOUD_PHONE_CLICK = "nav_main_menu_cloud_phone_click";
    @NotNull
    public static final String NAV_MAIN_MENU_FIND_CLICK = "nav_main_menu_find_click";
    @NotNull
    public static final String NAV_MAIN_MENU_GAME_INFO_CLICK = "nav_main_menu_game_info_click";
    @NotNull
    public static final String NAV_MAIN_MENU_MINE_CLICK = "nav_main_menu_mine_click";
    @NotNull
    public static final String REGISTER_AND_LOGIN = "register_and_login";
    @NotNull
    public static final String REGISTER_PAGE = "register_page";
    @NotNull
    public static final String RENEW_SURE_RENEW = "renew_sure_renew";
    @NotNull
    public static final String SHARE_QQ_FRIEND = "share_qq_friend";
    @NotNull
    public static final String SHARE_QQ_ZONE = "share_qq_zone";
    @NotNull
    public static final String SHARE_RULES = "share_rules";
    @NotNull
    public static final String SHARE_WE_CHAT_CIRCLE = "share_we_chat_circle";
    @NotNull
    public static final String SHARE_WE_CHAT_FRIEND = "share_we_chat_friend";
    @NotNull
    public static final String UPLOADING_CANCEL_UPLOAD = "uploading_cancel_upload";
    @NotNull
    public static final String UPLOADING_MENU_UPLOADING = "uploading_menu_uploading";
    @NotNull
    public static final String UPLOADING_MENU_UPLOAD_RECORD = "uploading_menu_upload_record";
    @NotNull
    public static final String UPLOAD_BTN_SURE_UPLOAD = "upload_btn_sure_upload";
    @NotNull
    public static final String UPLOAD_MENU_INSTALL = "upload_menu_install";
    @NotNull
    public static final String UPLOAD_MENU_UN_INSTALL = "upload_menu_un_install";
    @NotNull
    public static final String UPLOAD_RECORD_INSTALL = "upload_record_install";
    @NotNull
    public static final String buy_coupon_select_page = "buy_coupon_select_page";
    @NotNull
    public static final String buy_red_packet_select_page = "buy_red_packet_select_page";
    @NotNull
    public static final String coupon_center_red_packet_select = "coupon_center_red_packet_select";
    public static final TrackViewEventUtils INSTANCE = new TrackViewEventUtils();

    private TrackViewEventUtils() {
    }
}
