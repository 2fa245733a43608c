/*
 * Maps string resource names to integer IDs, one static int field per resource, so that code can
 * pass a compiler-checked name to resource lookup APIs instead of a raw number. The class holds no
 * logic and no instance state. Callers only read the fields through the class name. The IDs rise
 * strictly from top to bottom, following the alphabetical order of the names, and each value
 * appears once.
 */
package com.scwang.smart.refresh.footer.classics;

/**
 * Because the class is final and its only constructor is private, it cannot be subclassed or
 * instantiated, so it serves purely as a namespace for the fields below.
 */
public final class R$string {
    /**
     * The fields are static but not final, so they are not compile-time constants. Javac does not
     * inline them into callers: each read loads the field's current value, and a write to any
     * field would change what every later reader sees.
     */
    public static int abc_action_bar_home_description = 0x7f110000;
    public static int abc_action_bar_up_description = 0x7f110001;
    public static int abc_action_menu_overflow_description = 0x7f110002;
    public static int abc_action_mode_done = 0x7f110003;
    public static int abc_activity_chooser_view_see_all = 0x7f110004;
    public static int abc_activitychooserview_choose_application = 0x7f110005;
    public static int abc_capital_off = 0x7f110006;
    public static int abc_capital_on = 0x7f110007;
    public static int abc_menu_alt_shortcut_label = 0x7f110008;
    public static int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static int abc_menu_function_shortcut_label = 0x7f11000c;
    public static int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static int abc_menu_space_shortcut_label = 0x7f11000f;
    public static int abc_menu_sym_shortcut_label = 0x7f110010;
    public static int abc_prepend_shortcut_label = 0x7f110011;
    public static int abc_search_hint = 0x7f110012;
    public static int abc_searchview_description_clear = 0x7f110013;
    public static int abc_searchview_description_query = 0x7f110014;
    public static int abc_searchview_description_search = 0x7f110015;
    public static int abc_searchview_description_submit = 0x7f110016;
    public static int abc_searchview_description_voice = 0x7f110017;
    public static int abc_shareactionprovider_share_with = 0x7f110018;
    public static int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static int abc_toolbar_collapse_description = 0x7f11001a;
    /**
     * The ID jumps here from 0x7f11001a to 0x7f1100b9. The values are unique and increasing but
     * not consecutive, so one ID must never be derived from another by adding an offset.
     */
    public static int appbar_scrolling_view_behavior = 0x7f1100b9;
    public static int bottom_sheet_behavior = 0x7f1100bc;
    public static int bottomsheet_action_expand_halfway = 0x7f1100bd;
    /**
     * Another jump, from 0x7f1100bd to 0x7f110365, sits between the previous field and this one.
     * Sorting by name still matches sorting by value across the gap.
     */
    public static int character_counter_content_description = 0x7f110365;
    public static int character_counter_overflowed_content_description = 0x7f110366;
    public static int character_counter_pattern = 0x7f110367;
    public static int clear_text_end_icon_content_description = 0x7f110369;
    public static int error_icon_content_description = 0x7f11038b;
    public static int exposed_dropdown_menu_content_description = 0x7f11038c;
    public static int fab_transformation_scrim_behavior = 0x7f11038d;
    public static int fab_transformation_sheet_behavior = 0x7f11038e;
    public static int hide_bottom_view_on_scroll_behavior = 0x7f11038f;
    public static int icon_content_description = 0x7f110390;
    public static int item_view_role_description = 0x7f110395;
    /**
     * The material_ fields form an unbroken run of twenty values, from 0x7f11039e to 0x7f1103b1.
     * The mtrl_ run that follows continues directly at 0x7f1103b2.
     */
    public static int material_clock_display_divider = 0x7f11039e;
    public static int material_clock_toggle_content_description = 0x7f11039f;
    public static int material_hour_selection = 0x7f1103a0;
    public static int material_hour_suffix = 0x7f1103a1;
    public static int material_minute_selection = 0x7f1103a2;
    public static int material_minute_suffix = 0x7f1103a3;
    public static int material_motion_easing_accelerated = 0x7f1103a4;
    public static int material_motion_easing_decelerated = 0x7f1103a5;
    public static int material_motion_easing_emphasized = 0x7f1103a6;
    public static int material_motion_easing_linear = 0x7f1103a7;
    public static int material_motion_easing_standard = 0x7f1103a8;
    public static int material_slider_range_end = 0x7f1103a9;
    public static int material_slider_range_start = 0x7f1103aa;
    public static int material_timepicker_am = 0x7f1103ab;
    public static int material_timepicker_clock_mode_description = 0x7f1103ac;
    public static int material_timepicker_hour = 0x7f1103ad;
    public static int material_timepicker_minute = 0x7f1103ae;
    public static int material_timepicker_pm = 0x7f1103af;
    public static int material_timepicker_select_time = 0x7f1103b0;
    public static int material_timepicker_text_input_mode_description = 0x7f1103b1;
    /**
     * The mtrl_ fields form thirty-five consecutive values, from 0x7f1103b2 to 0x7f1103d4. That
     * count equals the number of lines in the run, which confirms there is no hole inside it.
     */
    public static int mtrl_badge_numberless_content_description = 0x7f1103b2;
    public static int mtrl_chip_close_icon_content_description = 0x7f1103b3;
    public static int mtrl_exceed_max_badge_number_content_description = 0x7f1103b4;
    public static int mtrl_exceed_max_badge_number_suffix = 0x7f1103b5;
    public static int mtrl_picker_a11y_next_month = 0x7f1103b6;
    public static int mtrl_picker_a11y_prev_month = 0x7f1103b7;
    public static int mtrl_picker_announce_current_selection = 0x7f1103b8;
    public static int mtrl_picker_cancel = 0x7f1103b9;
    public static int mtrl_picker_confirm = 0x7f1103ba;
    public static int mtrl_picker_date_header_selected = 0x7f1103bb;
    public static int mtrl_picker_date_header_title = 0x7f1103bc;
    public static int mtrl_picker_date_header_unselected = 0x7f1103bd;
    public static int mtrl_picker_day_of_week_column_header = 0x7f1103be;
    public static int mtrl_picker_invalid_format = 0x7f1103bf;
    public static int mtrl_picker_invalid_format_example = 0x7f1103c0;
    public static int mtrl_picker_invalid_format_use = 0x7f1103c1;
    public static int mtrl_picker_invalid_range = 0x7f1103c2;
    public static int mtrl_picker_navigate_to_year_description = 0x7f1103c3;
    public static int mtrl_picker_out_of_range = 0x7f1103c4;
    public static int mtrl_picker_range_header_only_end_selected = 0x7f1103c5;
    public static int mtrl_picker_range_header_only_start_selected = 0x7f1103c6;
    public static int mtrl_picker_range_header_selected = 0x7f1103c7;
    public static int mtrl_picker_range_header_title = 0x7f1103c8;
    public static int mtrl_picker_range_header_unselected = 0x7f1103c9;
    public static int mtrl_picker_save = 0x7f1103ca;
    public static int mtrl_picker_text_input_date_hint = 0x7f1103cb;
    public static int mtrl_picker_text_input_date_range_end_hint = 0x7f1103cc;
    public static int mtrl_picker_text_input_date_range_start_hint = 0x7f1103cd;
    public static int mtrl_picker_text_input_day_abbr = 0x7f1103ce;
    public static int mtrl_picker_text_input_month_abbr = 0x7f1103cf;
    public static int mtrl_picker_text_input_year_abbr = 0x7f1103d0;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1103d1;
    public static int mtrl_picker_toggle_to_day_selection = 0x7f1103d2;
    public static int mtrl_picker_toggle_to_text_input_mode = 0x7f1103d3;
    public static int mtrl_picker_toggle_to_year_selection = 0x7f1103d4;
    /**
     * The value 0x7f1103d5 is skipped between the previous field and this one, so this run
     * restarts one step past the end of the mtrl_ block.
     */
    public static int password_toggle_content_description = 0x7f1103d6;
    public static int path_password_eye = 0x7f1103d7;
    public static int path_password_eye_mask_strike_through = 0x7f1103d8;
    public static int path_password_eye_mask_visible = 0x7f1103d9;
    public static int path_password_strike_through = 0x7f1103da;
    public static int search_menu_title = 0x7f110405;
    /**
     * The srl_ fields are nine consecutive values, from 0x7f110408 to 0x7f110410. As elsewhere,
     * they are ordered by name, so their position says nothing about when each string is used.
     */
    public static int srl_component_falsify = 0x7f110408;
    public static int srl_content_empty = 0x7f110409;
    /**
     * The srl_footer_ names sort as failed, finish, loading, nothing, pulling, refreshing,
     * release. A new footer entry lands wherever its name falls alphabetically, which would shift
     * the values of the entries after it.
     */
    public static int srl_footer_failed = 0x7f11040a;
    public static int srl_footer_finish = 0x7f11040b;
    public static int srl_footer_loading = 0x7f11040c;
    public static int srl_footer_nothing = 0x7f11040d;
    public static int srl_footer_pulling = 0x7f11040e;
    public static int srl_footer_refreshing = 0x7f11040f;
    public static int srl_footer_release = 0x7f110410;
    /**
     * This is the largest ID in the class. It follows 0x7f110410 with three values (0x7f110411 to
     * 0x7f110413) unused in this listing.
     */
    public static int status_bar_notification_info_overflow = 0x7f110414;

    /**
     * The private constructor stops instances from being created, since every member is static and
     * no object state exists to set up.
     */
    private R$string() {}
}
