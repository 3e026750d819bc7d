/*
 * Maps each drawable name to a fixed int identifier that other code reads from these fields. The
 * class holds no instance state and no methods, and each member is a public static final int. Most
 * fields get their value from a literal, which makes them compile-time constants. Six are blank
 * finals that the static initializer at the end sets once. In the runs traced below, values climb
 * one per name in sorted order, and a few numbers in the range belong to no field.
 */
package tv.caldelio.threeready.ui.claro;

/**
 * Final and made only of static fields, so it cannot be subclassed and is used through its name.
 * No constructor is written, so Java supplies a public no-argument one, but an instance gives
 * access to nothing extra.
 */
public final class R$drawable {
  /**
   * Fields with a literal initializer are compile-time constants, so Java copies the number into
   * each class that reads them when that class is compiled. A changed value here reaches those
   * callers only after they are rebuilt. Until then they keep the old number, which may now belong
   * to a different name. Within this table, equal ints mean the same name.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230732;

  public static final int abc_action_bar_item_background_material = 2131230733;

  public static final int abc_btn_borderless_material = 2131230734;

  public static final int abc_btn_check_material = 2131230735;

  public static final int abc_btn_check_material_anim = 2131230736;

  /**
   * The _000 and _015 names are separate ids, 2131230737 and 2131230738. Nothing links them in
   * code, so a caller that needs both must reference each field by name.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230737;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230738;

  public static final int abc_btn_colored_material = 2131230739;

  public static final int abc_btn_default_mtrl_shape = 2131230740;

  public static final int abc_btn_radio_material = 2131230741;

  public static final int abc_btn_radio_material_anim = 2131230742;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230743;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230744;

  /**
   * The suffixes 00001 and 00012 are eleven apart as numbers, but their ids 2131230745 and
   * 2131230746 are adjacent. The suffix is not an offset into the table.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230745;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230746;

  public static final int abc_cab_background_internal_bg = 2131230747;

  public static final int abc_cab_background_top_material = 2131230748;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230749;

  public static final int abc_control_background_material = 2131230750;

  public static final int abc_dialog_material_background = 2131230751;

  public static final int abc_edit_text_material = 2131230752;

  public static final int abc_ic_ab_back_material = 2131230753;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230754;

  public static final int abc_ic_clear_material = 2131230755;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230756;

  public static final int abc_ic_go_search_api_material = 2131230757;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230758;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230759;

  public static final int abc_ic_menu_overflow_material = 2131230760;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230761;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230762;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230763;

  public static final int abc_ic_search_api_material = 2131230764;

  /**
   * The full-star sizes are 2131230765, 2131230766 and 2131230767, and the half-star sizes follow
   * at 2131230768 to 2131230770 because "star_b" sorts before "star_h". Here the half-star id for
   * a size is the full-star id plus three. That distance only equals the number of sizes, so reach
   * each field by name.
   */
  public static final int abc_ic_star_black_16dp = 2131230765;

  public static final int abc_ic_star_black_36dp = 2131230766;

  public static final int abc_ic_star_black_48dp = 2131230767;

  public static final int abc_ic_star_half_black_16dp = 2131230768;

  public static final int abc_ic_star_half_black_36dp = 2131230769;

  public static final int abc_ic_star_half_black_48dp = 2131230770;

  public static final int abc_ic_voice_search_api_material = 2131230771;

  /**
   * Most holo list names come as adjacent dark and light pairs, dark first, for example
   * abc_list_pressed_holo_dark at 2131230778 with its light form at 2131230779.
   * abc_list_focused_holo and abc_list_longpressed_holo each have a single form, at 2131230776 and
   * 2131230777.
   */
  public static final int abc_item_background_holo_dark = 2131230772;

  public static final int abc_item_background_holo_light = 2131230773;

  public static final int abc_list_divider_material = 2131230774;

  public static final int abc_list_divider_mtrl_alpha = 2131230775;

  public static final int abc_list_focused_holo = 2131230776;

  public static final int abc_list_longpressed_holo = 2131230777;

  public static final int abc_list_pressed_holo_dark = 2131230778;

  public static final int abc_list_pressed_holo_light = 2131230779;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230780;

  public static final int abc_list_selector_background_transition_holo_light = 2131230781;

  public static final int abc_list_selector_disabled_holo_dark = 2131230782;

  public static final int abc_list_selector_disabled_holo_light = 2131230783;

  public static final int abc_list_selector_holo_dark = 2131230784;

  public static final int abc_list_selector_holo_light = 2131230785;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230786;

  public static final int abc_popup_background_mtrl_mult = 2131230787;

  public static final int abc_ratingbar_indicator_material = 2131230788;

  public static final int abc_ratingbar_material = 2131230789;

  public static final int abc_ratingbar_small_material = 2131230790;

  /**
   * The off state of the scrubber control is 2131230791. Its _000 and _005 names follow at
   * 2131230792 and 2131230793, adjacent despite the gap in their suffixes.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230795;

  public static final int abc_seekbar_thumb_material = 2131230796;

  public static final int abc_seekbar_tick_mark_material = 2131230797;

  public static final int abc_seekbar_track_material = 2131230798;

  public static final int abc_spinner_mtrl_am_alpha = 2131230799;

  public static final int abc_spinner_textfield_background_material = 2131230800;

  public static final int abc_switch_thumb_material = 2131230801;

  public static final int abc_switch_track_mtrl_alpha = 2131230802;

  public static final int abc_tab_indicator_material = 2131230803;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230804;

  public static final int abc_text_cursor_material = 2131230805;

  /**
   * The select handles come in three positions, left, middle and right, each in dark then light,
   * at 2131230806 to 2131230811. Within a position, light is the dark id plus one, and moving one
   * position adds two. For example, middle light is 2131230806 + 2 + 1 = 2131230809.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230806;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230807;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230808;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230809;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230810;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230811;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230812;

  public static final int abc_textfield_default_mtrl_alpha = 2131230813;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230814;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230815;

  public static final int abc_textfield_search_material = 2131230816;

  public static final int abc_vector_test = 2131230817;

  public static final int add_remove_fav_icon = 2131230818;

  /**
   * The age_ entries run from 2131230819 to 2131230825. The numeric suffixes 10, 12, 14, 16 and 18
   * come first, then age_al and age_l, because digits sort before letters. Code that maps a rating
   * number to a field must reference the field directly; for 14 that is age_14 at 2131230821.
   */
  public static final int age_10 = 2131230819;

  public static final int age_12 = 2131230820;

  public static final int age_14 = 2131230821;

  public static final int age_16 = 2131230822;

  public static final int age_18 = 2131230823;

  public static final int age_al = 2131230824;

  public static final int age_l = 2131230825;

  public static final int android_icon = 2131230826;

  public static final int animal_planet_logo = 2131230827;

  /**
   * No field holds 2131230828, the number between this value and the one above it. A loop over a
   * numeric range of these ids would meet a value with no name in this table.
   */
  public static final int app_channel_shadow = 2131230829;

  /**
   * The hide and show password names are neighbours at 2131230830 and 2131230831. The ic_eye_
   * focused and unfocused names further on are a separate set with ids of their own.
   */
  public static final int avd_hide_password = 2131230830;

  public static final int avd_show_password = 2131230831;

  public static final int background_overlay = 2131230832;

  public static final int bitmovin_notification_replay = 2131230833;

  public static final int bottom_gradient_details = 2131230834;

