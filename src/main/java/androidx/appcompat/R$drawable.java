/*
 * Maps drawable entry names to fixed int identifiers, one static final field each. Fields given a
 * literal in the declaration are compile-time constants that readers embed at compile time. The
 * other forty-six are blank finals that receive their numbers in the static initializer, the first
 * time the class is initialized. Whichever way a field is set, its value follows the one above it
 * in declaration order, with gaps only between unrelated name groups.
 */
package androidx.appcompat;

/**
 * Final class of static constants only, so it cannot be extended and instances hold no state.
 */
public final class R$drawable {
    /**
     * Blank final set to 2131230732 in the static block, one below the inline 2131230733 on the
     * next line. The static block must be read to know this value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Constant variable: a class compiled against it stores 2131230733 itself, so editing the
     * number here has no effect on that class until it is rebuilt.
     */
    public static final int abc_action_bar_item_background_material = 2131230733;
    /**
     * Three blank finals in a row receive 2131230734, 2131230735 and 2131230736, ending just
     * before the inline 2131230737 on the next field.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230737;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230738;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230743;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230744;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230745;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230746;
    /**
     * Static-block values 2131230747 to 2131230749 lead into the inline 2131230750 of
     * abc_control_background_material.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230750;
    /**
     * These get 2131230751, 2131230752 and 2131230753, then the inline arrow icon continues at
     * 2131230754.
     */
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230754;
    public static final int abc_ic_clear_material = 2131230755;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230757;
    /**
     * Copy and cut take 2131230758 and 2131230759 around the inline overflow icon at 2131230760.
     * Paste, selectall and share then continue with 2131230761 to 2131230763.
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230760;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230764;
    public static final int abc_ic_star_black_16dp = 2131230765;
    public static final int abc_ic_star_black_36dp = 2131230766;
    public static final int abc_ic_star_black_48dp = 2131230767;
    public static final int abc_ic_star_half_black_16dp = 2131230768;
    public static final int abc_ic_star_half_black_36dp = 2131230769;
    public static final int abc_ic_star_half_black_48dp = 2131230770;
    public static final int abc_ic_voice_search_api_material = 2131230771;
    public static final int abc_item_background_holo_dark = 2131230772;
    public static final int abc_item_background_holo_light = 2131230773;
    public static final int abc_list_divider_material = 2131230774;
    /**
     * Assigned 2131230775 later, between the inline 2131230774 above and 2131230776 below.
     */
    public static final int abc_list_divider_mtrl_alpha;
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
    /**
     * Five consecutive blank finals take 2131230786 to 2131230790, so the inline scrubber field
     * after them resumes at 2131230791.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230795;
    /**
     * Eight blank finals receive 2131230796 to 2131230803, leaving the inline
     * abc_tab_indicator_mtrl_alpha at 2131230804.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230804;
    /**
     * The longest run: twelve blank finals numbered 2131230805 to 2131230816 in the static block,
     * directly ahead of the inline abc_vector_test at 2131230817.
     */
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    public static final int abc_vector_test = 2131230817;
    /**
     * The sequence jumps from 2131230817 to 2131230835 here. Values remain unique and rising but
     * skip between name groups.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230835;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230836;
    public static final int btn_checkbox_unchecked_mtrl = 2131230837;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230838;
    public static final int btn_radio_off_mtrl = 2131230839;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230840;
    public static final int btn_radio_on_mtrl = 2131230841;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230842;
    public static final int notification_action_background = 2131231501;
    public static final int notification_bg = 2131231502;
    public static final int notification_bg_low = 2131231503;
    public static final int notification_bg_low_normal = 2131231504;
    public static final int notification_bg_low_pressed = 2131231505;
    public static final int notification_bg_normal = 2131231506;
    public static final int notification_bg_normal_pressed = 2131231507;
    /**
     * A skip inside one group: the field above is 2131231507 and this one is 2131231509.
     */
    public static final int notification_icon_background = 2131231509;
    public static final int notification_template_icon_bg = 2131231510;
    public static final int notification_template_icon_low_bg = 2131231511;
    public static final int notification_tile_bg = 2131231512;
    public static final int notify_panel_notification_icon_bg = 2131231513;
    /**
     * The two tooltip frames hold the largest values in the class, 2131231606 and 2131231607.
     */
    public static final int tooltip_frame_dark = 2131231606;
    public static final int tooltip_frame_light = 2131231607;

    static {
        // Executes once, during class initialization, which a read of any blank final above
        // triggers; reading an inline constant from elsewhere does not. The assignments run in
        // declaration order, and each blank final must be assigned exactly once or the class does
        // not compile.
        abc_ab_share_pack_mtrl_alpha = 2131230732;
        abc_btn_borderless_material = 2131230734;
        abc_btn_check_material = 2131230735;
        abc_btn_check_material_anim = 2131230736;
        abc_btn_colored_material = 2131230739;
        abc_btn_default_mtrl_shape = 2131230740;
        abc_btn_radio_material = 2131230741;
        abc_btn_radio_material_anim = 2131230742;
        abc_cab_background_internal_bg = 2131230747;
        abc_cab_background_top_material = 2131230748;
        abc_cab_background_top_mtrl_alpha = 2131230749;
        abc_dialog_material_background = 2131230751;
        abc_edit_text_material = 2131230752;
        abc_ic_ab_back_material = 2131230753;
        abc_ic_commit_search_api_mtrl_alpha = 2131230756;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230758;
        abc_ic_menu_cut_mtrl_alpha = 2131230759;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230761;
        abc_ic_menu_selectall_mtrl_alpha = 2131230762;
        abc_ic_menu_share_mtrl_alpha = 2131230763;
        abc_list_divider_mtrl_alpha = 2131230775;
        abc_menu_hardkey_panel_mtrl_mult = 2131230786;
        abc_popup_background_mtrl_mult = 2131230787;
        abc_ratingbar_indicator_material = 2131230788;
        abc_ratingbar_material = 2131230789;
        abc_ratingbar_small_material = 2131230790;
        abc_seekbar_thumb_material = 2131230796;
        abc_seekbar_tick_mark_material = 2131230797;
        abc_seekbar_track_material = 2131230798;
        abc_spinner_mtrl_am_alpha = 2131230799;
        abc_spinner_textfield_background_material = 2131230800;
        abc_switch_thumb_material = 2131230801;
        abc_switch_track_mtrl_alpha = 2131230802;
        abc_tab_indicator_material = 2131230803;
        abc_text_cursor_material = 2131230805;
        abc_text_select_handle_left_mtrl_dark = 2131230806;
        abc_text_select_handle_left_mtrl_light = 2131230807;
        abc_text_select_handle_middle_mtrl_dark = 2131230808;
        abc_text_select_handle_middle_mtrl_light = 2131230809;
        abc_text_select_handle_right_mtrl_dark = 2131230810;
        abc_text_select_handle_right_mtrl_light = 2131230811;
        abc_textfield_activated_mtrl_alpha = 2131230812;
        abc_textfield_default_mtrl_alpha = 2131230813;
        abc_textfield_search_activated_mtrl_alpha = 2131230814;
        abc_textfield_search_default_mtrl_alpha = 2131230815;
        abc_textfield_search_material = 2131230816;
    }

    /**
     * Empty public no-argument constructor. A created instance adds nothing, since every value
     * lives in the static fields.
     */
    public R$drawable() {
    }
}
