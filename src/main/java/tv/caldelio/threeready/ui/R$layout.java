/*
 * Declares 318 public static final int constants, each binding one name to a distinct positive
 * int, so other code can refer to an entry by name instead of by a literal number. Each field is a
 * constant variable, so javac copies its value into every class that uses it at the time that
 * class is compiled. Editing a value here therefore reaches only code that is recompiled against
 * the new version. The fields need no setup and no call order, and they cannot change at run time.
 */
package tv.caldelio.threeready.ui;

/**
 * Being final and holding only static fields, the class works purely as a namespace: nothing can
 * extend it and it has no instance state. The implicit public constructor still allows an instance
 * to be created, but that instance would carry nothing.
 */
public final class R$layout {

    /**
     * Values start here at 2131623936, and every later field is larger than the one before it. Up
     * to broadcast_player_details they are consecutive: 53 fields take the 53 values from
     * 2131623936 to 2131623988. That stretch is the only long run where one field's value plus one
     * gives the next field's value.
     */
    public static final int abc_action_bar_title_item = 2131623936;

    public static final int abc_action_bar_up_container = 2131623937;

    public static final int abc_action_menu_item_layout = 2131623938;

    public static final int abc_action_menu_layout = 2131623939;

    public static final int abc_action_mode_bar = 2131623940;

    public static final int abc_action_mode_close_item_material = 2131623941;

    public static final int abc_activity_chooser_view = 2131623942;

    public static final int abc_activity_chooser_view_list_item = 2131623943;

    public static final int abc_alert_dialog_button_bar_material = 2131623944;

    public static final int abc_alert_dialog_material = 2131623945;

    public static final int abc_alert_dialog_title_material = 2131623946;

    public static final int abc_cascading_menu_item_layout = 2131623947;

    public static final int abc_dialog_title_material = 2131623948;

    public static final int abc_expanded_menu_layout = 2131623949;

    public static final int abc_list_menu_item_checkbox = 2131623950;

    public static final int abc_list_menu_item_icon = 2131623951;

    public static final int abc_list_menu_item_layout = 2131623952;

    public static final int abc_list_menu_item_radio = 2131623953;

    public static final int abc_popup_menu_header_item_layout = 2131623954;

    public static final int abc_popup_menu_item_layout = 2131623955;

    public static final int abc_screen_content_include = 2131623956;

    public static final int abc_screen_simple = 2131623957;

    public static final int abc_screen_simple_overlay_action_mode = 2131623958;

    public static final int abc_screen_toolbar = 2131623959;

    public static final int abc_search_dropdown_item_icons_2line = 2131623960;

    public static final int abc_search_view = 2131623961;

    public static final int abc_select_dialog_material = 2131623962;

    public static final int abc_tooltip = 2131623963;

    public static final int about_item = 2131623964;

    public static final int about_view = 2131623965;

    public static final int action_bar_dialog = 2131623966;

    public static final int action_item = 2131623967;

    public static final int action_loading_item = 2131623968;

    public static final int alert_dialog = 2131623969;

    public static final int app_a1_card = 2131623970;

    public static final int app_channel_view = 2131623971;

    public static final int app_stripe_module = 2131623972;

    public static final int audio_profile_imageview = 2131623973;

    public static final int base_a1_collection_portrait_card = 2131623974;

    public static final int base_a1_landscape_card = 2131623975;

    public static final int base_a2_collection_portrait_card = 2131623976;

    public static final int base_details_overlay = 2131623977;

    public static final int base_series_details_overlay = 2131623978;

    public static final int broadcast_a1_landscape_card = 2131623979;

    public static final int broadcast_a1_portrait_card = 2131623980;

    public static final int broadcast_a2_portrait_card = 2131623981;

    public static final int broadcast_details_overlay = 2131623982;

    public static final int broadcast_episode_card = 2131623983;

    public static final int broadcast_episode_dialog = 2131623984;

    public static final int broadcast_metadata_presenter = 2131623985;

    public static final int broadcast_player = 2131623986;

    public static final int broadcast_player_button_container = 2131623987;

    public static final int broadcast_player_details = 2131623988;

    /**
     * The value jumps from 2131623988 to 2131623990, so no name in this class holds 2131623989.
     * Code that reaches an entry by adding an offset to a neighbour's value would therefore land
     * on a number missing from this class, not on the next field. Refer to each entry by its own
     * name.
     */
    public static final int cast_stripe = 2131623990;