  /**
   * The checkbox names sort as checked, checked_to_unchecked, unchecked, unchecked_to_checked and
   * take 2131230835 to 2131230838. Each transition name therefore sits right after the state it
   * starts from. The radio names follow the same layout from 2131230839.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230835;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230836;

  public static final int btn_checkbox_unchecked_mtrl = 2131230837;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230838;

  public static final int btn_radio_off_mtrl = 2131230839;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230840;

  public static final int btn_radio_on_mtrl = 2131230841;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230842;

  public static final int button_style = 2131230843;

  public static final int card_cover_gradient = 2131230844;

  public static final int card_overlay = 2131230845;

  public static final int card_play_button = 2131230846;

  public static final int cast_card_circle = 2131230847;

  public static final int cast_crew_label_section_separator = 2131230848;

  public static final int channel_scan_progress_drawable = 2131230849;

  public static final int channel_zapper_card_overlay_selector = 2131230850;

  public static final int character_card_anonim_image = 2131230851;

  /**
   * The number after this field, 2131230853, belongs to no field. The count resumes at 2131230854.
   */
  public static final int circle = 2131230852;

  public static final int claro_blue_logo = 2131230854;

  /**
   * The number one below this, 2131230855, belongs to the landscape fallback field that the static
   * initializer sets. The two landscape variants are adjacent numbers but differ at compile time:
   * this one can be a switch case label, the other cannot.
   */
  public static final int claro_fallback_image_landscape_small = 2131230856;

  public static final int claro_fallback_image_portrait = 2131230857;

  public static final int claro_fti_logo = 2131230858;

  public static final int claro_logo_title = 2131230859;

  public static final int claro_menu_logo = 2131230860;

  public static final int claro_white_logo = 2131230861;

  public static final int cursor_drawable = 2131230862;

  public static final int custom_progress_bar = 2131230863;

  public static final int date_card_cover_gradient = 2131230864;

  public static final int date_picker_bg_default = 2131230865;

  public static final int date_picker_bg_focused = 2131230866;

  public static final int date_picker_bg_selector = 2131230867;

  public static final int design_bottom_navigation_item_background = 2131230868;

  public static final int design_fab_background = 2131230869;

  public static final int design_ic_visibility = 2131230870;

  public static final int design_ic_visibility_off = 2131230871;

  public static final int design_password_eye = 2131230872;

  public static final int design_snackbar_background = 2131230873;

  public static final int detail_progress_bar_drawable = 2131230874;

  public static final int details_gradient = 2131230875;

  public static final int devider = 2131230876;

  public static final int dialog_background_focused = 2131230877;

  public static final int dialog_button_selector = 2131230878;

  public static final int dialog_separator = 2131230879;

  public static final int drawable_background_unfocused = 2131230880;

  public static final int drawable_parental_control_selected = 2131230881;

  public static final int drawable_settings_item_selected = 2131230882;

  public static final int drawable_settings_selected = 2131230883;

  public static final int drawable_transparent = 2131230884;

  public static final int editorial_a1_gradient = 2131230885;

  public static final int endpoint_item_selector = 2131230886;

  public static final int epg_catchup = 2131230887;

  public static final int epg_date_picker_default_border = 2131230888;

  public static final int epg_date_picker_focused_border = 2131230889;

  public static final int epg_date_picker_icon_selector = 2131230890;

  public static final int epg_date_picker_selector = 2131230891;

  public static final int epg_preview_overlay = 2131230892;

  public static final int episode_play = 2131230893;

  /**
   * The exo_controls_, exo_icon_ and exo_styled_controls_ groups repeat many of the same action
   * words under separate ids. Play, for instance, is 2131230899 here, 2131230932 under exo_icon_
   * and 2131230964 under exo_styled_controls_. Using one group's field in place of another's still
   * compiles and gives a different id, so choose the prefix deliberately.
   */
  public static final int exo_controls_fastforward = 2131230894;

  public static final int exo_controls_fullscreen_enter = 2131230895;

  public static final int exo_controls_fullscreen_exit = 2131230896;

  public static final int exo_controls_next = 2131230897;

  public static final int exo_controls_pause = 2131230898;

  public static final int exo_controls_play = 2131230899;

  public static final int exo_controls_previous = 2131230900;

  public static final int exo_controls_repeat_all = 2131230901;

  public static final int exo_controls_repeat_off = 2131230902;

  public static final int exo_controls_repeat_one = 2131230903;

  public static final int exo_controls_rewind = 2131230904;

  public static final int exo_controls_shuffle_off = 2131230905;

  public static final int exo_controls_shuffle_on = 2131230906;

  public static final int exo_controls_vr = 2131230907;

  public static final int exo_edit_mode_logo = 2131230908;

  public static final int exo_ic_audiotrack = 2131230909;

  public static final int exo_ic_check = 2131230910;

  public static final int exo_ic_chevron_left = 2131230911;

  public static final int exo_ic_chevron_right = 2131230912;

  public static final int exo_ic_default_album_image = 2131230913;

  public static final int exo_ic_forward = 2131230914;

  public static final int exo_ic_fullscreen_enter = 2131230915;

  public static final int exo_ic_fullscreen_exit = 2131230916;

  public static final int exo_ic_pause_circle_filled = 2131230917;

  public static final int exo_ic_play_circle_filled = 2131230918;

  public static final int exo_ic_rewind = 2131230919;

  public static final int exo_ic_settings = 2131230920;

  public static final int exo_ic_skip_next = 2131230921;

  public static final int exo_ic_skip_previous = 2131230922;

  public static final int exo_ic_speed = 2131230923;

  public static final int exo_ic_subtitle_off = 2131230924;

  public static final int exo_ic_subtitle_on = 2131230925;

  public static final int exo_icon_circular_play = 2131230926;

  public static final int exo_icon_fastforward = 2131230927;

  public static final int exo_icon_fullscreen_enter = 2131230928;

  public static final int exo_icon_fullscreen_exit = 2131230929;

  public static final int exo_icon_next = 2131230930;

  public static final int exo_icon_pause = 2131230931;

  public static final int exo_icon_play = 2131230932;

  public static final int exo_icon_previous = 2131230933;

  public static final int exo_icon_repeat_all = 2131230934;

  public static final int exo_icon_repeat_off = 2131230935;

  public static final int exo_icon_repeat_one = 2131230936;

  public static final int exo_icon_rewind = 2131230937;

  public static final int exo_icon_shuffle_off = 2131230938;

  public static final int exo_icon_shuffle_on = 2131230939;

  public static final int exo_icon_stop = 2131230940;

  public static final int exo_icon_vr = 2131230941;

  /**
   * The exo_notification_ set covers eight names, 2131230942 to 2131230949. It includes stop and
   * small_icon and has no repeat, shuffle or fullscreen entries.
   */
  public static final int exo_notification_fastforward = 2131230942;

  public static final int exo_notification_next = 2131230943;

  public static final int exo_notification_pause = 2131230944;

  public static final int exo_notification_play = 2131230945;

  public static final int exo_notification_previous = 2131230946;

  public static final int exo_notification_rewind = 2131230947;

  public static final int exo_notification_small_icon = 2131230948;

  public static final int exo_notification_stop = 2131230949;

  public static final int exo_progress = 2131230950;

  public static final int exo_progress_thumb = 2131230951;

  public static final int exo_ripple_ffwd = 2131230952;

  public static final int exo_ripple_rew = 2131230953;

  public static final int exo_rounded_rectangle = 2131230954;

  /**
   * The exo_styled_controls_ run holds 22 names, 2131230955 to 2131230976. It has entries the
   * exo_controls_ set lacks, among them audiotrack, check, overflow_hide, overflow_show, settings,
   * speed and the subtitle pair.
   */
  public static final int exo_styled_controls_audiotrack = 2131230955;

  public static final int exo_styled_controls_check = 2131230956;

  public static final int exo_styled_controls_fastforward = 2131230957;

  public static final int exo_styled_controls_fullscreen_enter = 2131230958;

  public static final int exo_styled_controls_fullscreen_exit = 2131230959;

  public static final int exo_styled_controls_next = 2131230960;

  public static final int exo_styled_controls_overflow_hide = 2131230961;

  public static final int exo_styled_controls_overflow_show = 2131230962;

  public static final int exo_styled_controls_pause = 2131230963;

  public static final int exo_styled_controls_play = 2131230964;

  public static final int exo_styled_controls_previous = 2131230965;

