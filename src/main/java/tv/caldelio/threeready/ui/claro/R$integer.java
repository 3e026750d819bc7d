/*
 * Holds the integer resource IDs for one Android package, one public static final int per named
 * integer resource. Code elsewhere passes a field such as R$integer.adapter_size to the Android
 * Resources API, which returns the integer stored under that ID. Each ID follows the standard
 * 0xPPTTEEEE layout: package byte 0x7f, type byte 0x0c shared by every field here, and a 16-bit
 * entry index. Entries run alphabetically from 0x0000 to 0x0061, so the 98 fields cover every
 * index in that range with no gaps. All fields but one are compile-time constants;
 * normalized_adapter_position gets its value in the static initializer.
 */
package tv.caldelio.threeready.ui.claro;

/**
 * Final with only static fields, so it serves as a namespace of constants. It is never
 * instantiated or subclassed. Code that refers to a compile-time constant here has the number
 * copied in when it is compiled, so a changed ID only takes effect in classes that are compiled
 * again.
 */
public final class R$integer {
    /**
     * Example decode of 0x7f0c0000: package 0x7f, type 0x0c, entry 0. Each later field adds one to
     * the entry index in name order.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0c0000;
    public static final int abc_config_activityShortDur = 0x7f0c0001;
    public static final int adapter_position = 0x7f0c0002;
    public static final int adapter_size = 0x7f0c0003;
    public static final int animation_info = 0x7f0c0004;
    public static final int app_a_stripe_window_alignment = 0x7f0c0005;
    public static final int app_bar_elevation_anim_duration = 0x7f0c0006;
    public static final int bottom_sheet_slide_duration = 0x7f0c0007;
    public static final int cancel_button_image_alpha = 0x7f0c0008;
    public static final int channel_c_collection_window_alignment_first_row = 0x7f0c0009;
    public static final int channel_c_collection_window_alignment_fourth_row = 0x7f0c000a;
    public static final int channel_c_collection_window_alignment_second_row = 0x7f0c000b;
    public static final int channel_c_collection_window_alignment_third_row = 0x7f0c000c;
    public static final int channel_switch_animation_duration = 0x7f0c000d;
    public static final int channel_switch_fade_out_animation_delay = 0x7f0c000e;
    public static final int channel_switch_long_press_sample_rate = 0x7f0c000f;
    public static final int channel_switch_max_length = 0x7f0c0010;
    public static final int config_tooltipAnimTime = 0x7f0c0011;
    public static final int content_frame_fade_duration = 0x7f0c0012;
    public static final int design_snackbar_text_max_lines = 0x7f0c0013;
    public static final int design_tab_indicator_anim_duration_ms = 0x7f0c0014;
    public static final int dialog_content_scroll_duration = 0x7f0c0015;
    public static final int editorial_a1_offset = 0x7f0c0016;
    public static final int editorial_stripe_window_alignment_percent = 0x7f0c0017;
    public static final int exo_media_button_opacity_percentage_disabled = 0x7f0c0018;
    public static final int exo_media_button_opacity_percentage_enabled = 0x7f0c0019;
    /**
     * An ID like every other field here, not the integer it names. The value behind it is read
     * only through the resource lookup.
     */
    public static final int google_play_services_version = 0x7f0c001a;
    public static final int hide_password_duration = 0x7f0c001b;
    /**
     * Entry 0x001c sits between hide_password_duration at 0x001b and
     * lb_browse_headers_transition_delay at 0x001d, which keeps the alphabetical order unbroken.
     */
    public static final int interactive_page_fading = 0x7f0c001c;
    public static final int lb_browse_headers_transition_delay = 0x7f0c001d;
    public static final int lb_browse_headers_transition_duration = 0x7f0c001e;
    public static final int lb_browse_rows_anim_duration = 0x7f0c001f;
    public static final int lb_card_activated_animation_duration = 0x7f0c0020;
    public static final int lb_card_selected_animation_delay = 0x7f0c0021;
    public static final int lb_card_selected_animation_duration = 0x7f0c0022;
    public static final int lb_details_description_body_max_lines = 0x7f0c0023;
    public static final int lb_details_description_body_min_lines = 0x7f0c0024;
    public static final int lb_details_description_subtitle_max_lines = 0x7f0c0025;
    public static final int lb_details_description_title_max_lines = 0x7f0c0026;
    public static final int lb_error_message_max_lines = 0x7f0c0027;
    public static final int lb_guidedactions_item_animation_duration = 0x7f0c0028;
    public static final int lb_guidedactions_item_description_min_lines = 0x7f0c0029;
    public static final int lb_guidedactions_item_title_max_lines = 0x7f0c002a;
    public static final int lb_guidedactions_item_title_min_lines = 0x7f0c002b;
    public static final int lb_guidedstep_activity_background_fade_duration_ms = 0x7f0c002c;
    public static final int lb_onboarding_header_description_delay = 0x7f0c002d;
    public static final int lb_onboarding_header_title_delay = 0x7f0c002e;
    public static final int lb_playback_bg_fade_in_ms = 0x7f0c002f;
    public static final int lb_playback_bg_fade_out_ms = 0x7f0c0030;
    public static final int lb_playback_controls_fade_in_ms = 0x7f0c0031;
    public static final int lb_playback_controls_fade_out_ms = 0x7f0c0032;
    public static final int lb_playback_controls_show_time_ms = 0x7f0c0033;
    public static final int lb_playback_controls_tickle_timeout_ms = 0x7f0c0034;
    public static final int lb_playback_description_fade_in_ms = 0x7f0c0035;
    public static final int lb_playback_description_fade_out_ms = 0x7f0c0036;
    public static final int lb_playback_rows_fade_delay_ms = 0x7f0c0037;
    public static final int lb_playback_rows_fade_in_ms = 0x7f0c0038;
    public static final int lb_playback_rows_fade_out_ms = 0x7f0c0039;
    public static final int lb_search_bar_speech_mode_background_alpha = 0x7f0c003a;
    public static final int lb_search_bar_text_mode_background_alpha = 0x7f0c003b;
    public static final int lb_search_orb_pulse_duration_ms = 0x7f0c003c;
    public static final int lb_search_orb_scale_duration_ms = 0x7f0c003d;
    public static final int manage_channel_screen_animation_duration = 0x7f0c003e;
    /**
     * Per the layout above, the entry index is the low 16 bits: 0x7f0c003f & 0xffff gives 63.
     */
    public static final int movie_stripe_window_alignment_offset = 0x7f0c003f;
    public static final int mr_cast_volume_slider_layout_animation_duration_ms = 0x7f0c0040;
    public static final int mr_controller_volume_group_list_animation_duration_ms = 0x7f0c0041;
    public static final int mr_controller_volume_group_list_fade_in_duration_ms = 0x7f0c0042;
    public static final int mr_controller_volume_group_list_fade_out_duration_ms = 0x7f0c0043;
    public static final int mr_update_routes_delay_ms = 0x7f0c0044;
    public static final int mtrl_btn_anim_delay_ms = 0x7f0c0045;
    public static final int mtrl_btn_anim_duration_ms = 0x7f0c0046;
    public static final int mtrl_chip_anim_duration = 0x7f0c0047;
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0c0048;
    public static final int new_tv_program_guide_card_icon_holder_bias = 0x7f0c0049;
    /**
     * A blank final with no initializer here, so it is not a compile-time constant. Referencing
     * code reads the field when it runs and does not copy the number in. The static block must
     * assign it exactly once, or compilation fails.
     */
    public static final int normalized_adapter_position;
    public static final int notification_container_alpha = 0x7f0c004b;
    public static final int notification_description_max_line = 0x7f0c004c;
    public static final int notification_title_max_line = 0x7f0c004d;
    public static final int player_content_scroll_duration = 0x7f0c004e;
    public static final int qr_code_countdown_interval = 0x7f0c004f;
    public static final int qr_code_image_size = 0x7f0c0050;
    public static final int show_password_duration = 0x7f0c0051;
    public static final int slideEdgeEnd = 0x7f0c0052;
    public static final int slideEdgeStart = 0x7f0c0053;
    public static final int start_watching_a1_stripe_window_alignment_percent = 0x7f0c0054;
    public static final int status_bar_notification_info_maxnum = 0x7f0c0055;
    public static final int stripe_window_alignment_offset = 0x7f0c0056;
    public static final int subscription_stripe_window_alignment_offset = 0x7f0c0057;
    /**
     * Entries 0x0058 and 0x0059 are plain resource IDs like the rest. The class sets no value on
     * any view and registers no tag.
     */
    public static final int tag_key_block_reload = 0x7f0c0058;
    public static final int tag_key_loaded_hash = 0x7f0c0059;
    public static final int top_10_image_default_rounded_corner = 0x7f0c005a;
    public static final int top_10_image_focused_rounded_corner = 0x7f0c005b;
    public static final int top_10_stripe_alignment_offset = 0x7f0c005c;
    /**
     * The same prefix with a different suffix gives a separate entry: offset at 0x005d, just after
     * alignment_offset at 0x005c.
     */
    public static final int top_10_stripe_window_offset = 0x7f0c005d;
    public static final int top_margin_for_menu_item = 0x7f0c005e;
    public static final int top_padding_for_amx_font_family = 0x7f0c005f;
    public static final int tv_channel_stripe_window_alignment_percent = 0x7f0c0060;
    /**
     * The last entry, 0x0061, is 97 in decimal. Counting from entry 0, that makes 98 consecutive
     * indices, one for each field in the class.
     */
    public static final int tv_guide_card_offset = 0x7f0c0061;

    static {
        // Runs once, when the class is initialized, before the field can be read. The value
        // 0x7f0c004a fills index 0x004a, between new_tv_program_guide_card_icon_holder_bias at
        // 0x0049 and notification_container_alpha at 0x004b. This keeps the entry sequence
        // continuous even though the field is not written as a constant.
        normalized_adapter_position = 0x7f0c004a;
    }
}
