/*
 * Maps layout names to int identifiers through one table of public static final int fields, and
 * holds no behaviour beyond storing those numbers. Most fields get a hexadecimal literal where
 * they are declared, so they are compile-time constants. The other 28 are declared blank and only
 * receive their values in the static initializer near the end, so they are known only once the
 * class has been initialized. Every value shares the upper half 0x7f0b, and the values rise
 * strictly in declaration order, which is also alphabetical by name. So no two fields share a
 * number. The private constructor leaves the class usable only through its static fields.
 */
package com.wy.ad_sdk;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated. The '$' is
 * an ordinary identifier character here, so code elsewhere names a member through the full class
 * name, as in R$layout.banner.
 */
public final class R$layout {
  /**
   * The value comes from a constant expression, so javac copies 0x7f0b0010 into every class that
   * reads this field. A changed number only reaches those callers once they are recompiled.
   * Reading the field does not trigger initialization of this class.
   */
  public static final int __overlay_video_load = 0x7f0b0010;
  
  /**
   * Has no initializer, so this is a blank final rather than a constant variable. Its value
   * 0x7f0b0012 is set in the static block and read at run time, and the first read triggers class
   * initialization. It cannot serve as a switch case label or an annotation element value.
   */
  public static final int __read_new_seekbar_sdk;
  
  /**
   * The numbers are not contiguous. Between 0x7f0b0012 on the field above and 0x7f0b001a here, the
   * seven values 0x7f0b0013 to 0x7f0b0019 belong to no field, so one identifier cannot be derived
   * from another by adding an offset.
   */
  public static final int abc_action_bar_title_item = 0x7f0b001a;
  
  public static final int abc_action_bar_up_container = 0x7f0b001b;
  
  public static final int abc_action_menu_item_layout = 0x7f0b001c;
  
  public static final int abc_action_menu_layout = 0x7f0b001d;
  
  public static final int abc_action_mode_bar = 0x7f0b001e;
  
  public static final int abc_action_mode_close_item_material = 0x7f0b001f;
  
  public static final int abc_activity_chooser_view = 0x7f0b0020;
  
  public static final int abc_activity_chooser_view_list_item = 0x7f0b0021;
  
  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0022;
  
  public static final int abc_alert_dialog_material = 0x7f0b0023;
  
  public static final int abc_alert_dialog_title_material = 0x7f0b0024;
  
  public static final int abc_cascading_menu_item_layout = 0x7f0b0025;
  
  public static final int abc_dialog_title_material = 0x7f0b0026;
  
  public static final int abc_expanded_menu_layout = 0x7f0b0027;
  
  public static final int abc_list_menu_item_checkbox = 0x7f0b0028;
  
  public static final int abc_list_menu_item_icon = 0x7f0b0029;
  
  public static final int abc_list_menu_item_layout = 0x7f0b002a;
  
  public static final int abc_list_menu_item_radio = 0x7f0b002b;
  
  public static final int abc_popup_menu_header_item_layout = 0x7f0b002c;
  
  public static final int abc_popup_menu_item_layout = 0x7f0b002d;
  
  public static final int abc_screen_content_include = 0x7f0b002e;
  
  public static final int abc_screen_simple = 0x7f0b002f;
  
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0030;
  
  public static final int abc_screen_toolbar = 0x7f0b0031;
  
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0032;
  
  public static final int abc_search_view = 0x7f0b0033;
  
  public static final int abc_select_dialog_material = 0x7f0b0034;
  
  public static final int abc_tooltip = 0x7f0b0035;
  
  /**
   * Follows 0x7f0b0035 on abc_tooltip. The five values 0x7f0b0036 to 0x7f0b003a have no field,
   * another gap a maintainer must not fill by guessing.
   */
  public static final int adk_ad_encourage = 0x7f0b003b;
  
  public static final int banner = 0x7f0b0044;
  
  public static final int base__actionbar = 0x7f0b0045;
  
  public static final int base__actionbar_browser = 0x7f0b0046;
  
  public static final int base__divider = 0x7f0b0047;
  
  public static final int base__loading_android = 0x7f0b0048;
  
  public static final int base__loading_web = 0x7f0b0049;
  