  public static final int exo_styled_controls_repeat_all = 2131230966;

  public static final int exo_styled_controls_repeat_off = 2131230967;

  public static final int exo_styled_controls_repeat_one = 2131230968;

  public static final int exo_styled_controls_rewind = 2131230969;

  public static final int exo_styled_controls_settings = 2131230970;

  public static final int exo_styled_controls_shuffle_off = 2131230971;

  public static final int exo_styled_controls_shuffle_on = 2131230972;

  public static final int exo_styled_controls_speed = 2131230973;

  public static final int exo_styled_controls_subtitle_off = 2131230974;

  public static final int exo_styled_controls_subtitle_on = 2131230975;

  public static final int exo_styled_controls_vr = 2131230976;

  public static final int faded_border = 2131230977;

  public static final int focused_button_background = 2131230978;

  public static final int focused_solid_border = 2131230979;

  public static final int fti_overlay = 2131230980;

  public static final int fti_user_preferences_intro_background = 2131230981;

  /**
   * gallery_step_dot at 2131230987 is its own name. The numbered dots stop at 2, so no field
   * exists for gallery_dot_3.
   */
  public static final int gallery_dot_1 = 2131230982;

  public static final int gallery_dot_2 = 2131230983;

  public static final int gallery_gradient_bottom = 2131230984;

  public static final int gallery_gradient_start = 2131230985;

  public static final int gallery_overlay = 2131230986;

  public static final int gallery_step_dot = 2131230987;

  public static final int gradient_gallery = 2131230988;

  public static final int gradient_main_menu = 2131230989;

  public static final int gradient_navigation = 2131230990;

  public static final int hint_overlay_one_row = 2131230991;

  public static final int hint_overlay_two_rows = 2131230992;

  public static final int ic_add = 2131230993;

  /**
   * Two rating sets sit here: ic_age_restriction_10 to _18 at 2131230994 to 2131230998, then the
   * a-prefixed ones at 2131230999 to 2131231003, then the two livre_free names. a10 is exactly
   * five above plain 10 only because five numeric ratings come before it.
   */
  public static final int ic_age_restriction_10 = 2131230994;

  public static final int ic_age_restriction_12 = 2131230995;

  public static final int ic_age_restriction_14 = 2131230996;

  public static final int ic_age_restriction_16 = 2131230997;

  public static final int ic_age_restriction_18 = 2131230998;

  public static final int ic_age_restriction_a10 = 2131230999;

  public static final int ic_age_restriction_a12 = 2131231000;

  public static final int ic_age_restriction_a14 = 2131231001;

  public static final int ic_age_restriction_a16 = 2131231002;

  public static final int ic_age_restriction_a18 = 2131231003;

  public static final int ic_age_restriction_a_livre_free = 2131231004;

  public static final int ic_age_restriction_livre_free = 2131231005;

  public static final int ic_antenna = 2131231006;

  public static final int ic_audiotrack_dark = 2131231007;

  public static final int ic_audiotrack_light = 2131231008;

  public static final int ic_bt_notification = 2131231009;

  public static final int ic_bt_settings = 2131231010;

  public static final int ic_channel_lineup = 2131231011;

  public static final int ic_check = 2131231012;

  public static final int ic_checked_checkbox = 2131231013;

  /**
   * Four numbers lie between ic_checked_checkbox at 2131231013 and this field. ic_checkmark and
   * ic_checkmark_dark take 2131231014 and 2131231015 in the static initializer, and 2131231016 and
   * 2131231017 belong to no field.
   */
  public static final int ic_device_settings = 2131231018;

  public static final int ic_dialog_close_dark = 2131231019;

  public static final int ic_dialog_close_light = 2131231020;

  public static final int ic_double_left_arrow = 2131231021;

  public static final int ic_drag = 2131231022;

  public static final int ic_edit_world = 2131231023;

  /**
   * The numbers 2131231024 and 2131231025, skipped between ic_edit_world and this field, are the
   * two ic_epg_catchup_ ids set in the static initializer. By name they sort into that slot, since
   * ic_epg falls between ic_edit and ic_eye.
   */
  public static final int ic_eye_closed_focused = 2131231026;

  public static final int ic_eye_closed_unfocused = 2131231027;

  public static final int ic_eye_opened_focused = 2131231028;

  public static final int ic_eye_opened_unfocused = 2131231029;

  /**
   * The sixteen collapse frames, 00 to 15, have consecutive ids 2131231030 to 2131231045. The
   * suffixes are two-digit and zero-padded, so text order matches numeric order and frame n is the
   * 00 id plus n. For example, ic_group_collapse_09 is 2131231030 + 9 = 2131231039.
   */
  public static final int ic_group_collapse_00 = 2131231030;

  public static final int ic_group_collapse_01 = 2131231031;

  public static final int ic_group_collapse_02 = 2131231032;

  public static final int ic_group_collapse_03 = 2131231033;

  public static final int ic_group_collapse_04 = 2131231034;

  public static final int ic_group_collapse_05 = 2131231035;

  public static final int ic_group_collapse_06 = 2131231036;

  public static final int ic_group_collapse_07 = 2131231037;

  public static final int ic_group_collapse_08 = 2131231038;

  public static final int ic_group_collapse_09 = 2131231039;

  public static final int ic_group_collapse_10 = 2131231040;

  public static final int ic_group_collapse_11 = 2131231041;

  public static final int ic_group_collapse_12 = 2131231042;

  public static final int ic_group_collapse_13 = 2131231043;

  public static final int ic_group_collapse_14 = 2131231044;

  public static final int ic_group_collapse_15 = 2131231045;

  /**
   * The expand run starts one past the last collapse frame, 2131231045, and uses the same
   * arithmetic. ic_group_expand_07 is 2131231046 + 7 = 2131231053.
   */
  public static final int ic_group_expand_00 = 2131231046;

  public static final int ic_group_expand_01 = 2131231047;

  public static final int ic_group_expand_02 = 2131231048;

  public static final int ic_group_expand_03 = 2131231049;

  public static final int ic_group_expand_04 = 2131231050;

  public static final int ic_group_expand_05 = 2131231051;

  public static final int ic_group_expand_06 = 2131231052;

  public static final int ic_group_expand_07 = 2131231053;

  public static final int ic_group_expand_08 = 2131231054;

  public static final int ic_group_expand_09 = 2131231055;

  public static final int ic_group_expand_10 = 2131231056;

  public static final int ic_group_expand_11 = 2131231057;

  public static final int ic_group_expand_12 = 2131231058;

  public static final int ic_group_expand_13 = 2131231059;

  public static final int ic_group_expand_14 = 2131231060;

  public static final int ic_group_expand_15 = 2131231061;

  public static final int ic_heart = 2131231062;

  public static final int ic_heart_empty = 2131231063;

  public static final int ic_ico_check_active = 2131231064;

  public static final int ic_ico_dolby = 2131231065;

  public static final int ic_ico_lang_en = 2131231066;

  /**
   * The ic_ico_parental_ set, 2131231067 to 2131231071, is a third group for the ratings 10 to 18.
   * Its ids are separate from the ic_age_restriction_ and age_ fields with the same numbers.
   */
  public static final int ic_ico_parental_10 = 2131231067;

  public static final int ic_ico_parental_12 = 2131231068;

  public static final int ic_ico_parental_14 = 2131231069;

  public static final int ic_ico_parental_16 = 2131231070;

  public static final int ic_ico_parental_18 = 2131231071;

  public static final int ic_imdb_12sp = 2131231072;

  public static final int ic_imdb_14sp = 2131231073;

  public static final int ic_info = 2131231074;

  public static final int ic_input_shape = 2131231075;

  public static final int ic_kids = 2131231076;

  public static final int ic_language = 2131231077;

  public static final int ic_lock = 2131231078;

  public static final int ic_log_out = 2131231079;

  public static final int ic_login = 2131231080;

  public static final int ic_logout = 2131231081;

