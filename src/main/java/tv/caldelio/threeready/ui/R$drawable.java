/*
 * Maps drawable names to int resource IDs, with no methods or changing state of its own, so there
 * is nothing to construct and no call order to follow. Each value is larger than the one declared
 * above it, and the names run in character-code order, so the listing also works as a sorted index
 * from name to ID. Read as Android resource IDs, every value shares the high bytes 0x7f and 0x08
 * and differs only in its low 16 bits.
 */
package tv.caldelio.threeready.ui;

/**
 * Final and holding only static members, so it is never subclassed and needs no instance. Each
 * field is a static final int set from a literal, which Java treats as a compile-time constant.
 * The compiler copies the number into every class that reads it, so a value edited here only
 * reaches classes that are recompiled. The same rule lets these fields serve as case labels in a
 * switch.
 */
public final class R$drawable {
    /**
     * Worked decode of the first ID: 0x7f08000c splits into package byte 0x7f, type byte 0x08 and
     * entry index 0x000c, which is 12. As a signed int it is 2131230732 and positive, because the
     * top byte 0x7f is below 0x80, so plain int comparison orders these IDs correctly.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f08000c;
    public static final int abc_action_bar_item_background_material=0x7f08000d;
    public static final int abc_btn_borderless_material=0x7f08000e;
    public static final int abc_btn_check_material=0x7f08000f;
    /**
     * When one name is a prefix of another, the shorter one sorts first: abc_btn_check_material is
     * 0x7f08000f and abc_btn_check_material_anim takes the next value, 0x7f080010.
     */
    public static final int abc_btn_check_material_anim=0x7f080010;
    /**
     * The zero-padded suffixes 000 and 015 compare character by character, and the padding makes
     * that order match numeric order, so _000 (0x7f080011) comes before _015 (0x7f080012).
     */
    public static final int abc_btn_check_to_on_mtrl_000=0x7f080011;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f080012;
    public static final int abc_btn_colored_material=0x7f080013;
    public static final int abc_btn_default_mtrl_shape=0x7f080014;
    public static final int abc_btn_radio_material=0x7f080015;
    public static final int abc_btn_radio_material_anim=0x7f080016;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f080017;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f080018;
    /**
     * The same padding rule holds with five digits: 00001 comes before 00012, giving 0x7f080019
     * and then 0x7f08001a.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080019;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f08001a;
    public static final int abc_cab_background_internal_bg=0x7f08001b;
    public static final int abc_cab_background_top_material=0x7f08001c;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f08001d;
    public static final int abc_control_background_material=0x7f08001e;
    public static final int abc_dialog_material_background=0x7f08001f;
    public static final int abc_edit_text_material=0x7f080020;
    public static final int abc_ic_ab_back_material=0x7f080021;
    public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080022;
    public static final int abc_ic_clear_material=0x7f080023;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080024;
    public static final int abc_ic_go_search_api_material=0x7f080025;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080026;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080027;
    public static final int abc_ic_menu_overflow_material=0x7f080028;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080029;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f08002a;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f08002b;
    public static final int abc_ic_search_api_material=0x7f08002c;
    /**
     * The size suffixes 16dp, 36dp and 48dp sort by their first digit ('1' < '3' < '4'), which
     * here matches numeric order: 0x7f08002d, 0x7f08002e, 0x7f08002f. The star_half set follows
     * from 0x7f080030 because 'b' in star_black sorts below 'h' in star_half.
     */
    public static final int abc_ic_star_black_16dp=0x7f08002d;
    public static final int abc_ic_star_black_36dp=0x7f08002e;
    public static final int abc_ic_star_black_48dp=0x7f08002f;
    public static final int abc_ic_star_half_black_16dp=0x7f080030;
    public static final int abc_ic_star_half_black_36dp=0x7f080031;
    public static final int abc_ic_star_half_black_48dp=0x7f080032;
    public static final int abc_ic_voice_search_api_material=0x7f080033;
    public static final int abc_item_background_holo_dark=0x7f080034;
    public static final int abc_item_background_holo_light=0x7f080035;
    public static final int abc_list_divider_material=0x7f080036;
    public static final int abc_list_divider_mtrl_alpha=0x7f080037;
    public static final int abc_list_focused_holo=0x7f080038;
    public static final int abc_list_longpressed_holo=0x7f080039;
    public static final int abc_list_pressed_holo_dark=0x7f08003a;
    public static final int abc_list_pressed_holo_light=0x7f08003b;
    /**
     * Name length has no bearing on the value; this long name is still one int, 0x7f08003c. The
     * _dark variant comes before _light (0x7f08003d) because 'd' sorts below 'l'.
     */
    public static final int abc_list_selector_background_transition_holo_dark=0x7f08003c;
    public static final int abc_list_selector_background_transition_holo_light=0x7f08003d;
    public static final int abc_list_selector_disabled_holo_dark=0x7f08003e;
    public static final int abc_list_selector_disabled_holo_light=0x7f08003f;
    /**
     * After "selector_", the letters b, d and h decide the order, so
     * _background_transition_holo_dark, _disabled_holo_dark and this field take 0x7f08003c,
     * 0x7f08003e and 0x7f080040.
     */
    public static final int abc_list_selector_holo_dark=0x7f080040;
    public static final int abc_list_selector_holo_light=0x7f080041;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080042;
    public static final int abc_popup_background_mtrl_mult=0x7f080043;
    public static final int abc_ratingbar_indicator_material=0x7f080044;
    public static final int abc_ratingbar_material=0x7f080045;
    public static final int abc_ratingbar_small_material=0x7f080046;
    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080047;
    /**
     * The _000 and _005 frames sit on adjacent values, 0x7f080048 and 0x7f080049, because zero
     * padding again makes text order match numeric order.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080048;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080049;
    public static final int abc_scrubber_primary_mtrl_alpha=0x7f08004a;
    public static final int abc_scrubber_track_mtrl_alpha=0x7f08004b;
    public static final int abc_seekbar_thumb_material=0x7f08004c;
    public static final int abc_seekbar_tick_mark_material=0x7f08004d;
    public static final int abc_seekbar_track_material=0x7f08004e;
    public static final int abc_spinner_mtrl_am_alpha=0x7f08004f;
    public static final int abc_spinner_textfield_background_material=0x7f080050;
    public static final int abc_switch_thumb_material=0x7f080051;
    public static final int abc_switch_track_mtrl_alpha=0x7f080052;
    public static final int abc_tab_indicator_material=0x7f080053;
    /**
     * Both names share "abc_tab_indicator_m", so the next letters 'a' and 't' decide: _material
     * (0x7f080053) comes before _mtrl_alpha (0x7f080054).
     */
    public static final int abc_tab_indicator_mtrl_alpha=0x7f080054;
    public static final int abc_text_cursor_material=0x7f080055;
    public static final int abc_text_select_handle_left_mtrl_dark=0x7f080056;
    public static final int abc_text_select_handle_left_mtrl_light=0x7f080057;
    public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080058;
    public static final int abc_text_select_handle_middle_mtrl_light=0x7f080059;
    public static final int abc_text_select_handle_right_mtrl_dark=0x7f08005a;
    public static final int abc_text_select_handle_right_mtrl_light=0x7f08005b;
    /**
     * The abc_text_select_handle_ names come before the abc_textfield_ names because, after
     * "abc_text", the underscore (0x5f) is below 'f' (0x66). That is why 0x7f08005b is followed by
     * this field at 0x7f08005c.
     */
    public static final int abc_textfield_activated_mtrl_alpha=0x7f08005c;
    public static final int abc_textfield_default_mtrl_alpha=0x7f08005d;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f08005e;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f08005f;
    public static final int abc_textfield_search_material=0x7f080060;
    public static final int abc_vector_test=0x7f080061;
    /**
     * From 0x7f08000c down to this field, each value is exactly one more than the one above,
     * ending at entry 0x0062, which is 98.
     */
    public static final int add_remove_fav_icon=0x7f080062;