  public static final int base__toast = 0x7f0b004a;
  
  public static final int base_activity = 0x7f0b004b;
  
  public static final int base_browser = 0x7f0b004c;
  
  public static final int base_overlay = 0x7f0b004d;
  
  public static final int base_overlay_alert = 0x7f0b004e;
  
  public static final int base_overlay_alert__action = 0x7f0b004f;
  
  public static final int base_overlay_alert_with_img = 0x7f0b0050;
  
  public static final int base_overlay_img = 0x7f0b0051;
  
  public static final int base_overlay_one_image = 0x7f0b0052;
  
  public static final int base_overlay_scroll_sheet = 0x7f0b0053;
  
  public static final int base_overlay_sheet = 0x7f0b0054;
  
  public static final int base_overlay_sheet__action = 0x7f0b0055;
  
  public static final int base_overlay_sheet__title = 0x7f0b0056;
  
  public static final int base_transparent_overlay_alert = 0x7f0b0057;
  
  /**
   * Jumps from 0x7f0b0057 above to 0x7f0b0060, leaving the eight values 0x7f0b0058 through
   * 0x7f0b005f unused.
   */
  public static final int custom_dialog = 0x7f0b0060;
  
  public static final int design_bottom_navigation_item = 0x7f0b0063;
  
  public static final int design_bottom_sheet_dialog = 0x7f0b0064;
  
  public static final int design_layout_snackbar = 0x7f0b0065;
  
  public static final int design_layout_snackbar_include = 0x7f0b0066;
  
  public static final int design_layout_tab_icon = 0x7f0b0067;
  
  public static final int design_layout_tab_text = 0x7f0b0068;
  
  public static final int design_menu_item_action_area = 0x7f0b0069;
  
  public static final int design_navigation_item = 0x7f0b006a;
  
  public static final int design_navigation_item_header = 0x7f0b006b;
  
  public static final int design_navigation_item_separator = 0x7f0b006c;
  
  public static final int design_navigation_item_subheader = 0x7f0b006d;
  
  public static final int design_navigation_menu = 0x7f0b006e;
  
  public static final int design_navigation_menu_item = 0x7f0b006f;
  
  public static final int design_text_input_end_icon = 0x7f0b0070;
  
  public static final int design_text_input_start_icon = 0x7f0b0071;
  
  public static final int download_progress = 0x7f0b0072;
  
  /**
   * Starts the longest unbroken run in the table. Every value from 0x7f0b00af through 0x7f0b0144
   * on ksad_web_exit_intercept_content_layout is taken, 150 in all. A new field placed inside this
   * range would collide with an existing one. The 60 values between 0x7f0b0072 above and this one
   * are unused.
   */
  public static final int ksad_activity_ad_land_page = 0x7f0b00af;
  
  public static final int ksad_activity_ad_video_webview = 0x7f0b00b0;
  
  public static final int ksad_activity_ad_webview = 0x7f0b00b1;
  
  public static final int ksad_activity_apk_info_landscape = 0x7f0b00b2;
  
  public static final int ksad_activity_feed_download = 0x7f0b00b3;
  
  public static final int ksad_activity_fullscreen_video = 0x7f0b00b4;
  
  public static final int ksad_activity_land_page_horizontal = 0x7f0b00b5;
  
  public static final int ksad_activity_playable = 0x7f0b00b6;
  
  public static final int ksad_activity_reward_preview = 0x7f0b00b7;
  
  public static final int ksad_activity_reward_video = 0x7f0b00b8;
  
  public static final int ksad_activity_simple_ad_webview = 0x7f0b00b9;
  
  public static final int ksad_activity_title_bar = 0x7f0b00ba;
  
  public static final int ksad_ad_land_page_native = 0x7f0b00bb;
  
  public static final int ksad_ad_landingpage_layout = 0x7f0b00bc;
  
  public static final int ksad_ad_web_card_layout = 0x7f0b00bd;
  
  public static final int ksad_app_score = 0x7f0b00be;
  
  public static final int ksad_author_icon = 0x7f0b00bf;
  
  public static final int ksad_auto_close = 0x7f0b00c0;
  