  public static final int ic_media_pause_dark = 2131231082;

  public static final int ic_media_pause_light = 2131231083;

  public static final int ic_media_play_dark = 2131231084;

  public static final int ic_media_play_light = 2131231085;

  public static final int ic_media_stop_dark = 2131231086;

  public static final int ic_media_stop_light = 2131231087;

  public static final int ic_mini_epg_card_fallback_image_focused = 2131231088;

  public static final int ic_mini_epg_card_fallback_image_unfocused = 2131231089;

  /**
   * The connected animation stores 31 frames, 00 to 30, each in a dark and a light form, as 62
   * consecutive ids from 2131231090 to 2131231151. Dark comes before light because "_dark" sorts
   * before "_light", so frame n dark is 2131231090 + 2n and its light twin is one higher. Frame 12
   * dark is 2131231090 + 24 = 2131231114, which matches the declared value.
   */
  public static final int ic_mr_button_connected_00_dark = 2131231090;

  public static final int ic_mr_button_connected_00_light = 2131231091;

  public static final int ic_mr_button_connected_01_dark = 2131231092;

  public static final int ic_mr_button_connected_01_light = 2131231093;

  public static final int ic_mr_button_connected_02_dark = 2131231094;

  public static final int ic_mr_button_connected_02_light = 2131231095;

  public static final int ic_mr_button_connected_03_dark = 2131231096;

  public static final int ic_mr_button_connected_03_light = 2131231097;

  public static final int ic_mr_button_connected_04_dark = 2131231098;

  public static final int ic_mr_button_connected_04_light = 2131231099;

  public static final int ic_mr_button_connected_05_dark = 2131231100;

  public static final int ic_mr_button_connected_05_light = 2131231101;

  public static final int ic_mr_button_connected_06_dark = 2131231102;

  public static final int ic_mr_button_connected_06_light = 2131231103;

  public static final int ic_mr_button_connected_07_dark = 2131231104;

  public static final int ic_mr_button_connected_07_light = 2131231105;

  public static final int ic_mr_button_connected_08_dark = 2131231106;

  public static final int ic_mr_button_connected_08_light = 2131231107;

  public static final int ic_mr_button_connected_09_dark = 2131231108;

  public static final int ic_mr_button_connected_09_light = 2131231109;

  public static final int ic_mr_button_connected_10_dark = 2131231110;

  public static final int ic_mr_button_connected_10_light = 2131231111;

  public static final int ic_mr_button_connected_11_dark = 2131231112;

  public static final int ic_mr_button_connected_11_light = 2131231113;

  public static final int ic_mr_button_connected_12_dark = 2131231114;

  public static final int ic_mr_button_connected_12_light = 2131231115;

  public static final int ic_mr_button_connected_13_dark = 2131231116;

  public static final int ic_mr_button_connected_13_light = 2131231117;

  public static final int ic_mr_button_connected_14_dark = 2131231118;

  public static final int ic_mr_button_connected_14_light = 2131231119;

  public static final int ic_mr_button_connected_15_dark = 2131231120;

  public static final int ic_mr_button_connected_15_light = 2131231121;

  public static final int ic_mr_button_connected_16_dark = 2131231122;

  public static final int ic_mr_button_connected_16_light = 2131231123;

  public static final int ic_mr_button_connected_17_dark = 2131231124;

  public static final int ic_mr_button_connected_17_light = 2131231125;

  public static final int ic_mr_button_connected_18_dark = 2131231126;

  public static final int ic_mr_button_connected_18_light = 2131231127;

  public static final int ic_mr_button_connected_19_dark = 2131231128;

  public static final int ic_mr_button_connected_19_light = 2131231129;

  public static final int ic_mr_button_connected_20_dark = 2131231130;

  public static final int ic_mr_button_connected_20_light = 2131231131;

  public static final int ic_mr_button_connected_21_dark = 2131231132;

  public static final int ic_mr_button_connected_21_light = 2131231133;

  public static final int ic_mr_button_connected_22_dark = 2131231134;

  public static final int ic_mr_button_connected_22_light = 2131231135;

  public static final int ic_mr_button_connected_23_dark = 2131231136;

  public static final int ic_mr_button_connected_23_light = 2131231137;

  public static final int ic_mr_button_connected_24_dark = 2131231138;

  public static final int ic_mr_button_connected_24_light = 2131231139;

  public static final int ic_mr_button_connected_25_dark = 2131231140;

  public static final int ic_mr_button_connected_25_light = 2131231141;

  public static final int ic_mr_button_connected_26_dark = 2131231142;

  public static final int ic_mr_button_connected_26_light = 2131231143;

  public static final int ic_mr_button_connected_27_dark = 2131231144;

  public static final int ic_mr_button_connected_27_light = 2131231145;

  public static final int ic_mr_button_connected_28_dark = 2131231146;

  public static final int ic_mr_button_connected_28_light = 2131231147;

  public static final int ic_mr_button_connected_29_dark = 2131231148;

  public static final int ic_mr_button_connected_29_light = 2131231149;

  public static final int ic_mr_button_connected_30_dark = 2131231150;

  public static final int ic_mr_button_connected_30_light = 2131231151;

  /**
   * The connecting run repeats that layout from 2131231152, so frame n dark is 2131231152 + 2n.
   * Frame 30 light works out to 2131231152 + 60 + 1 = 2131231213, the last id of the run.
   */
  public static final int ic_mr_button_connecting_00_dark = 2131231152;

  public static final int ic_mr_button_connecting_00_light = 2131231153;

  public static final int ic_mr_button_connecting_01_dark = 2131231154;

  public static final int ic_mr_button_connecting_01_light = 2131231155;

  public static final int ic_mr_button_connecting_02_dark = 2131231156;

  public static final int ic_mr_button_connecting_02_light = 2131231157;

  public static final int ic_mr_button_connecting_03_dark = 2131231158;

  public static final int ic_mr_button_connecting_03_light = 2131231159;

  public static final int ic_mr_button_connecting_04_dark = 2131231160;

  public static final int ic_mr_button_connecting_04_light = 2131231161;

  public static final int ic_mr_button_connecting_05_dark = 2131231162;

  public static final int ic_mr_button_connecting_05_light = 2131231163;

  public static final int ic_mr_button_connecting_06_dark = 2131231164;

  public static final int ic_mr_button_connecting_06_light = 2131231165;

  public static final int ic_mr_button_connecting_07_dark = 2131231166;

  public static final int ic_mr_button_connecting_07_light = 2131231167;

  public static final int ic_mr_button_connecting_08_dark = 2131231168;

  public static final int ic_mr_button_connecting_08_light = 2131231169;

  public static final int ic_mr_button_connecting_09_dark = 2131231170;

  public static final int ic_mr_button_connecting_09_light = 2131231171;

  public static final int ic_mr_button_connecting_10_dark = 2131231172;

  public static final int ic_mr_button_connecting_10_light = 2131231173;

  public static final int ic_mr_button_connecting_11_dark = 2131231174;

  public static final int ic_mr_button_connecting_11_light = 2131231175;

  public static final int ic_mr_button_connecting_12_dark = 2131231176;

  public static final int ic_mr_button_connecting_12_light = 2131231177;

  public static final int ic_mr_button_connecting_13_dark = 2131231178;

  public static final int ic_mr_button_connecting_13_light = 2131231179;

  public static final int ic_mr_button_connecting_14_dark = 2131231180;

  public static final int ic_mr_button_connecting_14_light = 2131231181;

  public static final int ic_mr_button_connecting_15_dark = 2131231182;

  public static final int ic_mr_button_connecting_15_light = 2131231183;

  public static final int ic_mr_button_connecting_16_dark = 2131231184;

  public static final int ic_mr_button_connecting_16_light = 2131231185;

  public static final int ic_mr_button_connecting_17_dark = 2131231186;

  public static final int ic_mr_button_connecting_17_light = 2131231187;