    /**
     * Digits sort before letters ('1' is 0x31, 'a' is 0x61), so age_10 through age_18 take
     * 0x7f080063 to 0x7f080067, and only then come age_al and age_l.
     */
    public static final int age_10=0x7f080063;

    public static final int age_12=0x7f080064;

    public static final int age_14=0x7f080065;

    public static final int age_16=0x7f080066;

    public static final int age_18=0x7f080067;

    /**
     * age_al comes before age_l because the first character after "age_" is 'a' in one and 'l' in
     * the other, giving 0x7f080068 and 0x7f080069.
     */
    public static final int age_al=0x7f080068;

    public static final int age_l=0x7f080069;

    public static final int android_icon=0x7f08006a;

    public static final int animal_planet_logo=0x7f08006b;

    /**
     * Neighbouring values are not always one apart: the field above is 0x7f08006b and this one is
     * 0x7f08006d. Look IDs up by field name, and never derive one by adding an offset to another.
     */
    public static final int app_channel_shadow=0x7f08006d;

    public static final int background_overlay=0x7f080070;

    public static final int bottom_gradient_details=0x7f080072;

    public static final int btn_checkbox_checked_mtrl=0x7f080073;

    /**
     * Within btn_checkbox_checked_*, "mtrl" sorts before "to_unchecked" because 'm' precedes 't',
     * giving 0x7f080073 and 0x7f080074.
     */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f080074;

    public static final int btn_checkbox_unchecked_mtrl=0x7f080075;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080076;

    public static final int btn_radio_off_mtrl=0x7f080077;

    public static final int btn_radio_off_to_on_mtrl_animation=0x7f080078;

    public static final int btn_radio_on_mtrl=0x7f080079;

    public static final int btn_radio_on_to_off_mtrl_animation=0x7f08007a;

    /**
     * button_style follows every btn_ field because the third characters differ, 't' against 'u',
     * and 't' is lower.
     */
    public static final int button_style=0x7f08007b;

    public static final int card_cover_gradient=0x7f08007c;

    public static final int card_overlay=0x7f08007d;

    public static final int card_play_button=0x7f08007e;

    public static final int cast_card_circle=0x7f08007f;

    public static final int cast_crew_label_section_separator=0x7f080080;

    public static final int channel_scan_progress_drawable=0x7f080081;

    public static final int channel_zapper_card_overlay_selector=0x7f080082;

    /**
     * "character" follows "channel" because at the fourth letter 'n' comes before 'r'; the values
     * 0x7f080082 and 0x7f080083 are consecutive.
     */
    public static final int character_card_anonim_image=0x7f080083;

    public static final int circle=0x7f080084;

    public static final int claro_fallback_image_landscape=0x7f080087;

    /**
     * The shared stem keeps the _landscape (0x7f080087), _landscape_small (0x7f080088) and
     * _portrait (0x7f080089) variants next to each other, with the prefix name first.
     */
    public static final int claro_fallback_image_landscape_small=0x7f080088;

    public static final int claro_fallback_image_portrait=0x7f080089;