    public static final int cast_stripe_label_view = 2131623991;

    /**
     * Fields are ordered by the character codes of their names, which is why channel_a2_card comes
     * before channel_a_card: '2' has a lower code than '_'. Following the same order, the values
     * rise from 2131623992 to 2131623993.
     */
    public static final int channel_a2_card = 2131623992;

    public static final int channel_a_card = 2131623993;

    public static final int channel_c_card = 2131623994;

    public static final int channel_details = 2131623995;

    public static final int channel_scan_progress = 2131623996;

    public static final int channel_scanning_layout = 2131623997;

    public static final int channel_subscription_dialog = 2131623998;

    public static final int channel_switch_dialog = 2131623999;

    public static final int channel_switch_info = 2131624000;

    public static final int choose_playback_dialog = 2131624001;

    public static final int choose_provider_card = 2131624002;

    public static final int choose_provider_dialog = 2131624003;

    public static final int collection_a2_portrait_card = 2131624004;

    public static final int collection_module = 2131624005;

    public static final int collection_module_view = 2131624006;

    public static final int collection_presenter = 2131624007;

    public static final int content_world_card_item = 2131624008;

    public static final int content_world_hint_dialog = 2131624009;

    public static final int content_world_manage_page = 2131624010;

    public static final int contract_card = 2131624011;

    /**
     * Here the value skips 2131624012, passing from 2131624011 on contract_card to 2131624013.
     * custom_toast then continues with 2131624014.
     */
    public static final int custom_dialog = 2131624013;

    public static final int custom_toast = 2131624014;

    /**
     * Between custom_toast at 2131624014 and detail_info_line at 2131624030, fifteen values,
     * 2131624015 to 2131624029, belong to no field here. Adjacent names in this class are
     * therefore not proof of adjacent values.
     */
    public static final int detail_info_line = 2131624030;

    public static final int detail_page_label_item = 2131624031;

    public static final int details = 2131624032;

    public static final int details_overlay_description = 2131624033;

    public static final int details_overlay_subtitle = 2131624034;

    public static final int dialog_button_item = 2131624035;

    /**
     * 2131624036 is skipped between dialog_button_item and dynamic_page. The run from dynamic_page
     * to epg_data_layout then covers 9 fields and 9 consecutive values, 2131624037 to 2131624045.
     */
    public static final int dynamic_page = 2131624037;

    public static final int editorial_a1_card = 2131624038;

    public static final int editorial_a2_card = 2131624039;

    public static final int editorial_landscape_card = 2131624040;

    public static final int editorial_large_portrait_card = 2131624041;

    public static final int editorial_multiple_row_item = 2131624042;

    public static final int empty_content_text_view = 2131624043;

    public static final int endpoint_list_item = 2131624044;

    public static final int epg_data_layout = 2131624045;

    /**
     * From here to fragment_my_account the steps are irregular: 2131624045 to 2131624049 to
     * 2131624050 to 2131624052 to 2131624054 to 2131624057 to 2131624065 to 2131624073 to
     * 2131624075. The gaps are 4, 1, 2, 2, 3, 8, 8 and 2, so spacing between values carries no
     * meaning you can compute with.
     */
    public static final int epg_grid_fragment = 2131624049;

    public static final int epg_label_view = 2131624050;

    public static final int episode_binge = 2131624052;

    public static final int exo_playback_control_view = 2131624054;

    public static final int exo_simple_player_view = 2131624057;

    public static final int fragment_authentication = 2131624065;

    public static final int fragment_lock_content = 2131624073;

    public static final int fragment_my_account = 2131624075;

    /**
     * After fragment_my_account at 2131624075, ten values are skipped.
     * fti_card_validation_fragment resumes at 2131624086, and 12 consecutive fields run through
     * gallery_vod_series_overview_layout at 2131624097.
     */
    public static final int fti_card_validation_fragment = 2131624086;

    public static final int fti_consent_fragment = 2131624087;

    public static final int gallery_a1_card = 2131624088;

    public static final int gallery_base_overview_layout = 2131624089;

    public static final int gallery_broadcast_overview_layout = 2131624090;

    public static final int gallery_module_presenter = 2131624091;

    public static final int gallery_module_view = 2131624092;

    public static final int gallery_series_overview_layout = 2131624093;

    public static final int gallery_steps = 2131624094;

    public static final int gallery_tv_series_overview_layout = 2131624095;