  public static final int ksad_card_tips = 0x7f0b00c1;
  
  public static final int ksad_content_alliance_toast = 0x7f0b00c2;
  
  public static final int ksad_content_alliance_toast_2 = 0x7f0b00c3;
  
  public static final int ksad_content_alliance_toast_light = 0x7f0b00c4;
  
  public static final int ksad_datail_webview_container = 0x7f0b00c5;
  
  public static final int ksad_detail_webview = 0x7f0b00c6;
  
  public static final int ksad_download_dialog_layout = 0x7f0b00c7;
  
  public static final int ksad_download_progress_bar = 0x7f0b00c8;
  
  public static final int ksad_download_progress_layout = 0x7f0b00c9;
  
  public static final int ksad_draw_card_app = 0x7f0b00ca;
  
  public static final int ksad_draw_card_h5 = 0x7f0b00cb;
  
  public static final int ksad_draw_download_bar = 0x7f0b00cc;
  
  public static final int ksad_draw_layout = 0x7f0b00cd;
  
  public static final int ksad_draw_video_tailframe = 0x7f0b00ce;
  
  public static final int ksad_endcard_close_view = 0x7f0b00cf;
  
  public static final int ksad_feed_app_download = 0x7f0b00d0;
  
  public static final int ksad_feed_label_dislike = 0x7f0b00d1;
  
  public static final int ksad_feed_open_h5 = 0x7f0b00d2;
  
  public static final int ksad_feed_shake = 0x7f0b00d3;
  
  public static final int ksad_feed_text_above_group_image = 0x7f0b00d4;
  
  public static final int ksad_feed_text_above_image = 0x7f0b00d5;
  
  public static final int ksad_feed_text_above_video = 0x7f0b00d6;
  
  public static final int ksad_feed_text_below_image = 0x7f0b00d7;
  
  public static final int ksad_feed_text_below_video = 0x7f0b00d8;
  
  public static final int ksad_feed_text_immerse_image = 0x7f0b00d9;
  
  public static final int ksad_feed_text_left_image = 0x7f0b00da;
  
  public static final int ksad_feed_text_right_image = 0x7f0b00db;
  
  public static final int ksad_feed_video = 0x7f0b00dc;
  
  public static final int ksad_feed_video_palyer_controller = 0x7f0b00dd;
  
  public static final int ksad_feed_webview = 0x7f0b00de;
  
  public static final int ksad_fullscreen_detail_top_toolbar = 0x7f0b00df;
  
  public static final int ksad_fullscreen_end_top_toolbar = 0x7f0b00e0;
  
  public static final int ksad_install_dialog = 0x7f0b00e1;
  
  public static final int ksad_install_tips = 0x7f0b00e2;
  
  public static final int ksad_install_tips_bottom = 0x7f0b00e3;
  
  public static final int ksad_interstitial = 0x7f0b00e4;
  
  public static final int ksad_interstitial_aggregate_manual_tips = 0x7f0b00e5;
  
  public static final int ksad_interstitial_download = 0x7f0b00e6;
  
  public static final int ksad_interstitial_exit_intercept_dialog = 0x7f0b00e7;
  
  public static final int ksad_interstitial_left_slide_to_next = 0x7f0b00e8;
  
  public static final int ksad_interstitial_multi_ad = 0x7f0b00e9;
  
  public static final int ksad_interstitial_native = 0x7f0b00ea;
  
  public static final int ksad_interstitial_native_above = 0x7f0b00eb;
  
  public static final int ksad_interstitial_native_element = 0x7f0b00ec;
  
  public static final int ksad_interstitial_right_slide_to_return = 0x7f0b00ed;
  
  public static final int ksad_interstitial_toast_layout = 0x7f0b00ee;
  
  public static final int ksad_layout_splash_slideview = 0x7f0b00ef;
  
  public static final int ksad_live_origin_dialog = 0x7f0b00f0;
  
  public static final int ksad_live_subscribe_card = 0x7f0b00f1;
  
  public static final int ksad_live_subscribe_dialog = 0x7f0b00f2;
  
  public static final int ksad_live_subscribe_end_dialog = 0x7f0b00f3;
  
  public static final int ksad_logo_layout = 0x7f0b00f4;
  