    public static final int cursor_drawable=0x7f08008e;

    public static final int custom_progress_bar=0x7f08008f;

    public static final int date_card_cover_gradient=0x7f080090;

    public static final int details_gradient=0x7f08009b;

    public static final int dialog_background_focused=0x7f08009d;

    public static final int dialog_button_selector=0x7f08009e;

    public static final int dialog_separator=0x7f08009f;

    public static final int drawable_background_unfocused=0x7f0800a0;

    public static final int drawable_parental_control_selected=0x7f0800a1;

    public static final int drawable_settings_item_selected=0x7f0800a2;

    public static final int drawable_settings_selected=0x7f0800a3;

    public static final int drawable_transparent=0x7f0800a4;

    public static final int editorial_a1_gradient=0x7f0800a5;

    public static final int endpoint_item_selector=0x7f0800a6;

    /**
     * epg_catchup (0x7f0800a7) comes before epg_preview_overlay (0x7f0800ac) because 'c' < 'p'.
     * episode_play follows both because "epg" beats "epi" ('g' < 'i').
     */
    public static final int epg_catchup=0x7f0800a7;

    public static final int epg_preview_overlay=0x7f0800ac;

    public static final int episode_play=0x7f0800ad;

    public static final int exo_controls_fastforward=0x7f0800ae;

    public static final int exo_controls_next=0x7f0800b1;

    public static final int exo_controls_pause=0x7f0800b2;

    /**
     * exo_controls_pause, _play and _previous run 0x7f0800b2, 0x7f0800b3 and 0x7f0800b4. "pa"
     * sorts before "pl" at the second letter, and "pl" before "pr".
     */
    public static final int exo_controls_play=0x7f0800b3;

    public static final int exo_controls_previous=0x7f0800b4;

    /**
     * Rewind is 0x7f0800b8, entry 0x00b8, which is 184. It sorts last of the exo_controls_ group
     * because 'r' is the highest first letter among its suffixes.
     */
    public static final int exo_controls_rewind=0x7f0800b8;

    /**
     * The entry part has 16 bits, so indices past 0xff are normal: 0x7f080101 is entry 257, and
     * the field can hold up to 0xffff.
     */
    public static final int faded_border=0x7f080101;

    public static final int focused_button_background=0x7f080102;

    public static final int focused_solid_border=0x7f080103;

    public static final int fti_overlay=0x7f080104;

    /**
     * gallery_dot_1 and gallery_dot_2 (0x7f080106, 0x7f080107) are separate constants. Choosing a
     * dot by number means mapping 1 and 2 to these fields, not building the ID from the digit.
     */
    public static final int gallery_dot_1=0x7f080106;

    public static final int gallery_dot_2=0x7f080107;

    public static final int gallery_gradient_bottom=0x7f080108;

    /**
     * gallery_gradient_bottom comes before gallery_gradient_start ('b' < 's'), and both come
     * before gallery_overlay because 'g' < 'o'.
     */
    public static final int gallery_gradient_start=0x7f080109;

    public static final int gallery_overlay=0x7f08010a;

    public static final int gallery_step_dot=0x7f08010b;

    public static final int gradient_gallery=0x7f08010c;

    public static final int gradient_main_menu=0x7f08010d;

    public static final int gradient_navigation=0x7f08010e;

    public static final int hint_overlay_one_row=0x7f08010f;

    public static final int hint_overlay_two_rows=0x7f080110;

    public static final int ic_add=0x7f080111;

    /**
     * ic_age_restriction_10 to _18 take 0x7f080112 through 0x7f080116 in numeric order because
     * every suffix has two digits and the same leading '1'.
     */
    public static final int ic_age_restriction_10=0x7f080112;

    public static final int ic_age_restriction_12=0x7f080113;

    public static final int ic_age_restriction_14=0x7f080114;

    public static final int ic_age_restriction_16=0x7f080115;

    public static final int ic_age_restriction_18=0x7f080116;

    public static final int ic_age_restriction_a10=0x7f080117;

    public static final int ic_age_restriction_a12=0x7f080118;

    public static final int ic_age_restriction_a14=0x7f080119;

    public static final int ic_age_restriction_a16=0x7f08011a;

    public static final int ic_age_restriction_a18=0x7f08011b;

    /**
     * "_a_livre_free" follows "_a18" because '_' (0x5f) is higher than any digit (0x30 to 0x39).
     * It lands at 0x7f08011c, after the a-prefixed numbers at 0x7f080117 to 0x7f08011b.
     */
    public static final int ic_age_restriction_a_livre_free=0x7f08011c;

    /**
     * The unprefixed _livre_free (0x7f08011d) comes last in the group because 'l' is above both
     * the digits and 'a'.
     */
    public static final int ic_age_restriction_livre_free=0x7f08011d;

    public static final int ic_antenna=0x7f08011e;

    public static final int ic_bt_notification=0x7f080121;

    public static final int ic_bt_settings=0x7f080122;

    public static final int ic_channel_lineup=0x7f080123;

    public static final int ic_check=0x7f080124;

    public static final int ic_claro_rec_recorded=0x7f080128;

    public static final int ic_claro_rec_scheduled=0x7f080129;

    public static final int ic_device_settings=0x7f08012a;

    public static final int ic_double_left_arrow=0x7f08012d;

    public static final int ic_drag=0x7f08012e;

    public static final int ic_edit_world=0x7f08012f;

    public static final int ic_epg_catchup_dark=0x7f080130;

    public static final int ic_epg_catchup_light=0x7f080131;

    public static final int ic_eye_closed_focused=0x7f080132;

