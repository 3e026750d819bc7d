/*
 * Maps drawable resource names to int IDs held as compile-time constants, so code can name an
 * image by field and hand the number to the Android resource APIs. The class holds no state and
 * has no methods. Each field is read statically and stands alone. Fields are listed alphabetically
 * by name, and in this listing the values rise in the same order. They skip numbers at several
 * points, so the listing order is the only order they share.
 */
package androidx.mediarouter;

/**
 * Declared final with no methods and no declared constructor, so the class is only a namespace for
 * the static fields below; the implicit public constructor would build an object with nothing in
 * it. Every field is static final with a constant initializer, so javac copies each value into
 * every class that references it. A value changed here reaches those callers only when they are
 * recompiled as well.
 */
public final class R$drawable {
    /**
     * Each value is an identifier to pass to a resource lookup such as Resources.getDrawable; it
     * is not an index into anything declared in this class. Holding the int instead of a loaded
     * drawable keeps these fields free of any Context.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000c;
    public static final int abc_action_bar_item_background_material = 0x7f08000d;
    public static final int abc_btn_borderless_material = 0x7f08000e;
    /**
     * Values are not contiguous across the list. This field is 0x7f08000f and the next one,
     * abc_btn_check_to_on_mtrl_000, is 0x7f080011, so 0x7f080010 belongs to no field here. Working
     * out one ID from another by adding an offset can land on a number this class never names.
     */
    public static final int abc_btn_check_material = 0x7f08000f;
    /**
     * Only the _000 and _015 entries of this name family are defined, and they sit at adjacent
     * values 0x7f080011 and 0x7f080012. A loop over suffixes 001 to 014 would ask for names that
     * have no field here.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080011;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080012;
    public static final int abc_btn_colored_material = 0x7f080013;
    public static final int abc_btn_default_mtrl_shape = 0x7f080014;
    public static final int abc_btn_radio_material = 0x7f080015;
    /**
     * Like the check family above, only _000 and _015 exist for this name, at 0x7f080017 and
     * 0x7f080018. Again 0x7f080016 sits unnamed just before them.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080017;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080018;
    /**
     * Two entries with suffixes _00001 and _00012 are the whole family here. Their values
     * 0x7f080019 and 0x7f08001a are adjacent, so the suffix numbers say nothing about the distance
     * between IDs.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080019;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001a;
    public static final int abc_cab_background_internal_bg = 0x7f08001b;
    public static final int abc_cab_background_top_material = 0x7f08001c;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001d;
    public static final int abc_control_background_material = 0x7f08001e;
    public static final int abc_dialog_material_background = 0x7f08001f;
    public static final int abc_edit_text_material = 0x7f080020;
    public static final int abc_ic_ab_back_material = 0x7f080021;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080022;
    public static final int abc_ic_clear_material = 0x7f080023;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080024;
    public static final int abc_ic_go_search_api_material = 0x7f080025;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080026;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_menu_overflow_material = 0x7f080028;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080029;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002a;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002b;
    public static final int abc_ic_search_api_material = 0x7f08002c;
    /**
     * Six star fields in three size suffixes, full and half, run consecutively from 0x7f08002d to
     * 0x7f080032. Because the half entries sort after all the full ones, abc_ic_star_black_16dp
     * plus 1 is the 36dp full star, not the 16dp half star.
     */
    public static final int abc_ic_star_black_16dp = 0x7f08002d;
    public static final int abc_ic_star_black_36dp = 0x7f08002e;
    public static final int abc_ic_star_black_48dp = 0x7f08002f;
    public static final int abc_ic_star_half_black_16dp = 0x7f080030;
    public static final int abc_ic_star_half_black_36dp = 0x7f080031;
    public static final int abc_ic_star_half_black_48dp = 0x7f080032;
    public static final int abc_ic_voice_search_api_material = 0x7f080033;
    /**
     * Dark and light variants of one name sit side by side in this listing because _dark sorts
     * before _light. Here dark is 0x7f080034 and light is 0x7f080035. That adjacency comes from
     * the naming alone, and later speaker entries show it can break.
     */
    public static final int abc_item_background_holo_dark = 0x7f080034;
    public static final int abc_item_background_holo_light = 0x7f080035;
    public static final int abc_list_divider_material = 0x7f080036;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080037;
    public static final int abc_list_focused_holo = 0x7f080038;
    public static final int abc_list_longpressed_holo = 0x7f080039;
    public static final int abc_list_pressed_holo_dark = 0x7f08003a;
    public static final int abc_list_pressed_holo_light = 0x7f08003b;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003d;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003e;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003f;
    public static final int abc_list_selector_holo_dark = 0x7f080040;
    public static final int abc_list_selector_holo_light = 0x7f080041;
    /**
     * Names ending in _mult and _alpha are separate fields from the _material ones near them. Each
     * suffix gets its own ID, so picking a variant means naming the field directly.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080042;
    public static final int abc_popup_background_mtrl_mult = 0x7f080043;
    public static final int abc_ratingbar_indicator_material = 0x7f080044;
    public static final int abc_ratingbar_material = 0x7f080045;
    public static final int abc_ratingbar_small_material = 0x7f080046;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080047;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080048;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080049;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004a;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004b;
    public static final int abc_seekbar_thumb_material = 0x7f08004c;
    public static final int abc_seekbar_tick_mark_material = 0x7f08004d;
    public static final int abc_seekbar_track_material = 0x7f08004e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004f;
    public static final int abc_spinner_textfield_background_material = 0x7f080050;
    public static final int abc_switch_thumb_material = 0x7f080051;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080052;
    public static final int abc_tab_indicator_material = 0x7f080053;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080054;
    public static final int abc_text_cursor_material = 0x7f080055;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080056;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080057;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080058;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080059;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005a;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005b;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005c;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005d;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005e;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005f;
    public static final int abc_textfield_search_material = 0x7f080060;
    /**
     * After this field, at 0x7f080061, the next value is 0x7f08011f, a jump of 190. That leaves
     * 189 numbers in between that no field in this class names.
     */
    public static final int abc_vector_test = 0x7f080061;
    public static final int ic_audiotrack_dark = 0x7f08011f;
    public static final int ic_audiotrack_light = 0x7f080120;
    /**
     * This and ic_unchecked_checkbox are far apart, 0x7f080125 against 0x7f08023e, because
     * alphabetical order separates them. Code that toggles between the two has to hold both
     * constants; one cannot be reached from the other.
     */
    public static final int ic_checked_checkbox = 0x7f080125;
    public static final int ic_dialog_close_dark = 0x7f08012b;
    public static final int ic_dialog_close_light = 0x7f08012c;
    /**
     * Sixteen frames, _00 through _15, run from 0x7f080136 to 0x7f080145 without a gap, so in this
     * listing frame n equals _00 plus n. Adding 16 to _00 gives 0x7f080146, which is
     * ic_group_expand_00, not a seventeenth collapse frame, so any frame arithmetic must stop at
     * 15.
     */
    public static final int ic_group_collapse_00 = 0x7f080136;
    public static final int ic_group_collapse_01 = 0x7f080137;
    public static final int ic_group_collapse_02 = 0x7f080138;
    public static final int ic_group_collapse_03 = 0x7f080139;
    public static final int ic_group_collapse_04 = 0x7f08013a;
    public static final int ic_group_collapse_05 = 0x7f08013b;
    public static final int ic_group_collapse_06 = 0x7f08013c;
    public static final int ic_group_collapse_07 = 0x7f08013d;
    public static final int ic_group_collapse_08 = 0x7f08013e;
    public static final int ic_group_collapse_09 = 0x7f08013f;
    public static final int ic_group_collapse_10 = 0x7f080140;
    public static final int ic_group_collapse_11 = 0x7f080141;
    public static final int ic_group_collapse_12 = 0x7f080142;
    public static final int ic_group_collapse_13 = 0x7f080143;
    public static final int ic_group_collapse_14 = 0x7f080144;
    public static final int ic_group_collapse_15 = 0x7f080145;
    /**
     * Sixteen expand frames follow the collapse frames directly, from 0x7f080146 to 0x7f080155.
     * ic_group_expand_15 at 0x7f080155 is the last value of this run, and the next field jumps to
     * 0x7f08016a.
     */
    public static final int ic_group_expand_00 = 0x7f080146;
    public static final int ic_group_expand_01 = 0x7f080147;
    public static final int ic_group_expand_02 = 0x7f080148;
    public static final int ic_group_expand_03 = 0x7f080149;
    public static final int ic_group_expand_04 = 0x7f08014a;
    public static final int ic_group_expand_05 = 0x7f08014b;
    public static final int ic_group_expand_06 = 0x7f08014c;
    public static final int ic_group_expand_07 = 0x7f08014d;
    public static final int ic_group_expand_08 = 0x7f08014e;
    public static final int ic_group_expand_09 = 0x7f08014f;
    public static final int ic_group_expand_10 = 0x7f080150;
    public static final int ic_group_expand_11 = 0x7f080151;
    public static final int ic_group_expand_12 = 0x7f080152;
    public static final int ic_group_expand_13 = 0x7f080153;
    public static final int ic_group_expand_14 = 0x7f080154;
    public static final int ic_group_expand_15 = 0x7f080155;
    /**
     * Pause, play and stop each have a dark and a light field, six values from 0x7f08016a to
     * 0x7f08016f. Choosing one means picking both the action and the variant by name.
     */
    public static final int ic_media_pause_dark = 0x7f08016a;
    public static final int ic_media_pause_light = 0x7f08016b;
    public static final int ic_media_play_dark = 0x7f08016c;
    public static final int ic_media_play_light = 0x7f08016d;
    public static final int ic_media_stop_dark = 0x7f08016e;
    public static final int ic_media_stop_light = 0x7f08016f;
    /**
     * Frames _00 through _30 give 31 frames for each variant, with dark and light interleaved.
     * Frames of one variant therefore step by 2: _00_dark is 0x7f080172, _01_dark is 0x7f080174,
     * and _30_dark is 0x172 plus 2 × 30, which is 0x7f0801ae.
     */
    public static final int ic_mr_button_connected_00_dark = 0x7f080172;
    public static final int ic_mr_button_connected_00_light = 0x7f080173;
    public static final int ic_mr_button_connected_01_dark = 0x7f080174;
    public static final int ic_mr_button_connected_01_light = 0x7f080175;
    public static final int ic_mr_button_connected_02_dark = 0x7f080176;
    public static final int ic_mr_button_connected_02_light = 0x7f080177;
    public static final int ic_mr_button_connected_03_dark = 0x7f080178;
    public static final int ic_mr_button_connected_03_light = 0x7f080179;
    public static final int ic_mr_button_connected_04_dark = 0x7f08017a;
    public static final int ic_mr_button_connected_04_light = 0x7f08017b;
    public static final int ic_mr_button_connected_05_dark = 0x7f08017c;
    public static final int ic_mr_button_connected_05_light = 0x7f08017d;
    public static final int ic_mr_button_connected_06_dark = 0x7f08017e;
    public static final int ic_mr_button_connected_06_light = 0x7f08017f;
    public static final int ic_mr_button_connected_07_dark = 0x7f080180;
    public static final int ic_mr_button_connected_07_light = 0x7f080181;
    public static final int ic_mr_button_connected_08_dark = 0x7f080182;
    public static final int ic_mr_button_connected_08_light = 0x7f080183;
    public static final int ic_mr_button_connected_09_dark = 0x7f080184;
    public static final int ic_mr_button_connected_09_light = 0x7f080185;
    public static final int ic_mr_button_connected_10_dark = 0x7f080186;
    public static final int ic_mr_button_connected_10_light = 0x7f080187;
    public static final int ic_mr_button_connected_11_dark = 0x7f080188;
    public static final int ic_mr_button_connected_11_light = 0x7f080189;
    public static final int ic_mr_button_connected_12_dark = 0x7f08018a;
    public static final int ic_mr_button_connected_12_light = 0x7f08018b;
    public static final int ic_mr_button_connected_13_dark = 0x7f08018c;
    public static final int ic_mr_button_connected_13_light = 0x7f08018d;
    public static final int ic_mr_button_connected_14_dark = 0x7f08018e;
    public static final int ic_mr_button_connected_14_light = 0x7f08018f;
    public static final int ic_mr_button_connected_15_dark = 0x7f080190;
    public static final int ic_mr_button_connected_15_light = 0x7f080191;
    public static final int ic_mr_button_connected_16_dark = 0x7f080192;
    public static final int ic_mr_button_connected_16_light = 0x7f080193;
    public static final int ic_mr_button_connected_17_dark = 0x7f080194;
    public static final int ic_mr_button_connected_17_light = 0x7f080195;
    public static final int ic_mr_button_connected_18_dark = 0x7f080196;
    public static final int ic_mr_button_connected_18_light = 0x7f080197;
    public static final int ic_mr_button_connected_19_dark = 0x7f080198;
    public static final int ic_mr_button_connected_19_light = 0x7f080199;
    public static final int ic_mr_button_connected_20_dark = 0x7f08019a;
    public static final int ic_mr_button_connected_20_light = 0x7f08019b;
    public static final int ic_mr_button_connected_21_dark = 0x7f08019c;
    public static final int ic_mr_button_connected_21_light = 0x7f08019d;
    public static final int ic_mr_button_connected_22_dark = 0x7f08019e;
    public static final int ic_mr_button_connected_22_light = 0x7f08019f;
    public static final int ic_mr_button_connected_23_dark = 0x7f0801a0;
    public static final int ic_mr_button_connected_23_light = 0x7f0801a1;
    public static final int ic_mr_button_connected_24_dark = 0x7f0801a2;
    public static final int ic_mr_button_connected_24_light = 0x7f0801a3;
    public static final int ic_mr_button_connected_25_dark = 0x7f0801a4;
    public static final int ic_mr_button_connected_25_light = 0x7f0801a5;
    public static final int ic_mr_button_connected_26_dark = 0x7f0801a6;
    public static final int ic_mr_button_connected_26_light = 0x7f0801a7;
    public static final int ic_mr_button_connected_27_dark = 0x7f0801a8;
    public static final int ic_mr_button_connected_27_light = 0x7f0801a9;
    public static final int ic_mr_button_connected_28_dark = 0x7f0801aa;
    public static final int ic_mr_button_connected_28_light = 0x7f0801ab;
    public static final int ic_mr_button_connected_29_dark = 0x7f0801ac;
    public static final int ic_mr_button_connected_29_light = 0x7f0801ad;
    public static final int ic_mr_button_connected_30_dark = 0x7f0801ae;
    public static final int ic_mr_button_connected_30_light = 0x7f0801af;
    /**
     * The connecting frames begin right after connected_30_light at 0x7f0801af. They follow the
     * same layout of 31 interleaved dark and light frames, from 0x7f0801b0 up to
     * connecting_30_light at 0x7f0801ed, which is 0x1b0 plus 61.
     */
    public static final int ic_mr_button_connecting_00_dark = 0x7f0801b0;
    public static final int ic_mr_button_connecting_00_light = 0x7f0801b1;
    public static final int ic_mr_button_connecting_01_dark = 0x7f0801b2;
    public static final int ic_mr_button_connecting_01_light = 0x7f0801b3;
    public static final int ic_mr_button_connecting_02_dark = 0x7f0801b4;
    public static final int ic_mr_button_connecting_02_light = 0x7f0801b5;
    public static final int ic_mr_button_connecting_03_dark = 0x7f0801b6;
    public static final int ic_mr_button_connecting_03_light = 0x7f0801b7;
    public static final int ic_mr_button_connecting_04_dark = 0x7f0801b8;
    public static final int ic_mr_button_connecting_04_light = 0x7f0801b9;
    public static final int ic_mr_button_connecting_05_dark = 0x7f0801ba;
    public static final int ic_mr_button_connecting_05_light = 0x7f0801bb;
    public static final int ic_mr_button_connecting_06_dark = 0x7f0801bc;
    public static final int ic_mr_button_connecting_06_light = 0x7f0801bd;
    public static final int ic_mr_button_connecting_07_dark = 0x7f0801be;
    public static final int ic_mr_button_connecting_07_light = 0x7f0801bf;
    public static final int ic_mr_button_connecting_08_dark = 0x7f0801c0;
    public static final int ic_mr_button_connecting_08_light = 0x7f0801c1;
    public static final int ic_mr_button_connecting_09_dark = 0x7f0801c2;
    public static final int ic_mr_button_connecting_09_light = 0x7f0801c3;
    public static final int ic_mr_button_connecting_10_dark = 0x7f0801c4;
    public static final int ic_mr_button_connecting_10_light = 0x7f0801c5;
    public static final int ic_mr_button_connecting_11_dark = 0x7f0801c6;
    public static final int ic_mr_button_connecting_11_light = 0x7f0801c7;
    public static final int ic_mr_button_connecting_12_dark = 0x7f0801c8;
    public static final int ic_mr_button_connecting_12_light = 0x7f0801c9;
    public static final int ic_mr_button_connecting_13_dark = 0x7f0801ca;
    public static final int ic_mr_button_connecting_13_light = 0x7f0801cb;
    public static final int ic_mr_button_connecting_14_dark = 0x7f0801cc;
    public static final int ic_mr_button_connecting_14_light = 0x7f0801cd;
    public static final int ic_mr_button_connecting_15_dark = 0x7f0801ce;
    public static final int ic_mr_button_connecting_15_light = 0x7f0801cf;
    public static final int ic_mr_button_connecting_16_dark = 0x7f0801d0;
    public static final int ic_mr_button_connecting_16_light = 0x7f0801d1;
    public static final int ic_mr_button_connecting_17_dark = 0x7f0801d2;
    public static final int ic_mr_button_connecting_17_light = 0x7f0801d3;
    public static final int ic_mr_button_connecting_18_dark = 0x7f0801d4;
    public static final int ic_mr_button_connecting_18_light = 0x7f0801d5;
    public static final int ic_mr_button_connecting_19_dark = 0x7f0801d6;
    public static final int ic_mr_button_connecting_19_light = 0x7f0801d7;
    public static final int ic_mr_button_connecting_20_dark = 0x7f0801d8;
    public static final int ic_mr_button_connecting_20_light = 0x7f0801d9;
    public static final int ic_mr_button_connecting_21_dark = 0x7f0801da;
    public static final int ic_mr_button_connecting_21_light = 0x7f0801db;
    public static final int ic_mr_button_connecting_22_dark = 0x7f0801dc;
    public static final int ic_mr_button_connecting_22_light = 0x7f0801dd;
    public static final int ic_mr_button_connecting_23_dark = 0x7f0801de;
    public static final int ic_mr_button_connecting_23_light = 0x7f0801df;
    public static final int ic_mr_button_connecting_24_dark = 0x7f0801e0;
    public static final int ic_mr_button_connecting_24_light = 0x7f0801e1;
    public static final int ic_mr_button_connecting_25_dark = 0x7f0801e2;
    public static final int ic_mr_button_connecting_25_light = 0x7f0801e3;
    public static final int ic_mr_button_connecting_26_dark = 0x7f0801e4;
    public static final int ic_mr_button_connecting_26_light = 0x7f0801e5;
    public static final int ic_mr_button_connecting_27_dark = 0x7f0801e6;
    public static final int ic_mr_button_connecting_27_light = 0x7f0801e7;
    public static final int ic_mr_button_connecting_28_dark = 0x7f0801e8;
    public static final int ic_mr_button_connecting_28_light = 0x7f0801e9;
    public static final int ic_mr_button_connecting_29_dark = 0x7f0801ea;
    public static final int ic_mr_button_connecting_29_light = 0x7f0801eb;
    public static final int ic_mr_button_connecting_30_dark = 0x7f0801ec;
    public static final int ic_mr_button_connecting_30_light = 0x7f0801ed;
    /**
     * Disabled and disconnected each come as a single dark and light pair, not as frame runs.
     * Unlike the connected and connecting families, they have no numbered suffix.
     */
    public static final int ic_mr_button_disabled_dark = 0x7f0801ee;
    public static final int ic_mr_button_disabled_light = 0x7f0801ef;
    public static final int ic_mr_button_disconnected_dark = 0x7f0801f0;
    public static final int ic_mr_button_disconnected_light = 0x7f0801f1;
    /**
     * This grey entry has no _dark or _light counterpart. Code choosing by variant cannot build
     * its name from a suffix the way it can for the neighbouring pairs.
     */
    public static final int ic_mr_button_grey = 0x7f0801f2;
    public static final int ic_unchecked_checkbox = 0x7f08023e;
    /**
     * Mute and unmute are not adjacent. The vol_type names sort between them, so ic_vol_mute is
     * 0x7f080241 and ic_vol_unmute is 0x7f080248.
     */
    public static final int ic_vol_mute = 0x7f080241;
    /**
     * Speaker dark and light are split by the speaker_group pair, because "speaker_d" sorts before
     * "speaker_g" and that sorts before "speaker_l". The values are speaker_dark 0x7f080242 and
     * speaker_light 0x7f080245, three apart rather than one.
     */
    public static final int ic_vol_type_speaker_dark = 0x7f080242;
    public static final int ic_vol_type_speaker_group_dark = 0x7f080243;
    public static final int ic_vol_type_speaker_group_light = 0x7f080244;
    public static final int ic_vol_type_speaker_light = 0x7f080245;
    public static final int ic_vol_type_tv_dark = 0x7f080246;
    public static final int ic_vol_type_tv_light = 0x7f080247;
    public static final int ic_vol_unmute = 0x7f080248;
    /**
     * Eight mr_button fields run from 0x7f0802e5 to 0x7f0802ec. The _static fields are separate
     * IDs from the plain mr_button_dark and mr_button_light, so code wanting one of them has to
     * name it outright.
     */
    public static final int mr_button_connected_dark = 0x7f0802e5;
    public static final int mr_button_connected_light = 0x7f0802e6;
    public static final int mr_button_connecting_dark = 0x7f0802e7;
    public static final int mr_button_connecting_light = 0x7f0802e8;
    public static final int mr_button_dark = 0x7f0802e9;
    public static final int mr_button_dark_static = 0x7f0802ea;
    public static final int mr_button_light = 0x7f0802eb;
    public static final int mr_button_light_static = 0x7f0802ec;
    /**
     * Six mr_cast fields from 0x7f0802ed to 0x7f0802f2 have no dark or light variants. Each one is
     * a single ID whatever variant the surrounding code uses.
     */
    public static final int mr_cast_checkbox = 0x7f0802ed;
    public static final int mr_cast_group_seekbar_track = 0x7f0802ee;
    public static final int mr_cast_mute_button = 0x7f0802ef;
    public static final int mr_cast_route_seekbar_track = 0x7f0802f0;
    public static final int mr_cast_stop = 0x7f0802f1;
    public static final int mr_cast_thumb = 0x7f0802f2;
    public static final int mr_dialog_close_dark = 0x7f0802f3;
    public static final int mr_dialog_close_light = 0x7f0802f4;
    public static final int mr_dialog_material_background_dark = 0x7f0802f5;
    public static final int mr_dialog_material_background_light = 0x7f0802f6;
    /**
     * mr_group_collapse and mr_group_expand are single IDs, 0x7f0802f7 and 0x7f0802f8. They are
     * separate from the sixteen-frame ic_group_collapse and ic_group_expand runs above.
     */
    public static final int mr_group_collapse = 0x7f0802f7;
    public static final int mr_group_expand = 0x7f0802f8;
    /**
     * These mr_media fields mirror the ic_media names with dark and light pairs, but they are
     * distinct IDs from 0x7f0802f9 to 0x7f0802fe. Swapping one family for the other changes which
     * resource is loaded.
     */
    public static final int mr_media_pause_dark = 0x7f0802f9;
    public static final int mr_media_pause_light = 0x7f0802fa;
    public static final int mr_media_play_dark = 0x7f0802fb;
    public static final int mr_media_play_light = 0x7f0802fc;
    public static final int mr_media_stop_dark = 0x7f0802fd;
    public static final int mr_media_stop_light = 0x7f0802fe;
    public static final int mr_vol_type_audiotrack_dark = 0x7f0802ff;
    public static final int mr_vol_type_audiotrack_light = 0x7f080300;
    /**
     * notification_bg_normal_pressed is 0x7f080313 and notification_icon_background is 0x7f080315,
     * so 0x7f080314 is another unnamed gap inside this group.
     */
    public static final int notification_action_background = 0x7f08030d;
    public static final int notification_bg = 0x7f08030e;
    public static final int notification_bg_low = 0x7f08030f;
    public static final int notification_bg_low_normal = 0x7f080310;
    public static final int notification_bg_low_pressed = 0x7f080311;
    public static final int notification_bg_normal = 0x7f080312;
    public static final int notification_bg_normal_pressed = 0x7f080313;
    public static final int notification_icon_background = 0x7f080315;
    public static final int notification_template_icon_bg = 0x7f080316;
    public static final int notification_template_icon_low_bg = 0x7f080317;
    public static final int notification_tile_bg = 0x7f080318;
    public static final int notify_panel_notification_icon_bg = 0x7f080319;
    /**
     * These are the highest values in the class, 0x7f080376 and 0x7f080377. They come after a jump
     * of 93 from notify_panel_notification_icon_bg at 0x7f080319.
     */
    public static final int tooltip_frame_dark = 0x7f080376;
    public static final int tooltip_frame_light = 0x7f080377;
}
