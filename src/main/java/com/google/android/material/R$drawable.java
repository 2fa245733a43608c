/*
 * Holds integer identifiers for drawable resources, one public static field per drawable name,
 * grouped by name prefix. On Android, such an identifier selects a drawable when it is passed to a
 * resource lookup. Nothing here loads or checks a resource. Every member is static and the class
 * cannot be instantiated, so the fields act as shared state read by name.
 */
package com.google.android.material;

/**
 * The fields are not final, so the Java compiler does not inline their values into other classes,
 * and each read fetches the value currently stored.
 */
public final class R$drawable {

  /**
   * Declared apart from the other groups, its value 2131231078 sits just below tooltip_frame_dark
   * at 2131231079, so by number it belongs just before the tooltip group.
   */
  public static int test_custom_background = 2131231078;

  /**
   * Values rise by one per name in alphabetical order, but not every step has a field.
   * abc_spinner_textfield_background_material is 2131230788 and abc_switch_thumb_material is
   * 2131230791, so two values in between have no field here. The same happens after
   * abc_text_cursor_material, from 2131230795 to 2131230799.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131230726, abc_action_bar_item_background_material = 2131230727, abc_btn_borderless_material = 2131230728, abc_btn_check_material = 2131230729, abc_btn_check_material_anim = 2131230730, abc_btn_check_to_on_mtrl_000 = 2131230731, abc_btn_check_to_on_mtrl_015 = 2131230732, abc_btn_colored_material = 2131230733, abc_btn_default_mtrl_shape = 2131230734, abc_btn_radio_material = 2131230735, abc_btn_radio_material_anim = 2131230736, abc_btn_radio_to_on_mtrl_000 = 2131230737, abc_btn_radio_to_on_mtrl_015 = 2131230738, abc_btn_switch_to_on_mtrl_00001 = 2131230739, abc_btn_switch_to_on_mtrl_00012 = 2131230740, abc_cab_background_internal_bg = 2131230741, abc_cab_background_top_material = 2131230742, abc_cab_background_top_mtrl_alpha = 2131230743, abc_control_background_material = 2131230744, abc_dialog_material_background = 2131230745, abc_edit_text_material = 2131230746, abc_ic_ab_back_material = 2131230747, abc_ic_arrow_drop_right_black_24dp = 2131230748, abc_ic_clear_material = 2131230749, abc_ic_commit_search_api_mtrl_alpha = 2131230750, abc_ic_go_search_api_material = 2131230751, abc_ic_menu_copy_mtrl_am_alpha = 2131230752, abc_ic_menu_cut_mtrl_alpha = 2131230753, abc_ic_menu_overflow_material = 2131230754, abc_ic_menu_paste_mtrl_am_alpha = 2131230755, abc_ic_menu_selectall_mtrl_alpha = 2131230756, abc_ic_menu_share_mtrl_alpha = 2131230757, abc_ic_search_api_material = 2131230758, abc_ic_voice_search_api_material = 2131230759, abc_item_background_holo_dark = 2131230760, abc_item_background_holo_light = 2131230761, abc_list_divider_material = 2131230762, abc_list_divider_mtrl_alpha = 2131230763, abc_list_focused_holo = 2131230764, abc_list_longpressed_holo = 2131230765, abc_list_pressed_holo_dark = 2131230766, abc_list_pressed_holo_light = 2131230767, abc_list_selector_background_transition_holo_dark = 2131230768, abc_list_selector_background_transition_holo_light = 2131230769, abc_list_selector_disabled_holo_dark = 2131230770, abc_list_selector_disabled_holo_light = 2131230771, abc_list_selector_holo_dark = 2131230772, abc_list_selector_holo_light = 2131230773, abc_menu_hardkey_panel_mtrl_mult = 2131230774, abc_popup_background_mtrl_mult = 2131230775, abc_ratingbar_indicator_material = 2131230776, abc_ratingbar_material = 2131230777, abc_ratingbar_small_material = 2131230778, abc_scrubber_control_off_mtrl_alpha = 2131230779, abc_scrubber_control_to_pressed_mtrl_000 = 2131230780, abc_scrubber_control_to_pressed_mtrl_005 = 2131230781, abc_scrubber_primary_mtrl_alpha = 2131230782, abc_scrubber_track_mtrl_alpha = 2131230783, abc_seekbar_thumb_material = 2131230784, abc_seekbar_tick_mark_material = 2131230785, abc_seekbar_track_material = 2131230786, abc_spinner_mtrl_am_alpha = 2131230787, abc_spinner_textfield_background_material = 2131230788, abc_switch_thumb_material = 2131230791, abc_switch_track_mtrl_alpha = 2131230792, abc_tab_indicator_material = 2131230793, abc_tab_indicator_mtrl_alpha = 2131230794, abc_text_cursor_material = 2131230795, abc_textfield_activated_mtrl_alpha = 2131230799, abc_textfield_default_mtrl_alpha = 2131230800, abc_textfield_search_activated_mtrl_alpha = 2131230801, abc_textfield_search_default_mtrl_alpha = 2131230802, abc_textfield_search_material = 2131230803, abc_vector_test = 2131230804;

  /**
   * The two password-toggle entries take the values right after abc_vector_test, 2131230805 and
   * 2131230806.
   */
  public static int avd_hide_password = 2131230805, avd_show_password = 2131230806;
  /**
   * The numbering jumps from 2131230806 to 2131230917 here, so identifiers are not contiguous
   * across groups and one cannot be computed from another by an offset.
   */
  public static int btn_checkbox_checked_mtrl = 2131230917, btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230918, btn_checkbox_unchecked_mtrl = 2131230919, btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230920, btn_radio_off_mtrl = 2131230921, btn_radio_off_to_on_mtrl_animation = 2131230922, btn_radio_on_mtrl = 2131230923, btn_radio_on_to_off_mtrl_animation = 2131230924;