    public static final int ic_eye_closed_unfocused=0x7f080133;

    public static final int ic_eye_opened_focused=0x7f080134;

    public static final int ic_eye_opened_unfocused=0x7f080135;

    /**
     * ic_heart is 0x7f080156, entry 342 (0x156 = 256 + 80 + 6). ic_heart_empty takes the next
     * value because the shorter name is its prefix.
     */
    public static final int ic_heart=0x7f080156;

    public static final int ic_heart_empty=0x7f080157;

    public static final int ic_ico_check_active=0x7f080158;

    public static final int ic_ico_dolby=0x7f080159;

    public static final int ic_ico_lang_en=0x7f08015a;

    public static final int ic_ico_parental_10=0x7f08015b;

    public static final int ic_ico_parental_12=0x7f08015c;

    public static final int ic_ico_parental_14=0x7f08015d;

    public static final int ic_ico_parental_16=0x7f08015e;

    public static final int ic_ico_parental_18=0x7f08015f;

    public static final int ic_imdb_12sp=0x7f080160;

    public static final int ic_imdb_14sp=0x7f080161;

    public static final int ic_info=0x7f080162;

    public static final int ic_input_shape=0x7f080163;

    public static final int ic_kids=0x7f080164;

    public static final int ic_language=0x7f080165;

    public static final int ic_lock=0x7f080166;

    public static final int ic_log_out=0x7f080167;

    /**
     * ic_log_out (0x7f080167) sorts before ic_login (0x7f080168) and ic_logout (0x7f080169): after
     * "ic_log", the underscore 0x5f is below 'i' 0x69 and 'o' 0x6f. The three spellings are three
     * distinct IDs.
     */
    public static final int ic_login=0x7f080168;

    public static final int ic_logout=0x7f080169;

    public static final int ic_mini_epg_card_fallback_image_focused=0x7f080170;

    public static final int ic_mini_epg_card_fallback_image_unfocused=0x7f080171;

    /**
     * ic_my_account is 0x7f0801f6, entry 502. The seven ic_my_account_* fields below take
     * 0x7f0801f7 through 0x7f0801fd in the alphabetical order of their suffixes.
     */
    public static final int ic_my_account=0x7f0801f6;

    public static final int ic_my_account_error=0x7f0801f7;

    public static final int ic_my_account_info=0x7f0801f8;

    public static final int ic_my_account_login=0x7f0801f9;

    public static final int ic_my_account_parental=0x7f0801fa;

    public static final int ic_my_account_pin=0x7f0801fb;

    public static final int ic_my_account_selection=0x7f0801fc;

    public static final int ic_my_account_system_info=0x7f0801fd;

    /**
     * ic_my_bg_layer (0x7f0801fe) follows the whole ic_my_account_* group because 'b' sorts after
     * 'a'.
     */
    public static final int ic_my_bg_layer=0x7f0801fe;

    public static final int ic_my_contracts=0x7f0801ff;

    public static final int ic_my_devices=0x7f080200;

    public static final int ic_my_devices_android_mobile=0x7f080201;

    public static final int ic_my_devices_android_tv=0x7f080202;

    public static final int ic_my_devices_ipad=0x7f080203;

    public static final int ic_my_devices_iphone=0x7f080204;

    public static final int ic_my_devices_unknown=0x7f080205;

    public static final int ic_my_language_preferences=0x7f080206;

    public static final int ic_my_lists=0x7f080207;

    public static final int ic_navigation_back=0x7f080208;

    public static final int ic_notification=0x7f080209;

    public static final int ic_notification_age_a10=0x7f08020a;

    public static final int ic_notification_age_a12=0x7f08020b;

    public static final int ic_notification_age_a14=0x7f08020c;

    public static final int ic_notification_age_a16=0x7f08020d;

    public static final int ic_notification_age_a18=0x7f08020e;

    public static final int ic_notification_available_icon=0x7f08020f;

    public static final int ic_notification_available_label=0x7f080210;

    public static final int ic_notification_available_unread=0x7f080211;

    /**
     * ic_off (0x7f080212) comes before ic_on (0x7f080213) because 'f' < 'n'. ic_one_click_buy
     * (0x7f080214) follows ic_on because ic_on is its prefix.
     */
    public static final int ic_off=0x7f080212;

    public static final int ic_on=0x7f080213;

    public static final int ic_one_click_buy=0x7f080214;

    public static final int ic_parental=0x7f080215;

    public static final int ic_pin_digit_dash=0x7f080216;

    /**
     * ic_pin_digit_dash and ic_pin_digit_star take 0x7f080216 and 0x7f080217. ic_pin_empty, _full
     * and _lock follow because "digit" starts with 'd', below 'e', 'f' and 'l'.
     */
    public static final int ic_pin_digit_star=0x7f080217;

    public static final int ic_pin_empty=0x7f080218;

    public static final int ic_pin_full=0x7f080219;

    public static final int ic_pin_lock=0x7f08021a;

    /**
     * ic_pin_* sorts before ic_player_* because 'i' (0x69) is below 'l' (0x6c), so ic_pin_lock is
     * 0x7f08021a and this field is 0x7f08021b.
     */
    public static final int ic_player_info_dark=0x7f08021b;

    public static final int ic_player_info_light=0x7f08021c;

    public static final int ic_plus_btn_selector=0x7f08021d;

    public static final int ic_promotions=0x7f08021e;

    public static final int ic_rec_scheduled=0x7f08021f;

    public static final int ic_remove=0x7f080220;

