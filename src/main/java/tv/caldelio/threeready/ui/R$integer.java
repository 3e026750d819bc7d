/*
 * Maps each named integer setting to a distinct int identifier, held as a static final constant.
 * Java inlines such constants into every class that reads them, so a changed value only reaches
 * callers after they are recompiled. Each constant is a key for looking up the configured number,
 * not the number itself. Identifiers increase in the alphabetical order of the names, with
 * occasional gaps between neighbours.
 */
package tv.caldelio.threeready.ui;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131492864;
    public static final int abc_config_activityShortDur = 2131492865;
    public static final int adapter_position = 2131492866;
    public static final int adapter_size = 2131492867;
    public static final int animation_info = 2131492868;
    public static final int app_a_stripe_window_alignment = 2131492869;
    /**
     * The jump from 2131492869 to 2131492872 skips two identifiers, so counting entries from the
     * first field does not give a field's value.
     */
    public static final int cancel_button_image_alpha = 2131492872;
    /**
     * Order follows the names alphabetically, so fourth_row (2131492874) sits before second_row
     * (2131492875). The identifiers therefore say nothing about row order, and code that picks a
     * row must name the field explicitly.
     */
    public static final int channel_c_collection_window_alignment_first_row = 2131492873;
    public static final int channel_c_collection_window_alignment_fourth_row = 2131492874;
    public static final int channel_c_collection_window_alignment_second_row = 2131492875;
    public static final int channel_c_collection_window_alignment_third_row = 2131492876;
    public static final int channel_switch_animation_duration = 2131492877;
    public static final int channel_switch_fade_out_animation_delay = 2131492878;
    public static final int channel_switch_long_press_sample_rate = 2131492879;
    public static final int channel_switch_max_length = 2131492880;
    public static final int config_tooltipAnimTime = 2131492881;
    public static final int content_frame_fade_duration = 2131492882;
    public static final int dialog_content_scroll_duration = 2131492885;
    public static final int editorial_a1_offset = 2131492886;
    public static final int editorial_stripe_window_alignment_percent = 2131492887;
    public static final int google_play_services_version = 2131492890;
    public static final int interactive_page_fading = 2131492892;
    public static final int lb_browse_headers_transition_delay = 2131492893;
    public static final int lb_browse_headers_transition_duration = 2131492894;
    public static final int lb_browse_rows_anim_duration = 2131492895;
    public static final int lb_card_activated_animation_duration = 2131492896;
    public static final int lb_card_selected_animation_delay = 2131492897;
    public static final int lb_card_selected_animation_duration = 2131492898;
    public static final int lb_details_description_body_max_lines = 2131492899;
    public static final int lb_details_description_body_min_lines = 2131492900;
    public static final int lb_details_description_subtitle_max_lines = 2131492901;
    public static final int lb_details_description_title_max_lines = 2131492902;
    public static final int lb_error_message_max_lines = 2131492903;
    public static final int lb_guidedactions_item_animation_duration = 2131492904;
    public static final int lb_guidedactions_item_description_min_lines = 2131492905;
    public static final int lb_guidedactions_item_title_max_lines = 2131492906;
    public static final int lb_guidedactions_item_title_min_lines = 2131492907;
    public static final int lb_guidedstep_activity_background_fade_duration_ms = 2131492908;
    public static final int lb_onboarding_header_description_delay = 2131492909;
    public static final int lb_onboarding_header_title_delay = 2131492910;
    public static final int lb_playback_bg_fade_in_ms = 2131492911;
    public static final int lb_playback_bg_fade_out_ms = 2131492912;
    public static final int lb_playback_controls_fade_in_ms = 2131492913;
    public static final int lb_playback_controls_fade_out_ms = 2131492914;
    /**
     * The ms suffix describes the looked-up setting, not this constant. 2131492915 is only an
     * identifier, and used directly as a millisecond delay it would be roughly 24.8 days.
     */
    public static final int lb_playback_controls_show_time_ms = 2131492915;
    public static final int lb_playback_controls_tickle_timeout_ms = 2131492916;
    public static final int lb_playback_description_fade_in_ms = 2131492917;
    public static final int lb_playback_description_fade_out_ms = 2131492918;
    public static final int lb_playback_rows_fade_delay_ms = 2131492919;
    public static final int lb_playback_rows_fade_in_ms = 2131492920;
    public static final int lb_playback_rows_fade_out_ms = 2131492921;
    public static final int lb_search_bar_speech_mode_background_alpha = 2131492922;
    public static final int lb_search_bar_text_mode_background_alpha = 2131492923;
    public static final int lb_search_orb_pulse_duration_ms = 2131492924;
    public static final int lb_search_orb_scale_duration_ms = 2131492925;
    public static final int manage_channel_screen_animation_duration = 2131492926;
    public static final int movie_stripe_window_alignment_offset = 2131492927;
    /**
     * Nine identifiers, 2131492928 through 2131492936, lie between
     * movie_stripe_window_alignment_offset and this field, which is the widest gap in the list.
     */
    public static final int new_tv_program_guide_card_icon_holder_bias = 2131492937;
    public static final int normalized_adapter_position = 2131492938;
    public static final int notification_container_alpha = 2131492939;
    public static final int notification_description_max_line = 2131492940;
    public static final int notification_title_max_line = 2131492941;
    public static final int player_content_scroll_duration = 2131492942;
    public static final int qr_code_countdown_interval = 2131492943;
    /**
     * Like every field here it holds a lookup key, so reading it as a size would give 2131492944
     * instead of the configured number.
     */
    public static final int qr_code_image_size = 2131492944;
    /**
     * Mixed-case names sort with the rest, so End (2131492946) comes before Start (2131492947),
     * and neither is derived from the other.
     */
    public static final int slideEdgeEnd = 2131492946;
    public static final int slideEdgeStart = 2131492947;
    public static final int start_watching_a1_stripe_window_alignment_percent = 2131492948;
    public static final int status_bar_notification_info_maxnum = 2131492949;
    public static final int stripe_window_alignment_offset = 2131492950;
    public static final int subscription_stripe_window_alignment_offset = 2131492951;
    /**
     * These two tag_key fields have the identifiers 2131492952 and 2131492953. They differ from
     * each other and from every other constant in this class, because all values here strictly
     * increase down the list.
     */
    public static final int tag_key_block_reload = 2131492952;
    public static final int tag_key_loaded_hash = 2131492953;
    public static final int top_10_image_default_rounded_corner = 2131492954;
    public static final int top_10_image_focused_rounded_corner = 2131492955;
    public static final int top_10_stripe_alignment_offset = 2131492956;
    public static final int top_10_stripe_window_offset = 2131492957;
    public static final int top_margin_for_menu_item = 2131492958;
    public static final int top_padding_for_amx_font_family = 2131492959;
    public static final int tv_channel_stripe_window_alignment_percent = 2131492960;
    /**
     * This is the highest identifier. The class spans 2131492864 to 2131492961, which is 98
     * numbers, but it declares 81 fields, because the gaps of 2, 2, 2, 1, 9 and 1 together leave
     * out 17 values.
     */
    public static final int tv_guide_card_offset = 2131492961;
}
