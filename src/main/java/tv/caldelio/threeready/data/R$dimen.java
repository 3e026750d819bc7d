/*
 * Maps dimension resource names to int identifiers as public static final fields of a final class
 * with no methods. Most fields have constant initializers, which makes them compile-time constants
 * that javac copies into any class that refers to them. Ten fields are blank finals filled by the
 * static block instead, so reads of them go through this class at run time. Across the whole list
 * the values rise in the same order as the alphabetically sorted names, so no two fields share a
 * value.
 */
package tv.caldelio.threeready.data;

/**
 * The class declares no constructor, so Java supplies a public default one, but every member is
 * static and nothing here needs an instance.
 */
public final class R$dimen {
    /**
     * A class compiled against this field stores 2131165230 itself, so changing the value here
     * does not reach that class until it is recompiled too.
     */
    public static final int abc_action_bar_content_inset_material = 2131165230;
    /**
     * Neighbours in this run differ by one: 2131165231 is one above the previous 2131165230, and
     * the steps of one continue through 2131165277.
     */
    public static final int abc_action_bar_content_inset_with_nav = 2131165231;
    public static final int abc_action_bar_default_height_material = 2131165232;
    public static final int abc_action_bar_default_padding_end_material = 2131165233;
    public static final int abc_action_bar_default_padding_start_material = 2131165234;
    public static final int abc_action_bar_elevation_material = 2131165235;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165236;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165237;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165238;
    public static final int abc_action_bar_stacked_max_height = 2131165239;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165240;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165241;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165242;
    public static final int abc_action_button_min_height_material = 2131165243;
    public static final int abc_action_button_min_width_material = 2131165244;
    public static final int abc_action_button_min_width_overflow_material = 2131165245;
    public static final int abc_alert_dialog_button_bar_height = 2131165246;
    public static final int abc_alert_dialog_button_dimen = 2131165247;
    public static final int abc_button_inset_horizontal_material = 2131165248;
    public static final int abc_button_inset_vertical_material = 2131165249;
    public static final int abc_button_padding_horizontal_material = 2131165250;
    public static final int abc_button_padding_vertical_material = 2131165251;
    public static final int abc_cascading_menus_min_smallest_width = 2131165252;
    public static final int abc_config_prefDialogWidth = 2131165253;
    public static final int abc_control_corner_material = 2131165254;
    public static final int abc_control_inset_material = 2131165255;
    public static final int abc_control_padding_material = 2131165256;
    public static final int abc_dialog_corner_radius_material = 2131165257;
    public static final int abc_dialog_fixed_height_major = 2131165258;
    public static final int abc_dialog_fixed_height_minor = 2131165259;
    public static final int abc_dialog_fixed_width_major = 2131165260;
    public static final int abc_dialog_fixed_width_minor = 2131165261;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165262;
    public static final int abc_dialog_list_padding_top_no_title = 2131165263;
    public static final int abc_dialog_min_width_major = 2131165264;
    public static final int abc_dialog_min_width_minor = 2131165265;
    public static final int abc_dialog_padding_material = 2131165266;
    public static final int abc_dialog_padding_top_material = 2131165267;
    public static final int abc_dialog_title_divider_material = 2131165268;
    public static final int abc_disabled_alpha_material_dark = 2131165269;
    public static final int abc_disabled_alpha_material_light = 2131165270;
    public static final int abc_dropdownitem_icon_width = 2131165271;
    public static final int abc_dropdownitem_text_padding_left = 2131165272;
    public static final int abc_dropdownitem_text_padding_right = 2131165273;
    public static final int abc_edit_text_inset_bottom_material = 2131165274;
    public static final int abc_edit_text_inset_horizontal_material = 2131165275;
    public static final int abc_edit_text_inset_top_material = 2131165276;
    public static final int abc_floating_window_z = 2131165277;
    /**
     * The sequence resumes at 2131165281 rather than at the integer after 2131165277, so one
     * identifier must not be derived from another by arithmetic; each has to be read from its own
     * field.
     */
    public static final int abc_list_item_padding_horizontal_material = 2131165281;
    public static final int abc_panel_menu_list_width = 2131165282;
    public static final int abc_progress_bar_height_material = 2131165283;
    public static final int abc_search_view_preferred_height = 2131165284;
    public static final int abc_search_view_preferred_width = 2131165285;
    public static final int abc_seekbar_track_background_height_material = 2131165286;
    public static final int abc_seekbar_track_progress_height_material = 2131165287;
    public static final int abc_select_dialog_padding_start_material = 2131165288;
    public static final int abc_switch_padding = 2131165289;
    /**
     * The text size fields from here down to abc_text_size_title_material_toolbar run contiguously
     * from 2131165290 to 2131165307, still inside the run that began at 2131165281.
     */
    public static final int abc_text_size_body_1_material = 2131165290;
    public static final int abc_text_size_body_2_material = 2131165291;
    public static final int abc_text_size_button_material = 2131165292;
    public static final int abc_text_size_caption_material = 2131165293;
    public static final int abc_text_size_display_1_material = 2131165294;
    public static final int abc_text_size_display_2_material = 2131165295;
    public static final int abc_text_size_display_3_material = 2131165296;
    public static final int abc_text_size_display_4_material = 2131165297;
    public static final int abc_text_size_headline_material = 2131165298;
    public static final int abc_text_size_large_material = 2131165299;
    public static final int abc_text_size_medium_material = 2131165300;
    public static final int abc_text_size_menu_header_material = 2131165301;
    public static final int abc_text_size_menu_material = 2131165302;
    public static final int abc_text_size_small_material = 2131165303;
    public static final int abc_text_size_subhead_material = 2131165304;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165305;
    public static final int abc_text_size_title_material = 2131165306;
    public static final int abc_text_size_title_material_toolbar = 2131165307;
    /**
     * A new run of seven starts here at 2131165496 and ends at 2131165502; sorting by name places
     * these after every abc field.
     */
    public static final int compat_button_inset_horizontal_material = 2131165496;
    public static final int compat_button_inset_vertical_material = 2131165497;
    public static final int compat_button_padding_horizontal_material = 2131165498;
    public static final int compat_button_padding_vertical_material = 2131165499;
    public static final int compat_control_corner_material = 2131165500;
    public static final int compat_notification_large_icon_max_height = 2131165501;
    public static final int compat_notification_large_icon_max_width = 2131165502;
    /**
     * This pair holds 2131165690 and 2131165691, and as compile-time constants both may serve as
     * case labels in a switch on a resource id.
     */
    public static final int disabled_alpha_material_dark = 2131165690;
    public static final int disabled_alpha_material_light = 2131165691;
    /**
     * Declared without an initializer, this field is a blank final: it compiles only because the
     * static block assigns it exactly once, and a second assignment or one anywhere else would
     * fail to compile.
     */
    public static final int global_search_channel_cover_height;
    public static final int global_search_channel_cover_horizontal_padding;
    public static final int global_search_channel_cover_vertical_padding;
    public static final int global_search_channel_cover_width;
    /**
     * These values are not constant expressions, so unlike the initialized fields they cannot be
     * switch case labels or annotation element values; code must compare them with if statements
     * instead.
     */
    public static final int global_search_movies_cover_height;
    public static final int global_search_movies_cover_width;
    public static final int global_search_series_cover_height;
    public static final int global_search_series_cover_width;
    /**
     * The values here start at 2131165977, just above the 2131165965 to 2131165972 that the static
     * block gives the global_search fields, so ascending order holds across both styles of
     * declaration.
     */
    public static final int highlight_alpha_material_colored = 2131165977;
    public static final int highlight_alpha_material_dark = 2131165978;
    public static final int highlight_alpha_material_light = 2131165979;
    /**
     * The four hint fields run contiguously from 2131165982 to 2131165985.
     */
    public static final int hint_alpha_material_dark = 2131165982;
    public static final int hint_alpha_material_light = 2131165983;
    public static final int hint_pressed_alpha_material_dark = 2131165984;
    public static final int hint_pressed_alpha_material_light = 2131165985;
    /**
     * Like the global_search fields, this pair gets its values, 2131166573 and 2131166574, only in
     * the static block, so it too is read from this class at run time.
     */
    public static final int netflix_cover_height;
    public static final int netflix_cover_width;
    /**
     * The notification fields run from 2131166598 to 2131166636 with gaps, for example 2131166600
     * straight to 2131166603, so their values cannot be computed from a base and an index.
     */
    public static final int notification_action_icon_size = 2131166598;
    public static final int notification_action_text_size = 2131166599;
    public static final int notification_big_circle_margin = 2131166600;
    public static final int notification_content_margin_start = 2131166603;
    public static final int notification_large_icon_height = 2131166611;
    public static final int notification_large_icon_width = 2131166612;
    public static final int notification_main_column_padding_top = 2131166613;
    public static final int notification_media_narrow_margin = 2131166618;
    public static final int notification_right_icon_size = 2131166621;
    public static final int notification_right_side_padding_top = 2131166622;
    public static final int notification_small_icon_background_padding = 2131166624;
    public static final int notification_small_icon_size_as_large = 2131166625;
    public static final int notification_subtext_size = 2131166630;
    public static final int notification_top_pad = 2131166635;
    public static final int notification_top_pad_large_text = 2131166636;
    /**
     * The five subtitle fields are contiguous, 2131167139 to 2131167143.
     */
    public static final int subtitle_corner_radius = 2131167139;
    public static final int subtitle_font_size = 2131167140;
    public static final int subtitle_outline_width = 2131167141;
    public static final int subtitle_shadow_offset = 2131167142;
    public static final int subtitle_shadow_radius = 2131167143;
    /**
     * The tooltip fields run from 2131167186 to 2131167193. The last one carries the highest value
     * in the class, still below Integer.MAX_VALUE (2147483647), so every value fits a positive
     * int.
     */
    public static final int tooltip_corner_radius = 2131167186;
    public static final int tooltip_horizontal_padding = 2131167187;
    public static final int tooltip_margin = 2131167188;
    public static final int tooltip_precise_anchor_extra_offset = 2131167189;
    public static final int tooltip_precise_anchor_threshold = 2131167190;
    public static final int tooltip_vertical_padding = 2131167191;
    public static final int tooltip_y_offset_non_touch = 2131167192;
    public static final int tooltip_y_offset_touch = 2131167193;

    static {
        // Runs once, when the class is initialized. Reading a compile-time constant field does not
        // trigger that, but the first read of any of these ten fields does. The assignments are
        // independent of each other, so their order here does not matter.
        global_search_channel_cover_height = 2131165965;
        global_search_channel_cover_horizontal_padding = 2131165966;
        global_search_channel_cover_vertical_padding = 2131165967;
        global_search_channel_cover_width = 2131165968;
        global_search_movies_cover_height = 2131165969;
        global_search_movies_cover_width = 2131165970;
        global_search_series_cover_height = 2131165971;
        global_search_series_cover_width = 2131165972;
        // This pair is assigned consecutive values, each field once, as its blank final
        // declaration requires.
        netflix_cover_height = 2131166573;
        netflix_cover_width = 2131166574;
    }
}