  public static final int ksad_native_video_layout = 0x7f0b00f5;
  
  public static final int ksad_no_title_common_dialog_content_layout = 0x7f0b00f6;
  
  public static final int ksad_notification_download_completed = 0x7f0b00f7;
  
  public static final int ksad_notification_download_progress_with_control = 0x7f0b00f8;
  
  public static final int ksad_notification_download_progress_without_control = 0x7f0b00f9;
  
  public static final int ksad_play_again_dialog = 0x7f0b00fa;
  
  public static final int ksad_play_again_end = 0x7f0b00fb;
  
  public static final int ksad_playable_card = 0x7f0b00fc;
  
  public static final int ksad_playable_end_info = 0x7f0b00fd;
  
  public static final int ksad_playable_pre_tips = 0x7f0b00fe;
  
  public static final int ksad_promote_ad_click = 0x7f0b00ff;
  
  public static final int ksad_reflux = 0x7f0b0100;
  
  public static final int ksad_reflux_app_download = 0x7f0b0101;
  
  public static final int ksad_reflux_card_divider = 0x7f0b0102;
  
  public static final int ksad_reflux_card_left = 0x7f0b0103;
  
  public static final int ksad_reflux_card_top = 0x7f0b0104;
  
  public static final int ksad_reflux_native = 0x7f0b0105;
  
  public static final int ksad_reflux_native_list_footer = 0x7f0b0106;
  
  public static final int ksad_reward_actionbar_live_shop = 0x7f0b0107;
  
  public static final int ksad_reward_actionbar_origin_live_base = 0x7f0b0108;
  
  public static final int ksad_reward_apk_info_card = 0x7f0b0109;
  
  public static final int ksad_reward_apk_info_card_native = 0x7f0b010a;
  
  public static final int ksad_reward_apk_info_card_tag_item = 0x7f0b010b;
  
  public static final int ksad_reward_apk_info_card_tag_white_item = 0x7f0b010c;
  
  public static final int ksad_reward_coupon_dialog = 0x7f0b010d;
  
  public static final int ksad_reward_detail_top_toolbar = 0x7f0b010e;
  
  public static final int ksad_reward_end_top_toolbar = 0x7f0b010f;
  
  public static final int ksad_reward_jinniu_dialog = 0x7f0b0110;
  
  public static final int ksad_reward_jinniu_end = 0x7f0b0111;
  
  public static final int ksad_reward_live_end_page = 0x7f0b0112;
  
  public static final int ksad_reward_order_card = 0x7f0b0113;
  
  public static final int ksad_reward_order_card_coupon = 0x7f0b0114;
  
  public static final int ksad_reward_order_dialog = 0x7f0b0115;
  
  public static final int ksad_reward_order_end_dialog = 0x7f0b0116;
  
  public static final int ksad_reward_order_jinniu = 0x7f0b0117;
  
  public static final int ksad_reward_playend_native = 0x7f0b0118;
  
  public static final int ksad_reward_task_dialog_dash = 0x7f0b0119;
  
  public static final int ksad_reward_task_launch_app_dialog = 0x7f0b011a;
  
  public static final int ksad_reward_task_step_item_checked = 0x7f0b011b;
  
  public static final int ksad_reward_task_step_item_unchecked = 0x7f0b011c;
  
  public static final int ksad_reward_time_close_dialog = 0x7f0b011d;
  
  public static final int ksad_reward_video_area = 0x7f0b011e;
  
  public static final int ksad_shake_center = 0x7f0b011f;
  
  public static final int ksad_shake_tips_title = 0x7f0b0120;
  
  public static final int ksad_skip_view = 0x7f0b0121;
  
  public static final int ksad_splash_action_native = 0x7f0b0122;
  
  public static final int ksad_splash_bottom_view = 0x7f0b0123;
  
  public static final int ksad_splash_end_card_native = 0x7f0b0124;
  
  public static final int ksad_splash_rotate_layout = 0x7f0b0125;
  
  public static final int ksad_splash_screen_skip_button_bottom_left = 0x7f0b0126;
  
  public static final int ksad_splash_screen_skip_button_bottom_right = 0x7f0b0127;
  