    public static final int gallery_vod_overview_layout = 2131624096;

    public static final int gallery_vod_series_overview_layout = 2131624097;

    /**
     * Here 2131624098 is skipped. gradient_image_view through label_view_light then take
     * 2131624099 to 2131624103.
     */
    public static final int gradient_image_view = 2131624099;

    public static final int hints = 2131624100;

    public static final int home = 2131624101;

    public static final int input_dialog = 2131624102;

    public static final int label_view_light = 2131624103;

    /**
     * After 2131624104 is skipped, the longest consecutive run begins. It holds 76 fields, from
     * layout_epg_channel_view at 2131624105 to movie_binge at 2131624180.
     */
    public static final int layout_epg_channel_view = 2131624105;

    /**
     * Every value in the class is distinct and a compile-time constant, so any of them can serve
     * as a case label in one switch statement without a duplicate-label error. Because the label
     * values are inlined as well, a switch compiled against these fields keeps the old numbers
     * until it is recompiled.
     */
    public static final int lb_action_1_line = 2131624106;

    public static final int lb_action_2_lines = 2131624107;

    public static final int lb_background_window = 2131624108;

    public static final int lb_browse_fragment = 2131624109;

    public static final int lb_browse_title = 2131624110;

    public static final int lb_control_bar = 2131624111;

    public static final int lb_control_button_primary = 2131624112;

    public static final int lb_control_button_secondary = 2131624113;

    public static final int lb_details_description = 2131624114;

    public static final int lb_details_fragment = 2131624115;

    public static final int lb_details_overview = 2131624116;

    public static final int lb_divider = 2131624117;

    public static final int lb_error_fragment = 2131624118;

    public static final int lb_fullwidth_details_overview = 2131624119;

    public static final int lb_fullwidth_details_overview_logo = 2131624120;

    public static final int lb_guidance = 2131624121;

    public static final int lb_guidedactions = 2131624122;

    public static final int lb_guidedactions_datepicker_item = 2131624123;

    public static final int lb_guidedactions_item = 2131624124;

    public static final int lb_guidedbuttonactions = 2131624125;

    public static final int lb_guidedstep_background = 2131624126;

    public static final int lb_guidedstep_fragment = 2131624127;

    public static final int lb_header = 2131624128;

    public static final int lb_headers_fragment = 2131624129;

    public static final int lb_image_card_view = 2131624130;

    public static final int lb_image_card_view_themed_badge_left = 2131624131;

    public static final int lb_image_card_view_themed_badge_right = 2131624132;

    public static final int lb_image_card_view_themed_content = 2131624133;

    public static final int lb_image_card_view_themed_title = 2131624134;

    public static final int lb_list_row = 2131624135;

    public static final int lb_list_row_hovercard = 2131624136;

    public static final int lb_media_item_number_view_flipper = 2131624137;

    public static final int lb_media_list_header = 2131624138;

    public static final int lb_onboarding_fragment = 2131624139;

    public static final int lb_picker = 2131624140;

    public static final int lb_picker_column = 2131624141;

    public static final int lb_picker_item = 2131624142;

    public static final int lb_picker_separator = 2131624143;

    public static final int lb_pinpicker_item = 2131624144;

    public static final int lb_playback_controls = 2131624145;

    public static final int lb_playback_controls_row = 2131624146;

    public static final int lb_playback_fragment = 2131624147;

    public static final int lb_playback_now_playing_bars = 2131624148;

    public static final int lb_playback_transport_controls = 2131624149;

    public static final int lb_playback_transport_controls_row = 2131624150;

    public static final int lb_row_container = 2131624151;

    public static final int lb_row_header = 2131624152;

    public static final int lb_row_media_item = 2131624153;

    public static final int lb_row_media_item_action = 2131624154;

    public static final int lb_rows_fragment = 2131624155;

    public static final int lb_search_bar = 2131624156;

    public static final int lb_search_fragment = 2131624157;

    public static final int lb_search_orb = 2131624158;

    public static final int lb_section_header = 2131624159;

    public static final int lb_shadow = 2131624160;

    public static final int lb_speech_orb = 2131624161;

    public static final int lb_title_view = 2131624162;

    public static final int lb_vertical_grid = 2131624163;

    public static final int lb_vertical_grid_fragment = 2131624164;

    public static final int lb_video_surface = 2131624165;

    public static final int legal = 2131624166;

