/*
 * Holds int IDs for colour resources, one compile-time constant per colour, so a caller's bytecode
 * carries the number directly and picks up a changed value only when it is recompiled. The fields
 * are identifiers, not colour values, so an int read from here is not an ARGB colour and must be
 * resolved through the resources before use. The 74 IDs fill 0x7f060000 through 0x7f060049 without
 * gaps, while the fields are sorted by name.
 */
package com.quadanor.market;

public final class R$color {
    /**
     * abc_search_url_text_holo takes 0x7f060045, while its siblings take 0x7f060001 to 0x7f060005,
     * so fields sharing a prefix are not always one contiguous block.
     */
    public static final int abc_search_item_listselector=0x7f060004;
    public static final int abc_search_item_text_color=0x7f060005;
    public static final int abc_search_url_text_holo=0x7f060045;
    public static final int abc_search_url_text_normal=0x7f060001;
    public static final int abc_search_url_text_pressed=0x7f060003;
    public static final int abc_search_url_text_selected=0x7f060002;
    public static final int action_item_pressed_color=0x7f06000f;
    public static final int actionbar_background=0x7f06000d;
    public static final int app_detail_backgound=0x7f06001a;
    public static final int app_general_bg=0x7f060008;
    public static final int app_name_text_color=0x7f060009;
    public static final int app_size_version_text_color=0x7f06000a;
    /**
     * The pager and title colours follow the order home, game, apps. The indicator colours take
     * 0x7f060013, 0x7f060014 and 0x7f060015, and the selected title text colours take 0x7f060016,
     * 0x7f060017 and 0x7f060018.
     */
    public static final int apps_pager_sliding_tab_strip_indicator_color=0x7f060015;
    public static final int apps_title_indicator_text_selected_color=0x7f060018;
    public static final int bg_btn_update_all_normal=0x7f060023;
    public static final int bg_btn_update_all_press=0x7f060024;
    /**
     * black is an ordinary entry holding the ID 0x7f060011, not 0 or 0xff000000. Passing it where
     * a colour value is expected draws the wrong colour.
     */
    public static final int black=0x7f060011;
    public static final int btn_bg_download=0x7f060020;
    public static final int btn_bg_install=0x7f060022;
    public static final int btn_bg_launch=0x7f060021;
    public static final int btn_cancel_color_normal=0x7f060025;
    public static final int btn_cancel_color_press=0x7f060026;
    public static final int btn_done_color_normal=0x7f060027;
    public static final int btn_done_color_press=0x7f060028;
    public static final int circle_installed_press=0x7f06002a;
    public static final int circle_press=0x7f060029;
    public static final int color_continue=0x7f06002d;
    public static final int color_drawable=0x7f060000;
    public static final int color_pause=0x7f06002c;
    public static final int color_update_all=0x7f06002e;
    public static final int deep_detail_txt_color=0x7f060030;
    public static final int deep_txt_color=0x7f06002f;
    /**
     * The nine default indicator colours fill 0x7f06003c to 0x7f060044 without gaps, running
     * circle, line, title and then underline.
     */
    public static final int default_circle_indicator_fill_color=0x7f06003c;
    public static final int default_circle_indicator_page_color=0x7f06003d;
    public static final int default_circle_indicator_stroke_color=0x7f06003e;
    public static final int default_line_indicator_selected_color=0x7f06003f;
    public static final int default_line_indicator_unselected_color=0x7f060040;
    public static final int default_title_indicator_footer_color=0x7f060041;
    public static final int default_title_indicator_selected_color=0x7f060042;
    public static final int default_title_indicator_text_color=0x7f060043;
    public static final int default_underline_indicator_selected_color=0x7f060044;
    public static final int downfaid_and_pause_text_color=0x7f06001e;
    public static final int downing_text_color=0x7f06001d;
    public static final int download_Speed=0x7f06000b;
    public static final int game_pager_sliding_tab_strip_indicator_color=0x7f060014;
    public static final int game_title_indicator_text_selected_color=0x7f060017;
    public static final int home_pager_sliding_tab_strip_indicator_color=0x7f060013;
    public static final int home_title_indicator_text_selected_color=0x7f060016;
    public static final int list_item_color=0x7f06000e;
    public static final int mainactivity_backgound=0x7f060019;
    /**
     * menu_selector, text_selector, vpi__dark_theme and vpi__light_theme take the last four IDs,
     * 0x7f060046 to 0x7f060049.
     */
    public static final int menu_selector=0x7f060046;
    public static final int popuwindow_txt_disable_color=0x7f06001f;
    public static final int possible_result_points=0x7f060031;
    public static final int quickaction_textcolor=0x7f060010;
    public static final int red=0x7f060012;
    public static final int result_view=0x7f060032;
    public static final int search_hint_text_color=0x7f06001c;
    public static final int search_text_color=0x7f06001b;
    public static final int text_selector=0x7f060047;
    public static final int title_indicator_text_color=0x7f060007;
    public static final int transparent=0x7f06000c;
    public static final int txt_pause=0x7f06002b;
    public static final int viewfinder_mask=0x7f060033;
    /**
     * The other vpi__ fields, spelled with a double underscore, occupy 0x7f060034 to 0x7f06003b.
     */
    public static final int vpi__background_holo_dark=0x7f060034;
    public static final int vpi__background_holo_light=0x7f060035;
    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f060038;
    public static final int vpi__bright_foreground_disabled_holo_light=0x7f060039;
    public static final int vpi__bright_foreground_holo_dark=0x7f060036;
    public static final int vpi__bright_foreground_holo_light=0x7f060037;
    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f06003a;
    public static final int vpi__bright_foreground_inverse_holo_light=0x7f06003b;
    public static final int vpi__dark_theme=0x7f060048;
    public static final int vpi__light_theme=0x7f060049;
    public static final int white=0x7f060006;
}