  public static final int ksad_splash_screen_skip_button_top_left = 0x7f0b0128;
  
  public static final int ksad_splash_screen_skip_button_top_right = 0x7f0b0129;
  
  public static final int ksad_splash_shake_layout = 0x7f0b012a;
  
  public static final int ksad_splash_slidelayout = 0x7f0b012b;
  
  public static final int ksad_splash_vplush = 0x7f0b012c;
  
  public static final int ksad_split_land_page = 0x7f0b012d;
  
  public static final int ksad_split_mini_video = 0x7f0b012e;
  
  public static final int ksad_toast_corner = 0x7f0b012f;
  
  public static final int ksad_video_action_bar_landscape_layout = 0x7f0b0130;
  
  public static final int ksad_video_action_bar_portrait_for_live_layout = 0x7f0b0131;
  
  public static final int ksad_video_action_bar_portrait_layout = 0x7f0b0132;
  
  public static final int ksad_video_actionbar_app_landscape = 0x7f0b0133;
  
  public static final int ksad_video_actionbar_app_portrait = 0x7f0b0134;
  
  public static final int ksad_video_actionbar_h5 = 0x7f0b0135;
  
  public static final int ksad_video_close_dialog = 0x7f0b0136;
  
  public static final int ksad_video_close_extend_dialog = 0x7f0b0137;
  
  public static final int ksad_video_play_bar_app_portrait_for_live = 0x7f0b0138;
  
  public static final int ksad_video_tf_bar_app_landscape = 0x7f0b0139;
  
  public static final int ksad_video_tf_bar_app_portrait_horizontal = 0x7f0b013a;
  
  public static final int ksad_video_tf_bar_app_portrait_vertical = 0x7f0b013b;
  
  public static final int ksad_video_tf_bar_h5_landscape = 0x7f0b013c;
  
  public static final int ksad_video_tf_bar_h5_portrait_horizontal = 0x7f0b013d;
  
  public static final int ksad_video_tf_bar_h5_portrait_vertical = 0x7f0b013e;
  
  public static final int ksad_video_tf_view_landscape_horizontal = 0x7f0b013f;
  
  public static final int ksad_video_tf_view_landscape_vertical = 0x7f0b0140;
  
  public static final int ksad_video_tf_view_portrait_horizontal = 0x7f0b0141;
  
  public static final int ksad_video_tf_view_portrait_vertical = 0x7f0b0142;
  
  public static final int ksad_video_tk_dialog_layout = 0x7f0b0143;
  
  public static final int ksad_web_exit_intercept_content_layout = 0x7f0b0144;
  
  /**
   * A blank final sitting among constants. Its value, 0x7f0b0147, is assigned in the static block
   * and falls between 0x7f0b0144 above and 0x7f0b014a below. So the ascending order holds even
   * across the two styles of initialization.
   */
  public static final int layout_lock_draw;
  
  /**
   * Leaves 0x7f0b0148 and 0x7f0b0149 unused after layout_lock_draw's 0x7f0b0147.
   */
  public static final int load_more = 0x7f0b014a;
  
  /**
   * 0x7f0b0164 follows load_more's 0x7f0b014a, so the 25 values 0x7f0b014b to 0x7f0b0163 have no
   * field.
   */
  public static final int mtrl_alert_dialog = 0x7f0b0164;
  
  public static final int mtrl_alert_dialog_actions = 0x7f0b0165;
  
  public static final int mtrl_alert_dialog_title = 0x7f0b0166;
  
  public static final int mtrl_alert_select_dialog_item = 0x7f0b0167;
  
  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0b0168;
  
  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0b0169;
  
  public static final int mtrl_calendar_day = 0x7f0b016a;
  
  public static final int mtrl_calendar_day_of_week = 0x7f0b016b;
  
  public static final int mtrl_calendar_days_of_week = 0x7f0b016c;
  
  public static final int mtrl_calendar_horizontal = 0x7f0b016d;
  
  public static final int mtrl_calendar_month = 0x7f0b016e;
  
  public static final int mtrl_calendar_month_labeled = 0x7f0b016f;
  
  public static final int mtrl_calendar_month_navigation = 0x7f0b0170;
  