    public static final int linked_qr_code_dialog = 2131624167;

    public static final int live_player = 2131624168;

    public static final int live_player_seekbar = 2131624169;

    public static final int lock_content_item = 2131624170;

    public static final int login = 2131624171;

    public static final int login_dialog = 2131624172;

    public static final int main_activity = 2131624173;

    public static final int main_menu = 2131624174;

    public static final int main_menu_item = 2131624175;

    public static final int manage_content_world_item = 2131624176;

    public static final int menu_item_image_view = 2131624177;

    public static final int mini_epg_fragment = 2131624178;

    public static final int modular_page = 2131624179;

    public static final int movie_binge = 2131624180;

    /**
     * This is the widest jump in the class: from movie_binge at 2131624180 straight to 2131624198.
     * The 17 values 2131624181 to 2131624197 are held by no field here. A consecutive run of 57
     * fields then lasts through playoptions_card at 2131624254.
     */
    public static final int multiple_row_stripe_module = 2131624198;

    public static final int multiple_row_view = 2131624199;

    public static final int multirow_empty_presenter = 2131624200;

    public static final int my_account_device_info = 2131624201;

    public static final int my_account_grid = 2131624202;

    public static final int my_account_info = 2131624203;

    public static final int my_account_list_item = 2131624204;

    public static final int my_account_list_simple_item = 2131624205;

    public static final int my_account_menu = 2131624206;

    public static final int my_account_subtitle_list_item = 2131624207;

    public static final int my_account_toggle_list_item = 2131624208;

    public static final int navigation_gallery_module_view = 2131624209;

    public static final int navigation_gallery_presenter = 2131624210;

    public static final int netflix_a1_card = 2131624211;

    public static final int new_program_guide_card = 2131624212;

    public static final int notification = 2131624213;

    public static final int notification_action = 2131624214;

    public static final int notification_action_tombstone = 2131624215;

    public static final int notification_d1_card = 2131624216;

    public static final int notification_icon = 2131624217;

    public static final int notification_icon_view = 2131624218;

    public static final int notification_media_action = 2131624219;

    public static final int notification_media_cancel_action = 2131624220;

    public static final int notification_template_big_media = 2131624221;

    public static final int notification_template_big_media_custom = 2131624222;

    public static final int notification_template_big_media_narrow = 2131624223;

    public static final int notification_template_big_media_narrow_custom = 2131624224;

    public static final int notification_template_custom_big = 2131624225;

    public static final int notification_template_icon_group = 2131624226;

    public static final int notification_template_lines_media = 2131624227;

    public static final int notification_template_media = 2131624228;

    public static final int notification_template_media_custom = 2131624229;

    public static final int notification_template_part_chronometer = 2131624230;

    public static final int notification_template_part_time = 2131624231;

    public static final int now_playing_indicator = 2131624232;

    public static final int options_dialog = 2131624233;

    public static final int parental_control_lock_item = 2131624234;

    public static final int parental_filtering_item = 2131624235;

    public static final int person_card = 2131624236;

    public static final int pin_dialog = 2131624237;

    public static final int pin_digit_view = 2131624238;

    public static final int pin_landscape_item = 2131624239;

    public static final int pin_protect_item = 2131624240;

    public static final int pinnable_hint_view = 2131624241;

    public static final int pinned_circle_portait_item = 2131624242;

    public static final int pinned_large_portrait_card_item = 2131624243;

    public static final int pinned_multirow_card_item = 2131624244;

    public static final int pinned_small_portait_item = 2131624245;

    public static final int playback_lock = 2131624246;

    public static final int player = 2131624247;

    public static final int player_error_view = 2131624248;

    public static final int player_icon_item = 2131624249;

    public static final int player_seekbar = 2131624250;

    public static final int player_tv_track_list_item = 2131624251;

    public static final int player_tv_track_list_item_with_icon = 2131624252;

    public static final int player_tv_track_settings = 2131624253;

    public static final int playoptions_card = 2131624254;

    /**
     * 2131624255 is skipped between playoptions_card and preview_program_a1_land_card. The next
     * three fields take 2131624256 to 2131624258.
     */
    public static final int preview_program_a1_land_card = 2131624256;

    public static final int product_service_card = 2131624257;

    public static final int product_services_dialog = 2131624258;

    /**
     * 2131624259 is skipped here. From this field on the values run consecutively through splash
     * at 2131624292.
     */
    public static final int protrait_numbered_card_item = 2131624260;

