package com.velrarix.weex;

/**
 * Holds one int handle per drawable resource. A handle is passed to resource lookups such as
 * ContextCompat.getDrawable or Resources.getDrawable; it is not the drawable itself. All fields
 * are static final ints set from constant expressions, so they are compile-time constants that
 * javac copies into every class that reads them. Editing a value here therefore has no effect on
 * already compiled callers until they are rebuilt as well. Because they are constants, they can
 * also serve as case labels in a switch.
 */
public final class R$drawable {
    /**
     * Each value packs three fields as 0xPPTTEEEE: package byte, type byte and 16-bit entry index.
     * For example, 2131230727 is 0x7F080007, which gives package 0x7F, type 0x08 and entry 7.
     * Every value in this class shares the 0x7F08 prefix, so a drawable id can be told apart from
     * other resource kinds by its upper 16 bits alone.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    public static final int abc_star_black_48dp = 2131230790;
    public static final int abc_star_half_black_48dp = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl = 2131230797;
    public static final int abc_text_select_handle_middle_mtrl = 2131230798;
    public static final int abc_text_select_handle_right_mtrl = 2131230799;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * Values are not consecutive: abc_vector_test is 2131230805 and this one is 2131230807,
     * skipping 2131230806. An id can never be computed from a neighbour by adding or subtracting
     * an offset; refer to each field by name.
     */
    public static final int actionbar_share_icon = 2131230807;
    public static final int avd_hide_password = 2131230808;
    public static final int avd_show_password = 2131230809;
    public static final int bg_jubt_styleblue = 2131230818;
    public static final int bg_jubt_stylegreen = 2131230819;
    public static final int bg_jubt_stylered = 2131230820;
    public static final int bg_jubt_stylewhite = 2131230821;
    public static final int btn_checkbox_checked_mtrl = 2131230829;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230830;
    public static final int btn_checkbox_unchecked_mtrl = 2131230831;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230832;
    public static final int btn_radio_off = 2131230834;
    public static final int btn_radio_off_mtrl = 2131230835;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230836;
    public static final int btn_radio_on = 2131230837;
    public static final int btn_radio_on_mtrl = 2131230838;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230839;
    public static final int btn_radio_selector = 2131230840;
    public static final int checkbox_num_selector = 2131230845;
    public static final int comm_titlebar_back_normal = 2131230851;
    /**
     * Declaration order does not follow value order. color_progressbar is 2131230850, one below
     * comm_titlebar_back_normal on the line above. Code that walks these fields, for example by
     * reflection, must not assume the values come out in ascending order.
     */
    public static final int color_progressbar = 2131230850;
    public static final int comm_titlebar_bottom_shadow = 2131230852;
    public static final int comm_titlebar_delete_normal = 2131230853;
    public static final int comm_titlebar_layout_selector = 2131230854;
    public static final int comm_titlebar_progress_circular = 2131230855;
    public static final int comm_titlebar_progress_draw = 2131230856;
    public static final int comm_titlebar_reback_selector = 2131230857;
    public static final int comm_titlebar_search_gray_shape = 2131230858;
    public static final int comm_titlebar_search_normal = 2131230859;
    public static final int comm_titlebar_search_white_shape = 2131230860;
    public static final int comm_titlebar_voice = 2131230861;
    public static final int design_fab_background = 2131230864;
    public static final int design_ic_visibility = 2131230865;
    public static final int design_ic_visibility_off = 2131230866;
    public static final int design_password_eye = 2131230867;
    public static final int design_snackbar_background = 2131230868;
    public static final int dialog_background = 2131230869;
    public static final int dialog_bottom_background = 2131230870;
    public static final int dialog_list_cell_single_choice = 2131230872;
    public static final int drawer_menu_item_background = 2131230881;
    public static final int favorite_normal = 2131230885;
    public static final int favorite_pressed = 2131230886;
    public static final int focus_failed = 2131230889;
    public static final int focus_focused = 2131230890;
    public static final int focus_focusing = 2131230891;
    public static final int ic_add_image = 2131230894;
    public static final int ic_clock_black_24dp = 2131230904;
    public static final int ic_down = 2131230906;
    public static final int ic_dump_delete = 2131230908;
    public static final int ic_item_delete = 2131230910;
    public static final int ic_keyboard_black_24dp = 2131230911;
    public static final int ic_m3_chip_check = 2131230914;
    public static final int ic_m3_chip_checked_circle = 2131230915;
    public static final int ic_m3_chip_close = 2131230916;
    public static final int ic_minus = 2131230917;
    public static final int ic_mtrl_checked_circle = 2131230918;
    public static final int ic_mtrl_chip_checked_black = 2131230919;
    public static final int ic_mtrl_chip_checked_circle = 2131230920;
    public static final int ic_mtrl_chip_close_circle = 2131230921;
    public static final int ic_normal_delete = 2131230922;
    public static final int ic_play = 2131230924;
    public static final int ic_plus = 2131230925;
    public static final int ic_scan = 2131230926;
    public static final int ic_search = 2131230927;
    public static final int ic_write = 2131230928;
    public static final int icon_trace_event_info = 2131230930;
    public static final int indicator_corner_bg = 2131230931;
    public static final int list_item_background = 2131230933;
    public static final int loading = 2131230935;
    public static final int m3_appbar_background = 2131230937;
    public static final int m3_popupmenu_background_overlay = 2131230938;
    public static final int m3_radiobutton_ripple = 2131230939;
    public static final int m3_selection_control_ripple = 2131230940;
    public static final int m3_tabs_background = 2131230941;
    public static final int m3_tabs_line_indicator = 2131230942;
    public static final int m3_tabs_rounded_line_indicator = 2131230943;
    public static final int m3_tabs_transparent_background = 2131230944;
    public static final int material_cursor_drawable = 2131230945;
    public static final int material_ic_calendar_black_24dp = 2131230946;
    public static final int material_ic_clear_black_24dp = 2131230947;
    public static final int material_ic_edit_black_24dp = 2131230948;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230949;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230950;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230951;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230952;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131230953;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131230954;
    public static final int md_login_btn_selecter = 2131230955;
    public static final int mtrl_dialog_background = 2131230956;
    public static final int mtrl_dropdown_arrow = 2131230957;
    public static final int mtrl_ic_arrow_drop_down = 2131230958;
    public static final int mtrl_ic_arrow_drop_up = 2131230959;
    public static final int mtrl_ic_cancel = 2131230960;
    public static final int mtrl_ic_error = 2131230961;
    public static final int mtrl_navigation_bar_item_background = 2131230962;
    public static final int mtrl_popupmenu_background = 2131230963;
    public static final int mtrl_popupmenu_background_overlay = 2131230964;
    public static final int mtrl_tabs_default_indicator = 2131230965;
    public static final int navigation_empty_icon = 2131230966;
    public static final int notification_action_background = 2131230967;
    public static final int notification_bg = 2131230968;
    public static final int notification_bg_low = 2131230969;
    public static final int notification_bg_low_normal = 2131230970;
    public static final int notification_bg_low_pressed = 2131230971;
    public static final int notification_bg_normal = 2131230972;
    public static final int notification_bg_normal_pressed = 2131230973;
    public static final int notification_icon_background = 2131230974;
    public static final int notification_template_icon_bg = 2131230975;
    public static final int notification_template_icon_low_bg = 2131230976;
    public static final int notification_tile_bg = 2131230977;
    public static final int notify_panel_notification_icon_bg = 2131230978;
    public static final int num_oval_blue = 2131230979;
    public static final int num_oval_blue_def = 2131230980;
    public static final int picture_ic_camera = 2131230985;
    public static final int picture_ic_flash_auto = 2131230986;
    public static final int picture_ic_flash_off = 2131230987;
    public static final int picture_ic_flash_on = 2131230988;
    public static final int picture_placeholder = 2131230989;
    public static final int picture_unselected = 2131230990;
    public static final int pictures_selected = 2131230991;
    public static final int progress_medium_holo = 2131230993;
    public static final int progressloading = 2131230994;
    public static final int ps_album_bg = 2131230995;
    public static final int ps_anim_progress = 2131230996;
    public static final int ps_audio_placeholder = 2131230997;
    public static final int ps_btn_left_bottom_selector = 2131230998;
    public static final int ps_btn_left_normal = 2131230999;
    public static final int ps_btn_left_select = 2131231000;
    public static final int ps_btn_right_bottom_selector = 2131231001;
    public static final int ps_btn_right_normal = 2131231002;
    public static final int ps_btn_right_select = 2131231003;
    public static final int ps_btn_selector = 2131231004;
    public static final int ps_cancel_default_bg = 2131231005;
    public static final int ps_checkbox_selector = 2131231006;
    public static final int ps_default_num_oval_normal = 2131231007;
    public static final int ps_default_num_oval_selected = 2131231008;
    public static final int ps_default_num_selector = 2131231009;
    /**
     * Another jump in the sequence: ps_default_num_selector is 2131231009 and this is 2131231020,
     * eleven apart. Loops or ranges built over these ids would land on values that belong to no
     * field declared here.
     */
    public static final int ps_dialog_loading_bg = 2131231020;
    public static final int ps_dialog_shadow = 2131231021;
    public static final int ps_gif_tag = 2131231022;
    public static final int ps_ic_audio = 2131231023;
    public static final int ps_ic_audio_placeholder = 2131231024;
    public static final int ps_ic_audio_play = 2131231025;
    public static final int ps_ic_audio_play_cover = 2131231026;
    public static final int ps_ic_audio_stop = 2131231027;
    public static final int ps_ic_back = 2131231028;
    public static final int ps_ic_black_back = 2131231029;
    public static final int ps_ic_camera = 2131231030;
    public static final int ps_ic_default_arrow = 2131231031;
    public static final int ps_ic_delete = 2131231032;
    public static final int ps_ic_editor = 2131231033;
    public static final int ps_ic_fast_play = 2131231034;
    public static final int ps_ic_grey_arrow = 2131231035;
    public static final int ps_ic_no_data = 2131231036;
    public static final int ps_ic_normal = 2131231037;
    public static final int ps_ic_normal_back = 2131231038;
    public static final int ps_ic_placeholder = 2131231039;
    public static final int ps_ic_preview_selected = 2131231040;
    public static final int ps_ic_progress = 2131231041;
    public static final int ps_ic_seek_bar_thumb = 2131231042;
    public static final int ps_ic_selected = 2131231043;
    public static final int ps_ic_shadow_bg = 2131231044;
    public static final int ps_ic_slow_audio = 2131231045;
    public static final int ps_ic_trans_1px = 2131231046;
    public static final int ps_ic_video = 2131231047;
    public static final int ps_ic_video_play = 2131231048;
    public static final int ps_image_placeholder = 2131231049;
    public static final int ps_item_select_bg = 2131231050;
    public static final int ps_layer_progress = 2131231051;
    public static final int ps_num_oval = 2131231052;
    public static final int ps_orange_oval = 2131231053;
    public static final int ps_original_checkbox = 2131231054;
    public static final int ps_original_wechat_normal = 2131231055;
    public static final int ps_original_wechat_selected = 2131231056;
    public static final int ps_preview_checkbox_selector = 2131231057;
    public static final int ps_preview_gallery_bg = 2131231058;
    public static final int ps_preview_gallery_frame = 2131231059;
    public static final int ps_seek_bar_thumb_normal = 2131231060;
    public static final int ps_seek_bar_thumb_pressed = 2131231061;
    public static final int ps_select_complete_bg = 2131231063;
    public static final int ps_select_complete_normal_bg = 2131231064;
    public static final int ps_transparent_space = 2131231065;
    public static final int ps_view_normal = 2131231066;
    public static final int ps_view_press = 2131231067;
    public static final int scan_light = 2131231072;
    public static final int selector_blue_button = 2131231074;
    public static final int selector_pickerview_btn = 2131231075;
    public static final int selector_radio_btn = 2131231076;
    public static final int shape_blue_dark_round = 2131231077;
    public static final int shape_blue_light_round = 2131231078;
    public static final int shape_gray_round = 2131231079;
    /**
     * The default and pressed shapes are separate ids one apart, 2131231080 and 2131231081. Each
     * has to be referenced by its own field; nothing here ties the two together.
     */
    public static final int shape_jubt3_default = 2131231080;
    public static final int shape_jubt3_pressed = 2131231081;
    public static final int shape_jubt4_default = 2131231082;
    public static final int shape_jubt4_pressed = 2131231083;
    public static final int shape_jubt5_default = 2131231084;
    public static final int shape_jubt5_pressed = 2131231085;
    public static final int shape_jubt7_default = 2131231086;
    public static final int shape_jubt7_pressed = 2131231087;
    public static final int shape_jubt_all_disable = 2131231088;
    public static final int socialize_titlebar_item_background_selector = 2131231092;
    public static final int spinner_48_inner_holo = 2131231093;
    public static final int spinner_48_outer_holo = 2131231094;
    public static final int start = 2131231096;
    public static final int test_custom_background = 2131231097;
    public static final int test_level_drawable = 2131231098;
    public static final int toast_background = 2131231099;
    public static final int tooltip_frame_dark = 2131231100;
    public static final int tooltip_frame_light = 2131231101;
    public static final int touch_clear_bg = 2131231102;
    public static final int ucrop_crop = 2131231103;
    public static final int ucrop_gallery_bg = 2131231104;
    public static final int ucrop_gallery_current = 2131231105;
    public static final int ucrop_ic_angle = 2131231106;
    public static final int ucrop_ic_crop = 2131231107;
    public static final int ucrop_ic_crop_unselected = 2131231108;
    public static final int ucrop_ic_cross = 2131231109;
    public static final int ucrop_ic_done = 2131231110;
    public static final int ucrop_ic_next = 2131231111;
    public static final int ucrop_ic_reset = 2131231112;
    public static final int ucrop_ic_rotate = 2131231113;
    public static final int ucrop_ic_rotate_unselected = 2131231114;
    public static final int ucrop_ic_scale = 2131231115;
    public static final int ucrop_ic_scale_unselected = 2131231116;
    public static final int ucrop_rotate = 2131231117;
    public static final int ucrop_scale = 2131231118;
    public static final int ucrop_shadow_upside = 2131231119;
    public static final int ucrop_vector_ic_crop = 2131231120;
    public static final int ucrop_vector_loader = 2131231121;
    public static final int ucrop_vector_loader_animated = 2131231122;
    public static final int ucrop_wrapper_controls_shape = 2131231123;
    public static final int utils_toast_bg = 2131231124;
    public static final int weex_error = 2131231125;
    public static final int white_bg_black_bottom_border = 2131231127;
    public static final int white_gray_border_top = 2131231128;
    public static final int widget_dface = 2131231129;
    public static final int wxt_btn_bg = 2131231130;
    public static final int wxt_check_box_style = 2131231131;
    public static final int wxt_icon_3d_rotation = 2131231132;
    public static final int wxt_icon_checked = 2131231133;
    public static final int wxt_icon_cpu = 2131231134;
    public static final int wxt_icon_debug = 2131231135;
    public static final int wxt_icon_fps = 2131231136;
    public static final int wxt_icon_log = 2131231137;
    public static final int wxt_icon_memory = 2131231138;
    public static final int wxt_icon_multi_performance = 2131231139;
    public static final int wxt_icon_performance = 2131231140;
    public static final int wxt_icon_settings = 2131231141;
    public static final int wxt_icon_storage = 2131231142;
    public static final int wxt_icon_unchecked = 2131231143;
    public static final int wxt_radio_btn_style = 2131231144;
    public static final int wxt_radio_checked = 2131231145;
    /**
     * The highest value declared here, 2131231146, is 0x7F0801AA, entry index 426. That still sits
     * well inside the 16-bit entry field, which allows up to 65535 entries for this type before
     * the prefix would have to change.
     */
    public static final int wxt_radio_unchecked = 2131231146;

    /**
     * The private constructor, together with the final class modifier, means this type is never
     * instantiated or subclassed; it exists only as a namespace for the constants.
     */
    private R$drawable() {
    }
}