  public static final int mtrl_calendar_months = 0x7f0b0171;
  
  public static final int mtrl_calendar_vertical = 0x7f0b0172;
  
  public static final int mtrl_calendar_year = 0x7f0b0173;
  
  public static final int mtrl_layout_snackbar = 0x7f0b0174;
  
  public static final int mtrl_layout_snackbar_include = 0x7f0b0175;
  
  public static final int mtrl_picker_actions = 0x7f0b0176;
  
  public static final int mtrl_picker_dialog = 0x7f0b0177;
  
  public static final int mtrl_picker_fullscreen = 0x7f0b0178;
  
  public static final int mtrl_picker_header_dialog = 0x7f0b0179;
  
  public static final int mtrl_picker_header_fullscreen = 0x7f0b017a;
  
  public static final int mtrl_picker_header_selection_text = 0x7f0b017b;
  
  public static final int mtrl_picker_header_title_text = 0x7f0b017c;
  
  public static final int mtrl_picker_header_toggle = 0x7f0b017d;
  
  public static final int mtrl_picker_text_input_date = 0x7f0b017e;
  
  public static final int mtrl_picker_text_input_date_range = 0x7f0b017f;
  
  /**
   * Skips 0x7f0b0180 after 0x7f0b017f above.
   */
  public static final int notification_action = 0x7f0b0181;
  
  public static final int notification_action_tombstone = 0x7f0b0182;
  
  public static final int notification_media_action = 0x7f0b0183;
  
  public static final int notification_media_cancel_action = 0x7f0b0184;
  
  /**
   * Skips 0x7f0b0185 after notification_media_cancel_action's 0x7f0b0184. This is one of several
   * one-value gaps.
   */
  public static final int notification_template_big_media = 0x7f0b0186;
  
  public static final int notification_template_big_media_custom = 0x7f0b0187;
  
  public static final int notification_template_big_media_narrow = 0x7f0b0188;
  
  public static final int notification_template_big_media_narrow_custom = 0x7f0b0189;
  
  public static final int notification_template_custom_big = 0x7f0b018a;
  
  public static final int notification_template_icon_group = 0x7f0b018b;
  
  public static final int notification_template_lines_media = 0x7f0b018c;
  
  public static final int notification_template_media = 0x7f0b018d;
  
  public static final int notification_template_media_custom = 0x7f0b018e;
  
  public static final int notification_template_part_chronometer = 0x7f0b018f;
  
  public static final int notification_template_part_time = 0x7f0b0190;
  
  /**
   * Follows notification_template_part_time's 0x7f0b0190 with 0x7f0b01be, so 45 values in between
   * have no field.
   */
  public static final int pager_navigator_layout = 0x7f0b01be;
  
  public static final int pager_navigator_layout_no_scroll = 0x7f0b01bf;
  
  /**
   * Starts a stretch where blank finals and constants alternate. Among the sdk_ fields, seven are
   * constants: sdk_activity_main, sdk_activity_read_task, the two zk video fields and the three
   * fields at 0x7f0b01d5 to 0x7f0b01d7. Every other sdk_ field gets its value in the static block.
   * A caller reading sdk_activity_main gets an inlined number, while one reading sdk_activity_base
   * triggers a run-time read and class initialization.
   */
  public static final int sdk___toast;
  
  public static final int sdk_activity_api_ad;
  
  public static final int sdk_activity_base;
  
  public static final int sdk_activity_browser_base;
  
  /**
   * This constant holds 0x7f0b01c7, one above sdk_activity_browser_base's static-block value
   * 0x7f0b01c6. Changing either number means checking the other for a clash.
   */
  public static final int sdk_activity_main = 0x7f0b01c7;
  
  public static final int sdk_activity_read_task = 0x7f0b01c8;
  
  /**
   * Its static-block value 0x7f0b01c9 lies between the constants 0x7f0b01c8 above and 0x7f0b01ca
   * below. Any other number here could duplicate a value already in use.
   */
  public static final int sdk_activity_ttdraw_video;
  
  public static final int sdk_activity_zk_reward_video = 0x7f0b01ca;
  