    public static final int provider_a1_card = 2131624261;

    public static final int purchase_confirmation_dialog = 2131624262;

    public static final int qr_code_dialog = 2131624263;

    public static final int qr_code_item = 2131624264;

    public static final int radio_player = 2131624265;

    public static final int recording_player = 2131624266;

    public static final int recording_player_seekbar = 2131624267;

    public static final int replay_player = 2131624268;

    public static final int replay_player_seekbar = 2131624269;

    public static final int resizable_pinnable_item = 2131624270;

    public static final int rounded_card_image_view = 2131624271;

    public static final int scan_completed_fragment = 2131624272;

    public static final int scrollable_alert_dialog = 2131624273;

    public static final int search = 2131624274;

    public static final int season_label_item = 2131624275;

    public static final int seasons_row = 2131624276;

    public static final int select_dialog_item_material = 2131624277;

    public static final int select_dialog_multichoice_material = 2131624278;

    public static final int select_dialog_singlechoice_material = 2131624279;

    public static final int series_a1_landscape_card = 2131624280;

    public static final int series_recording_a1_card = 2131624281;

    public static final int settings = 2131624282;

    public static final int settings_item = 2131624283;

    public static final int settings_radio_button = 2131624284;

    public static final int settings_radio_button_with_hint = 2131624285;

    public static final int settings_simple_item = 2131624286;

    public static final int settings_switch_button = 2131624287;

    public static final int settings_title = 2131624288;

    public static final int side_account_menu_item = 2131624289;

    public static final int side_menu = 2131624290;

    public static final int side_menu_item = 2131624291;

    public static final int splash = 2131624292;

    public static final int start_watching_a1_card = 2131624293;

    /**
     * Between start_watching_a1_card at 2131624293 and this field at 2131624295, the value
     * 2131624294 is skipped. The count of fields between two names therefore understates the
     * difference between their values.
     */
    public static final int stripe_label_view = 2131624295;

    public static final int stripe_module_view = 2131624296;

    public static final int stripe_presenter = 2131624297;

    public static final int sub_menu = 2131624298;

    public static final int subscribe_confirmation_dialog = 2131624299;

    public static final int subscription_channel_card = 2131624300;

    public static final int subscription_detail_header = 2131624301;

    /**
     * 2131624302 is skipped between subscription_detail_header and subscription_package_card. The
     * following fields run consecutively up to system_update_alert_dialog at 2131624308.
     */
    public static final int subscription_package_card = 2131624303;

    public static final int subscription_vod_portrait_card = 2131624304;

    public static final int subscrption_content_stripe = 2131624305;

    public static final int support_simple_spinner_dropdown_item = 2131624306;

    public static final int system_update = 2131624307;

    public static final int system_update_alert_dialog = 2131624308;

    /**
     * 2131624309 is skipped before trickplay_seekbar. trickplay_seekbar through
     * video_surface_fragment take 2131624310 to 2131624316.
     */
    public static final int trickplay_seekbar = 2131624310;

    public static final int tutorial_player = 2131624311;

    public static final int tutorial_player_seekbar = 2131624312;

    public static final int tv_now_next_a1_card = 2131624313;

    public static final int tv_series_details_overlay = 2131624314;

    public static final int tv_track_menu = 2131624315;

    public static final int video_surface_fragment = 2131624316;

    /**
     * 2131624317 is skipped here, the last gap in the class. The final 11 fields take the
     * consecutive values 2131624318 to 2131624328.
     */
    public static final int vod_a1_landscape_card = 2131624318;

    public static final int vod_a1_portrait_card = 2131624319;

    public static final int vod_a2_portrait_card = 2131624320;

    public static final int vod_details_overlay = 2131624321;

    public static final int vod_metadata_presenter = 2131624322;

    public static final int vod_player = 2131624323;

    public static final int vod_player_button_container = 2131624324;

    public static final int vod_player_details = 2131624325;

    public static final int vod_series_details_overlay = 2131624326;

    public static final int vod_series_episode_card = 2131624327;

    /**
     * This is the largest value, 2131624328. The 318 fields span the 393 values from 2131623936 to
     * this one, so 75 numbers in that range match no name here. A number found in the range is
     * therefore not guaranteed to be one of these constants. To check whether an int matches a
     * field, compare it against the named fields themselves.
     */
    public static final int vod_user_prefs_portrait_card = 2131624328;
}