  public static final int ic_mr_button_connecting_18_dark = 2131231188;

  public static final int ic_mr_button_connecting_18_light = 2131231189;

  public static final int ic_mr_button_connecting_19_dark = 2131231190;

  public static final int ic_mr_button_connecting_19_light = 2131231191;

  public static final int ic_mr_button_connecting_20_dark = 2131231192;

  public static final int ic_mr_button_connecting_20_light = 2131231193;

  public static final int ic_mr_button_connecting_21_dark = 2131231194;

  public static final int ic_mr_button_connecting_21_light = 2131231195;

  public static final int ic_mr_button_connecting_22_dark = 2131231196;

  public static final int ic_mr_button_connecting_22_light = 2131231197;

  public static final int ic_mr_button_connecting_23_dark = 2131231198;

  public static final int ic_mr_button_connecting_23_light = 2131231199;

  public static final int ic_mr_button_connecting_24_dark = 2131231200;

  public static final int ic_mr_button_connecting_24_light = 2131231201;

  public static final int ic_mr_button_connecting_25_dark = 2131231202;

  public static final int ic_mr_button_connecting_25_light = 2131231203;

  public static final int ic_mr_button_connecting_26_dark = 2131231204;

  public static final int ic_mr_button_connecting_26_light = 2131231205;

  public static final int ic_mr_button_connecting_27_dark = 2131231206;

  public static final int ic_mr_button_connecting_27_light = 2131231207;

  public static final int ic_mr_button_connecting_28_dark = 2131231208;

  public static final int ic_mr_button_connecting_28_light = 2131231209;

  public static final int ic_mr_button_connecting_29_dark = 2131231210;

  public static final int ic_mr_button_connecting_29_light = 2131231211;

  public static final int ic_mr_button_connecting_30_dark = 2131231212;

  public static final int ic_mr_button_connecting_30_light = 2131231213;

  /**
   * After the two frame runs, the still disabled and disconnected states take 2131231214 to
   * 2131231217 as dark, light pairs. ic_mr_button_grey closes the ic_mr_ names at 2131231218.
   */
  public static final int ic_mr_button_disabled_dark = 2131231214;

  public static final int ic_mr_button_disabled_light = 2131231215;

  public static final int ic_mr_button_disconnected_dark = 2131231216;

  public static final int ic_mr_button_disconnected_light = 2131231217;

  public static final int ic_mr_button_grey = 2131231218;

  public static final int ic_mtrl_chip_checked_black = 2131231219;

  public static final int ic_mtrl_chip_checked_circle = 2131231220;

  public static final int ic_mtrl_chip_close_circle = 2131231221;

  public static final int ic_my_account = 2131231222;

  public static final int ic_my_account_error = 2131231223;

  public static final int ic_my_account_info = 2131231224;

  public static final int ic_my_account_login = 2131231225;

  public static final int ic_my_account_parental = 2131231226;

  public static final int ic_my_account_pin = 2131231227;

  public static final int ic_my_account_selection = 2131231228;

  public static final int ic_my_account_system_info = 2131231229;

  public static final int ic_my_bg_layer = 2131231230;

  public static final int ic_my_contracts = 2131231231;

  public static final int ic_my_devices = 2131231232;

  public static final int ic_my_devices_android_mobile = 2131231233;

  public static final int ic_my_devices_android_tv = 2131231234;

  public static final int ic_my_devices_ipad = 2131231235;

  public static final int ic_my_devices_iphone = 2131231236;

  public static final int ic_my_devices_unknown = 2131231237;

  public static final int ic_my_language_preferences = 2131231238;

  public static final int ic_my_lists = 2131231239;

  public static final int ic_navigation_back = 2131231240;

  public static final int ic_notification = 2131231241;

  /**
   * The ic_notification_age_a ids, 2131231242 to 2131231246, form another rating set for a10 to
   * a18. This prefix has no plain numeric or free-rating variant.
   */
  public static final int ic_notification_age_a10 = 2131231242;

  public static final int ic_notification_age_a12 = 2131231243;

  public static final int ic_notification_age_a14 = 2131231244;

  public static final int ic_notification_age_a16 = 2131231245;

  public static final int ic_notification_age_a18 = 2131231246;

  public static final int ic_notification_available_icon = 2131231247;

  public static final int ic_notification_available_label = 2131231248;

  public static final int ic_notification_available_unread = 2131231249;

  /**
   * ic_off at 2131231250 comes before ic_on at 2131231251 because "f" sorts before "n". The
   * ic_switch_thumb_ pair (2131231286, 2131231287) and the ic_toggle_ pair (2131231290,
   * 2131231291) are separate names with ids of their own.
   */
  public static final int ic_off = 2131231250;

  public static final int ic_on = 2131231251;

  public static final int ic_one_click_buy = 2131231252;

  public static final int ic_parental = 2131231253;

  /**
   * The five ic_pin_ names, digit_dash, digit_star, empty, full and lock, take 2131231254 to
   * 2131231258. Showing a different PIN state means passing a different field, not adjusting a
   * number.
   */
  public static final int ic_pin_digit_dash = 2131231254;

  public static final int ic_pin_digit_star = 2131231255;

  public static final int ic_pin_empty = 2131231256;

  public static final int ic_pin_full = 2131231257;

  public static final int ic_pin_lock = 2131231258;

  public static final int ic_player_info_dark = 2131231259;

  public static final int ic_player_info_light = 2131231260;

  public static final int ic_plus_btn_selector = 2131231261;

  public static final int ic_promotions = 2131231262;

  public static final int ic_rec_scheduled = 2131231263;

  public static final int ic_remove = 2131231264;

  public static final int ic_search = 2131231265;

  public static final int ic_search_focused = 2131231266;

  public static final int ic_search_selector = 2131231267;

  public static final int ic_settings = 2131231268;

  public static final int ic_settings_focused = 2131231269;

  public static final int ic_settings_selector = 2131231270;

  /**
   * The thirteen ic_sidebar_ entries take consecutive ids 2131231271 to 2131231283. ic_sidebar_tv
   * (2131231282) and ic_sidebar_tv_logo (2131231283) are adjacent because one name is a prefix of
   * the other.
   */
  public static final int ic_sidebar_account = 2131231271;

  public static final int ic_sidebar_claro_video = 2131231272;

  public static final int ic_sidebar_collapse_logo = 2131231273;

  public static final int ic_sidebar_home = 2131231274;

  public static final int ic_sidebar_kids = 2131231275;

  public static final int ic_sidebar_logo_clar = 2131231276;

  public static final int ic_sidebar_logo_o = 2131231277;

  public static final int ic_sidebar_movie = 2131231278;

  public static final int ic_sidebar_rectangle = 2131231279;

  public static final int ic_sidebar_search = 2131231280;

  public static final int ic_sidebar_series = 2131231281;

  public static final int ic_sidebar_tv = 2131231282;

  public static final int ic_sidebar_tv_logo = 2131231283;

  public static final int ic_simple_setup = 2131231284;

  public static final int ic_star_12dp = 2131231285;

  public static final int ic_switch_thumb_off = 2131231286;

  public static final int ic_switch_thumb_on = 2131231287;

  public static final int ic_switch_track = 2131231288;

  public static final int ic_tiny_bar = 2131231289;

  public static final int ic_toggle_off = 2131231290;

  public static final int ic_toggle_on = 2131231291;

  public static final int ic_transaction_error = 2131231292;

  public static final int ic_transaction_success = 2131231293;

  public static final int ic_unchecked_checkbox = 2131231294;

  public static final int ic_union = 2131231295;

  public static final int ic_updates = 2131231296;

  public static final int ic_vol_mute = 2131231297;

  /**
   * Here dark and light are not adjacent. "speaker_group" sorts between "speaker_dark" and
   * "speaker_light", so the order is speaker_dark 2131231298, group_dark 2131231299, group_light
   * 2131231300, speaker_light 2131231301. Adding one to a dark id does not give its light form
   * here.
   */
  public static final int ic_vol_type_speaker_dark = 2131231298;