  /**
   * The five design_ entries run from 2131230945 to 2131230949 with no gaps among them.
   */
  public static int design_fab_background = 2131230945, design_ic_visibility = 2131230946, design_ic_visibility_off = 2131230947, design_password_eye = 2131230948, design_snackbar_background = 2131230949;

  /**
   * ic_, material_ and mtrl_ names share one alphabetical run, still with gaps.
   * ic_clock_black_24dp is 2131230959 while ic_keyboard_black_24dp is 2131230962, and
   * material_cursor_drawable jumps from 2131230966 to 2131230984.
   */
  public static int ic_clock_black_24dp = 2131230959, ic_keyboard_black_24dp = 2131230962, ic_mtrl_checked_circle = 2131230963, ic_mtrl_chip_checked_black = 2131230964, ic_mtrl_chip_checked_circle = 2131230965, ic_mtrl_chip_close_circle = 2131230966, material_cursor_drawable = 2131230984, material_ic_calendar_black_24dp = 2131230985, material_ic_clear_black_24dp = 2131230986, material_ic_edit_black_24dp = 2131230987, material_ic_keyboard_arrow_left_black_24dp = 2131230988, material_ic_keyboard_arrow_next_black_24dp = 2131230989, material_ic_keyboard_arrow_previous_black_24dp = 2131230990, material_ic_keyboard_arrow_right_black_24dp = 2131230991, material_ic_menu_arrow_down_black_24dp = 2131230992, material_ic_menu_arrow_up_black_24dp = 2131230993, mtrl_dialog_background = 2131230994, mtrl_dropdown_arrow = 2131230995, mtrl_ic_arrow_drop_down = 2131230996, mtrl_ic_arrow_drop_up = 2131230997, mtrl_ic_cancel = 2131230998, mtrl_ic_error = 2131230999, mtrl_navigation_bar_item_background = 2131231000, mtrl_popupmenu_background = 2131231001, mtrl_popupmenu_background_dark = 2131231002, mtrl_tabs_default_indicator = 2131231003, navigation_empty_icon = 2131231004;

  /**
   * notification_icon_background (2131231012) is followed by notification_template_icon_bg at
   * 2131231014, which skips one value.
   */
  public static int notification_action_background = 2131231005, notification_bg = 2131231006, notification_bg_low = 2131231007, notification_bg_low_normal = 2131231008, notification_bg_low_pressed = 2131231009, notification_bg_normal = 2131231010, notification_bg_normal_pressed = 2131231011, notification_icon_background = 2131231012, notification_template_icon_bg = 2131231014, notification_template_icon_low_bg = 2131231015, notification_tile_bg = 2131231016, notify_panel_notification_icon_bg = 2131231017;

  /**
   * These are the highest values in the class, 2131231079 and 2131231080.
   */
  public static int tooltip_frame_dark = 2131231079, tooltip_frame_light = 2131231080;

  /**
   * The private constructor blocks instantiation, so every member is reached through the class
   * name.
   */
  private R$drawable() {}
}