    public static final int ic_search=0x7f080221;

    public static final int ic_search_focused=0x7f080222;

    public static final int ic_search_selector=0x7f080223;

    public static final int ic_settings=0x7f080224;

    public static final int ic_settings_focused=0x7f080225;

    public static final int ic_settings_selector=0x7f080226;

    public static final int ic_sidebar_account=0x7f080227;

    public static final int ic_sidebar_claro_video=0x7f080228;

    public static final int ic_sidebar_collapse_logo=0x7f080229;

    public static final int ic_sidebar_home=0x7f08022a;

    public static final int ic_sidebar_kids=0x7f08022b;

    public static final int ic_sidebar_logo_clar=0x7f08022c;

    public static final int ic_sidebar_logo_o=0x7f08022d;

    public static final int ic_sidebar_movie=0x7f08022e;

    public static final int ic_sidebar_rectangle=0x7f08022f;

    public static final int ic_sidebar_search=0x7f080230;

    public static final int ic_sidebar_series=0x7f080231;

    public static final int ic_sidebar_tv=0x7f080232;

    public static final int ic_sidebar_tv_logo=0x7f080233;

    public static final int ic_simple_setup=0x7f080234;

    public static final int ic_star_12dp=0x7f080235;

    public static final int ic_switch_thumb_off=0x7f080236;

    public static final int ic_switch_thumb_on=0x7f080237;

    public static final int ic_switch_track=0x7f080238;

    public static final int ic_tiny_bar=0x7f080239;

    public static final int ic_toggle_off=0x7f08023a;

    public static final int ic_toggle_on=0x7f08023b;

    public static final int ic_transaction_error=0x7f08023c;

    public static final int ic_transaction_success=0x7f08023d;

    public static final int ic_union=0x7f08023f;

    public static final int ic_updates=0x7f080240;

    /**
     * The ico_ group starts here, after every ic_ field, because after "ic" the underscore 0x5f is
     * lower than 'o' 0x6f. For the same reason, ico_ names end before icon_ names, since '_' is
     * lower than 'n' 0x6e.
     */
    public static final int ico_add_to_fav_dark=0x7f080249;

    public static final int ico_add_to_fav_light=0x7f08024a;

    public static final int ico_all_recorded=0x7f08024b;

    public static final int ico_all_recording=0x7f08024c;

    public static final int ico_arrow_down=0x7f08024d;

    public static final int ico_arrow_up=0x7f08024e;

    public static final int ico_catchup=0x7f08024f;

    public static final int ico_check_default=0x7f080250;

    public static final int ico_check_disabled=0x7f080251;

    /**
     * ico_check_default and ico_check_disabled (0x7f080250, 0x7f080251) come before ico_checkmark
     * (0x7f080252) because the underscore after "check" sorts below 'm'.
     */
    public static final int ico_checkmark=0x7f080252;

    public static final int ico_checkmark_purchased=0x7f080253;

    public static final int ico_claro_record=0x7f080254;

    public static final int ico_clock=0x7f080255;

    public static final int ico_close_small=0x7f080256;

    public static final int ico_device_settings=0x7f080257;

    public static final int ico_favor=0x7f080258;

    public static final int ico_favor_unfavor=0x7f080259;

    public static final int ico_hd=0x7f08025a;

    public static final int ico_hd_big=0x7f08025b;

    public static final int ico_heart_big=0x7f08025c;

    public static final int ico_heart_small=0x7f08025d;

    public static final int ico_language_preferences=0x7f08025e;

    public static final int ico_lock=0x7f08025f;

    public static final int ico_lock_big_selected=0x7f080260;

    public static final int ico_lock_big_selector=0x7f080261;

    public static final int ico_lock_big_unselected=0x7f080262;

    public static final int ico_mini_epg_dark=0x7f080263;

    public static final int ico_mini_epg_light=0x7f080264;

    public static final int ico_notification=0x7f080265;

    public static final int ico_notification_exists=0x7f080266;

    public static final int ico_parental_control=0x7f080267;

    public static final int ico_play=0x7f080268;

    public static final int ico_play_black=0x7f080269;

    /**
     * ico_play_button (0x7f08026a) comes before ico_player_info_dark (0x7f08026b) because, after
     * "ico_play", the underscore sorts below 'e'.
     */
    public static final int ico_play_button=0x7f08026a;

    public static final int ico_player_info_dark=0x7f08026b;

    public static final int ico_player_info_light=0x7f08026c;

    public static final int ico_player_live_dark=0x7f08026d;

    public static final int ico_player_live_light=0x7f08026e;

    public static final int ico_player_pause=0x7f08026f;

    public static final int ico_player_play=0x7f080270;

    public static final int ico_privacy=0x7f080271;

    public static final int ico_rec_multi_ongoing=0x7f080272;

    public static final int ico_rec_multi_recorded=0x7f080273;

    public static final int ico_rec_multi_scheduled=0x7f080274;

    public static final int ico_rec_ongoing=0x7f080275;

    public static final int ico_rec_record_dark=0x7f080276;

    public static final int ico_rec_record_light=0x7f080277;

    /**
     * ico_rec_record_light (0x7f080277) comes before ico_rec_recording (0x7f080278) because '_' is
     * lower than 'i' after "record".
     */
    public static final int ico_rec_recording=0x7f080278;

    public static final int ico_reminder=0x7f080279;

    public static final int ico_remove_from_fav_dark=0x7f08027a;

    public static final int ico_remove_from_fav_light=0x7f08027b;

    public static final int ico_series_rec_recorded=0x7f08027d;