  public static final int ic_vol_type_speaker_group_dark = 2131231299;

  public static final int ic_vol_type_speaker_group_light = 2131231300;

  public static final int ic_vol_type_speaker_light = 2131231301;

  public static final int ic_vol_type_tv_dark = 2131231302;

  public static final int ic_vol_type_tv_light = 2131231303;

  public static final int ic_vol_unmute = 2131231304;

  /**
   * The ico_ names start here as a set apart from ic_. Some words repeat across prefixes with
   * different ids, for example ic_lock at 2131231078, ico_lock at 2131231327 and icon_lock at
   * 2131231377.
   */
  public static final int ico_add_to_fav_dark = 2131231305;

  public static final int ico_add_to_fav_light = 2131231306;

  public static final int ico_all_recorded = 2131231307;

  public static final int ico_all_recording = 2131231308;

  /**
   * ico_arrow_down (2131231309) and icon_arrow_down (2131231370) differ only by the letter n in
   * the prefix. They are different ids, and both spellings compile.
   */
  public static final int ico_arrow_down = 2131231309;

  public static final int ico_arrow_up = 2131231310;

  public static final int ico_catchup = 2131231311;

  public static final int ico_check_default = 2131231312;

  public static final int ico_check_disabled = 2131231313;

  public static final int ico_checkmark = 2131231314;

  public static final int ico_checkmark_purchased = 2131231315;

  public static final int ico_claro_record = 2131231316;

  public static final int ico_clock = 2131231317;

  public static final int ico_close_small = 2131231318;

  public static final int ico_device_settings = 2131231319;

  public static final int ico_favor = 2131231320;

  public static final int ico_favor_unfavor = 2131231321;

  public static final int ico_hd = 2131231322;

  public static final int ico_hd_big = 2131231323;

  public static final int ico_heart_big = 2131231324;

  public static final int ico_heart_small = 2131231325;

  public static final int ico_language_preferences = 2131231326;

  public static final int ico_lock = 2131231327;

  /**
   * The lock_big trio sorts as selected 2131231328, selector 2131231329 and unselected 2131231330.
   * The selector lands between its two states only because of name order. It has its own id and is
   * not the same int as either state.
   */
  public static final int ico_lock_big_selected = 2131231328;

  public static final int ico_lock_big_selector = 2131231329;

  public static final int ico_lock_big_unselected = 2131231330;

  public static final int ico_mini_epg_dark = 2131231331;

  public static final int ico_mini_epg_light = 2131231332;

  public static final int ico_notification = 2131231333;

  public static final int ico_notification_exists = 2131231334;

  public static final int ico_parental_control = 2131231335;

  public static final int ico_play = 2131231336;

  public static final int ico_play_black = 2131231337;

  public static final int ico_play_button = 2131231338;

  public static final int ico_player_info_dark = 2131231339;

  public static final int ico_player_info_light = 2131231340;

  public static final int ico_player_live_dark = 2131231341;

  public static final int ico_player_live_light = 2131231342;

  public static final int ico_player_pause = 2131231343;

  public static final int ico_player_play = 2131231344;

  public static final int ico_privacy = 2131231345;

  /**
   * Recording states use several prefixes with distinct ids: ico_rec_multi_ (2131231346 to
   * 2131231348), single ico_rec_ such as ongoing at 2131231349, ico_series_rec_ (2131231357 to
   * 2131231359), ico_all_ (2131231307, 2131231308) and ic_rec_scheduled (2131231263).
   */
  public static final int ico_rec_multi_ongoing = 2131231346;

  public static final int ico_rec_multi_recorded = 2131231347;

  public static final int ico_rec_multi_scheduled = 2131231348;

  public static final int ico_rec_ongoing = 2131231349;

  public static final int ico_rec_record_dark = 2131231350;

  public static final int ico_rec_record_light = 2131231351;

  public static final int ico_rec_recording = 2131231352;

  public static final int ico_reminder = 2131231353;

  public static final int ico_remove_from_fav_dark = 2131231354;

  public static final int ico_remove_from_fav_light = 2131231355;

  public static final int ico_scroll_indicator = 2131231356;

  public static final int ico_series_rec_recorded = 2131231357;

  public static final int ico_series_rec_recording = 2131231358;

  public static final int ico_series_rec_scheduled = 2131231359;

  public static final int ico_stand_by_mode = 2131231360;

  public static final int ico_star = 2131231361;

  public static final int ico_start_over_dark = 2131231362;

  public static final int ico_start_over_light = 2131231363;

  /**
   * ico_subtitle_dark (2131231364) and ico_subtitles_dark (2131231366) differ by one letter but
   * are separate ids, and so are their light forms at 2131231365 and 2131231367. The wrong
   * spelling still compiles and yields the other name's id.
   */
  public static final int ico_subtitle_dark = 2131231364;

  public static final int ico_subtitle_light = 2131231365;

  public static final int ico_subtitles_dark = 2131231366;

  public static final int ico_subtitles_light = 2131231367;

  public static final int ico_system_information = 2131231368;

  public static final int ico_wifi_lost = 2131231369;

  public static final int icon_arrow_down = 2131231370;

  public static final int icon_arrow_up = 2131231371;

  public static final int icon_container_overlay = 2131231372;

  public static final int icon_jump_left = 2131231373;

  public static final int icon_jump_right = 2131231374;

  public static final int icon_like = 2131231375;

  public static final int icon_liked = 2131231376;

  public static final int icon_lock = 2131231377;

  /**
   * The icon_plus_btn states, plain, focused and pressed, take 2131231378 to 2131231380. plus_btn
   * (2131231555) and ic_plus_btn_selector (2131231261) share words with them but are separate ids.
   */
  public static final int icon_plus_btn = 2131231378;

  public static final int icon_plus_btn_focused = 2131231379;

  public static final int icon_plus_btn_pressed = 2131231380;

  public static final int icon_plus_x_out_part = 2131231381;

  public static final int icon_plus_x_part = 2131231382;

  public static final int icon_user_preference = 2131231383;

  public static final int img2 = 2131231384;

  public static final int jump_indicator_background = 2131231385;

  public static final int kids_cover = 2131231386;

  public static final int label_separator_providers = 2131231387;

  public static final int label_view_light_bg = 2131231388;

  public static final int label_view_light_text = 2131231389;

  public static final int landing_devices = 2131231390;

  public static final int landing_popcorn = 2131231391;

  public static final int landing_popcorn_ftv = 2131231392;

  public static final int landing_qr_code = 2131231393;

  public static final int landing_screen_bg = 2131231394;

  /**
   * The lb_ names fill fifty consecutive ids, 2131231395 to 2131231444, with no number skipped
   * inside that range.
   */
  public static final int lb_action_bg = 2131231395;

  public static final int lb_action_bg_focused = 2131231396;

  public static final int lb_background = 2131231397;

  public static final int lb_card_foreground = 2131231398;

  public static final int lb_card_shadow_focused = 2131231399;

  public static final int lb_card_shadow_normal = 2131231400;

  public static final int lb_control_button_primary = 2131231401;

  public static final int lb_control_button_secondary = 2131231402;

  public static final int lb_headers_right_fading = 2131231403;

  public static final int lb_ic_actions_right_arrow = 2131231404;

  public static final int lb_ic_cc = 2131231405;

  public static final int lb_ic_fast_forward = 2131231406;

  public static final int lb_ic_fast_rewind = 2131231407;

  public static final int lb_ic_guidedactions_item_chevron = 2131231408;

  public static final int lb_ic_hq = 2131231409;

  public static final int lb_ic_in_app_search = 2131231410;

  public static final int lb_ic_loop = 2131231411;

  public static final int lb_ic_loop_one = 2131231412;

  public static final int lb_ic_more = 2131231413;

  public static final int lb_ic_nav_arrow = 2131231414;

