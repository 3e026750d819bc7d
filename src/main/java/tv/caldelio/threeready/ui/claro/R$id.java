/*
 * Maps each id name to a fixed int resource id, one public static final constant per name, with no
 * methods and no instance state. Every value shares the upper bits 0x7f0b and differs only in the
 * low 16 bits. Values rise down the list, and the list follows ASCII name order, so uppercase
 * names come first and action_text precedes actions. Each field is a compile-time constant, so
 * readers get the number copied into their own code and may use it as a switch case label.
 */
package tv.caldelio.threeready.ui.claro;

/**
 * Declared final with only static constants, so nothing can extend it and an instance would carry
 * no state; callers read the fields directly. Changing a value here does not reach classes already
 * compiled against it, because the constant is copied into them at compile time, so anything that
 * depends on these ids must be rebuilt with it.
 */
public final class R$id {
    /**
     * Accelerate is 0x7f0b0001, which is 2131427329 in decimal (0x7f0b0000 is 127 times 16777216
     * plus 11 times 65536, or 2131427328, plus 1). Names starting with a capital get the lowest
     * values because ASCII orders 'A' to 'Z' before 'a' to 'z'.
     */
    public static final int Accelerate = 0x7f0b0001;
    /**
     * AccelerateDecelerate comes directly after Accelerate because a name that is a prefix of
     * another sorts first, which gives it 0x7f0b0002.
     */
    public static final int AccelerateDecelerate = 0x7f0b0002;
    /**
     * Decelerate jumps from 0x7f0b0002 to 0x7f0b0005, so neighbouring fields do not hold
     * consecutive numbers. No code should find one id by adding an offset to another.
     */
    public static final int Decelerate = 0x7f0b0005;
    /**
     * Linear (0x7f0b000a) and the lowercase linear further down (0x7f0b0293) are two separate
     * constants, because Java names are case-sensitive. Picking the wrong case still compiles but
     * selects a different id.
     */
    public static final int Linear = 0x7f0b000a;
    /**
     * Underscored uppercase names still sort by plain ASCII: 'N' precedes 'S', so NO_DEBUG at
     * 0x7f0b000c comes before the SHOW_ names.
     */
    public static final int NO_DEBUG = 0x7f0b000c;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS run 0x7f0b000e to 0x7f0b0010. SHOW_PATH precedes
     * SHOW_PROGRESS because 'A' sorts before 'R' in the second letter after the underscore. These
     * three are unrelated to the camel-case showCustom, showHome and showTitle near the end.
     */
    public static final int SHOW_ALL = 0x7f0b000e;
    public static final int SHOW_PATH = 0x7f0b000f;
    public static final int SHOW_PROGRESS = 0x7f0b0010;
    /**
     * First lowercase name. Its value 0x7f0b0013 is above the last uppercase value, 0x7f0b0010, so
     * every lowercase id in the list is larger than every uppercase one.
     */
    public static final int about_subtitle_text = 0x7f0b0013;
    public static final int about_title = 0x7f0b0014;
    public static final int about_title_text = 0x7f0b0015;
    /**
     * about_vertical_grid_view, settings_vertical_grid_view and plain vertical_grid_view are three
     * different ids (0x7f0b0016, 0x7f0b0461, 0x7f0b0508). A lookup by one of them never finds a
     * view tagged with another.
     */
    public static final int about_vertical_grid_view = 0x7f0b0016;
    /**
     * accelerate (0x7f0b0017) is a different constant from Accelerate (0x7f0b0001); only the case
     * of the first letter separates them.
     */
    public static final int accelerate = 0x7f0b0017;
    public static final int accept_button = 0x7f0b0018;
    public static final int accessibility_action_clickable_span = 0x7f0b0019;
    /**
     * The accessibility_custom_action_ names sort as text, not as numbers: _0, _1, _10 to _19,
     * then _2, _20 and so on. _0 is 0x7f0b001a and _1 is 0x7f0b001b, but 0x7f0b001c belongs to
     * _10, not to _2.
     */
    public static final int accessibility_custom_action_0 = 0x7f0b001a;
    public static final int accessibility_custom_action_1 = 0x7f0b001b;
    /**
     * _10 follows _1 because _1 is a prefix of _10. All _1x names come before _2 because '1' sorts
     * before '2', so _10 to _19 fill 0x7f0b001c to 0x7f0b0025.
     */
    public static final int accessibility_custom_action_10 = 0x7f0b001c;
    public static final int accessibility_custom_action_11 = 0x7f0b001d;
    public static final int accessibility_custom_action_12 = 0x7f0b001e;
    public static final int accessibility_custom_action_13 = 0x7f0b001f;
    public static final int accessibility_custom_action_14 = 0x7f0b0020;
    public static final int accessibility_custom_action_15 = 0x7f0b0021;
    public static final int accessibility_custom_action_16 = 0x7f0b0022;
    public static final int accessibility_custom_action_17 = 0x7f0b0023;
    public static final int accessibility_custom_action_18 = 0x7f0b0024;
    public static final int accessibility_custom_action_19 = 0x7f0b0025;
    /**
     * Worked example: _2 is 0x7f0b0026, which is _0's 0x7f0b001a plus 12, not plus 2. The eleven
     * names _1 and _10 to _19 sit between _0 and _2.
     */
    public static final int accessibility_custom_action_2 = 0x7f0b0026;
    public static final int accessibility_custom_action_20 = 0x7f0b0027;
    public static final int accessibility_custom_action_21 = 0x7f0b0028;
    public static final int accessibility_custom_action_22 = 0x7f0b0029;
    public static final int accessibility_custom_action_23 = 0x7f0b002a;
    public static final int accessibility_custom_action_24 = 0x7f0b002b;
    public static final int accessibility_custom_action_25 = 0x7f0b002c;
    public static final int accessibility_custom_action_26 = 0x7f0b002d;
    public static final int accessibility_custom_action_27 = 0x7f0b002e;
    public static final int accessibility_custom_action_28 = 0x7f0b002f;
    public static final int accessibility_custom_action_29 = 0x7f0b0030;
    /**
     * _3 at 0x7f0b0031 falls after _29 and before _30, again by text order. The numeric suffix
     * cannot serve as an index into this range.
     */
    public static final int accessibility_custom_action_3 = 0x7f0b0031;
    public static final int accessibility_custom_action_30 = 0x7f0b0032;
    public static final int accessibility_custom_action_31 = 0x7f0b0033;
    /**
     * From _4 onward the single-digit suffixes have no two-digit siblings in the list, so _4 to _9
     * sit one apart, from 0x7f0b0034 to 0x7f0b0039.
     */
    public static final int accessibility_custom_action_4 = 0x7f0b0034;
    public static final int accessibility_custom_action_5 = 0x7f0b0035;
    public static final int accessibility_custom_action_6 = 0x7f0b0036;
    public static final int accessibility_custom_action_7 = 0x7f0b0037;
    public static final int accessibility_custom_action_8 = 0x7f0b0038;
    /**
     * _9 at 0x7f0b0039 closes the group. Its 32 names, _0 to _31, fill the 32 values 0x7f0b001a to
     * 0x7f0b0039 without a hole (0x39 minus 0x1a plus 1 is 32).
     */
    public static final int accessibility_custom_action_9 = 0x7f0b0039;
    /**
     * action0 precedes actionDown because the digit '0' (code 48) sorts before capital 'D' (code
     * 68), which gives it 0x7f0b003a.
     */
    public static final int action0 = 0x7f0b003a;
    public static final int actionDown = 0x7f0b003b;
    public static final int actionDownUp = 0x7f0b003c;
    /**
     * actionIcon (0x7f0b003d) is a different id from action_icon (0x7f0b004d). Camel-case and
     * underscore spellings of the same words never share a value.
     */
    public static final int actionIcon = 0x7f0b003d;
    /**
     * actionUp (0x7f0b003e) comes before action_bar (0x7f0b003f) because capital 'U' (85) sorts
     * before '_' (95). Every camel-case actionX name therefore precedes every action_ name.
     */
    public static final int actionUp = 0x7f0b003e;
    public static final int action_bar = 0x7f0b003f;
    public static final int action_bar_activity_content = 0x7f0b0040;
    public static final int action_bar_container = 0x7f0b0041;
    public static final int action_bar_root = 0x7f0b0042;
    public static final int action_bar_spinner = 0x7f0b0043;
    public static final int action_bar_subtitle = 0x7f0b0044;
    public static final int action_bar_title = 0x7f0b0045;
    public static final int action_container = 0x7f0b0046;
    public static final int action_context_bar = 0x7f0b0047;
    public static final int action_divider = 0x7f0b0048;
    public static final int action_fragment = 0x7f0b0049;
    public static final int action_fragment_background = 0x7f0b004a;
    public static final int action_fragment_root = 0x7f0b004b;
    public static final int action_grid = 0x7f0b004c;
    public static final int action_icon = 0x7f0b004d;
    public static final int action_image = 0x7f0b004e;
    public static final int action_menu_divider = 0x7f0b004f;
    public static final int action_menu_presenter = 0x7f0b0050;
    public static final int action_mode_bar = 0x7f0b0051;
    public static final int action_mode_bar_stub = 0x7f0b0052;
    public static final int action_mode_close_button = 0x7f0b0053;
    public static final int action_text = 0x7f0b0054;
    /**
     * actions sorts after the whole action_ group because '_' (95) precedes 's' (115), so the
     * plural name gets 0x7f0b0055, right after action_text at 0x7f0b0054.
     */
    public static final int actions = 0x7f0b0055;
    public static final int activate_button = 0x7f0b0056;
    public static final int activated = 0x7f0b0057;
    public static final int activity_chooser_view_content = 0x7f0b0058;
    public static final int actual_device_credentials = 0x7f0b0059;
    public static final int ad_container = 0x7f0b005a;
    public static final int add = 0x7f0b005b;
    public static final int add_remove_to_favorite = 0x7f0b005c;
    public static final int alertTitle = 0x7f0b005d;
    public static final int aligned = 0x7f0b005e;
    /**
     * allStates takes 0x7f0b0060 after aligned at 0x7f0b005e, a step of two. No field here holds
     * 0x7f0b005f.
     */
    public static final int allStates = 0x7f0b0060;
    public static final int all_options = 0x7f0b0061;
    public static final int all_options_iptv = 0x7f0b0062;
    public static final int allow_language_selection = 0x7f0b0063;
    public static final int always = 0x7f0b0064;
    public static final int anchor_top_right = 0x7f0b0065;
    public static final int animateToEnd = 0x7f0b0066;
    public static final int animateToStart = 0x7f0b0067;
    /**
     * antiClockwise sorts before anticipate because capital 'C' (67) precedes lowercase 'c' (99).
     * clockwise and dragAnticlockwise are separate ids elsewhere in the list.
     */
    public static final int antiClockwise = 0x7f0b0068;
    public static final int anticipate = 0x7f0b0069;
    public static final int app_a1_card_cover = 0x7f0b006a;
    public static final int app_card_container = 0x7f0b006b;
    /**
     * app_chanel_view (0x7f0b006c) and the app_channel_view_ names (0x7f0b006d to 0x7f0b006f) are
     * spelled differently and are distinct ids. 'chane' sorts before 'chann' because 'e' precedes
     * 'n', so each must be referenced exactly as written.
     */
    public static final int app_chanel_view = 0x7f0b006c;
    public static final int app_channel_view_background = 0x7f0b006d;
    public static final int app_channel_view_logo = 0x7f0b006e;
    public static final int app_channel_view_message = 0x7f0b006f;
    public static final int app_stripe_module_grid = 0x7f0b0070;
    public static final int app_version_tv = 0x7f0b0071;
    public static final int asConfigured = 0x7f0b0072;
    public static final int async = 0x7f0b0073;
    public static final int audio_info = 0x7f0b0074;
    public static final int audio_profile_icon = 0x7f0b0075;
    public static final int authentication_overlay = 0x7f0b0076;
    public static final int authentication_webview = 0x7f0b0077;
    /**
     * auto is a prefix of the three autoComplete names, so it takes the lowest value, 0x7f0b0078.
     * autoComplete follows at 0x7f0b0079, then its ToEnd and ToStart variants.
     */
    public static final int auto = 0x7f0b0078;
    public static final int autoComplete = 0x7f0b0079;
    /**
     * autoCompleteToEnd precedes autoCompleteToStart because 'E' sorts before 'S'. The same rule
     * orders neverCompleteToEnd and neverCompleteToStart at 0x7f0b0336 and 0x7f0b0337.
     */
    public static final int autoCompleteToEnd = 0x7f0b007a;
    public static final int autoCompleteToStart = 0x7f0b007b;
    /**
     * background is a prefix of the six names after it, so it takes the group's lowest value,
     * 0x7f0b007c. background_container through background_overlay follow at 0x7f0b007d to
     * 0x7f0b0082.
     */
    public static final int background = 0x7f0b007c;
    public static final int background_container = 0x7f0b007d;
    public static final int background_gradient = 0x7f0b007e;
    public static final int background_image = 0x7f0b007f;
    /**
     * background_imagein and background_imageout (0x7f0b0080, 0x7f0b0081) extend background_image
     * (0x7f0b007f). Each is its own id, not an offset derived from the shorter name.
     */
    public static final int background_imagein = 0x7f0b0080;
    public static final int background_imageout = 0x7f0b0081;
    public static final int background_overlay = 0x7f0b0082;
    /**
     * bar1 to bar3 (0x7f0b0083 to 0x7f0b0085) are unrelated to now_playing_bar1 to
     * now_playing_bar3 (0x7f0b0354 to 0x7f0b0356); the shared suffix links nothing.
     */
    public static final int bar1 = 0x7f0b0083;
    public static final int bar2 = 0x7f0b0084;
    public static final int bar3 = 0x7f0b0085;
    /**
     * baseline is 0x7f0b0087, two above bar3, and beginning is two above that at 0x7f0b0089.
     * Neighbours in this list can differ by more than one.
     */
    public static final int baseline = 0x7f0b0087;
    public static final int beginning = 0x7f0b0089;
    public static final int bestChoice = 0x7f0b008a;
    public static final int bg_img = 0x7f0b008b;
    public static final int binge_actions_grid = 0x7f0b008c;
    public static final int binge_content_container = 0x7f0b008d;
    public static final int binge_subtitle = 0x7f0b008e;
    public static final int binge_title = 0x7f0b008f;
    public static final int blocking = 0x7f0b0090;
    public static final int bmp_content_frame = 0x7f0b0091;
    public static final int bmp_shutter = 0x7f0b0092;
    public static final int body = 0x7f0b0093;
    /**
     * bold and bold_italic are separate ids. regular with regular_italic and light with
     * light_italic pair the same way later, and every one of these names has its own value.
     */
    public static final int bold = 0x7f0b0094;
    public static final int bold_italic = 0x7f0b0095;
    public static final int bottom = 0x7f0b0096;
    public static final int bottom_spacer = 0x7f0b0097;
    public static final int bounce = 0x7f0b0098;
    /**
     * broadcast_container is 0x7f0b009c, four above bounce at 0x7f0b0098, one of the wider steps
     * in the list.
     */
    public static final int broadcast_container = 0x7f0b009c;
    public static final int broadcast_indicator = 0x7f0b009d;
    public static final int broadcast_title = 0x7f0b009e;
    /**
     * The browse_ names occupy 0x7f0b009f to 0x7f0b00a7. The _dock names (browse_container_dock,
     * browse_grid_dock, browse_headers_dock) are ids of their own, not values computed from
     * browse_grid or browse_headers.
     */
    public static final int browse_container_dock = 0x7f0b009f;
    public static final int browse_dummy = 0x7f0b00a0;
    public static final int browse_frame = 0x7f0b00a1;
    public static final int browse_grid = 0x7f0b00a2;
    public static final int browse_grid_dock = 0x7f0b00a3;
    public static final int browse_headers = 0x7f0b00a4;
    public static final int browse_headers_dock = 0x7f0b00a5;
    public static final int browse_headers_root = 0x7f0b00a6;
    public static final int browse_title_group = 0x7f0b00a7;
    public static final int btn_container = 0x7f0b00a8;
    public static final int btn_icon_left = 0x7f0b00a9;
    public static final int btn_icon_right = 0x7f0b00aa;
    public static final int btn_text = 0x7f0b00ab;
    public static final int btns_layout = 0x7f0b00ac;
    /**
     * button, buttonPanel and button_accept sort by the character after 'button': the shorter name
     * first, then capital 'P', then '_'. That gives 0x7f0b00ad, 0x7f0b00ae and 0x7f0b00af.
     */
    public static final int button = 0x7f0b00ad;
    public static final int buttonPanel = 0x7f0b00ae;
    /**
     * button_accept (0x7f0b00af) and accept_button (0x7f0b0018) use the same words in opposite
     * order and are unrelated ids.
     */
    public static final int button_accept = 0x7f0b00af;
    public static final int button_container = 0x7f0b00b0;
    public static final int button_decline = 0x7f0b00b1;
    public static final int button_start = 0x7f0b00b2;
    /**
     * buttons_container (0x7f0b00b3) comes after every button_ name because '_' sorts before 's'.
     */
    public static final int buttons_container = 0x7f0b00b3;
    /**
     * callMeasure is 0x7f0b00b5, two above buttons_container.
     */
    public static final int callMeasure = 0x7f0b00b5;
    public static final int cancel_action = 0x7f0b00b6;
    public static final int cancel_ok = 0x7f0b00b7;
    public static final int card_container = 0x7f0b00b8;
    public static final int card_frame = 0x7f0b00b9;
    public static final int card_icons_container = 0x7f0b00ba;
    public static final int card_layout = 0x7f0b00bb;
    public static final int carryVelocity = 0x7f0b00bc;
    public static final int cc_pet = 0x7f0b00bd;
    public static final int cc_prod = 0x7f0b00be;
    public static final int cc_stable = 0x7f0b00bf;
    public static final int cc_version_group = 0x7f0b00c0;
    public static final int cc_version_label = 0x7f0b00c1;
    /**
     * center is 0x7f0b00c2 and chain is 0x7f0b00c5, three apart.
     */
    public static final int center = 0x7f0b00c2;
    public static final int chain = 0x7f0b00c5;
    public static final int chain2 = 0x7f0b00c6;
    /**
     * channel_a_card_favorite_icon, channel_favorite_icon and mini_epg_favorite_icon (0x7f0b00c8,
     * 0x7f0b00d3, 0x7f0b02d4) all end in favorite_icon but are three distinct ids.
     */
    public static final int channel_a_card_favorite_icon = 0x7f0b00c8;
    public static final int channel_a_card_logo = 0x7f0b00c9;
    public static final int channel_a_card_logo_tv = 0x7f0b00ca;
    public static final int channel_card_container = 0x7f0b00cb;
    public static final int channel_card_favorite = 0x7f0b00cc;
    public static final int channel_card_hd = 0x7f0b00cd;
    public static final int channel_card_lock = 0x7f0b00ce;
    /**
     * channel_card_logo precedes its extensions channel_card_logo_text and channel_card_logo_tv.
     * The last two are ordered by 'e' before 'v', giving 0x7f0b00cf, 0x7f0b00d0 and 0x7f0b00d1.
     */
    public static final int channel_card_logo = 0x7f0b00cf;
    public static final int channel_card_logo_text = 0x7f0b00d0;
    public static final int channel_card_logo_tv = 0x7f0b00d1;
    public static final int channel_card_number = 0x7f0b00d2;
    public static final int channel_favorite_icon = 0x7f0b00d3;
    public static final int channel_list = 0x7f0b00d4;
    public static final int channel_logo = 0x7f0b00d5;
    /**
     * channel_logo_placeholder precedes channel_logo_text because 'p' sorts before 't'. Both sort
     * after channel_logo itself, which is their shared prefix.
     */
    public static final int channel_logo_placeholder = 0x7f0b00d6;
    public static final int channel_logo_text = 0x7f0b00d7;
    public static final int channel_name = 0x7f0b00d8;
    public static final int channel_number = 0x7f0b00d9;
    public static final int channel_position = 0x7f0b00da;
    public static final int channel_program_grid = 0x7f0b00db;
    public static final int channel_purchase_loading_spinner = 0x7f0b00dc;
    public static final int channel_quality = 0x7f0b00dd;
    public static final int channel_restriction = 0x7f0b00de;
    public static final int channel_subscription_image = 0x7f0b00df;
    public static final int channel_subscription_message = 0x7f0b00e0;
    public static final int channel_subscription_stripe = 0x7f0b00e1;
    public static final int channel_text_fallback = 0x7f0b00e2;
    /**
     * checkbox (0x7f0b00e3) comes before checked (0x7f0b00e4) because 'b' precedes 'e'. unchecked,
     * at 0x7f0b0500, is unrelated to either.
     */
    public static final int checkbox = 0x7f0b00e3;
    public static final int checked = 0x7f0b00e4;
    public static final int choose_credentials = 0x7f0b00e5;
    public static final int chronometer = 0x7f0b00e6;
    /**
     * claro_logo and claro_logo_iv are consecutive ids, 0x7f0b00e7 and 0x7f0b00e8.
     * side_menu_clar_logo is a third, separate value.
     */
    public static final int claro_logo = 0x7f0b00e7;
    public static final int claro_logo_iv = 0x7f0b00e8;
    /**
     * clock is 0x7f0b00eb, three above claro_logo_iv. sub_menu_clock at 0x7f0b04a9 is a different
     * id.
     */
    public static final int clock = 0x7f0b00eb;
    public static final int clockwise = 0x7f0b00ec;
    public static final int close = 0x7f0b00ed;
    public static final int closest = 0x7f0b00ee;
    public static final int collapseActionView = 0x7f0b00ef;
    public static final int collection_grid_view = 0x7f0b00f0;
    public static final int collection_module_grid = 0x7f0b00f1;
    public static final int collection_module_title = 0x7f0b00f2;
    public static final int column = 0x7f0b00f3;
    public static final int consent_content = 0x7f0b00f4;
    public static final int consent_title = 0x7f0b00f5;
    public static final int constraint = 0x7f0b00f6;
    /**
     * container, container_list, content and contentPanel run 0x7f0b00f7 to 0x7f0b00fa.
     * contentPanel precedes content_background because capital 'P' sorts before '_'.
     */
    public static final int container = 0x7f0b00f7;
    public static final int container_list = 0x7f0b00f8;
    public static final int content = 0x7f0b00f9;
    public static final int contentPanel = 0x7f0b00fa;
    public static final int content_background = 0x7f0b00fb;
    public static final int content_container = 0x7f0b00fc;
    public static final int content_fragment = 0x7f0b00fd;
    public static final int content_frame = 0x7f0b00fe;
    public static final int content_markers_layout = 0x7f0b00ff;
    public static final int content_text = 0x7f0b0100;
    /**
     * content_word_item_cover (0x7f0b0101) and the content_world_item_ names (0x7f0b0102,
     * 0x7f0b0103) are spelled differently. 'word' sorts before 'world' because 'd' precedes 'l',
     * so only the exact spelling reaches the intended view.
     */
    public static final int content_word_item_cover = 0x7f0b0101;
    public static final int content_world_item_container = 0x7f0b0102;
    public static final int content_world_item_title = 0x7f0b0103;
    /**
     * continuousVelocity (0x7f0b0104) and carryVelocity (0x7f0b00bc) share a suffix but are
     * unrelated values, far apart in the list.
     */
    public static final int continuousVelocity = 0x7f0b0104;
    public static final int contract_card_container = 0x7f0b0105;
    public static final int contract_details = 0x7f0b0106;
    public static final int contract_list = 0x7f0b0107;
    public static final int contracts_body = 0x7f0b0108;
    public static final int contracts_title = 0x7f0b0109;
    public static final int control_bar = 0x7f0b010a;
    public static final int controls_card = 0x7f0b010b;
    public static final int controls_card_right_panel = 0x7f0b010c;
    public static final int controls_container = 0x7f0b010d;
    public static final int controls_dock = 0x7f0b010e;
    public static final int coordinator = 0x7f0b010f;
    public static final int cos = 0x7f0b0110;
    /**
     * currentState (0x7f0b0111) precedes current_time (0x7f0b0112) because capital 'S' sorts
     * before '_'. total_time at 0x7f0b04ec has no numeric link to current_time.
     */
    public static final int currentState = 0x7f0b0111;
    public static final int current_time = 0x7f0b0112;
    /**
     * custom, customPanel and the custom_ names follow the same rule: the bare name first, then
     * the camel-case name, then the underscore names, from 0x7f0b0113 to 0x7f0b0119.
     */
    public static final int custom = 0x7f0b0113;
    public static final int customPanel = 0x7f0b0114;
    public static final int custom_collection_error_message = 0x7f0b0115;
    public static final int custom_collection_module_title = 0x7f0b0116;
    public static final int custom_collection_presenter_view = 0x7f0b0117;
    public static final int custom_toast_container = 0x7f0b0118;
    public static final int custom_toast_inside_container = 0x7f0b0119;
    public static final int date_item_date = 0x7f0b011a;
    public static final int date_item_image = 0x7f0b011b;
    public static final int date_picker_rv = 0x7f0b011c;
    public static final int date_picker_title = 0x7f0b011d;
    public static final int deactivate_button = 0x7f0b011e;
    public static final int decelerate = 0x7f0b011f;
    /**
     * decelerateAndComplete extends decelerate, so it follows at 0x7f0b0120, one above
     * decelerate's 0x7f0b011f.
     */
    public static final int decelerateAndComplete = 0x7f0b0120;
    public static final int decor_content_parent = 0x7f0b0121;
    public static final int default_activity_button = 0x7f0b0122;
    public static final int default_credentials = 0x7f0b0123;
    public static final int deltaRelative = 0x7f0b0124;
    /**
     * description is 0x7f0b0126, two above deltaRelative. description_container and
     * description_dock follow at 0x7f0b0127 and 0x7f0b0128.
     */
    public static final int description = 0x7f0b0126;
    public static final int description_container = 0x7f0b0127;
    public static final int description_dock = 0x7f0b0128;
    public static final int design_bottom_sheet = 0x7f0b0129;
    public static final int design_menu_item_action_area = 0x7f0b012a;
    public static final int design_menu_item_action_area_stub = 0x7f0b012b;
    public static final int design_menu_item_text = 0x7f0b012c;
    public static final int design_navigation_view = 0x7f0b012d;
    public static final int detail_bold = 0x7f0b012e;
    public static final int detail_regular = 0x7f0b012f;
    /**
     * The details_ names run without a hole from 0x7f0b0130 (details_action_grid) to 0x7f0b014e
     * (details_title): 31 names for 31 values.
     */
    public static final int details_action_grid = 0x7f0b0130;
    public static final int details_awards = 0x7f0b0131;
    public static final int details_background_view = 0x7f0b0132;
    public static final int details_channel_quality_label = 0x7f0b0133;
    public static final int details_channel_subtitled_label = 0x7f0b0134;
    public static final int details_content_marker = 0x7f0b0135;
    public static final int details_content_providers = 0x7f0b0136;
    public static final int details_description = 0x7f0b0137;
    public static final int details_fragment_root = 0x7f0b0138;
    public static final int details_frame = 0x7f0b0139;
    public static final int details_hours_rent = 0x7f0b013a;
    public static final int details_icon_container = 0x7f0b013b;
    /**
     * details_image_cover and details_image_cover_big are adjacent (0x7f0b013c, 0x7f0b013d). The
     * same pair in the options_ group sits at 0x7f0b0368 and 0x7f0b0369, so the two groups cannot
     * be swapped by a fixed offset without checking each pair.
     */
    public static final int details_image_cover = 0x7f0b013c;
    public static final int details_image_cover_big = 0x7f0b013d;
    public static final int details_indicator_row = 0x7f0b013e;
    public static final int details_info_row = 0x7f0b013f;
    /**
     * details_overview comes before its six extensions, details_overview_actions through
     * details_overview_right_panel, because it is their prefix. The group runs 0x7f0b0140 to
     * 0x7f0b0146.
     */
    public static final int details_overview = 0x7f0b0140;
    public static final int details_overview_actions = 0x7f0b0141;
    public static final int details_overview_actions_background = 0x7f0b0142;
    public static final int details_overview_description = 0x7f0b0143;
    public static final int details_overview_image = 0x7f0b0144;
    public static final int details_overview_right_panel = 0x7f0b0145;
    public static final int details_progress_bar = 0x7f0b0146;
    public static final int details_provider_logo = 0x7f0b0147;
    public static final int details_rating_container = 0x7f0b0148;
    public static final int details_rating_descriptor = 0x7f0b0149;
    public static final int details_root = 0x7f0b014a;
    public static final int details_rows_dock = 0x7f0b014b;
    public static final int details_show_more_btn = 0x7f0b014c;
    public static final int details_subtitle = 0x7f0b014d;
    public static final int details_title = 0x7f0b014e;
    public static final int device_id_header = 0x7f0b014f;
    /**
     * The dialog_ names fill 0x7f0b0150 to 0x7f0b015c, 13 values with no hole.
     */
    public static final int dialog_button = 0x7f0b0150;
    public static final int dialog_container = 0x7f0b0151;
    public static final int dialog_content = 0x7f0b0152;
    /**
     * dialog_desc (0x7f0b0153) and dialog_description (0x7f0b0154) are two ids; the shorter one
     * sorts first because it is a prefix of the longer.
     */
    public static final int dialog_desc = 0x7f0b0153;
    public static final int dialog_description = 0x7f0b0154;
    public static final int dialog_error = 0x7f0b0155;
    public static final int dialog_error_code = 0x7f0b0156;
    public static final int dialog_input = 0x7f0b0157;
    public static final int dialog_loading_spinner = 0x7f0b0158;
    public static final int dialog_secondary_desc = 0x7f0b0159;
    public static final int dialog_show_more_btn = 0x7f0b015a;
    public static final int dialog_subtitle = 0x7f0b015b;
    public static final int dialog_title = 0x7f0b015c;
    public static final int digit = 0x7f0b015d;
    /**
     * disableHome is 0x7f0b0160, three above digit. dismiss_button is four above that, at
     * 0x7f0b0164.
     */
    public static final int disableHome = 0x7f0b0160;
    public static final int dismiss_button = 0x7f0b0164;
    /**
     * The eight drag names sort by the capital after 'drag': Anticlockwise, Clockwise, Down, End,
     * Left, Right, Start, Up. They fill 0x7f0b0165 to 0x7f0b016c.
     */
    public static final int dragAnticlockwise = 0x7f0b0165;
    public static final int dragClockwise = 0x7f0b0166;
    public static final int dragDown = 0x7f0b0167;
    public static final int dragEnd = 0x7f0b0168;
    public static final int dragLeft = 0x7f0b0169;
    public static final int dragRight = 0x7f0b016a;
    public static final int dragStart = 0x7f0b016b;
    public static final int dragUp = 0x7f0b016c;
    public static final int dummy = 0x7f0b016d;
    public static final int dynamic_page_logo = 0x7f0b016e;
    /**
     * easeIn precedes easeInOut, since it is a prefix of it, and easeInOut precedes easeOut, since
     * 'I' sorts before 'O'. That gives 0x7f0b016f, 0x7f0b0170 and 0x7f0b0171.
     */
    public static final int easeIn = 0x7f0b016f;
    public static final int easeInOut = 0x7f0b0170;
    public static final int easeOut = 0x7f0b0171;
    /**
     * east is 0x7f0b0172; north, south and west sit at 0x7f0b0341, 0x7f0b047d and 0x7f0b0517.
     * Their alphabetical positions decide the values, not any compass order.
     */
    public static final int east = 0x7f0b0172;
    public static final int edit_query = 0x7f0b0173;
    public static final int editorial_a1_icon = 0x7f0b0174;
    public static final int editorial_a1_image = 0x7f0b0175;
    public static final int editorial_a1_subtitle = 0x7f0b0176;
    public static final int editorial_a1_title = 0x7f0b0177;
    public static final int editorial_a2_container = 0x7f0b0178;
    public static final int editorial_a2_icon = 0x7f0b0179;
    public static final int editorial_a2_image = 0x7f0b017a;
    public static final int editorial_a2_title = 0x7f0b017b;
    public static final int editorial_container = 0x7f0b017c;
    public static final int email_label = 0x7f0b017d;
    public static final int emptyContentTextView = 0x7f0b017e;
    /**
     * end comes before end_padder because it is a prefix, giving 0x7f0b017f and 0x7f0b0180.
     */
    public static final int end = 0x7f0b017f;
    public static final int end_padder = 0x7f0b0180;
    public static final int endpoint_name = 0x7f0b0181;
    public static final int endpoint_serial = 0x7f0b0182;
    public static final int endpoint_url = 0x7f0b0183;
    /**
     * epg_button is 0x7f0b0186, three above endpoint_url at 0x7f0b0183.
     */
    public static final int epg_button = 0x7f0b0186;
    public static final int epg_channel_grid = 0x7f0b0187;
    public static final int epg_channel_grid_label = 0x7f0b0188;
    public static final int epg_data_rv = 0x7f0b0189;
    public static final int epg_date_picker_hint = 0x7f0b018a;
    public static final int epg_date_picker_holder = 0x7f0b018b;
    public static final int epg_date_picker_icon = 0x7f0b018c;
    public static final int epg_date_picker_title = 0x7f0b018d;
    public static final int epg_grid = 0x7f0b018e;
    public static final int epg_grid_channel_info_background = 0x7f0b018f;
    public static final int epg_preview = 0x7f0b0190;
    public static final int epg_timeline = 0x7f0b0191;
    public static final int episode_card_cover = 0x7f0b0192;
    public static final int episode_card_details = 0x7f0b0193;
    public static final int episode_card_marker = 0x7f0b0194;
    public static final int episode_card_progress_bar = 0x7f0b0195;
    public static final int episode_card_title = 0x7f0b0196;
    public static final int episode_cover_container = 0x7f0b0197;
    public static final int episode_dialog_action_grid = 0x7f0b0198;
    public static final int episode_dialog_description = 0x7f0b0199;
    public static final int episode_dialog_provider_logo = 0x7f0b019a;
    public static final int episode_dialog_separator = 0x7f0b019b;
    public static final int episode_dialog_show_more_btn = 0x7f0b019c;
    public static final int episode_dialog_title = 0x7f0b019d;
    public static final int episode_grid = 0x7f0b019e;
    public static final int error_code_text = 0x7f0b019f;
    public static final int error_frame = 0x7f0b01a0;
    public static final int error_group = 0x7f0b01a1;
    public static final int error_text = 0x7f0b01a2;
    public static final int et_task_id = 0x7f0b01a3;
    /**
     * The exo_ names form one unbroken block from 0x7f0b01a5 (exo_ad_overlay) to 0x7f0b01d4
     * (exo_vr): 48 names for 48 values.
     */
    public static final int exo_ad_overlay = 0x7f0b01a5;
    public static final int exo_artwork = 0x7f0b01a6;
    public static final int exo_basic_controls = 0x7f0b01a7;
    public static final int exo_bottom_bar = 0x7f0b01a8;
    public static final int exo_buffering = 0x7f0b01a9;
    /**
     * exo_center_view and exo_center_view_background are separate ids, 0x7f0b01aa and 0x7f0b01ab.
     */
    public static final int exo_center_view = 0x7f0b01aa;
    public static final int exo_center_view_background = 0x7f0b01ab;
    public static final int exo_check = 0x7f0b01ac;
    public static final int exo_content_frame = 0x7f0b01ad;
    public static final int exo_controller = 0x7f0b01ae;
    public static final int exo_controller_placeholder = 0x7f0b01af;
    public static final int exo_duration = 0x7f0b01b0;
    public static final int exo_embedded_transport_controls = 0x7f0b01b1;
    public static final int exo_error_message = 0x7f0b01b2;
    public static final int exo_extra_controls = 0x7f0b01b3;
    public static final int exo_extra_controls_scroll_view = 0x7f0b01b4;
    /**
     * exo_ffwd and exo_ffwd_with_amount (0x7f0b01b5, 0x7f0b01b6) are distinct, as are exo_rew and
     * exo_rew_with_amount (0x7f0b01c7, 0x7f0b01c8).
     */
    public static final int exo_ffwd = 0x7f0b01b5;
    public static final int exo_ffwd_with_amount = 0x7f0b01b6;
    public static final int exo_fullscreen = 0x7f0b01b7;
    public static final int exo_icon = 0x7f0b01b8;
    public static final int exo_main_text = 0x7f0b01b9;
    public static final int exo_minimal_controls = 0x7f0b01ba;
    public static final int exo_next = 0x7f0b01bb;
    public static final int exo_overflow_hide = 0x7f0b01bc;
    public static final int exo_overflow_show = 0x7f0b01bd;
    public static final int exo_overlay = 0x7f0b01be;
    /**
     * exo_pause, exo_play and exo_play_pause are three ids (0x7f0b01bf, 0x7f0b01c0, 0x7f0b01c1).
     * lb_control_play_pause at 0x7f0b0272 is a fourth, unrelated one.
     */
    public static final int exo_pause = 0x7f0b01bf;
    public static final int exo_play = 0x7f0b01c0;
    public static final int exo_play_pause = 0x7f0b01c1;
    public static final int exo_position = 0x7f0b01c2;
    public static final int exo_prev = 0x7f0b01c3;
    public static final int exo_progress = 0x7f0b01c4;
    public static final int exo_progress_placeholder = 0x7f0b01c5;
    public static final int exo_repeat_toggle = 0x7f0b01c6;
    public static final int exo_rew = 0x7f0b01c7;
    public static final int exo_rew_with_amount = 0x7f0b01c8;
    public static final int exo_settings = 0x7f0b01c9;
    public static final int exo_settings_listview = 0x7f0b01ca;
    public static final int exo_shuffle = 0x7f0b01cb;
    public static final int exo_shutter = 0x7f0b01cc;
    public static final int exo_sub_text = 0x7f0b01cd;
    /**
     * exo_subtitle (0x7f0b01ce) and exo_subtitles (0x7f0b01cf) differ by one letter and are
     * separate constants.
     */
    public static final int exo_subtitle = 0x7f0b01ce;
    public static final int exo_subtitles = 0x7f0b01cf;
    public static final int exo_text = 0x7f0b01d0;
    public static final int exo_time = 0x7f0b01d1;
    public static final int exo_time_interpunct = 0x7f0b01d2;
    public static final int exo_track_selection_view = 0x7f0b01d3;
    public static final int exo_vr = 0x7f0b01d4;
    /**
     * expand_activities_button takes 0x7f0b01d5, directly after exo_vr, because 'exo' sorts before
     * 'exp'.
     */
    public static final int expand_activities_button = 0x7f0b01d5;
    public static final int expanded_menu = 0x7f0b01d6;
    public static final int explore_button = 0x7f0b01d7;
    /**
     * extra, extra_badge and extra_bold are consecutive, 0x7f0b01d8 to 0x7f0b01da. extra_badge
     * precedes extra_bold because 'a' sorts before 'o'.
     */
    public static final int extra = 0x7f0b01d8;
    public static final int extra_badge = 0x7f0b01d9;
    public static final int extra_bold = 0x7f0b01da;
    public static final int fade_out_edge = 0x7f0b01db;
    public static final int fading_edge_layout = 0x7f0b01dc;
    public static final int fill = 0x7f0b01dd;
    /**
     * filled is 0x7f0b01e0, three above fill at 0x7f0b01dd.
     */
    public static final int filled = 0x7f0b01e0;
    public static final int filtering_item_sub_title = 0x7f0b01e1;
    public static final int filtering_item_title = 0x7f0b01e2;
    public static final int finish_button = 0x7f0b01e3;
    /**
     * first_button and first_gradient (0x7f0b01e4, 0x7f0b01e5) mirror second_button and
     * second_gradient (0x7f0b043b, 0x7f0b043c). landing_first_button and more_info_first_button
     * are separate values again.
     */
    public static final int first_button = 0x7f0b01e4;
    public static final int first_gradient = 0x7f0b01e5;
    /**
     * fit precedes fixed because 't' sorts after 'x'? No: 'i' is shared and 't' (116) comes before
     * 'x' (120), so fit is 0x7f0b01e6. fixed then precedes fixed_height and fixed_width as their
     * prefix.
     */
    public static final int fit = 0x7f0b01e6;
    public static final int fixed = 0x7f0b01e7;
    public static final int fixed_height = 0x7f0b01e8;
    public static final int fixed_width = 0x7f0b01e9;
    public static final int flip = 0x7f0b01ea;
    public static final int foreground_container = 0x7f0b01eb;
    public static final int forever = 0x7f0b01ec;
    public static final int forgot_password_text = 0x7f0b01ed;
    public static final int fragment_container_view_tag = 0x7f0b01ee;
    public static final int fragment_epg_view = 0x7f0b01ef;
    public static final int fragment_overlay = 0x7f0b01f0;
    public static final int frost = 0x7f0b01f1;
    public static final int fti_boot_common = 0x7f0b01f2;
    public static final int gallery_action_grid = 0x7f0b01f3;
    public static final int gallery_background1 = 0x7f0b01f4;
    public static final int gallery_background2 = 0x7f0b01f5;
    public static final int gallery_container = 0x7f0b01f6;
    public static final int gallery_content_marker = 0x7f0b01f7;
    public static final int gallery_content_provider = 0x7f0b01f8;
    public static final int gallery_image_cover = 0x7f0b01f9;
    public static final int gallery_info_holder = 0x7f0b01fa;
    public static final int gallery_info_row = 0x7f0b01fb;
    public static final int gallery_provider_logo = 0x7f0b01fc;
    /**
     * gallery_step_1 to gallery_step_5 run 0x7f0b01fd to 0x7f0b0201, and the low bits carry from
     * 0x1ff to 0x200 between steps 3 and 4. gallery_step_4 is 2131427840 in decimal.
     */
    public static final int gallery_step_1 = 0x7f0b01fd;
    public static final int gallery_step_2 = 0x7f0b01fe;
    public static final int gallery_step_3 = 0x7f0b01ff;
    public static final int gallery_step_4 = 0x7f0b0200;
    public static final int gallery_step_5 = 0x7f0b0201;
    public static final int gallery_stripe_presenter_view = 0x7f0b0202;
    public static final int gallery_subtitle = 0x7f0b0203;
    public static final int gallery_title = 0x7f0b0204;
    public static final int generate_new_code_button = 0x7f0b0205;
    public static final int geolocation_spinner = 0x7f0b0206;
    public static final int geolocation_spinner_label = 0x7f0b0207;
    public static final int ghost_view = 0x7f0b0208;
    public static final int glide_custom_view_target_tag = 0x7f0b0209;
    /**
     * gone is 0x7f0b020a; invisible and visible are 0x7f0b024c and 0x7f0b0511. These are plain
     * ids, not the int visibility flags of a view.
     */
    public static final int gone = 0x7f0b020a;
    public static final int gradient_corner = 0x7f0b020b;
    public static final int grid_content_container = 0x7f0b020e;
    public static final int grid_frame = 0x7f0b020f;
    public static final int group_divider = 0x7f0b0210;
    /**
     * guidance_breadcrumb is 0x7f0b0213, three above group_divider at 0x7f0b0210.
     */
    public static final int guidance_breadcrumb = 0x7f0b0213;
    public static final int guidance_container = 0x7f0b0214;
    public static final int guidance_description = 0x7f0b0215;
    public static final int guidance_icon = 0x7f0b0216;
    public static final int guidance_title = 0x7f0b0217;
    /**
     * The guidedactions_ names fill 0x7f0b0218 to 0x7f0b0228, 17 values with no hole.
     */
    public static final int guidedactions_activator_item = 0x7f0b0218;
    /**
     * guidedactions_content2 (0x7f0b021a) falls between guidedactions_content and
     * guidedactions_item_checkmark. The digit '2' after the shared prefix sorts before the '_' of
     * the longer names.
     */
    public static final int guidedactions_content = 0x7f0b0219;
    public static final int guidedactions_content2 = 0x7f0b021a;
    public static final int guidedactions_item_checkmark = 0x7f0b021b;
    public static final int guidedactions_item_chevron = 0x7f0b021c;
    public static final int guidedactions_item_content = 0x7f0b021d;
    public static final int guidedactions_item_description = 0x7f0b021e;
    public static final int guidedactions_item_icon = 0x7f0b021f;
    public static final int guidedactions_item_title = 0x7f0b0220;
    /**
     * guidedactions_list2 (0x7f0b0222) comes before guidedactions_list_background (0x7f0b0223)
     * because '2' (50) sorts before '_' (95). The suffix 2 marks a separate id, not list plus one
     * by rule.
     */
    public static final int guidedactions_list = 0x7f0b0221;
    public static final int guidedactions_list2 = 0x7f0b0222;
    public static final int guidedactions_list_background = 0x7f0b0223;
    public static final int guidedactions_list_background2 = 0x7f0b0224;
    /**
     * guidedactions_root and guidedactions_root2 are adjacent at 0x7f0b0225 and 0x7f0b0226 only
     * because no other name sorts between them.
     */
    public static final int guidedactions_root = 0x7f0b0225;
    public static final int guidedactions_root2 = 0x7f0b0226;
    public static final int guidedactions_sub_list = 0x7f0b0227;
    public static final int guidedactions_sub_list_background = 0x7f0b0228;
    /**
     * guidedstep_background (0x7f0b0229) and lb_guidedstep_background (0x7f0b027d) end alike but
     * are different ids.
     */
    public static final int guidedstep_background = 0x7f0b0229;
    public static final int guidedstep_background_view_root = 0x7f0b022a;
    public static final int guidedstep_root = 0x7f0b022b;
    public static final int guideline = 0x7f0b022c;
    public static final int hidden_input = 0x7f0b022d;
    public static final int hint_add_remove = 0x7f0b022e;
    public static final int hint_background_image = 0x7f0b022f;
    public static final int hint_dismiss_button = 0x7f0b0230;
    public static final int hint_icon = 0x7f0b0231;
    public static final int hint_long_press = 0x7f0b0232;
    public static final int hint_move = 0x7f0b0233;
    /**
     * home precedes homeAsUp as its prefix, giving 0x7f0b0234 and 0x7f0b0235. showHome at
     * 0x7f0b0466 is a separate id.
     */
    public static final int home = 0x7f0b0234;
    public static final int homeAsUp = 0x7f0b0235;
    /**
     * honorRequest (0x7f0b0236) and ignoreRequest (0x7f0b023f) share a suffix but are nine values
     * apart, because other names sort between them.
     */
    public static final int honorRequest = 0x7f0b0236;
    public static final int horizontal_only = 0x7f0b0237;
    public static final int hovercard_panel = 0x7f0b0238;
    public static final int icon = 0x7f0b0239;
    public static final int icon_container = 0x7f0b023a;
    public static final int icon_group = 0x7f0b023b;
    public static final int icons_container = 0x7f0b023c;
    public static final int ifRoom = 0x7f0b023d;
    public static final int ignore = 0x7f0b023e;
    public static final int ignoreRequest = 0x7f0b023f;
    public static final int image = 0x7f0b0240;
    public static final int image_background = 0x7f0b0241;
    public static final int immediateStop = 0x7f0b0242;
    public static final int included = 0x7f0b0243;
    /**
     * info, infoOver, infoUnder, infoUnderWithExtra, info_card_container and info_field run
     * 0x7f0b0244 to 0x7f0b0249. Camel-case names precede underscore names because capitals sort
     * before '_'.
     */
    public static final int info = 0x7f0b0244;
    public static final int infoOver = 0x7f0b0245;
    public static final int infoUnder = 0x7f0b0246;
    public static final int infoUnderWithExtra = 0x7f0b0247;
    public static final int info_card_container = 0x7f0b0248;
    public static final int info_field = 0x7f0b0249;
    public static final int initial = 0x7f0b024a;
    public static final int installed_list = 0x7f0b024b;
    public static final int invisible = 0x7f0b024c;
    public static final int ip_address = 0x7f0b024d;
    public static final int italic = 0x7f0b024e;
    public static final int item_circle = 0x7f0b024f;
    public static final int item_touch_helper_previous_elevation = 0x7f0b0250;
    /**
     * jumpToEnd and jumpToStart precede jump_indicator_view because capital 'T' sorts before '_'.
     */
    public static final int jumpToEnd = 0x7f0b0251;
    public static final int jumpToStart = 0x7f0b0252;
    public static final int jump_indicator_view = 0x7f0b0253;
    /**
     * label, labeled and labeled_stripe_grid are 0x7f0b0254 to 0x7f0b0256. unlabeled sits far away
     * at 0x7f0b0502.
     */
    public static final int label = 0x7f0b0254;
    public static final int labeled = 0x7f0b0255;
    public static final int labeled_stripe_grid = 0x7f0b0256;
    public static final int landing_first_button = 0x7f0b0257;
    /**
     * The landscape_a1_card_ names run 0x7f0b0258 to 0x7f0b0262, 11 names for 11 values.
     */
    public static final int landscape_a1_card_content_provider = 0x7f0b0258;
    public static final int landscape_a1_card_cover = 0x7f0b0259;
    public static final int landscape_a1_card_details = 0x7f0b025a;
    public static final int landscape_a1_card_icon_container = 0x7f0b025b;
    public static final int landscape_a1_card_label = 0x7f0b025c;
    public static final int landscape_a1_card_logo_gradient = 0x7f0b025d;
    public static final int landscape_a1_card_marker = 0x7f0b025e;
    public static final int landscape_a1_card_play_button_view = 0x7f0b025f;
    public static final int landscape_a1_card_progress_bar = 0x7f0b0260;
    public static final int landscape_a1_card_provider_logo = 0x7f0b0261;
    public static final int landscape_a1_card_title = 0x7f0b0262;
    public static final int landscape_card_container = 0x7f0b0263;
    /**
     * largeLabel (0x7f0b0264) and smallLabel (0x7f0b0476) are paired only by name.
     */
    public static final int largeLabel = 0x7f0b0264;
    public static final int layout = 0x7f0b0265;
    /**
     * layout_epg_browser_view_text_view_date precedes the time1 to time4 names because 'd' sorts
     * before 't'. The four time names then run 0x7f0b0267 to 0x7f0b026a in suffix order.
     */
    public static final int layout_epg_browser_view_text_view_date = 0x7f0b0266;
    public static final int layout_epg_browser_view_text_view_time1 = 0x7f0b0267;
    public static final int layout_epg_browser_view_text_view_time2 = 0x7f0b0268;
    public static final int layout_epg_browser_view_text_view_time3 = 0x7f0b0269;
    public static final int layout_epg_browser_view_text_view_time4 = 0x7f0b026a;
    /**
     * The lb_ names form an unbroken block from 0x7f0b026b to 0x7f0b028a: 32 names for 32 values.
     */
    public static final int lb_action_button = 0x7f0b026b;
    public static final int lb_control_closed_captioning = 0x7f0b026c;
    public static final int lb_control_fast_forward = 0x7f0b026d;
    public static final int lb_control_fast_rewind = 0x7f0b026e;
    public static final int lb_control_high_quality = 0x7f0b026f;
    public static final int lb_control_more_actions = 0x7f0b0270;
    public static final int lb_control_picture_in_picture = 0x7f0b0271;
    public static final int lb_control_play_pause = 0x7f0b0272;
    public static final int lb_control_repeat = 0x7f0b0273;
    public static final int lb_control_shuffle = 0x7f0b0274;
    public static final int lb_control_skip_next = 0x7f0b0275;
    public static final int lb_control_skip_previous = 0x7f0b0276;
    public static final int lb_control_thumbs_down = 0x7f0b0277;
    public static final int lb_control_thumbs_up = 0x7f0b0278;
    public static final int lb_details_description_body = 0x7f0b0279;
    public static final int lb_details_description_subtitle = 0x7f0b027a;
    public static final int lb_details_description_title = 0x7f0b027b;
    public static final int lb_focus_animator = 0x7f0b027c;
    public static final int lb_guidedstep_background = 0x7f0b027d;
    public static final int lb_parallax_source = 0x7f0b027e;
    public static final int lb_results_frame = 0x7f0b027f;
    public static final int lb_row_container_header_dock = 0x7f0b0280;
    public static final int lb_search_bar = 0x7f0b0281;
    public static final int lb_search_bar_badge = 0x7f0b0282;
    public static final int lb_search_bar_items = 0x7f0b0283;
    public static final int lb_search_bar_speech_orb = 0x7f0b0284;
    public static final int lb_search_frame = 0x7f0b0285;
    public static final int lb_search_text_editor = 0x7f0b0286;
    public static final int lb_shadow_focused = 0x7f0b0287;
    public static final int lb_shadow_impl = 0x7f0b0288;
    public static final int lb_shadow_normal = 0x7f0b0289;
    public static final int lb_slide_transition_value = 0x7f0b028a;
    /**
     * left is 0x7f0b028b and right is 0x7f0b040c. x_left and x_right, at the end of the list, are
     * two more unrelated ids.
     */
    public static final int left = 0x7f0b028b;
    public static final int legal_content = 0x7f0b028d;
    public static final int legal_title = 0x7f0b028e;
    public static final int light = 0x7f0b028f;
    public static final int light_italic = 0x7f0b0290;
    /**
     * line1 and line3 are 0x7f0b0291 and 0x7f0b0292: their suffixes differ by two but their values
     * by one, so a suffix never predicts an id.
     */
    public static final int line1 = 0x7f0b0291;
    public static final int line3 = 0x7f0b0292;
    public static final int linear = 0x7f0b0293;
    /**
     * listMode (0x7f0b0294) and tabMode (0x7f0b04c4) are separate ids placed by their initial
     * letters.
     */
    public static final int listMode = 0x7f0b0294;
    public static final int list_item = 0x7f0b0295;
    public static final int ll_container = 0x7f0b0296;
    public static final int loading_spinner = 0x7f0b0297;
    public static final int lock_content_description = 0x7f0b0298;
    /**
     * lock_content_item_10 to _18 fill 0x7f0b0299 to 0x7f0b029d. Because the suffixes have the
     * same length, text order matches numeric order here, and _description follows at 0x7f0b029e.
     */
    public static final int lock_content_item_10 = 0x7f0b0299;
    public static final int lock_content_item_12 = 0x7f0b029a;
    public static final int lock_content_item_14 = 0x7f0b029b;
    public static final int lock_content_item_16 = 0x7f0b029c;
    public static final int lock_content_item_18 = 0x7f0b029d;
    public static final int lock_content_item_description = 0x7f0b029e;
    public static final int lock_content_radio_button_item = 0x7f0b029f;
    public static final int login_button = 0x7f0b02a0;
    public static final int login_input = 0x7f0b02a1;
    public static final int login_input_background = 0x7f0b02a2;
    public static final int login_password = 0x7f0b02a3;
    public static final int login_show_password = 0x7f0b02a4;
    public static final int login_title = 0x7f0b02a5;
    public static final int logo = 0x7f0b02a6;
    public static final int long_synopsis = 0x7f0b02a7;
    /**
     * main, mainOnly and main_icon follow the usual pattern: bare name, then camel case, then
     * underscore, at 0x7f0b02a8 to 0x7f0b02aa.
     */
    public static final int main = 0x7f0b02a8;
    public static final int mainOnly = 0x7f0b02a9;
    public static final int main_icon = 0x7f0b02aa;
    public static final int main_image = 0x7f0b02ab;
    public static final int main_menu_epg = 0x7f0b02ac;
    public static final int main_menu_my_account = 0x7f0b02ad;
    public static final int main_menu_search = 0x7f0b02ae;
    public static final int marker_container = 0x7f0b02af;
    public static final int masked = 0x7f0b02b0;
    public static final int match_constraint = 0x7f0b02b1;
    public static final int match_parent = 0x7f0b02b2;
    /**
     * mediaItemActionsContainer is 0x7f0b02b4, two above match_parent. 'me' sorts after 'ma'
     * because 'e' comes after 'a'.
     */
    public static final int mediaItemActionsContainer = 0x7f0b02b4;
    public static final int mediaItemDetails = 0x7f0b02b5;
    public static final int mediaItemDuration = 0x7f0b02b6;
    public static final int mediaItemName = 0x7f0b02b7;
    public static final int mediaItemNumberViewFlipper = 0x7f0b02b8;
    public static final int mediaItemRow = 0x7f0b02b9;
    public static final int mediaListHeader = 0x7f0b02ba;
    public static final int mediaRowSelector = 0x7f0b02bb;
    public static final int mediaRowSeparator = 0x7f0b02bc;
    /**
     * media_actions (0x7f0b02bd) follows every camel-case mediaX name because '_' sorts after
     * capital 'R' in mediaRowSeparator.
     */
    public static final int media_actions = 0x7f0b02bd;
    public static final int media_route_menu_item = 0x7f0b02be;
    public static final int menu_gradient = 0x7f0b02bf;
    public static final int menu_item_icon = 0x7f0b02c0;
    public static final int menu_item_list = 0x7f0b02c1;
    public static final int menu_item_position = 0x7f0b02c2;
    public static final int menu_item_selector = 0x7f0b02c3;
    public static final int menu_logo = 0x7f0b02c4;
    public static final int menu_selector_line = 0x7f0b02c5;
    public static final int menu_title = 0x7f0b02c6;
    public static final int message = 0x7f0b02c7;
    public static final int metadata = 0x7f0b02c8;
    public static final int metadata_space_bottom = 0x7f0b02c9;
    public static final int metadata_space_top = 0x7f0b02ca;
    public static final int middle = 0x7f0b02cb;
    /**
     * The min_epg_ names (0x7f0b02cc to 0x7f0b02cf) sort before the bare mini (0x7f0b02d0) and the
     * mini_epg_ names (0x7f0b02d1 to 0x7f0b02d5), because '_' (95) precedes 'i' (105). Despite the
     * similar prefixes they are two separate groups.
     */
    public static final int min_epg_arrow_down = 0x7f0b02cc;
    public static final int min_epg_arrow_up = 0x7f0b02cd;
    public static final int min_epg_programs_grid = 0x7f0b02ce;
    public static final int min_epg_programs_grid_container = 0x7f0b02cf;
    public static final int mini = 0x7f0b02d0;
    public static final int mini_epg_channel_logo = 0x7f0b02d1;
    public static final int mini_epg_channel_name = 0x7f0b02d2;
    public static final int mini_epg_channel_number = 0x7f0b02d3;
    public static final int mini_epg_favorite_icon = 0x7f0b02d4;
    public static final int mini_epg_loading_spinner = 0x7f0b02d5;
    public static final int minimun_set = 0x7f0b02d6;
    public static final int modular_page_grid = 0x7f0b02d7;
    public static final int more_actions_dock = 0x7f0b02d8;
    public static final int more_info_body = 0x7f0b02d9;
    public static final int more_info_body_scrollview = 0x7f0b02da;
    public static final int more_info_first_button = 0x7f0b02db;
    public static final int more_info_scroll_indicator = 0x7f0b02dc;
    public static final int more_info_second_button = 0x7f0b02dd;
    public static final int more_info_title = 0x7f0b02de;
    public static final int motion_base = 0x7f0b02df;
    public static final int movie_binge_container = 0x7f0b02e0;
    public static final int movie_card_cover = 0x7f0b02e1;
    /**
     * The mr_ names form one block without holes from 0x7f0b02e2 to 0x7f0b0315: 52 names for 52
     * values.
     */
    public static final int mr_art = 0x7f0b02e2;
    public static final int mr_cast_checkbox = 0x7f0b02e3;
    public static final int mr_cast_close_button = 0x7f0b02e4;
    public static final int mr_cast_divider = 0x7f0b02e5;
    public static final int mr_cast_group_icon = 0x7f0b02e6;
    public static final int mr_cast_group_name = 0x7f0b02e7;
    public static final int mr_cast_group_progress_bar = 0x7f0b02e8;
    public static final int mr_cast_header_name = 0x7f0b02e9;
    public static final int mr_cast_list = 0x7f0b02ea;
    public static final int mr_cast_meta_art = 0x7f0b02eb;
    public static final int mr_cast_meta_background = 0x7f0b02ec;
    public static final int mr_cast_meta_black_scrim = 0x7f0b02ed;
    public static final int mr_cast_meta_subtitle = 0x7f0b02ee;
    public static final int mr_cast_meta_title = 0x7f0b02ef;
    public static final int mr_cast_mute_button = 0x7f0b02f0;
    public static final int mr_cast_route_icon = 0x7f0b02f1;
    public static final int mr_cast_route_name = 0x7f0b02f2;
    public static final int mr_cast_route_progress_bar = 0x7f0b02f3;
    public static final int mr_cast_stop_button = 0x7f0b02f4;
    public static final int mr_cast_volume_layout = 0x7f0b02f5;
    public static final int mr_cast_volume_slider = 0x7f0b02f6;
    public static final int mr_chooser_list = 0x7f0b02f7;
    public static final int mr_chooser_route_desc = 0x7f0b02f8;
    public static final int mr_chooser_route_icon = 0x7f0b02f9;
    public static final int mr_chooser_route_name = 0x7f0b02fa;
    public static final int mr_chooser_title = 0x7f0b02fb;
    public static final int mr_close = 0x7f0b02fc;
    public static final int mr_control_divider = 0x7f0b02fd;
    public static final int mr_control_playback_ctrl = 0x7f0b02fe;
    public static final int mr_control_subtitle = 0x7f0b02ff;
    public static final int mr_control_title = 0x7f0b0300;
    public static final int mr_control_title_container = 0x7f0b0301;
    public static final int mr_custom_control = 0x7f0b0302;
    public static final int mr_default_control = 0x7f0b0303;
    public static final int mr_dialog_area = 0x7f0b0304;
    public static final int mr_expandable_area = 0x7f0b0305;
    public static final int mr_group_expand_collapse = 0x7f0b0306;
    public static final int mr_group_volume_route_name = 0x7f0b0307;
    public static final int mr_media_main_control = 0x7f0b0308;
    public static final int mr_name = 0x7f0b0309;
    public static final int mr_picker_close_button = 0x7f0b030a;
    public static final int mr_picker_header_name = 0x7f0b030b;
    public static final int mr_picker_list = 0x7f0b030c;
    public static final int mr_picker_route_icon = 0x7f0b030d;
    public static final int mr_picker_route_name = 0x7f0b030e;
    public static final int mr_picker_route_progress_bar = 0x7f0b030f;
    public static final int mr_playback_control = 0x7f0b0310;
    public static final int mr_title_bar = 0x7f0b0311;
    public static final int mr_volume_control = 0x7f0b0312;
    public static final int mr_volume_group_list = 0x7f0b0313;
    public static final int mr_volume_item_icon = 0x7f0b0314;
    public static final int mr_volume_slider = 0x7f0b0315;
    /**
     * mtrl_child_content_container and mtrl_internal_children_alpha_tag are consecutive,
     * 0x7f0b0316 and 0x7f0b0317.
     */
    public static final int mtrl_child_content_container = 0x7f0b0316;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0b0317;
    public static final int multiple_row_stripe = 0x7f0b0318;
    public static final int multiply = 0x7f0b0319;
    /**
     * The my_account_ names run 0x7f0b031a to 0x7f0b032b, 18 values. The my_devices_ names
     * continue directly at 0x7f0b032c.
     */
    public static final int my_account_container = 0x7f0b031a;
    public static final int my_account_device_container = 0x7f0b031b;
    public static final int my_account_device_date = 0x7f0b031c;
    public static final int my_account_device_description_container = 0x7f0b031d;
    public static final int my_account_device_icon = 0x7f0b031e;
    public static final int my_account_device_id = 0x7f0b031f;
    public static final int my_account_device_name = 0x7f0b0320;
    public static final int my_account_device_type = 0x7f0b0321;
    public static final int my_account_info_description = 0x7f0b0322;
    public static final int my_account_info_icon = 0x7f0b0323;
    public static final int my_account_info_title = 0x7f0b0324;
    public static final int my_account_list = 0x7f0b0325;
    public static final int my_account_list_item_container = 0x7f0b0326;
    public static final int my_account_list_item_icon = 0x7f0b0327;
    public static final int my_account_list_item_selection_icon = 0x7f0b0328;
    public static final int my_account_list_item_subtitle = 0x7f0b0329;
    public static final int my_account_list_item_title = 0x7f0b032a;
    public static final int my_account_title = 0x7f0b032b;
    public static final int my_devices_association_description = 0x7f0b032c;
    public static final int my_devices_disable_button = 0x7f0b032d;
    public static final int my_devices_rename_button = 0x7f0b032e;
    public static final int name_serial_container = 0x7f0b032f;
    public static final int navigation_back = 0x7f0b0330;
    public static final int navigation_back_icon = 0x7f0b0331;
    public static final int navigation_header_container = 0x7f0b0332;
    public static final int navigator_container = 0x7f0b0333;
    public static final int netflix_a1_card_cover = 0x7f0b0334;
    /**
     * never is the prefix of neverCompleteToEnd and neverCompleteToStart, so it takes 0x7f0b0335,
     * just below them. always sits at 0x7f0b0064.
     */
    public static final int never = 0x7f0b0335;
    public static final int neverCompleteToEnd = 0x7f0b0336;
    public static final int neverCompleteToStart = 0x7f0b0337;
    public static final int next_btn = 0x7f0b0338;
    public static final int next_program_start_time = 0x7f0b0339;
    public static final int next_program_title = 0x7f0b033a;
    public static final int noState = 0x7f0b033b;
    /**
     * none, normal and the three normal_ names are consecutive, 0x7f0b033c to 0x7f0b0340.
     * normal_iptv, normal_npvr_kids and normal_svod are ordered by 'i', 'n' and 's'.
     */
    public static final int none = 0x7f0b033c;
    public static final int normal = 0x7f0b033d;
    public static final int normal_iptv = 0x7f0b033e;
    public static final int normal_npvr_kids = 0x7f0b033f;
    public static final int normal_svod = 0x7f0b0340;
    public static final int north = 0x7f0b0341;
    public static final int note = 0x7f0b0342;
    public static final int note_bene_tv = 0x7f0b0343;
    /**
     * The notification_ names fill 0x7f0b0344 to 0x7f0b034d, ten values with no hole.
     */
    public static final int notification_action_grid = 0x7f0b0344;
    public static final int notification_background = 0x7f0b0345;
    public static final int notification_code_name = 0x7f0b0346;
    public static final int notification_container = 0x7f0b0347;
    public static final int notification_description = 0x7f0b0348;
    public static final int notification_icon = 0x7f0b0349;
    public static final int notification_main_column = 0x7f0b034a;
    public static final int notification_main_column_container = 0x7f0b034b;
    public static final int notification_subtext = 0x7f0b034c;
    public static final int notification_title = 0x7f0b034d;
    /**
     * now_indicator_view (0x7f0b034e) precedes the now_next_ names because 'i' sorts before 'n'.
     */
    public static final int now_indicator_view = 0x7f0b034e;
    public static final int now_next_background = 0x7f0b034f;
    public static final int now_next_channel_logo_gradient = 0x7f0b0350;
    public static final int now_next_cover = 0x7f0b0351;
    public static final int now_next_play_button_view = 0x7f0b0352;
    public static final int now_next_small_channel_logo = 0x7f0b0353;
    /**
     * now_playing_bar1 to now_playing_bar3 are consecutive here. Their shared suffixes with bar1
     * to bar3 carry no numeric relation.
     */
    public static final int now_playing_bar1 = 0x7f0b0354;
    public static final int now_playing_bar2 = 0x7f0b0355;
    public static final int now_playing_bar3 = 0x7f0b0356;
    public static final int now_playing_pause_icon = 0x7f0b0357;
    public static final int now_program_start_time = 0x7f0b0358;
    public static final int now_program_title = 0x7f0b0359;
    public static final int number_input = 0x7f0b035a;
    public static final int number_switch_textview = 0x7f0b035b;
    /**
     * off, ok_button and on take 0x7f0b035c, 0x7f0b035d and 0x7f0b035e. The order is 'f', 'k', 'n'
     * in the second letter.
     */
    public static final int off = 0x7f0b035c;
    public static final int ok_button = 0x7f0b035d;
    public static final int on = 0x7f0b035e;
    /**
     * onboarding_fragment_root is 0x7f0b0360 and one_click_buy is 0x7f0b0362. 'onb' sorts before
     * 'one' because 'b' precedes 'e'.
     */
    public static final int onboarding_fragment_root = 0x7f0b0360;
    public static final int one_click_buy = 0x7f0b0362;
    /**
     * The options_ names run 0x7f0b0363 to 0x7f0b0370, 14 values. Several mirror details_ names,
     * but the two groups differ in size and order, so no fixed offset maps one to the other.
     */
    public static final int options_action_grid = 0x7f0b0363;
    public static final int options_audio_info = 0x7f0b0364;
    public static final int options_content_marker = 0x7f0b0365;
    public static final int options_header_title = 0x7f0b0366;
    public static final int options_icon_container = 0x7f0b0367;
    public static final int options_image_cover = 0x7f0b0368;
    public static final int options_image_cover_big = 0x7f0b0369;
    public static final int options_indicator_row = 0x7f0b036a;
    public static final int options_info_row = 0x7f0b036b;
    public static final int options_metadata_grid_view = 0x7f0b036c;
    public static final int options_progress_bar = 0x7f0b036d;
    public static final int options_subtitle = 0x7f0b036e;
    public static final int options_subtitles_info = 0x7f0b036f;
    public static final int options_title = 0x7f0b0370;
    public static final int order_page_grid = 0x7f0b0371;
    public static final int outline = 0x7f0b0372;
    public static final int overshoot = 0x7f0b0373;
    public static final int overview_grid_view = 0x7f0b0374;
    public static final int packed = 0x7f0b0375;
    public static final int page_container = 0x7f0b0376;
    public static final int page_description = 0x7f0b0377;
    public static final int page_description_extra = 0x7f0b0378;
    public static final int page_indicator = 0x7f0b0379;
    public static final int page_title = 0x7f0b037a;
    public static final int parallax = 0x7f0b037b;
    /**
     * parent, parentPanel, parentRelative and parent_matrix are 0x7f0b037c to 0x7f0b037f. The
     * capitals 'P' and 'R' sort before '_'.
     */
    public static final int parent = 0x7f0b037c;
    public static final int parentPanel = 0x7f0b037d;
    public static final int parentRelative = 0x7f0b037e;
    public static final int parent_matrix = 0x7f0b037f;
    public static final int parental_control_lock_icons = 0x7f0b0380;
    /**
     * parental_control_lock_item_10 to _18 fill 0x7f0b0381 to 0x7f0b0385, and _age_restriction
     * follows at 0x7f0b0386. Digits sort before letters after the shared underscore.
     */
    public static final int parental_control_lock_item_10 = 0x7f0b0381;
    public static final int parental_control_lock_item_12 = 0x7f0b0382;
    public static final int parental_control_lock_item_14 = 0x7f0b0383;
    public static final int parental_control_lock_item_16 = 0x7f0b0384;
    public static final int parental_control_lock_item_18 = 0x7f0b0385;
    public static final int parental_control_lock_item_age_restriction = 0x7f0b0386;
    public static final int parental_control_lock_item_subtitle = 0x7f0b0387;
    public static final int parental_control_lock_item_title = 0x7f0b0388;
    public static final int password_label = 0x7f0b0389;
    /**
     * path and pathRelative are 0x7f0b038a and 0x7f0b038b. paused follows at 0x7f0b038c because
     * 't' sorts before 'u'.
     */
    public static final int path = 0x7f0b038a;
    public static final int pathRelative = 0x7f0b038b;
    public static final int paused = 0x7f0b038c;
    public static final int percent = 0x7f0b038d;
    public static final int person_image = 0x7f0b038e;
    public static final int person_name = 0x7f0b038f;
    public static final int picker = 0x7f0b0390;
    /**
     * pin is the prefix of the seven pin_ names, so it takes the group's lowest value, 0x7f0b0391.
     * pin_title ends the group at 0x7f0b0398.
     */
    public static final int pin = 0x7f0b0391;
    public static final int pin_action = 0x7f0b0392;
    public static final int pin_body = 0x7f0b0393;
    public static final int pin_digits_container = 0x7f0b0394;
    public static final int pin_icon = 0x7f0b0395;
    public static final int pin_protect_item_title = 0x7f0b0396;
    public static final int pin_reset_btn = 0x7f0b0397;
    public static final int pin_title = 0x7f0b0398;
    public static final int play_icon = 0x7f0b0399;
    /**
     * The playback_ names precede the player_ names because 'b' sorts before 'e' after 'play'.
     */
    public static final int playback_controls_dock = 0x7f0b039a;
    public static final int playback_fragment_background = 0x7f0b039b;
    public static final int playback_fragment_root = 0x7f0b039c;
    public static final int playback_lock_hint = 0x7f0b039d;
    public static final int playback_lock_icon = 0x7f0b039e;
    public static final int playback_lock_title = 0x7f0b039f;
    public static final int playback_progress = 0x7f0b03a0;
    /**
     * The player_ names fill 0x7f0b03a1 to 0x7f0b03c1 without a hole: 33 names for 33 values.
     */
    public static final int player_animation_overlay = 0x7f0b03a1;
    public static final int player_button_container = 0x7f0b03a2;
    public static final int player_channel_logo = 0x7f0b03a3;
    public static final int player_channel_logo_image = 0x7f0b03a4;
    public static final int player_channel_logo_text = 0x7f0b03a5;
    public static final int player_channel_number = 0x7f0b03a6;
    public static final int player_detail_container = 0x7f0b03a7;
    public static final int player_error_view = 0x7f0b03a8;
    public static final int player_fragment = 0x7f0b03a9;
    public static final int player_icon_audio_1 = 0x7f0b03aa;
    public static final int player_icon_item_icon = 0x7f0b03ab;
    public static final int player_icon_item_title = 0x7f0b03ac;
    public static final int player_icons_container = 0x7f0b03ad;
    public static final int player_jump_to_live = 0x7f0b03ae;
    public static final int player_left_time = 0x7f0b03af;
    public static final int player_loading_spinner = 0x7f0b03b0;
    public static final int player_lock = 0x7f0b03b1;
    /**
     * player_logo, player_logo_big and player_logo_text are three consecutive ids, 0x7f0b03b2 to
     * 0x7f0b03b4.
     */
    public static final int player_logo = 0x7f0b03b2;
    public static final int player_logo_big = 0x7f0b03b3;
    public static final int player_logo_text = 0x7f0b03b4;
    public static final int player_more_info_button = 0x7f0b03b5;
    public static final int player_played_time = 0x7f0b03b6;
    public static final int player_program_details = 0x7f0b03b7;
    public static final int player_program_title = 0x7f0b03b8;
    public static final int player_record_button = 0x7f0b03b9;
    public static final int player_seek_bar = 0x7f0b03ba;
    public static final int player_start_over_button = 0x7f0b03bb;
    public static final int player_subtitles = 0x7f0b03bc;
    public static final int player_tv_track_list_item_container = 0x7f0b03bd;
    public static final int player_tv_track_list_item_selection_icon = 0x7f0b03be;
    public static final int player_tv_track_list_item_title = 0x7f0b03bf;
    public static final int player_tv_track_right_frame = 0x7f0b03c0;
    public static final int player_view = 0x7f0b03c1;
    /**
     * playing is 0x7f0b03c2, directly after player_view. paused, at 0x7f0b038c, has no numeric tie
     * to it.
     */
    public static final int playing = 0x7f0b03c2;
    public static final int popcorn_image = 0x7f0b03c3;
    public static final int portrait_card_background = 0x7f0b03c4;
    public static final int portrait_card_container = 0x7f0b03c5;
    public static final int portrait_card_content_marker = 0x7f0b03c6;
    public static final int portrait_card_content_provider = 0x7f0b03c7;
    public static final int portrait_card_cover = 0x7f0b03c8;
    public static final int portrait_card_description = 0x7f0b03c9;
    public static final int portrait_card_detail = 0x7f0b03ca;
    public static final int portrait_card_detail_container = 0x7f0b03cb;
    public static final int portrait_card_icon_container = 0x7f0b03cc;
    public static final int portrait_card_play_button = 0x7f0b03cd;
    public static final int portrait_card_price = 0x7f0b03ce;
    public static final int portrait_card_progress_bar = 0x7f0b03cf;
    public static final int portrait_card_provider_logo = 0x7f0b03d0;
    public static final int portrait_card_provider_logo_gradient = 0x7f0b03d1;
    public static final int portrait_card_subtitle = 0x7f0b03d2;
    public static final int portrait_card_title = 0x7f0b03d3;
    public static final int portrait_cover_container = 0x7f0b03d4;
    /**
     * position (0x7f0b03d5) is distinct from transition_position (0x7f0b04f3) and
     * transitionPosition (0x7f0b04ee).
     */
    public static final int position = 0x7f0b03d5;
    public static final int postLayout = 0x7f0b03d6;
    public static final int poster_image = 0x7f0b03d7;
    public static final int preview_container = 0x7f0b03d8;
    public static final int previous_btn = 0x7f0b03d9;
    public static final int privacy_settings_agree_button = 0x7f0b03da;
    public static final int privacy_settings_decline_button = 0x7f0b03db;
    public static final int privacy_settings_more_info_button = 0x7f0b03dc;
    public static final int privacy_title_tv = 0x7f0b03dd;
    public static final int product_info = 0x7f0b03de;
    public static final int product_service_card_container = 0x7f0b03df;
    public static final int product_service_cover = 0x7f0b03e0;
    public static final int product_service_description = 0x7f0b03e1;
    public static final int product_service_poster = 0x7f0b03e2;
    public static final int product_service_price = 0x7f0b03e3;
    public static final int products_stripe_view = 0x7f0b03e4;
    /**
     * The program_guide_ names run 0x7f0b03e5 to 0x7f0b03f1, with program_title following at
     * 0x7f0b03f2.
     */
    public static final int program_guide_background = 0x7f0b03e5;
    public static final int program_guide_card = 0x7f0b03e6;
    public static final int program_guide_card_content_marker = 0x7f0b03e7;
    public static final int program_guide_card_icon_container = 0x7f0b03e8;
    public static final int program_guide_card_icon_holder = 0x7f0b03e9;
    public static final int program_guide_card_image = 0x7f0b03ea;
    public static final int program_guide_card_parental_container = 0x7f0b03eb;
    public static final int program_guide_card_placeholder = 0x7f0b03ec;
    public static final int program_guide_card_progress_bar = 0x7f0b03ed;
    public static final int program_guide_card_subtitle = 0x7f0b03ee;
    public static final int program_guide_card_time = 0x7f0b03ef;
    public static final int program_guide_card_title = 0x7f0b03f0;
    public static final int program_guide_item_title = 0x7f0b03f1;
    public static final int program_title = 0x7f0b03f2;
    public static final int progress_circular = 0x7f0b03f3;
    public static final int progress_horizontal = 0x7f0b03f4;
    public static final int provider_a_card_logo = 0x7f0b03f5;
    public static final int purchase_loading_spinner = 0x7f0b03f6;
    /**
     * The qr_ names fill 0x7f0b03f7 to 0x7f0b0400, and the low bits carry from 0x3ff to 0x400
     * between qr_simple_login_button and qr_title.
     */
    public static final int qr_back_button = 0x7f0b03f7;
    public static final int qr_body = 0x7f0b03f8;
    public static final int qr_code_info_layout = 0x7f0b03f9;
    public static final int qr_code_item = 0x7f0b03fa;
    public static final int qr_code_layout = 0x7f0b03fb;
    public static final int qr_image = 0x7f0b03fc;
    public static final int qr_loading_spinner = 0x7f0b03fd;
    public static final int qr_secondary_description = 0x7f0b03fe;
    public static final int qr_simple_login_button = 0x7f0b03ff;
    public static final int qr_title = 0x7f0b0400;
    public static final int radio = 0x7f0b0401;
    /**
     * rectangles is 0x7f0b0403, two above radio at 0x7f0b0401.
     */
    public static final int rectangles = 0x7f0b0403;
    public static final int regular = 0x7f0b0404;
    public static final int regular_italic = 0x7f0b0405;
    public static final int rent_content_marker = 0x7f0b0406;
    public static final int rent_duration = 0x7f0b0407;
    public static final int reset_fti = 0x7f0b0408;
    public static final int reset_label = 0x7f0b0409;
    public static final int restart_button = 0x7f0b040a;
    /**
     * reverseSawtooth (0x7f0b040b) and sawtooth (0x7f0b0418) are unrelated values placed by their
     * first letters.
     */
    public static final int reverseSawtooth = 0x7f0b040b;
    /**
     * right precedes right_icon and right_side as their prefix, at 0x7f0b040c to 0x7f0b040e.
     */
    public static final int right = 0x7f0b040c;
    public static final int right_icon = 0x7f0b040d;
    public static final int right_side = 0x7f0b040e;
    public static final int row_content = 0x7f0b040f;
    public static final int row_header = 0x7f0b0410;
    public static final int row_header_description = 0x7f0b0411;
    public static final int save_energy_continue = 0x7f0b0412;
    public static final int save_energy_description = 0x7f0b0413;
    public static final int save_energy_title = 0x7f0b0414;
    public static final int save_image_matrix = 0x7f0b0415;
    public static final int save_non_transition_alpha = 0x7f0b0416;
    public static final int save_scale_type = 0x7f0b0417;
    public static final int sawtooth = 0x7f0b0418;
    public static final int scale_frame = 0x7f0b0419;
    public static final int scan_background = 0x7f0b041a;
    public static final int scan_completed_background = 0x7f0b041b;
    public static final int scan_error_subtitle = 0x7f0b041c;
    public static final int scan_error_title = 0x7f0b041d;
    public static final int scan_message = 0x7f0b041e;
    public static final int scan_progress = 0x7f0b041f;
    public static final int scan_progress_bar = 0x7f0b0420;
    public static final int scan_title = 0x7f0b0421;
    public static final int scanning_group = 0x7f0b0422;
    public static final int screen = 0x7f0b0423;
    /**
     * scrollIndicatorDown is 0x7f0b0425, two above screen. The scroll names run Indicator, View,
     * then scrollable, because capitals sort before lowercase 'a'.
     */
    public static final int scrollIndicatorDown = 0x7f0b0425;
    public static final int scrollIndicatorUp = 0x7f0b0426;
    public static final int scrollView = 0x7f0b0427;
    public static final int scrollable = 0x7f0b0428;
    /**
     * The search_ names run 0x7f0b0429 to 0x7f0b0436, 14 values. search_orb (0x7f0b0433) and
     * title_orb (0x7f0b04e0) are different ids.
     */
    public static final int search_badge = 0x7f0b0429;
    public static final int search_bar = 0x7f0b042a;
    public static final int search_button = 0x7f0b042b;
    public static final int search_close_btn = 0x7f0b042c;
    public static final int search_edit_frame = 0x7f0b042d;
    public static final int search_edit_text = 0x7f0b042e;
    public static final int search_go_btn = 0x7f0b042f;
    public static final int search_mag_icon = 0x7f0b0430;
    public static final int search_no_result = 0x7f0b0431;
    public static final int search_no_result_sub = 0x7f0b0432;
    public static final int search_orb = 0x7f0b0433;
    public static final int search_plate = 0x7f0b0434;
    public static final int search_src_text = 0x7f0b0435;
    public static final int search_voice_btn = 0x7f0b0436;
    public static final int season_grid = 0x7f0b0437;
    public static final int season_label = 0x7f0b0438;
    public static final int season_label_selector_line = 0x7f0b0439;
    public static final int season_label_title = 0x7f0b043a;
    /**
     * second_button and second_gradient come before secondary_controls_dock because '_' (95) sorts
     * before 'a' (97).
     */
    public static final int second_button = 0x7f0b043b;
    public static final int second_gradient = 0x7f0b043c;
    public static final int secondary_controls_dock = 0x7f0b043d;
    public static final int seekbar_container = 0x7f0b043e;
    public static final int select_dialog_listview = 0x7f0b043f;
    public static final int selected = 0x7f0b0440;
    public static final int send_log_button = 0x7f0b0441;
    public static final int separate_time = 0x7f0b0442;
    /**
     * separator is the prefix of the eight separator_ names and takes 0x7f0b0443. The group ends
     * at separator_time_interval, 0x7f0b044b.
     */
    public static final int separator = 0x7f0b0443;
    public static final int separator_channel_name_view = 0x7f0b0444;
    public static final int separator_country_releace_date_text_view = 0x7f0b0445;
    public static final int separator_detail_divider = 0x7f0b0446;
    public static final int separator_detail_icon_view = 0x7f0b0447;
    public static final int separator_layout_record_icon = 0x7f0b0448;
    public static final int separator_replay_icon = 0x7f0b0449;
    public static final int separator_time_frame_text_view = 0x7f0b044a;
    public static final int separator_time_interval = 0x7f0b044b;
    public static final int series_card_container = 0x7f0b044c;
    public static final int series_card_cover = 0x7f0b044d;
    public static final int series_card_details = 0x7f0b044e;
    public static final int series_card_icon_container = 0x7f0b044f;
    public static final int series_card_label = 0x7f0b0450;
    public static final int series_card_logo_gradient = 0x7f0b0451;
    public static final int series_card_provider_logo = 0x7f0b0452;
    public static final int series_card_title = 0x7f0b0453;
    public static final int series_progress_indicator = 0x7f0b0454;
    /**
     * The settings_ names run 0x7f0b0455 to 0x7f0b0461, 13 values without a hole.
     */
    public static final int settings_item = 0x7f0b0455;
    public static final int settings_main_item_image = 0x7f0b0456;
    public static final int settings_main_item_title = 0x7f0b0457;
    public static final int settings_radio_button_hint = 0x7f0b0458;
    public static final int settings_radio_button_text = 0x7f0b0459;
    public static final int settings_radio_button_with_hint_item = 0x7f0b045a;
    public static final int settings_radio_button_with_hint_text = 0x7f0b045b;
    public static final int settings_right_frame = 0x7f0b045c;
    public static final int settings_simple_item_subtitle = 0x7f0b045d;
    public static final int settings_simple_item_title = 0x7f0b045e;
    public static final int settings_title = 0x7f0b045f;
    public static final int settings_title_text = 0x7f0b0460;
    public static final int settings_vertical_grid_view = 0x7f0b0461;
    /**
     * sharedValueSet precedes sharedValueUnset because 'S' sorts before 'U', giving 0x7f0b0462 and
     * 0x7f0b0463.
     */
    public static final int sharedValueSet = 0x7f0b0462;
    public static final int sharedValueUnset = 0x7f0b0463;
    public static final int shortcut = 0x7f0b0464;
    /**
     * showCustom, showHome and showTitle (0x7f0b0465 to 0x7f0b0467) precede show_epg_entry_point
     * and show_password_icon. login_show_password at 0x7f0b02a4 is separate from all of them.
     */
    public static final int showCustom = 0x7f0b0465;
    public static final int showHome = 0x7f0b0466;
    public static final int showTitle = 0x7f0b0467;
    public static final int show_epg_entry_point = 0x7f0b0468;
    public static final int show_password_icon = 0x7f0b0469;
    /**
     * The side_menu_ names fill 0x7f0b046a to 0x7f0b0472, nine values.
     */
    public static final int side_menu_clar_logo = 0x7f0b046a;
    public static final int side_menu_container = 0x7f0b046b;
    public static final int side_menu_grid = 0x7f0b046c;
    public static final int side_menu_id = 0x7f0b046d;
    public static final int side_menu_item_container = 0x7f0b046e;
    public static final int side_menu_item_icon = 0x7f0b046f;
    public static final int side_menu_o_logo = 0x7f0b0470;
    public static final int side_menu_selected_line = 0x7f0b0471;
    public static final int side_menu_tv_logo = 0x7f0b0472;
    public static final int sin = 0x7f0b0473;
    public static final int skip_button = 0x7f0b0474;
    public static final int skipped = 0x7f0b0475;
    public static final int smallLabel = 0x7f0b0476;
    public static final int small_image = 0x7f0b0477;
    public static final int smart_card_text = 0x7f0b0478;
    public static final int snackbar_action = 0x7f0b0479;
    public static final int snackbar_text = 0x7f0b047a;
    /**
     * south is 0x7f0b047d, three above snackbar_text at 0x7f0b047a.
     */
    public static final int south = 0x7f0b047d;
    public static final int spacer = 0x7f0b047e;
    public static final int special_effects_controller_view_tag = 0x7f0b047f;
    public static final int spinner_container = 0x7f0b0480;
    public static final int splash_logo = 0x7f0b0481;
    public static final int splash_progress_bar = 0x7f0b0482;
    public static final int splash_screen_logo = 0x7f0b0483;
    public static final int spline = 0x7f0b0484;
    public static final int split_action_bar = 0x7f0b0485;
    /**
     * spread precedes spread_inside as its prefix, at 0x7f0b0486 and 0x7f0b0487.
     */
    public static final int spread = 0x7f0b0486;
    public static final int spread_inside = 0x7f0b0487;
    public static final int spring = 0x7f0b0488;
    public static final int square = 0x7f0b0489;
    /**
     * src_atop, src_in and src_over take 0x7f0b048a to 0x7f0b048c, ordered by 'a', 'i' and 'o'
     * after the underscore.
     */
    public static final int src_atop = 0x7f0b048a;
    public static final int src_in = 0x7f0b048b;
    public static final int src_over = 0x7f0b048c;
    public static final int standard = 0x7f0b048d;
    /**
     * start, startHorizontal and startVertical come before the start_watching_ names because
     * capitals sort before '_'. They take 0x7f0b048e to 0x7f0b0490.
     */
    public static final int start = 0x7f0b048e;
    public static final int startHorizontal = 0x7f0b048f;
    public static final int startVertical = 0x7f0b0490;
    public static final int start_watching_a1_detail = 0x7f0b0491;
    public static final int start_watching_a1_divider = 0x7f0b0492;
    public static final int start_watching_a1_genre = 0x7f0b0493;
    public static final int start_watching_a1_hours_left = 0x7f0b0494;
    public static final int start_watching_a1_play_button = 0x7f0b0495;
    public static final int start_watching_a1_pulsator = 0x7f0b0496;
    public static final int start_watching_a1_title = 0x7f0b0497;
    public static final int start_watching_a1_year = 0x7f0b0498;
    public static final int start_watching_background = 0x7f0b0499;
    /**
     * staticLayout and staticPostLayout (0x7f0b049a, 0x7f0b049b) are separate from postLayout at
     * 0x7f0b03d6.
     */
    public static final int staticLayout = 0x7f0b049a;
    public static final int staticPostLayout = 0x7f0b049b;
    public static final int status_bar_latest_event_content = 0x7f0b049c;
    public static final int step_viewer = 0x7f0b049d;
    public static final int stop = 0x7f0b049e;
    public static final int stretch = 0x7f0b049f;
    public static final int stripe_module_first_row = 0x7f0b04a0;
    public static final int stripe_module_grid_view = 0x7f0b04a1;
    public static final int stripe_module_hint_gradient = 0x7f0b04a2;
    public static final int stripe_module_pin_image = 0x7f0b04a3;
    public static final int stripe_module_second_row = 0x7f0b04a4;
    public static final int stripe_module_title = 0x7f0b04a5;
    public static final int stripe_presenter_view = 0x7f0b04a6;
    public static final int sub_menu = 0x7f0b04a7;
    public static final int sub_menu_background = 0x7f0b04a8;
    public static final int sub_menu_clock = 0x7f0b04a9;
    public static final int sub_menu_gradient = 0x7f0b04aa;
    public static final int sub_menu_header = 0x7f0b04ab;
    public static final int sub_menu_navigation_back = 0x7f0b04ac;
    public static final int sub_menu_title = 0x7f0b04ad;
    public static final int submenuarrow = 0x7f0b04ae;
    public static final int submit_area = 0x7f0b04af;
    public static final int subscription_actions = 0x7f0b04b0;
    public static final int subscription_card_container = 0x7f0b04b1;
    public static final int subscription_channel_number = 0x7f0b04b2;
    public static final int subscription_description = 0x7f0b04b3;
    public static final int subscription_image = 0x7f0b04b4;
    public static final int subscription_info = 0x7f0b04b5;
    public static final int subscription_logo_text = 0x7f0b04b6;
    public static final int subscription_terms = 0x7f0b04b7;
    public static final int subscription_title = 0x7f0b04b8;
    /**
     * subtitles_info (0x7f0b04b9) and options_subtitles_info (0x7f0b036f) are distinct ids.
     * support_default_language follows two values later, at 0x7f0b04bb.
     */
    public static final int subtitles_info = 0x7f0b04b9;
    public static final int support_default_language = 0x7f0b04bb;
    public static final int surface_view = 0x7f0b04bc;
    /**
     * svod_list (0x7f0b04bd) and tvod_list (0x7f0b04ff) are paired only by name.
     */
    public static final int svod_list = 0x7f0b04bd;
    public static final int switch_button_title = 0x7f0b04be;
    public static final int switch_subtitle_text = 0x7f0b04bf;
    public static final int system_update_description = 0x7f0b04c0;
    public static final int system_update_ok = 0x7f0b04c1;
    public static final int system_update_progress_bar = 0x7f0b04c2;
    public static final int system_update_title = 0x7f0b04c3;
    public static final int tabMode = 0x7f0b04c4;
    /**
     * The tag_ names fill 0x7f0b04c5 to 0x7f0b04cc, eight consecutive values.
     */
    public static final int tag_accessibility_actions = 0x7f0b04c5;
    public static final int tag_accessibility_clickable_spans = 0x7f0b04c6;
    public static final int tag_accessibility_heading = 0x7f0b04c7;
    public static final int tag_accessibility_pane_title = 0x7f0b04c8;
    public static final int tag_screen_reader_focusable = 0x7f0b04c9;
    public static final int tag_transition_group = 0x7f0b04ca;
    public static final int tag_unhandled_key_event_manager = 0x7f0b04cb;
    public static final int tag_unhandled_key_listeners = 0x7f0b04cc;
    /**
     * text and text2 are 0x7f0b04cd and 0x7f0b04ce. textSpacerNoButtons and textSpacerNoTitle
     * follow because capital 'S' sorts before '_'.
     */
    public static final int text = 0x7f0b04cd;
    public static final int text2 = 0x7f0b04ce;
    public static final int textSpacerNoButtons = 0x7f0b04cf;
    public static final int textSpacerNoTitle = 0x7f0b04d0;
    /**
     * text_container is 0x7f0b04d2, two above textSpacerNoTitle. text_input_password_toggle
     * precedes the textinput_ names because '_' sorts before 'i'.
     */
    public static final int text_container = 0x7f0b04d2;
    public static final int text_content_tv = 0x7f0b04d3;
    public static final int text_input_password_toggle = 0x7f0b04d4;
    public static final int textinput_counter = 0x7f0b04d5;
    public static final int textinput_error = 0x7f0b04d6;
    public static final int textinput_helper_text = 0x7f0b04d7;
    public static final int texture_view = 0x7f0b04d8;
    public static final int thumbs_row = 0x7f0b04d9;
    /**
     * time is the prefix of timeline_text, so it takes 0x7f0b04da, one below it.
     */
    public static final int time = 0x7f0b04da;
    public static final int timeline_text = 0x7f0b04db;
    /**
     * title is the prefix of the next six names, from titleDividerNoCustom to title_text, which
     * run 0x7f0b04dd to 0x7f0b04e2.
     */
    public static final int title = 0x7f0b04dc;
    public static final int titleDividerNoCustom = 0x7f0b04dd;
    public static final int title_badge = 0x7f0b04de;
    public static final int title_gradient = 0x7f0b04df;
    public static final int title_orb = 0x7f0b04e0;
    public static final int title_template = 0x7f0b04e1;
    public static final int title_text = 0x7f0b04e2;
    /**
     * top is 0x7f0b04e4, two above title_text. topPanel precedes the top_ names because 'P' sorts
     * before '_'.
     */
    public static final int top = 0x7f0b04e4;
    public static final int topPanel = 0x7f0b04e5;
    /**
     * The top_10_ names (0x7f0b04e6 to 0x7f0b04e9) come before top_notification_background because
     * the digit '1' sorts before 'n'.
     */
    public static final int top_10_card_container = 0x7f0b04e6;
    public static final int top_10_card_cover_image = 0x7f0b04e7;
    public static final int top_10_card_cover_image_container = 0x7f0b04e8;
    public static final int top_10_counter_image = 0x7f0b04e9;
    public static final int top_notification_background = 0x7f0b04ea;
    public static final int top_right_icon = 0x7f0b04eb;
    public static final int total_time = 0x7f0b04ec;
    public static final int touch_outside = 0x7f0b04ed;
    /**
     * transitionPosition is 0x7f0b04ee and transition_current_scene is 0x7f0b04f1, three apart.
     * transition_position, at 0x7f0b04f3, is a different id from transitionPosition.
     */
    public static final int transitionPosition = 0x7f0b04ee;
    public static final int transition_current_scene = 0x7f0b04f1;
    public static final int transition_layout_save = 0x7f0b04f2;
    public static final int transition_position = 0x7f0b04f3;
    public static final int transition_scene_layoutid_cache = 0x7f0b04f4;
    public static final int transition_transform = 0x7f0b04f5;
    public static final int transport_row = 0x7f0b04f6;
    public static final int triangle = 0x7f0b04f7;
    public static final int try_again = 0x7f0b04f8;
    /**
     * The tv_now_next_a1_card_ names run 0x7f0b04f9 to 0x7f0b04fc, then the tv_track_ names
     * follow, because 'n' sorts before 't'.
     */
    public static final int tv_now_next_a1_card_container = 0x7f0b04f9;
    public static final int tv_now_next_a1_card_content_provider = 0x7f0b04fa;
    public static final int tv_now_next_a1_card_marker = 0x7f0b04fb;
    public static final int tv_now_next_a1_card_progress_bar = 0x7f0b04fc;
    public static final int tv_track_content_container = 0x7f0b04fd;
    public static final int tv_track_list = 0x7f0b04fe;
    public static final int tvod_list = 0x7f0b04ff;
    /**
     * unchecked, uniform and unlabeled take 0x7f0b0500 to 0x7f0b0502; the low bits carry from
     * 0x4ff (tvod_list) to 0x500 here.
     */
    public static final int unchecked = 0x7f0b0500;
    public static final int uniform = 0x7f0b0501;
    public static final int unlabeled = 0x7f0b0502;
    public static final int up = 0x7f0b0503;
    public static final int useLogo = 0x7f0b0504;
    public static final int user_preferences_fading_edge_layout = 0x7f0b0505;
    public static final int username = 0x7f0b0506;
    public static final int variant_cover_image = 0x7f0b0507;
    /**
     * vertical_grid_view precedes vertical_only because 'g' sorts before 'o'. horizontal_only, at
     * 0x7f0b0237, is unrelated.
     */
    public static final int vertical_grid_view = 0x7f0b0508;
    public static final int vertical_only = 0x7f0b0509;
    /**
     * video_surface is the prefix of video_surface_container, so the two sit at 0x7f0b050a and
     * 0x7f0b050b.
     */
    public static final int video_surface = 0x7f0b050a;
    public static final int video_surface_container = 0x7f0b050b;
    public static final int view_offset_helper = 0x7f0b050c;
    public static final int view_transition = 0x7f0b050d;
    /**
     * The three view_tree_ names take 0x7f0b050e to 0x7f0b0510, ordered by 'l', 's' and 'v'.
     */
    public static final int view_tree_lifecycle_owner = 0x7f0b050e;
    public static final int view_tree_saved_state_registry_owner = 0x7f0b050f;
    public static final int view_tree_view_model_store_owner = 0x7f0b0510;
    /**
     * visible is 0x7f0b0511. visible_removing_fragment_view_tag, directly after it, is a separate
     * id that merely starts with the same word.
     */
    public static final int visible = 0x7f0b0511;
    public static final int visible_removing_fragment_view_tag = 0x7f0b0512;
    public static final int vod_duration = 0x7f0b0513;
    public static final int vod_player_container = 0x7f0b0514;
    public static final int vod_title = 0x7f0b0515;
    public static final int volume_item_container = 0x7f0b0516;
    /**
     * west is 0x7f0b0517, the highest of the four compass names.
     */
    public static final int west = 0x7f0b0517;
    public static final int when_playing = 0x7f0b0518;
    public static final int withText = 0x7f0b0519;
    /**
     * wrap, wrap_content and wrap_content_constrained follow prefix order at 0x7f0b051a to
     * 0x7f0b051c. match_parent, at 0x7f0b02b2, shares no value pattern with them.
     */
    public static final int wrap = 0x7f0b051a;
    public static final int wrap_content = 0x7f0b051b;
    public static final int wrap_content_constrained = 0x7f0b051c;
    /**
     * x_left and x_right hold the two largest values, 0x7f0b051d and 0x7f0b051e. The top one is
     * 2131428638 in decimal, still below the int maximum of 2147483647, so every id here is a
     * positive int.
     */
    public static final int x_left = 0x7f0b051d;
    public static final int x_right = 0x7f0b051e;
}