    public static final int ico_series_rec_recording=0x7f08027e;

    public static final int ico_series_rec_scheduled=0x7f08027f;

    public static final int ico_stand_by_mode=0x7f080280;

    public static final int ico_star=0x7f080281;

    public static final int ico_start_over_dark=0x7f080282;

    public static final int ico_start_over_light=0x7f080283;

    public static final int ico_subtitle_dark=0x7f080284;

    public static final int ico_subtitle_light=0x7f080285;

    /**
     * ico_subtitle_dark/_light (0x7f080284, 0x7f080285) and ico_subtitles_dark/_light (0x7f080286,
     * 0x7f080287) are four distinct IDs. A one-letter difference selects a different drawable, so
     * every reference must match the exact spelling.
     */
    public static final int ico_subtitles_dark=0x7f080286;

    public static final int ico_subtitles_light=0x7f080287;

    public static final int ico_system_information=0x7f080288;

    public static final int ico_wifi_lost=0x7f080289;

    public static final int icon_arrow_down=0x7f08028a;

    public static final int icon_arrow_up=0x7f08028b;

    public static final int icon_container_overlay=0x7f08028c;

    public static final int icon_jump_left=0x7f08028d;

    public static final int icon_jump_right=0x7f08028e;

    public static final int icon_like=0x7f08028f;

    public static final int icon_liked=0x7f080290;

    public static final int icon_lock=0x7f080291;

    public static final int icon_plus_btn=0x7f080292;

    public static final int icon_plus_btn_focused=0x7f080293;

    public static final int icon_plus_btn_pressed=0x7f080294;

    /**
     * icon_plus_x_out_part (0x7f080295) comes before icon_plus_x_part (0x7f080296) because, after
     * "icon_plus_x_", 'o' sorts below 'p'.
     */
    public static final int icon_plus_x_out_part=0x7f080295;

    public static final int icon_plus_x_part=0x7f080296;

    public static final int icon_user_preference=0x7f080297;

    /**
     * img2 follows all icon_ fields because 'c' sorts below 'm' at the second letter; it takes
     * 0x7f080298.
     */
    public static final int img2=0x7f080298;

    public static final int jump_indicator_background=0x7f080299;

    public static final int kids_cover=0x7f08029a;

    public static final int label_separator_providers=0x7f08029b;

    public static final int label_view_light_bg=0x7f08029c;

    public static final int label_view_light_text=0x7f08029d;

    public static final int landing_popcorn=0x7f08029f;

    public static final int landing_popcorn_ftv=0x7f0802a0;

    public static final int landing_qr_code=0x7f0802a1;

    public static final int lb_action_bg=0x7f0802a3;

    /**
     * lb_action_bg_focused (0x7f0802a4) sits one above lb_action_bg (0x7f0802a3) because the
     * shorter name is its prefix.
     */
    public static final int lb_action_bg_focused=0x7f0802a4;

    public static final int lb_background=0x7f0802a5;

    public static final int lb_card_foreground=0x7f0802a6;

    public static final int lb_card_shadow_focused=0x7f0802a7;

    public static final int lb_card_shadow_normal=0x7f0802a8;

    public static final int lb_control_button_primary=0x7f0802a9;

    public static final int lb_control_button_secondary=0x7f0802aa;

    public static final int lb_headers_right_fading=0x7f0802ab;

    public static final int lb_ic_actions_right_arrow=0x7f0802ac;

    public static final int lb_ic_cc=0x7f0802ad;

    public static final int lb_ic_fast_forward=0x7f0802ae;

    public static final int lb_ic_fast_rewind=0x7f0802af;

    public static final int lb_ic_guidedactions_item_chevron=0x7f0802b0;

    public static final int lb_ic_hq=0x7f0802b1;

    public static final int lb_ic_in_app_search=0x7f0802b2;

    public static final int lb_ic_loop=0x7f0802b3;

    public static final int lb_ic_loop_one=0x7f0802b4;

    public static final int lb_ic_more=0x7f0802b5;

    public static final int lb_ic_nav_arrow=0x7f0802b6;

    public static final int lb_ic_pause=0x7f0802b7;

    public static final int lb_ic_pip=0x7f0802b8;

    public static final int lb_ic_play=0x7f0802b9;

    public static final int lb_ic_play_fit=0x7f0802ba;

    public static final int lb_ic_playback_loop=0x7f0802bb;

    public static final int lb_ic_replay=0x7f0802bc;

    public static final int lb_ic_sad_cloud=0x7f0802bd;

    public static final int lb_ic_search_mic=0x7f0802be;

    public static final int lb_ic_search_mic_out=0x7f0802bf;

    public static final int lb_ic_shuffle=0x7f0802c0;

    public static final int lb_ic_skip_next=0x7f0802c1;

    public static final int lb_ic_skip_previous=0x7f0802c2;

    public static final int lb_ic_stop=0x7f0802c3;

    public static final int lb_ic_thumb_down=0x7f0802c4;

    public static final int lb_ic_thumb_down_outline=0x7f0802c5;

    public static final int lb_ic_thumb_up=0x7f0802c6;

    public static final int lb_ic_thumb_up_outline=0x7f0802c7;

    /**
     * lb_in_app_search_bg follows every lb_ic_* field because, at the fourth character, 'c' sorts
     * below 'n'; its value is 0x7f0802c8.
     */
    public static final int lb_in_app_search_bg=0x7f0802c8;

    public static final int lb_in_app_search_shadow_focused=0x7f0802c9;

    public static final int lb_in_app_search_shadow_normal=0x7f0802ca;