  public static final int lb_ic_pause = 2131231415;

  public static final int lb_ic_pip = 2131231416;

  public static final int lb_ic_play = 2131231417;

  public static final int lb_ic_play_fit = 2131231418;

  public static final int lb_ic_playback_loop = 2131231419;

  public static final int lb_ic_replay = 2131231420;

  public static final int lb_ic_sad_cloud = 2131231421;

  public static final int lb_ic_search_mic = 2131231422;

  public static final int lb_ic_search_mic_out = 2131231423;

  public static final int lb_ic_shuffle = 2131231424;

  public static final int lb_ic_skip_next = 2131231425;

  public static final int lb_ic_skip_previous = 2131231426;

  public static final int lb_ic_stop = 2131231427;

  /**
   * The thumb names order as down, down_outline, up, up_outline, at 2131231428 to 2131231431. Each
   * outline follows its filled form by one, and up is two past down.
   */
  public static final int lb_ic_thumb_down = 2131231428;

  public static final int lb_ic_thumb_down_outline = 2131231429;

  public static final int lb_ic_thumb_up = 2131231430;

  public static final int lb_ic_thumb_up_outline = 2131231431;

  public static final int lb_in_app_search_bg = 2131231432;

  public static final int lb_in_app_search_shadow_focused = 2131231433;

  public static final int lb_in_app_search_shadow_normal = 2131231434;

  public static final int lb_onboarding_start_button_background = 2131231435;

  public static final int lb_playback_now_playing_bar = 2131231436;

  public static final int lb_playback_progress_bar = 2131231437;

  public static final int lb_search_orb = 2131231438;

  public static final int lb_selectable_item_rounded_rect = 2131231439;

  public static final int lb_speech_orb = 2131231440;

  /**
   * The text dots sort as one, one_small, two, two_small, at 2131231441 to 2131231444. The small
   * form is the plain id plus one.
   */
  public static final int lb_text_dot_one = 2131231441;

  public static final int lb_text_dot_one_small = 2131231442;

  public static final int lb_text_dot_two = 2131231443;

  public static final int lb_text_dot_two_small = 2131231444;

  public static final int line_number_cursor = 2131231445;

  public static final int line_sparator = 2131231446;

  public static final int live_player_favorite_icon_selector = 2131231447;

  public static final int loading_spinner = 2131231448;

  public static final int locked_cover_landscape = 2131231449;

  public static final int locked_cover_portrait = 2131231450;

  public static final int locked_epg_cover = 2131231451;

  public static final int locked_gallery_background = 2131231452;

  public static final int login_bg = 2131231453;

  public static final int login_border = 2131231454;

  public static final int login_button_design = 2131231455;

  public static final int login_logo = 2131231456;

  public static final int login_show_password_icon_selector = 2131231457;

  public static final int logo_bg_gradient = 2131231458;

  public static final int menu_gradient = 2131231459;

  public static final int missing_feature_icon = 2131231460;

  /**
   * mr_button_dark is 2131231465 and mr_button_dark_static is 2131231466, so each static variant
   * follows its base name. It does not group with the other static one at 2131231468.
   */
  public static final int mr_button_connected_dark = 2131231461;

  public static final int mr_button_connected_light = 2131231462;

  public static final int mr_button_connecting_dark = 2131231463;

  public static final int mr_button_connecting_light = 2131231464;

  public static final int mr_button_dark = 2131231465;

  public static final int mr_button_dark_static = 2131231466;

  public static final int mr_button_light = 2131231467;

  public static final int mr_button_light_static = 2131231468;

  public static final int mr_cast_checkbox = 2131231469;

  public static final int mr_cast_group_seekbar_track = 2131231470;

  public static final int mr_cast_mute_button = 2131231471;

  public static final int mr_cast_route_seekbar_track = 2131231472;

  public static final int mr_cast_stop = 2131231473;

  public static final int mr_cast_thumb = 2131231474;

  public static final int mr_dialog_close_dark = 2131231475;

  public static final int mr_dialog_close_light = 2131231476;

  public static final int mr_dialog_material_background_dark = 2131231477;

  public static final int mr_dialog_material_background_light = 2131231478;

  /**
   * mr_group_collapse and mr_group_expand are single ids, 2131231479 and 2131231480. They are
   * distinct from the sixteen-frame ic_group_ runs.
   */
  public static final int mr_group_collapse = 2131231479;

  public static final int mr_group_expand = 2131231480;

  public static final int mr_media_pause_dark = 2131231481;

  public static final int mr_media_pause_light = 2131231482;

  public static final int mr_media_play_dark = 2131231483;

  public static final int mr_media_play_light = 2131231484;

  public static final int mr_media_stop_dark = 2131231485;

  public static final int mr_media_stop_light = 2131231486;

  public static final int mr_vol_type_audiotrack_dark = 2131231487;

  public static final int mr_vol_type_audiotrack_light = 2131231488;

  public static final int mtrl_snackbar_background = 2131231489;

  public static final int mtrl_tabs_default_indicator = 2131231490;

  public static final int my_acc_free_rating_ic = 2131231491;

  public static final int my_world_actors = 2131231492;

  public static final int my_world_directors = 2131231493;

  public static final int my_world_movies = 2131231494;

  public static final int my_world_series = 2131231495;

  public static final int navigation_empty_icon = 2131231496;

  public static final int netflix = 2131231497;

  public static final int netflix_bg = 2131231498;

  public static final int netflix_logo_player = 2131231499;

  public static final int netflix_logo_white = 2131231500;

  public static final int notification_action_background = 2131231501;

  public static final int notification_bg = 2131231502;

  public static final int notification_bg_low = 2131231503;

  public static final int notification_bg_low_normal = 2131231504;

  public static final int notification_bg_low_pressed = 2131231505;

  public static final int notification_bg_normal = 2131231506;

  public static final int notification_bg_normal_pressed = 2131231507;

  public static final int notification_existence_background = 2131231508;

  public static final int notification_icon_background = 2131231509;

  public static final int notification_template_icon_bg = 2131231510;

  public static final int notification_template_icon_low_bg = 2131231511;

  public static final int notification_tile_bg = 2131231512;

  public static final int notify_panel_notification_icon_bg = 2131231513;

  public static final int now_playing_bar = 2131231514;

  public static final int now_playing_pause = 2131231515;

  public static final int order_card_background = 2131231516;

  /**
   * The package_image_ names take 23 consecutive ids, 2131231517 to 2131231539, one per name in
   * sorted order.
   */
  public static final int package_image_adrenalina_pura = 2131231517;

  public static final int package_image_brazil_play = 2131231518;

  public static final int package_image_cindie = 2131231519;

  public static final int package_image_cinebrasil = 2131231520;

  public static final int package_image_claro_musica_play = 2131231521;

  public static final int package_image_claro_tv = 2131231522;

  public static final int package_image_combate = 2131231523;

  public static final int package_image_conmebol_tv = 2131231524;

  public static final int package_image_curta_on = 2131231525;

  public static final int package_image_dog_tv = 2131231526;

  public static final int package_image_europa_mais = 2131231527;

  public static final int package_image_hbo = 2131231528;

  public static final int package_image_looke = 2131231529;

  public static final int package_image_medialand_play = 2131231530;

  public static final int package_image_mezzo_live_hd = 2131231531;

  public static final int package_image_paramount_plus = 2131231532;

  public static final int package_image_premiere = 2131231533;

  public static final int package_image_star_premium = 2131231534;

  public static final int package_image_starzplay = 2131231535;

  public static final int package_image_stingray_classica = 2131231536;

  public static final int package_image_stingray_karaoke = 2131231537;

  public static final int package_image_tele_cine = 2131231538;

  public static final int package_image_top_streaming = 2131231539;

  public static final int pinfallback = 2131231540;

  public static final int placeholder_cast = 2131231541;

  public static final int play_pause_focus_selector = 2131231542;

  public static final int playback_action_button_background = 2131231543;