  public static final int sdk_activity_zk_video = 0x7f0b01cb;
  
  /**
   * Its value 0x7f0b01cc directly follows sdk_activity_zk_video's 0x7f0b01cb. From here through
   * sdk_layout_ad_js_download at 0x7f0b01d4, each value is set in the static block.
   */
  public static final int sdk_back_ad_image;
  
  public static final int sdk_download_progress;
  
  public static final int sdk_download_task_detail;
  
  public static final int sdk_fragment_task_wall;
  
  public static final int sdk_item_ad_download_task;
  
  public static final int sdk_item_task_wal_msg;
  
  public static final int sdk_item_task_wall;
  
  public static final int sdk_layout_ad_js;
  
  public static final int sdk_layout_ad_js_download;
  
  /**
   * 0x7f0b01d5 picks up right after sdk_layout_ad_js_download's 0x7f0b01d4. It starts a run of
   * three constants before the blank finals resume at 0x7f0b01d8.
   */
  public static final int sdk_layout_qy_bottom = 0x7f0b01d5;
  
  public static final int sdk_layout_qy_overlay = 0x7f0b01d6;
  
  public static final int sdk_layout_tt_jh_parent = 0x7f0b01d7;
  
  /**
   * The double underscore is part of the name and is used as it stands. The value 0x7f0b01d8 comes
   * from the static block, directly after sdk_layout_tt_jh_parent's 0x7f0b01d7.
   */
  public static final int sdk_overlay__read_task;
  
  public static final int sdk_overlay_apk_task;
  
  public static final int sdk_overlay_apk_task_reward;
  
  public static final int sdk_overlay_download_task;
  
  public static final int sdk_overlay_task_wall;
  
  public static final int sdk_overlay_tip_dl_task;
  
  public static final int sdk_overlay_two_button;
  
  public static final int sdk_overlay_usagestatus;
  
  public static final int sdk_reward__overlay;
  
  public static final int sdk_splash_api;
  
  public static final int sdk_splash_enc_bg1;
  
  /**
   * Its value 0x7f0b01e3 is the highest among the 28 blank finals and the lowest value the static
   * block does not precede.
   */
  public static final int sdk_view_close_time;
  
  /**
   * From sdk___toast at 0x7f0b01c3 to the field four lines below at 0x7f0b01e7, every number is
   * used, 37 in all. Constants and static-block values are mixed, so a new field in that stretch
   * needs a number outside it.
   */
  public static final int select_dialog_item_material = 0x7f0b01e4;
  
  public static final int select_dialog_multichoice_material = 0x7f0b01e5;
  
  public static final int select_dialog_singlechoice_material = 0x7f0b01e6;
  
  public static final int sensors_analytics_debug_mode_dialog_content = 0x7f0b01e7;
  
  /**
   * Skips 0x7f0b01e8 after 0x7f0b01e7 above.
   */
  public static final int sig_app_info_layout = 0x7f0b01e9;
  
  public static final int sig_app_layout = 0x7f0b01ea;
  
  public static final int sig_dislike_layout = 0x7f0b01eb;
  
  public static final int sig_shake_view_layout = 0x7f0b01ec;
  
  public static final int sig_video_player_layout = 0x7f0b01ed;
  
  public static final int support_simple_spinner_dropdown_item = 0x7f0b01ee;
  
  /**
   * Leaves the four values 0x7f0b01ef to 0x7f0b01f2 unused after
   * support_simple_spinner_dropdown_item's 0x7f0b01ee.
   */
  public static final int test_action_chip = 0x7f0b01f3;
  
  public static final int test_chip_zero_corner_radius = 0x7f0b01f4;
  
  public static final int test_design_checkbox = 0x7f0b01f5;
  
  public static final int test_design_radiobutton = 0x7f0b01f6;
  
  public static final int test_reflow_chipgroup = 0x7f0b01f7;
  
  public static final int test_toolbar = 0x7f0b01f8;
  
  public static final int test_toolbar_custom_background = 0x7f0b01f9;
  
  public static final int test_toolbar_elevation = 0x7f0b01fa;
  
  public static final int test_toolbar_surface = 0x7f0b01fb;
  