    public static final int lb_onboarding_start_button_background=0x7f0802cb;

    public static final int lb_playback_now_playing_bar=0x7f0802cc;

    public static final int lb_playback_progress_bar=0x7f0802cd;

    public static final int lb_search_orb=0x7f0802ce;

    public static final int lb_selectable_item_rounded_rect=0x7f0802cf;

    public static final int lb_speech_orb=0x7f0802d0;

    public static final int lb_text_dot_one=0x7f0802d1;

    public static final int lb_text_dot_one_small=0x7f0802d2;

    public static final int lb_text_dot_two=0x7f0802d3;

    public static final int lb_text_dot_two_small=0x7f0802d4;

    /**
     * The name is spelled line_sparator, and references must use that exact spelling. It sorts
     * before live_player_favorite_icon_selector because 'n' is below 'v'.
     */
    public static final int line_sparator=0x7f0802d6;

    public static final int live_player_favorite_icon_selector=0x7f0802d7;

    public static final int loading_spinner=0x7f0802d8;

    public static final int locked_cover_landscape=0x7f0802d9;

    public static final int locked_cover_portrait=0x7f0802da;

    public static final int locked_epg_cover=0x7f0802db;

    public static final int locked_gallery_background=0x7f0802dc;

    public static final int login_border=0x7f0802de;

    public static final int login_logo=0x7f0802e0;

    public static final int login_show_password_icon_selector=0x7f0802e1;

    /**
     * logo_bg_gradient (0x7f0802e2) comes after the login_ fields because, after "log", 'i' sorts
     * below 'o'.
     */
    public static final int logo_bg_gradient=0x7f0802e2;

    public static final int menu_gradient=0x7f0802e3;

    public static final int missing_feature_icon=0x7f0802e4;

    public static final int my_acc_free_rating_ic=0x7f080303;

    public static final int netflix_bg=0x7f08030a;

    public static final int netflix_logo_player=0x7f08030b;

    public static final int netflix_logo_white=0x7f08030c;

    public static final int notification_action_background=0x7f08030d;

    public static final int notification_bg=0x7f08030e;

    public static final int notification_bg_low=0x7f08030f;

    /**
     * notification_bg_low_normal and _low_pressed (0x7f080310, 0x7f080311) sit between
     * notification_bg_low and notification_bg_normal, since 'l' < 'n' decides "low" against
     * "normal".
     */
    public static final int notification_bg_low_normal=0x7f080310;

    public static final int notification_bg_low_pressed=0x7f080311;

    public static final int notification_bg_normal=0x7f080312;

    public static final int notification_bg_normal_pressed=0x7f080313;

    public static final int notification_existence_background=0x7f080314;

    public static final int notification_icon_background=0x7f080315;

    public static final int notification_template_icon_bg=0x7f080316;

    public static final int notification_template_icon_low_bg=0x7f080317;

    public static final int notification_tile_bg=0x7f080318;

    /**
     * notify_panel_notification_icon_bg (0x7f080319) follows all notification_* names because, at
     * the sixth letter, 'i' sorts below 'y'.
     */
    public static final int notify_panel_notification_icon_bg=0x7f080319;

    public static final int now_playing_bar=0x7f08031a;

    public static final int now_playing_pause=0x7f08031b;

    public static final int order_card_background=0x7f08031c;

    public static final int package_image_adrenalina_pura=0x7f08031d;

    public static final int package_image_brazil_play=0x7f08031e;

    public static final int package_image_cindie=0x7f08031f;

    public static final int package_image_cinebrasil=0x7f080320;

    public static final int package_image_claro_musica_play=0x7f080321;

    public static final int package_image_claro_tv=0x7f080322;

    public static final int package_image_combate=0x7f080323;

    public static final int package_image_conmebol_tv=0x7f080324;

    public static final int package_image_curta_on=0x7f080325;

    public static final int package_image_dog_tv=0x7f080326;

    public static final int package_image_europa_mais=0x7f080327;

    public static final int package_image_hbo=0x7f080328;

    public static final int package_image_looke=0x7f080329;

    public static final int package_image_medialand_play=0x7f08032a;

    public static final int package_image_mezzo_live_hd=0x7f08032b;

    public static final int package_image_paramount_plus=0x7f08032c;

    public static final int package_image_premiere=0x7f08032d;

    public static final int package_image_star_premium=0x7f08032e;

    public static final int package_image_starzplay=0x7f08032f;

    public static final int package_image_stingray_classica=0x7f080330;

    public static final int package_image_stingray_karaoke=0x7f080331;

    public static final int package_image_tele_cine=0x7f080332;

    public static final int package_image_top_streaming=0x7f080333;

    /**
     * pinfallback (0x7f080334) follows the package_image_* run because, at the second letter, 'a'
     * sorts below 'i'.
     */
    public static final int pinfallback=0x7f080334;

    public static final int placeholder_cast=0x7f080335;

    /**
     * play_pause_focus_selector (0x7f080336) comes before every playback_* field because, after
     * "play", the underscore 0x5f is below 'b' 0x62. The player_* fields follow those because 'b'
     * is below 'e'.
     */
    public static final int play_pause_focus_selector=0x7f080336;

    public static final int playback_action_button_background=0x7f080337;

    public static final int playback_fw_icon=0x7f080338;

    public static final int playback_pause_icon=0x7f080339;

    public static final int playback_play_icon=0x7f08033a;

    public static final int playback_rw_icon=0x7f08033b;

    public static final int player_background=0x7f08033c;