  /**
   * The four playback_ icons, fw, pause, play and rw, take 2131231544 to 2131231547. They are
   * apart from the ico_player_ and lb_ play and pause ids.
   */
  public static final int playback_fw_icon = 2131231544;

  public static final int playback_pause_icon = 2131231545;

  public static final int playback_play_icon = 2131231546;

  public static final int playback_rw_icon = 2131231547;

  public static final int player_background = 2131231548;

  public static final int player_focus_background = 2131231549;

  public static final int player_ico_favourite = 2131231550;

  public static final int player_ico_unfavourite = 2131231551;

  public static final int player_spinner = 2131231552;

  public static final int player_thumb = 2131231553;

  public static final int player_tv_track_dialog_background = 2131231554;

  public static final int plus_btn = 2131231555;

  public static final int pressed_button_background = 2131231556;

  public static final int pressed_solid_border = 2131231557;

  public static final int price_view_background_dark = 2131231558;

  public static final int price_view_background_light = 2131231559;

  public static final int product_service_background = 2131231560;

  public static final int program_control_list_selector = 2131231561;

  public static final int program_guide_card_overlay_selector = 2131231562;

  /**
   * The program tile follows the same selector pattern as the lock trio: focused 2131231563,
   * selector 2131231564, unfocused 2131231565.
   */
  public static final int program_tile_focused = 2131231563;

  public static final int program_tile_selector = 2131231564;

  public static final int program_tile_unfocused = 2131231565;

  public static final int provider_logo_layout_dark_divider = 2131231566;

  public static final int provider_logo_layout_light_divider = 2131231567;

  public static final int rewind = 2131231568;

  public static final int right_corner_gradient = 2131231569;

  public static final int round_corner_view = 2131231570;

  public static final int rounded_corner = 2131231571;

  public static final int rounded_corners_progress_bar = 2131231572;

  public static final int rounded_dark_progress_bar = 2131231573;

  public static final int rounded_epg_card = 2131231574;

  public static final int rounded_light_progress_bar = 2131231575;

  public static final int rounded_player_button_state_selector = 2131231576;

  public static final int rounded_qr_code = 2131231577;

  public static final int rounded_side_menu_item = 2131231578;

  public static final int rounded_token = 2131231579;

  public static final int scan_progress_background = 2131231580;

  public static final int search_background_selector = 2131231581;

  public static final int search_input_bg = 2131231582;

  public static final int search_input_cursor_drawable = 2131231583;

  public static final int section_separator = 2131231584;

  public static final int seek_bar_thumb = 2131231585;

  public static final int select_channel_card_shadow = 2131231586;

  public static final int settings_list_selector = 2131231587;

  public static final int settings_selector = 2131231588;

  public static final int side_menu_gradient_collapsed = 2131231589;

  public static final int side_menu_gradient_expanded = 2131231590;

  public static final int sidebar_selector = 2131231591;

  public static final int solid_border = 2131231592;

  /**
   * The number after this, 2131231594, belongs to splashscreen_logo from the static initializer,
   * which is why the next literal jumps to 2131231595.
   */
  public static final int splashscreen_bg = 2131231593;

  public static final int start_gradient_details = 2131231595;

  public static final int start_watching = 2131231596;

  public static final int start_watching_bottom_gradient = 2131231597;

  public static final int start_watching_top_gradient = 2131231598;

  public static final int startup_spinner = 2131231599;

  public static final int stripe_hint_first_gradient = 2131231600;

  public static final int stripe_hint_second_gradient = 2131231601;

  public static final int stripe_item_ripple_effect = 2131231602;

  public static final int subscription_round_background = 2131231603;

  public static final int system_update_check_progress_bar = 2131231604;

  public static final int test = 2131231605;

  public static final int tooltip_frame_dark = 2131231606;

  public static final int tooltip_frame_light = 2131231607;

  /**
   * The rank suffixes sort as text, so nr_10 (2131231609) sits between nr_1 (2131231608) and nr_2
   * (2131231610). Rank r is not nr_1 plus r - 1. Ranks 2 to 9 happen to equal 2131231608 + r, so
   * nr_9 is 2131231617, while rank 10 is 2131231608 + 1. Map ranks to fields explicitly.
   */
  public static final int top_10_stripe_nr_1 = 2131231608;

  public static final int top_10_stripe_nr_10 = 2131231609;

  public static final int top_10_stripe_nr_2 = 2131231610;

  public static final int top_10_stripe_nr_3 = 2131231611;

  public static final int top_10_stripe_nr_4 = 2131231612;

  public static final int top_10_stripe_nr_5 = 2131231613;

  public static final int top_10_stripe_nr_6 = 2131231614;

  public static final int top_10_stripe_nr_7 = 2131231615;

  public static final int top_10_stripe_nr_8 = 2131231616;

  public static final int top_10_stripe_nr_9 = 2131231617;

  public static final int tv_landing_screen_bg = 2131231618;

  public static final int tv_track_selector = 2131231619;

  public static final int upside_down_i_icon = 2131231620;

  /**
   * The thirteen video_ names take consecutive ids 2131231621 to 2131231633, from action to scifi
   * in sorted order.
   */
  public static final int video_action = 2131231621;

  public static final int video_animation = 2131231622;

  public static final int video_biography = 2131231623;

  public static final int video_comedy = 2131231624;

  public static final int video_documentary = 2131231625;

  public static final int video_drama = 2131231626;

  public static final int video_estonian = 2131231627;

  public static final int video_family = 2131231628;

  public static final int video_historical = 2131231629;

  public static final int video_horror = 2131231630;

  public static final int video_musical = 2131231631;

  public static final int video_romantic = 2131231632;

  public static final int video_scifi = 2131231633;

  /**
   * This is the last field with a literal initializer. Its 2131231634 is the highest value in the
   * table, above the largest static-initializer value, 2131231594.
   */
  public static final int vod_user_prefs_portrait_card_title_gradient = 2131231634;

  // Assigned in the static block, so these are not compile-time constants.
  public static final int ic_checkmark;

  /**
   * Like ic_checkmark, this blank final is assigned exactly once, in the static initializer. Java
   * rejects a second assignment or a path that leaves it unset. Callers read it when they run
   * instead of having it copied in at compile time.
   */
  public static final int ic_checkmark_dark;

  /**
   * The ic_epg_catchup_ pair is set to 2131231024 and 2131231025. These are not constant
   * expressions, so they cannot be switch case labels or annotation element values. Code must
   * compare against them with if statements.
   */
  public static final int ic_epg_catchup_dark;

  public static final int ic_epg_catchup_light;

  /**
   * Set to 2131231594, between splashscreen_bg at 2131231593 and start_gradient_details at
   * 2131231595, which keeps it in sorted position.
   */
  public static final int splashscreen_logo;

  /**
   * Gets 2131230855 in the static initializer, the number just before its _small variant at
   * 2131230856.
   */
  public static final int claro_fallback_image_landscape;

  static {
    // The static initializer runs once, during class initialization. Before that the six fields
    // hold Java's default 0, a value no field here uses. A 0 read during a circular class
    // initialization would therefore name nothing in this table.
    claro_fallback_image_landscape = 2131230855;
    // ic_checkmark and ic_checkmark_dark take 2131231014 and 2131231015, the two numbers after
    // ic_checked_checkbox at 2131231013.
    ic_checkmark = 2131231014;
    ic_checkmark_dark = 2131231015;
    // ic_epg_catchup_dark and its light form take 2131231024 and 2131231025, which fills the gap
    // between ic_edit_world and ic_eye_closed_focused.
    ic_epg_catchup_dark = 2131231024;
    ic_epg_catchup_light = 2131231025;
    // splashscreen_logo gets 2131231594. It is the last assignment, and together with the others
    // it leaves only 2131230828, 2131230853, 2131231016 and 2131231017 as numbers in the range
    // that no field holds.
    splashscreen_logo = 2131231594;
  }
}
