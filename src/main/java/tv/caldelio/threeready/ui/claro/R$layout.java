/*
 * Maps each layout name to a distinct int value; the class has no methods and no state that
 * changes after class initialization. The values form one unbroken ascending run from 0x7f0e0000
 * to 0x7f0e0188, and that run follows the alphabetical order of the field names. Most fields carry
 * their value in the declaration, which makes them compile-time constants. The rest are blank
 * finals whose values are assigned in the static initializer at the bottom. The JVM runs that
 * initializer once, before any of those fields can be read from another class.
 */
package tv.caldelio.threeready.ui.claro;

/**
 * Final, with only static members and no declared constructor, so Java supplies a public
 * no-argument constructor and an instance would hold nothing. Every read goes through the class
 * itself. Each field acts as an opaque key, so what a maintainer must keep is that each name has a
 * stable value and no two names share one.
 */
public final class R$layout {
        /**
         * Start of the ascending run: each next name in alphabetical order takes the next value,
         * so abc_action_bar_up_container below is 0x7f0e0001. This field is a compile-time
         * constant, so Java inlines its number into every class that references it. Changing the
         * value here without recompiling those classes leaves them using the old number.
         */
        public static final int abc_action_bar_title_item = 0x7f0e0000;
        public static final int abc_action_bar_up_container = 0x7f0e0001;
        public static final int abc_action_menu_item_layout = 0x7f0e0002;
        public static final int abc_action_menu_layout = 0x7f0e0003;
        public static final int abc_action_mode_bar = 0x7f0e0004;
        public static final int abc_action_mode_close_item_material = 0x7f0e0005;
        public static final int abc_activity_chooser_view = 0x7f0e0006;
        public static final int abc_activity_chooser_view_list_item = 0x7f0e0007;
        public static final int abc_alert_dialog_button_bar_material = 0x7f0e0008;
        public static final int abc_alert_dialog_material = 0x7f0e0009;
        public static final int abc_alert_dialog_title_material = 0x7f0e000a;
        public static final int abc_cascading_menu_item_layout = 0x7f0e000b;
        public static final int abc_dialog_title_material = 0x7f0e000c;
        public static final int abc_expanded_menu_layout = 0x7f0e000d;
        public static final int abc_list_menu_item_checkbox = 0x7f0e000e;
        public static final int abc_list_menu_item_icon = 0x7f0e000f;
        public static final int abc_list_menu_item_layout = 0x7f0e0010;
        public static final int abc_list_menu_item_radio = 0x7f0e0011;
        public static final int abc_popup_menu_header_item_layout = 0x7f0e0012;
        public static final int abc_popup_menu_item_layout = 0x7f0e0013;
        public static final int abc_screen_content_include = 0x7f0e0014;
        public static final int abc_screen_simple = 0x7f0e0015;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f0e0016;
        public static final int abc_screen_toolbar = 0x7f0e0017;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f0e0018;
        public static final int abc_search_view = 0x7f0e0019;
        public static final int abc_select_dialog_material = 0x7f0e001a;
        public static final int abc_tooltip = 0x7f0e001b;
        /**
         * Sorting is by plain character comparison. "abc_tooltip" (0x7f0e001b) comes before
         * "about_item" (0x7f0e001c) because at the third character 'c' sorts before 'o'.
         */
        public static final int about_item = 0x7f0e001c;
        public static final int about_view = 0x7f0e001d;
        public static final int action_bar_dialog = 0x7f0e001e;
        public static final int action_item = 0x7f0e001f;
        public static final int action_loading_item = 0x7f0e0020;
        public static final int alert_dialog = 0x7f0e0021;
        public static final int app_a1_card = 0x7f0e0022;
        public static final int app_channel_view = 0x7f0e0023;
        public static final int app_stripe_module = 0x7f0e0024;
        public static final int audio_profile_imageview = 0x7f0e0025;
        public static final int base_a1_collection_portrait_card = 0x7f0e0026;
        public static final int base_a1_landscape_card = 0x7f0e0027;
        public static final int base_a2_collection_portrait_card = 0x7f0e0028;
        public static final int base_details_overlay = 0x7f0e0029;
        public static final int base_series_details_overlay = 0x7f0e002a;
        public static final int broadcast_a1_landscape_card = 0x7f0e002b;
        public static final int broadcast_a1_portrait_card = 0x7f0e002c;
        public static final int broadcast_a2_portrait_card = 0x7f0e002d;
        public static final int broadcast_details_overlay = 0x7f0e002e;
        public static final int broadcast_episode_card = 0x7f0e002f;
        public static final int broadcast_episode_dialog = 0x7f0e0030;
        public static final int broadcast_metadata_presenter = 0x7f0e0031;
        public static final int broadcast_player = 0x7f0e0032;
        public static final int broadcast_player_button_container = 0x7f0e0033;
        public static final int broadcast_player_details = 0x7f0e0034;
        /**
         * Blank final: there is no value here, so the field is not a compile-time constant. Its
         * value 0x7f0e0035 is assigned in the static initializer and fills the slot between
         * broadcast_player_details (0x7f0e0034) and cast_stripe (0x7f0e0036). Other classes read
         * it at run time instead of inlining it, and the first such read triggers initialization
         * of this class. It cannot be used as a switch case label, because case labels need
         * constant expressions.
         */
        public static final int broadcast_view;
        public static final int cast_stripe = 0x7f0e0036;
        public static final int cast_stripe_label_view = 0x7f0e0037;
        /**
         * channel_a2_card (0x7f0e0038) precedes channel_a_card (0x7f0e0039) because the digit '2'
         * has a lower character code than the underscore '_'.
         */
        public static final int channel_a2_card = 0x7f0e0038;
        public static final int channel_a_card = 0x7f0e0039;
        public static final int channel_c_card = 0x7f0e003a;
        public static final int channel_details = 0x7f0e003b;
        public static final int channel_scan_progress = 0x7f0e003c;
        public static final int channel_scanning_layout = 0x7f0e003d;
        public static final int channel_subscription_dialog = 0x7f0e003e;
        public static final int channel_switch_dialog = 0x7f0e003f;
        public static final int channel_switch_info = 0x7f0e0040;
        public static final int choose_playback_dialog = 0x7f0e0041;
        public static final int choose_provider_card = 0x7f0e0042;
        public static final int choose_provider_dialog = 0x7f0e0043;
        public static final int collection_a2_portrait_card = 0x7f0e0044;
        public static final int collection_module = 0x7f0e0045;
        public static final int collection_module_view = 0x7f0e0046;
        public static final int collection_presenter = 0x7f0e0047;
        public static final int content_world_card_item = 0x7f0e0048;
        public static final int content_world_hint_dialog = 0x7f0e0049;
        public static final int content_world_manage_page = 0x7f0e004a;
        public static final int contract_card = 0x7f0e004b;
        /**
         * Blank final assigned 0x7f0e004c in the static initializer, between contract_card
         * (0x7f0e004b) and custom_dialog (0x7f0e004d).
         */
        public static final int contracts_ftl_screen_claro;
        public static final int custom_dialog = 0x7f0e004d;
        public static final int custom_toast = 0x7f0e004e;
        /**
         * Blank final assigned 0x7f0e004f below, so the run stays unbroken from custom_toast
         * (0x7f0e004e) to design_bottom_navigation_item (0x7f0e0050).
         */
        public static final int date_picker_item;
        public static final int design_bottom_navigation_item = 0x7f0e0050;
        public static final int design_bottom_sheet_dialog = 0x7f0e0051;
        public static final int design_layout_snackbar = 0x7f0e0052;
        public static final int design_layout_snackbar_include = 0x7f0e0053;
        public static final int design_layout_tab_icon = 0x7f0e0054;
        public static final int design_layout_tab_text = 0x7f0e0055;
        public static final int design_menu_item_action_area = 0x7f0e0056;
        public static final int design_navigation_item = 0x7f0e0057;
        public static final int design_navigation_item_header = 0x7f0e0058;
        public static final int design_navigation_item_separator = 0x7f0e0059;
        public static final int design_navigation_item_subheader = 0x7f0e005a;
        public static final int design_navigation_menu = 0x7f0e005b;
        public static final int design_navigation_menu_item = 0x7f0e005c;
        public static final int design_text_input_password_icon = 0x7f0e005d;
        public static final int detail_info_line = 0x7f0e005e;
        public static final int detail_page_label_item = 0x7f0e005f;
        public static final int details = 0x7f0e0060;
        public static final int details_overlay_description = 0x7f0e0061;
        public static final int details_overlay_subtitle = 0x7f0e0062;
        public static final int dialog_button_item = 0x7f0e0063;
        /**
         * Blank final whose value, 0x7f0e0064, lies between dialog_button_item (0x7f0e0063) and
         * dynamic_page (0x7f0e0065).
         */
        public static final int dialog_fragment_epg_date_picker;
        public static final int dynamic_page = 0x7f0e0065;
        public static final int editorial_a1_card = 0x7f0e0066;
        public static final int editorial_a2_card = 0x7f0e0067;
        public static final int editorial_landscape_card = 0x7f0e0068;
        public static final int editorial_large_portrait_card = 0x7f0e0069;
        public static final int editorial_multiple_row_item = 0x7f0e006a;
        public static final int empty_content_text_view = 0x7f0e006b;
        public static final int endpoint_list_item = 0x7f0e006c;
        public static final int epg_data_layout = 0x7f0e006d;
        /**
         * These three consecutive blank finals take 0x7f0e006e, 0x7f0e006f and 0x7f0e0070 in the
         * static initializer. epg_grid sorts ahead of epg_grid_channel_layout because a name that
         * is a prefix of another comes first.
         */
        public static final int epg_detail_layout;
        public static final int epg_grid;
        public static final int epg_grid_channel_layout;
        /**
         * A compile-time constant again, so the values 0x7f0e0071 onward are inlined wherever they
         * are used, unlike the three blank finals just above.
         */
        public static final int epg_grid_fragment = 0x7f0e0071;
        public static final int epg_label_view = 0x7f0e0072;
        public static final int epg_now_line = 0x7f0e0073;
        public static final int episode_binge = 0x7f0e0074;
        public static final int exo_list_divider = 0x7f0e0075;
        public static final int exo_playback_control_view = 0x7f0e0076;
        public static final int exo_player_control_view = 0x7f0e0077;
        public static final int exo_player_view = 0x7f0e0078;
        public static final int exo_simple_player_view = 0x7f0e0079;
        public static final int exo_styled_embedded_transport_controls = 0x7f0e007a;
        public static final int exo_styled_player_control_view = 0x7f0e007b;
        public static final int exo_styled_player_view = 0x7f0e007c;
        public static final int exo_styled_settings_list = 0x7f0e007d;
        public static final int exo_styled_settings_list_item = 0x7f0e007e;
        public static final int exo_styled_sub_settings_list_item = 0x7f0e007f;
        public static final int exo_track_selection_dialog = 0x7f0e0080;
        public static final int fragment_authentication = 0x7f0e0081;
        public static final int fragment_bitmovin_player = 0x7f0e0082;
        public static final int fragment_claro_credentials = 0x7f0e0083;
        public static final int fragment_consent_screen_claro = 0x7f0e0084;
        public static final int fragment_epg = 0x7f0e0085;
        /**
         * Three more consecutive blank finals, 0x7f0e0086 to 0x7f0e0088, placed after fragment_epg
         * (0x7f0e0085) and before fragment_lock_content (0x7f0e0089).
         */
        public static final int fragment_landing_screen_claro;
        public static final int fragment_line_number;
        public static final int fragment_loading_screen_claro;
        public static final int fragment_lock_content = 0x7f0e0089;
        /**
         * Blank final with 0x7f0e008a. Blank finals and constants alternate in this stretch, so
         * each neighbour keeps its own kind of access: run-time reads for the blank finals and
         * inlined numbers for the constants.
         */
        public static final int fragment_more_info;
        public static final int fragment_my_account = 0x7f0e008b;
        public static final int fragment_parental_control = 0x7f0e008c;
        public static final int fragment_privacy_settings = 0x7f0e008d;
        /**
         * Blank final assigned 0x7f0e008e, one past fragment_privacy_settings (0x7f0e008d).
         */
        public static final int fragment_purchase_options;
        public static final int fragment_save_energy_settings = 0x7f0e008f;
        /**
         * Blank finals 0x7f0e0090 and 0x7f0e0091 sit on either side of nothing else;
         * fragment_save_energy_settings (0x7f0e008f) precedes them.
         */
        public static final int fragment_secret_claro;
        public static final int fragment_tv_guide;
        public static final int fragment_user_preferences = 0x7f0e0092;
        public static final int fragment_user_preferences_intro = 0x7f0e0093;
        /**
         * Blank final with 0x7f0e0094, between fragment_user_preferences_intro (0x7f0e0093) and
         * fti_boot_common (0x7f0e0095).
         */
        public static final int fragment_welcome_claro;
        public static final int fti_boot_common = 0x7f0e0095;
        public static final int fti_card_validation_fragment = 0x7f0e0096;
        public static final int fti_consent_fragment = 0x7f0e0097;
        public static final int gallery_a1_card = 0x7f0e0098;
        public static final int gallery_base_overview_layout = 0x7f0e0099;
        public static final int gallery_broadcast_overview_layout = 0x7f0e009a;
        public static final int gallery_module_presenter = 0x7f0e009b;
        public static final int gallery_module_view = 0x7f0e009c;
        public static final int gallery_series_overview_layout = 0x7f0e009d;
        public static final int gallery_steps = 0x7f0e009e;
        public static final int gallery_tv_series_overview_layout = 0x7f0e009f;
        public static final int gallery_vod_overview_layout = 0x7f0e00a0;
        public static final int gallery_vod_series_overview_layout = 0x7f0e00a1;
        /**
         * Blank final assigned 0x7f0e00a2, after gallery_vod_series_overview_layout (0x7f0e00a1)
         * and before gradient_image_view (0x7f0e00a3).
         */
        public static final int geolocation_spinner_item;
        public static final int gradient_image_view = 0x7f0e00a3;
        public static final int hints = 0x7f0e00a4;
        public static final int home = 0x7f0e00a5;
        public static final int input_dialog = 0x7f0e00a6;
        public static final int label_view_light = 0x7f0e00a7;
        public static final int layout_epg_browser_broadcast_item_view = 0x7f0e00a8;
        public static final int layout_epg_channel_view = 0x7f0e00a9;
        /**
         * "layout_epg_channel_view" (0x7f0e00a9) precedes this one because at the second character
         * 'a' sorts before 'b'.
         */
        public static final int lb_action_1_line = 0x7f0e00aa;
        public static final int lb_action_2_lines = 0x7f0e00ab;
        public static final int lb_background_window = 0x7f0e00ac;
        public static final int lb_browse_fragment = 0x7f0e00ad;
        public static final int lb_browse_title = 0x7f0e00ae;
        public static final int lb_control_bar = 0x7f0e00af;
        public static final int lb_control_button_primary = 0x7f0e00b0;
        public static final int lb_control_button_secondary = 0x7f0e00b1;
        public static final int lb_details_description = 0x7f0e00b2;
        public static final int lb_details_fragment = 0x7f0e00b3;
        public static final int lb_details_overview = 0x7f0e00b4;
        public static final int lb_divider = 0x7f0e00b5;
        public static final int lb_error_fragment = 0x7f0e00b6;
        public static final int lb_fullwidth_details_overview = 0x7f0e00b7;
        public static final int lb_fullwidth_details_overview_logo = 0x7f0e00b8;
        public static final int lb_guidance = 0x7f0e00b9;
        public static final int lb_guidedactions = 0x7f0e00ba;
        public static final int lb_guidedactions_datepicker_item = 0x7f0e00bb;
        public static final int lb_guidedactions_item = 0x7f0e00bc;
        public static final int lb_guidedbuttonactions = 0x7f0e00bd;
        public static final int lb_guidedstep_background = 0x7f0e00be;
        public static final int lb_guidedstep_fragment = 0x7f0e00bf;
        public static final int lb_header = 0x7f0e00c0;
        public static final int lb_headers_fragment = 0x7f0e00c1;
        public static final int lb_image_card_view = 0x7f0e00c2;
        public static final int lb_image_card_view_themed_badge_left = 0x7f0e00c3;
        public static final int lb_image_card_view_themed_badge_right = 0x7f0e00c4;
        public static final int lb_image_card_view_themed_content = 0x7f0e00c5;
        public static final int lb_image_card_view_themed_title = 0x7f0e00c6;
        public static final int lb_list_row = 0x7f0e00c7;
        public static final int lb_list_row_hovercard = 0x7f0e00c8;
        public static final int lb_media_item_number_view_flipper = 0x7f0e00c9;
        public static final int lb_media_list_header = 0x7f0e00ca;
        public static final int lb_onboarding_fragment = 0x7f0e00cb;
        public static final int lb_picker = 0x7f0e00cc;
        public static final int lb_picker_column = 0x7f0e00cd;
        public static final int lb_picker_item = 0x7f0e00ce;
        public static final int lb_picker_separator = 0x7f0e00cf;
        public static final int lb_pinpicker_item = 0x7f0e00d0;
        public static final int lb_playback_controls = 0x7f0e00d1;
        public static final int lb_playback_controls_row = 0x7f0e00d2;
        public static final int lb_playback_fragment = 0x7f0e00d3;
        public static final int lb_playback_now_playing_bars = 0x7f0e00d4;
        public static final int lb_playback_transport_controls = 0x7f0e00d5;
        public static final int lb_playback_transport_controls_row = 0x7f0e00d6;
        public static final int lb_row_container = 0x7f0e00d7;
        public static final int lb_row_header = 0x7f0e00d8;
        public static final int lb_row_media_item = 0x7f0e00d9;
        public static final int lb_row_media_item_action = 0x7f0e00da;
        public static final int lb_rows_fragment = 0x7f0e00db;
        public static final int lb_search_bar = 0x7f0e00dc;
        public static final int lb_search_fragment = 0x7f0e00dd;
        public static final int lb_search_orb = 0x7f0e00de;
        public static final int lb_section_header = 0x7f0e00df;
        public static final int lb_shadow = 0x7f0e00e0;
        public static final int lb_speech_orb = 0x7f0e00e1;
        public static final int lb_title_view = 0x7f0e00e2;
        public static final int lb_vertical_grid = 0x7f0e00e3;
        public static final int lb_vertical_grid_fragment = 0x7f0e00e4;
        public static final int lb_video_surface = 0x7f0e00e5;
        public static final int legal = 0x7f0e00e6;
        public static final int linked_qr_code_dialog = 0x7f0e00e7;
        public static final int live_player = 0x7f0e00e8;
        public static final int live_player_seekbar = 0x7f0e00e9;
        public static final int lock_content_item = 0x7f0e00ea;
        public static final int login = 0x7f0e00eb;
        /**
         * Blank final with 0x7f0e00ec. login (0x7f0e00eb) comes first, as the shorter prefix, and
         * main_activity (0x7f0e00ed) follows.
         */
        public static final int login_dialog;
        public static final int main_activity = 0x7f0e00ed;
        public static final int main_menu = 0x7f0e00ee;
        public static final int main_menu_item = 0x7f0e00ef;
        public static final int manage_content_world_item = 0x7f0e00f0;
        public static final int menu_item_image_view = 0x7f0e00f1;
        public static final int mini_epg_fragment = 0x7f0e00f2;
        public static final int modular_page = 0x7f0e00f3;
        public static final int movie_binge = 0x7f0e00f4;
        public static final int mr_cast_dialog = 0x7f0e00f5;
        public static final int mr_cast_group_item = 0x7f0e00f6;
        public static final int mr_cast_group_volume_item = 0x7f0e00f7;
        public static final int mr_cast_header_item = 0x7f0e00f8;
        public static final int mr_cast_media_metadata = 0x7f0e00f9;
        public static final int mr_cast_route_item = 0x7f0e00fa;
        public static final int mr_chooser_dialog = 0x7f0e00fb;
        public static final int mr_chooser_list_item = 0x7f0e00fc;
        public static final int mr_controller_material_dialog_b = 0x7f0e00fd;
        public static final int mr_controller_volume_item = 0x7f0e00fe;
        public static final int mr_picker_dialog = 0x7f0e00ff;
        public static final int mr_picker_header_item = 0x7f0e0100;
        public static final int mr_picker_route_item = 0x7f0e0101;
        public static final int mr_playback_control = 0x7f0e0102;
        public static final int mr_volume_control = 0x7f0e0103;
        public static final int mtrl_layout_snackbar = 0x7f0e0104;
        public static final int mtrl_layout_snackbar_include = 0x7f0e0105;
        public static final int multiple_row_stripe_module = 0x7f0e0106;
        public static final int multiple_row_view = 0x7f0e0107;
        public static final int multirow_empty_presenter = 0x7f0e0108;
        public static final int my_account_device_info = 0x7f0e0109;
        public static final int my_account_grid = 0x7f0e010a;
        public static final int my_account_info = 0x7f0e010b;
        public static final int my_account_list_item = 0x7f0e010c;
        public static final int my_account_list_simple_item = 0x7f0e010d;
        public static final int my_account_menu = 0x7f0e010e;
        public static final int my_account_subtitle_list_item = 0x7f0e010f;
        public static final int my_account_toggle_list_item = 0x7f0e0110;
        public static final int navigation_gallery_module_view = 0x7f0e0111;
        public static final int navigation_gallery_presenter = 0x7f0e0112;
        public static final int netflix_a1_card = 0x7f0e0113;
        public static final int new_program_guide_card = 0x7f0e0114;
        public static final int notification = 0x7f0e0115;
        public static final int notification_action = 0x7f0e0116;
        public static final int notification_action_tombstone = 0x7f0e0117;
        public static final int notification_d1_card = 0x7f0e0118;
        public static final int notification_icon = 0x7f0e0119;
        public static final int notification_icon_view = 0x7f0e011a;
        public static final int notification_media_action = 0x7f0e011b;
        public static final int notification_media_cancel_action = 0x7f0e011c;
        public static final int notification_template_big_media = 0x7f0e011d;
        public static final int notification_template_big_media_custom = 0x7f0e011e;
        public static final int notification_template_big_media_narrow = 0x7f0e011f;
        public static final int notification_template_big_media_narrow_custom = 0x7f0e0120;
        public static final int notification_template_custom_big = 0x7f0e0121;
        public static final int notification_template_icon_group = 0x7f0e0122;
        public static final int notification_template_lines_media = 0x7f0e0123;
        public static final int notification_template_media = 0x7f0e0124;
        public static final int notification_template_media_custom = 0x7f0e0125;
        public static final int notification_template_part_chronometer = 0x7f0e0126;
        public static final int notification_template_part_time = 0x7f0e0127;
        public static final int now_playing_indicator = 0x7f0e0128;
        public static final int options_dialog = 0x7f0e0129;
        public static final int parental_control_lock_item = 0x7f0e012a;
        public static final int parental_filtering_item = 0x7f0e012b;
        public static final int person_card = 0x7f0e012c;
        public static final int pin_dialog = 0x7f0e012d;
        /**
         * pin_dialog (0x7f0e012d) sorts before pin_digit_view (0x7f0e012e) because "dia" compares
         * below "dig" at 'a' versus 'g'.
         */
        public static final int pin_digit_view = 0x7f0e012e;
        public static final int pin_landscape_item = 0x7f0e012f;
        public static final int pin_protect_item = 0x7f0e0130;
        /**
         * Follows pin_protect_item (0x7f0e0130) because the underscore in "pin_" has a lower
         * character code than the 'n' in "pinn".
         */
        public static final int pinnable_hint_view = 0x7f0e0131;
        public static final int pinned_circle_portait_item = 0x7f0e0132;
        public static final int pinned_large_portrait_card_item = 0x7f0e0133;
        public static final int pinned_multirow_card_item = 0x7f0e0134;
        public static final int pinned_small_portait_item = 0x7f0e0135;
        public static final int playback_lock = 0x7f0e0136;
        public static final int player = 0x7f0e0137;
        public static final int player_error_view = 0x7f0e0138;
        public static final int player_icon_item = 0x7f0e0139;
        public static final int player_seekbar = 0x7f0e013a;
        public static final int player_tv_track_list_item = 0x7f0e013b;
        public static final int player_tv_track_list_item_with_icon = 0x7f0e013c;
        public static final int player_tv_track_settings = 0x7f0e013d;
        public static final int playoptions_card = 0x7f0e013e;
        public static final int preinstalled_apps_fti_screen_claro = 0x7f0e013f;
        public static final int preview_program_a1_land_card = 0x7f0e0140;
        public static final int product_service_card = 0x7f0e0141;
        public static final int product_services_dialog = 0x7f0e0142;
        public static final int program_guide_item = 0x7f0e0143;
        /**
         * Placed at 0x7f0e0144 by its spelling as written: at the fourth character, 't' falls
         * between the 'g' of program_guide_item (0x7f0e0143) and the 'v' of provider_a1_card
         * (0x7f0e0145).
         */
        public static final int protrait_numbered_card_item = 0x7f0e0144;
        public static final int provider_a1_card = 0x7f0e0145;
        public static final int purchase_confirmation_dialog = 0x7f0e0146;
        public static final int qr_code_dialog = 0x7f0e0147;
        public static final int qr_code_item = 0x7f0e0148;
        public static final int radio_player = 0x7f0e0149;
        public static final int recording_player = 0x7f0e014a;
        public static final int recording_player_seekbar = 0x7f0e014b;
        public static final int replay_player = 0x7f0e014c;
        public static final int replay_player_seekbar = 0x7f0e014d;
        public static final int resizable_pinnable_item = 0x7f0e014e;
        public static final int rounded_card_image_view = 0x7f0e014f;
        public static final int scan_completed_fragment = 0x7f0e0150;
        public static final int scrollable_alert_dialog = 0x7f0e0151;
        public static final int search = 0x7f0e0152;
        public static final int season_label_item = 0x7f0e0153;
        public static final int seasons_row = 0x7f0e0154;
        public static final int select_dialog_item_material = 0x7f0e0155;
        public static final int select_dialog_multichoice_material = 0x7f0e0156;
        public static final int select_dialog_singlechoice_material = 0x7f0e0157;
        public static final int series_a1_landscape_card = 0x7f0e0158;
        public static final int series_recording_a1_card = 0x7f0e0159;
        public static final int settings = 0x7f0e015a;
        public static final int settings_item = 0x7f0e015b;
        public static final int settings_radio_button = 0x7f0e015c;
        public static final int settings_radio_button_with_hint = 0x7f0e015d;
        public static final int settings_simple_item = 0x7f0e015e;
        public static final int settings_switch_button = 0x7f0e015f;
        public static final int settings_title = 0x7f0e0160;
        public static final int side_account_menu_item = 0x7f0e0161;
        public static final int side_menu = 0x7f0e0162;
        public static final int side_menu_item = 0x7f0e0163;
        public static final int splash = 0x7f0e0164;
        public static final int start_watching_a1_card = 0x7f0e0165;
        public static final int startup_left_container = 0x7f0e0166;
        public static final int stripe_label_view = 0x7f0e0167;
        public static final int stripe_module_view = 0x7f0e0168;
        public static final int stripe_presenter = 0x7f0e0169;
        public static final int sub_menu = 0x7f0e016a;
        public static final int subscribe_confirmation_dialog = 0x7f0e016b;
        public static final int subscription_channel_card = 0x7f0e016c;
        public static final int subscription_detail_header = 0x7f0e016d;
        /**
         * Blank final assigned 0x7f0e016e, between subscription_detail_header (0x7f0e016d) and
         * subscription_package_card (0x7f0e016f).
         */
        public static final int subscription_details_fti_screen_claro;
        public static final int subscription_package_card = 0x7f0e016f;
        public static final int subscription_vod_portrait_card = 0x7f0e0170;
        /**
         * Sorts after subscription_vod_portrait_card (0x7f0e0170) because the two names first
         * differ at the seventh character, where 'p' comes after 'i'.
         */
        public static final int subscrption_content_stripe = 0x7f0e0171;
        public static final int support_simple_spinner_dropdown_item = 0x7f0e0172;
        public static final int system_update = 0x7f0e0173;
        public static final int system_update_alert_dialog = 0x7f0e0174;
        /**
         * Blank final with 0x7f0e0175, the last one in the class, between
         * system_update_alert_dialog (0x7f0e0174) and trickplay_seekbar (0x7f0e0176).
         */
        public static final int timeline_view;
        public static final int trickplay_seekbar = 0x7f0e0176;
        public static final int tutorial_player = 0x7f0e0177;
        public static final int tutorial_player_seekbar = 0x7f0e0178;
        public static final int tv_now_next_a1_card = 0x7f0e0179;
        public static final int tv_series_details_overlay = 0x7f0e017a;
        public static final int tv_track_menu = 0x7f0e017b;
        public static final int video_surface_fragment = 0x7f0e017c;
        public static final int view_bitmovin_player = 0x7f0e017d;
        public static final int vod_a1_landscape_card = 0x7f0e017e;
        public static final int vod_a1_portrait_card = 0x7f0e017f;
        public static final int vod_a2_portrait_card = 0x7f0e0180;
        public static final int vod_details_overlay = 0x7f0e0181;
        public static final int vod_metadata_presenter = 0x7f0e0182;
        /**
         * Distinct from replay_player and recording_player only by value: 0x7f0e0183, against
         * 0x7f0e014c and 0x7f0e014a. Nothing in this class relates them beyond their place in the
         * run.
         */
        public static final int vod_player = 0x7f0e0183;
        public static final int vod_player_button_container = 0x7f0e0184;
        public static final int vod_player_details = 0x7f0e0185;
        public static final int vod_series_details_overlay = 0x7f0e0186;
        public static final int vod_series_episode_card = 0x7f0e0187;
        /**
         * Last and highest value. 0x7f0e0188 minus 0x7f0e0000 is 0x188, or 392, so the run holds
         * 393 values, one for each field declared above.
         */
        public static final int vod_user_prefs_portrait_card = 0x7f0e0188;