    public static final int player_focus_background=0x7f08033d;

    public static final int player_ico_favourite=0x7f08033e;

    public static final int player_ico_unfavourite=0x7f08033f;

    public static final int player_spinner=0x7f080340;

    public static final int player_thumb=0x7f080341;

    public static final int player_tv_track_dialog_background=0x7f080342;

    public static final int plus_btn=0x7f080343;

    public static final int pressed_button_background=0x7f080344;

    public static final int pressed_solid_border=0x7f080345;

    public static final int price_view_background_dark=0x7f080346;

    public static final int price_view_background_light=0x7f080347;

    public static final int product_service_background=0x7f080348;

    public static final int program_control_list_selector=0x7f080349;

    public static final int program_guide_card_overlay_selector=0x7f08034a;

    public static final int program_tile_focused=0x7f08034b;

    public static final int program_tile_selector=0x7f08034c;

    public static final int program_tile_unfocused=0x7f08034d;

    public static final int provider_logo_layout_dark_divider=0x7f08034e;

    public static final int provider_logo_layout_light_divider=0x7f08034f;

    public static final int rewind=0x7f080350;

    public static final int right_corner_gradient=0x7f080351;

    /**
     * round_corner_view (0x7f080352) comes before rounded_corner (0x7f080353) because, after
     * "round", the underscore sorts below 'e'.
     */
    public static final int round_corner_view=0x7f080352;

    public static final int rounded_corner=0x7f080353;

    /**
     * rounded_corners_progress_bar extends rounded_corner and follows it directly at 0x7f080354.
     * The two names differ by one letter and map to different IDs.
     */
    public static final int rounded_corners_progress_bar=0x7f080354;

    public static final int rounded_dark_progress_bar=0x7f080355;

    public static final int rounded_epg_card=0x7f080356;

    public static final int rounded_light_progress_bar=0x7f080357;

    public static final int rounded_player_button_state_selector=0x7f080358;

    public static final int rounded_qr_code=0x7f080359;

    public static final int rounded_side_menu_item=0x7f08035a;

    public static final int rounded_token=0x7f08035b;

    public static final int scan_progress_background=0x7f08035c;

    public static final int search_background_selector=0x7f08035d;

    public static final int search_input_bg=0x7f08035e;

    public static final int search_input_cursor_drawable=0x7f08035f;

    public static final int section_separator=0x7f080360;

    public static final int seek_bar_thumb=0x7f080361;

    public static final int select_channel_card_shadow=0x7f080362;

    public static final int settings_list_selector=0x7f080363;

    public static final int settings_selector=0x7f080364;

    public static final int side_menu_gradient_collapsed=0x7f080365;

    public static final int side_menu_gradient_expanded=0x7f080366;

    /**
     * sidebar_selector (0x7f080367) follows the side_menu_gradient_* fields because the underscore
     * after "side" sorts below 'b'.
     */
    public static final int sidebar_selector=0x7f080367;

    public static final int solid_border=0x7f080368;

    public static final int splashscreen_bg=0x7f080369;

    public static final int splashscreen_logo=0x7f08036a;

    public static final int start_gradient_details=0x7f08036b;

    public static final int start_watching=0x7f08036c;

    public static final int start_watching_bottom_gradient=0x7f08036d;

    public static final int start_watching_top_gradient=0x7f08036e;

    public static final int stripe_hint_first_gradient=0x7f080370;

    public static final int stripe_hint_second_gradient=0x7f080371;

    public static final int stripe_item_ripple_effect=0x7f080372;

    public static final int subscription_round_background=0x7f080373;

    public static final int system_update_check_progress_bar=0x7f080374;

    public static final int test=0x7f080375;

    public static final int tooltip_frame_dark=0x7f080376;

    public static final int tooltip_frame_light=0x7f080377;

    /**
     * Names compare as text, not numbers, so the rank suffixes run 1, 10, 2, … 9: nr_1 is
     * 0x7f080378, nr_10 is 0x7f080379 and nr_2 is 0x7f08037a. Taking rank r as 0x7f080378 + r - 1
     * would return nr_10 for r = 2, so map ranks to fields by name.
     */
    public static final int top_10_stripe_nr_1=0x7f080378;

    /**
     * nr_10 sits between nr_1 and nr_2 for the same text-ordering reason; it is the highest rank
     * but not the highest value in the group.
     */
    public static final int top_10_stripe_nr_10=0x7f080379;

    public static final int top_10_stripe_nr_2=0x7f08037a;

    public static final int top_10_stripe_nr_3=0x7f08037b;

    public static final int top_10_stripe_nr_4=0x7f08037c;

    public static final int top_10_stripe_nr_5=0x7f08037d;

    public static final int top_10_stripe_nr_6=0x7f08037e;

    public static final int top_10_stripe_nr_7=0x7f08037f;

    public static final int top_10_stripe_nr_8=0x7f080380;

    /**
     * nr_9 holds the highest value of the ten, 0x7f080381, entry 897 (768 + 128 + 1).
     */
    public static final int top_10_stripe_nr_9=0x7f080381;

    /**
     * tv_track_selector (0x7f080383) follows the top_10_* fields because, at the second letter,
     * 'o' sorts below 'v'.
     */
    public static final int tv_track_selector=0x7f080383;

    public static final int upside_down_i_icon=0x7f080384;

    /**
     * This is the last and largest value in the class: 0x7f080392, entry 914, which appears as the
     * int 2131231634 when printed in decimal.
     */
    public static final int vod_user_prefs_portrait_card_title_gradient=0x7f080392;
}