  public static final int text_view_with_line_height_from_appearance = 0x7f0b01fc;
  
  public static final int text_view_with_line_height_from_layout = 0x7f0b01fd;
  
  public static final int text_view_with_line_height_from_style = 0x7f0b01fe;
  
  public static final int text_view_with_theme_line_height = 0x7f0b01ff;
  
  public static final int text_view_without_line_height = 0x7f0b0200;
  
  public static final int tt_appdownloader_notification_layout = 0x7f0b0201;
  
  public static final int ttdownloader_activity_app_detail_info = 0x7f0b0202;
  
  public static final int ttdownloader_activity_app_privacy_policy = 0x7f0b0203;
  
  public static final int ttdownloader_dialog_appinfo = 0x7f0b0204;
  
  public static final int ttdownloader_dialog_select_operation = 0x7f0b0205;
  
  /**
   * The highest value in the table. With 0x7f0b0010 on the first field as the lowest, the low 16
   * bits of every value here fall between 0x0010 and 0x0206.
   */
  public static final int ttdownloader_item_permission = 0x7f0b0206;
  
  static {
    // Gives each of the 28 blank finals its only assignment. Java needs exactly one assignment to
    // each before class initialization completes, so dropping or duplicating a line here stops the
    // class from compiling. The block runs once, the first time a blank field is read or the class
    // is otherwise initialized. None of the constant fields above depend on it.
    __read_new_seekbar_sdk = 0x7f0b0012;
    // 0x7f0b0147 sits three above ksad_web_exit_intercept_content_layout's 0x7f0b0144.
    layout_lock_draw = 0x7f0b0147;
    // 0x7f0b01c3 is four above pager_navigator_layout_no_scroll's 0x7f0b01bf, leaving 0x7f0b01c0
    // to 0x7f0b01c2 without a field.
    sdk___toast = 0x7f0b01c3;
    sdk_activity_api_ad = 0x7f0b01c4;
    sdk_activity_base = 0x7f0b01c5;
    sdk_activity_browser_base = 0x7f0b01c6;
    // Fills the slot between sdk_activity_read_task at 0x7f0b01c8 and sdk_activity_zk_reward_video
    // at 0x7f0b01ca.
    sdk_activity_ttdraw_video = 0x7f0b01c9;
    sdk_back_ad_image = 0x7f0b01cc;
    sdk_download_progress = 0x7f0b01cd;
    sdk_download_task_detail = 0x7f0b01ce;
    sdk_fragment_task_wall = 0x7f0b01cf;
    sdk_item_ad_download_task = 0x7f0b01d0;
    sdk_item_task_wal_msg = 0x7f0b01d1;
    sdk_item_task_wall = 0x7f0b01d2;
    sdk_layout_ad_js = 0x7f0b01d3;
    sdk_layout_ad_js_download = 0x7f0b01d4;
    // Resumes the blank finals at 0x7f0b01d8, right after the constant sdk_layout_tt_jh_parent at
    // 0x7f0b01d7. From here to the block's end the values run without gaps up to 0x7f0b01e3.
    sdk_overlay__read_task = 0x7f0b01d8;
    sdk_overlay_apk_task = 0x7f0b01d9;
    sdk_overlay_apk_task_reward = 0x7f0b01da;
    sdk_overlay_download_task = 0x7f0b01db;
    sdk_overlay_task_wall = 0x7f0b01dc;
    sdk_overlay_tip_dl_task = 0x7f0b01dd;
    sdk_overlay_two_button = 0x7f0b01de;
    sdk_overlay_usagestatus = 0x7f0b01df;
    sdk_reward__overlay = 0x7f0b01e0;
    sdk_splash_api = 0x7f0b01e1;
    sdk_splash_enc_bg1 = 0x7f0b01e2;
    // The last assignment. Its value 0x7f0b01e3 sits directly below select_dialog_item_material's
    // 0x7f0b01e4. The lines in this block follow the declaration order above, though Java does not
    // require that order.
    sdk_view_close_time = 0x7f0b01e3;
  }
  
  /**
   * Private and empty, so code outside the class cannot create an instance with new. It holds no
   * setup of its own, since all values are static.
   */
  private R$layout() {}
}