        static {
                // The static initializer runs once, during class initialization, and assigns the
                // blank finals in the order written here, which is the same ascending order as
                // their declarations. Java requires each blank final to be definitely assigned
                // exactly once in this block, so removing a line or assigning a field a second
                // time is a compile error. The first assignment fills the 0x7f0e0035 slot between
                // the constants 0x7f0e0034 and 0x7f0e0036.
                broadcast_view = 0x7f0e0035;
                contracts_ftl_screen_claro = 0x7f0e004c;
                date_picker_item = 0x7f0e004f;
                dialog_fragment_epg_date_picker = 0x7f0e0064;
                epg_detail_layout = 0x7f0e006e;
                // epg_grid and the next line take 0x7f0e006f and 0x7f0e0070, directly after
                // epg_detail_layout's 0x7f0e006e, so these three blank finals form one block.
                epg_grid = 0x7f0e006f;
                epg_grid_channel_layout = 0x7f0e0070;
                fragment_landing_screen_claro = 0x7f0e0086;
                fragment_line_number = 0x7f0e0087;
                // The value 0x7f0e0089 is skipped between these two lines because it belongs to
                // fragment_lock_content, which carries it as a constant in its declaration.
                fragment_loading_screen_claro = 0x7f0e0088;
                fragment_more_info = 0x7f0e008a;
                fragment_purchase_options = 0x7f0e008e;
                fragment_secret_claro = 0x7f0e0090;
                fragment_tv_guide = 0x7f0e0091;
                // 0x7f0e0094 leaves no gap here, because the values just before and after it are
                // held by constant fields.
                fragment_welcome_claro = 0x7f0e0094;
                geolocation_spinner_item = 0x7f0e00a2;
                // login_dialog receives 0x7f0e00ec, the only value here that falls between
                // 0x7f0e00a2 and 0x7f0e016e.
                login_dialog = 0x7f0e00ec;
                subscription_details_fti_screen_claro = 0x7f0e016e;
                // The final assignment, and the highest value set in this block. After it
                // completes, every blank final holds its slot in the unbroken run, and class
                // initialization is finished.
                timeline_view = 0x7f0e0175;
        }
}
