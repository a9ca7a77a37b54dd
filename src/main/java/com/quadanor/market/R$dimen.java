/*
 * Gives int IDs for dimension resources. Each field is only a handle, and the actual size lives in
 * resource files and is resolved for each device, so these numbers must never be used as lengths.
 * All 67 fields are compile-time constants from 0x7f090000 through 0x7f090042 with no gaps, listed
 * by name rather than by value.
 */
package com.quadanor.market;

public final class R$dimen {
    /**
     * This field sorts first by name but holds 0x7f090030. The lowest value, 0x7f090000, belongs
     * to abc_config_prefDialogWidth.
     */
    public static final int a_key_install_bottom_view_height=0x7f090030;
    public static final int abc_action_bar_default_height=0x7f090002;
    public static final int abc_action_bar_icon_vertical_padding=0x7f090003;
    public static final int abc_action_bar_stacked_max_height=0x7f090009;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f090001;
    public static final int abc_action_bar_subtitle_bottom_margin=0x7f090007;
    public static final int abc_action_bar_subtitle_text_size=0x7f090005;
    public static final int abc_action_bar_subtitle_top_margin=0x7f090006;
    public static final int abc_action_bar_title_text_size=0x7f090004;
    public static final int abc_action_button_min_width=0x7f090008;
    public static final int abc_config_prefDialogWidth=0x7f090000;
    public static final int abc_dropdownitem_icon_width=0x7f09000f;
    public static final int abc_dropdownitem_text_padding_left=0x7f09000d;
    public static final int abc_dropdownitem_text_padding_right=0x7f09000e;
    public static final int abc_panel_menu_list_width=0x7f09000a;
    public static final int abc_search_view_preferred_width=0x7f09000c;
    public static final int abc_search_view_text_min_width=0x7f09000b;
    /**
     * actionbar_height (0x7f09002b) is a different resource from abc_action_bar_default_height
     * (0x7f090002), so both can hold unrelated sizes.
     */
    public static final int actionbar_height=0x7f09002b;
    public static final int actionbar_width=0x7f09002a;
    public static final int align_txt_size=0x7f090029;
    public static final int animate_imageview_size=0x7f090026;
    public static final int app_content_left=0x7f090019;
    public static final int app_content_right=0x7f09001a;
    public static final int app_update_text_bottom=0x7f09001d;
    public static final int app_update_text_size=0x7f09001c;
    public static final int classify_tab_horizontalspacing=0x7f090025;
    public static final int classify_tab_verticalspacing=0x7f090024;
    public static final int content_paddingTop=0x7f09001b;
    /**
     * The default indicator dimensions form one run from 0x7f090036 to 0x7f090042, going from
     * circle to line to title.
     */
    public static final int default_circle_indicator_radius=0x7f090036;
    public static final int default_circle_indicator_stroke_width=0x7f090037;
    public static final int default_line_indicator_gap_width=0x7f090039;
    public static final int default_line_indicator_line_width=0x7f090038;
    public static final int default_line_indicator_stroke_width=0x7f09003a;
    public static final int default_title_indicator_clip_padding=0x7f09003b;
    public static final int default_title_indicator_footer_indicator_height=0x7f09003d;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f09003e;
    public static final int default_title_indicator_footer_line_height=0x7f09003c;
    public static final int default_title_indicator_footer_padding=0x7f09003f;
    public static final int default_title_indicator_text_size=0x7f090040;
    public static final int default_title_indicator_title_padding=0x7f090041;
    /**
     * default_title_indicator_top_padding holds the highest ID, 0x7f090042, so 0x42 + 1 = 67
     * entries.
     */
    public static final int default_title_indicator_top_padding=0x7f090042;
    public static final int difference=0x7f090031;
    public static final int frame_padding=0x7f09002f;
    public static final int header_footer_left_right_padding=0x7f090013;
    public static final int header_footer_top_bottom_padding=0x7f090014;
    public static final int icon_width=0x7f09002e;
    public static final int indicator_corner_radius=0x7f090011;
    public static final int indicator_height=0x7f090021;
    public static final int indicator_internal_padding=0x7f090012;
    public static final int indicator_right_padding=0x7f090010;
    public static final int main_menu_yoff_top=0x7f090022;
    public static final int margin_width=0x7f09002d;
    public static final int page_distance=0x7f09001f;
    public static final int paragraph_heigh=0x7f090033;
    public static final int paragraph_width=0x7f090023;
    public static final int progress_view=0x7f09001e;
    public static final int pupwindowm_move_left=0x7f090028;
    public static final int qrcode_save_width=0x7f090032;
    public static final int qrcode_width=0x7f09002c;
    public static final int scan_dynamic_red_line_height=0x7f090027;
    public static final int thumbe_heigh=0x7f090035;
    public static final int thumbe_width=0x7f090034;
    /**
     * The title_indicator fields at 0x7f090015 to 0x7f090018 are separate from the
     * default_title_indicator ones. For example, title_indicator_text_size is 0x7f090015 and
     * default_title_indicator_text_size is 0x7f090040, so choosing the wrong one compiles fine but
     * reads another size.
     */
    public static final int title_indicator_footer_indicator_height=0x7f090016;
    public static final int title_indicator_footer_line_height=0x7f090017;
    public static final int title_indicator_text_size=0x7f090015;
    public static final int title_indicator_top_padding=0x7f090018;
    public static final int y_pos=0x7f090020;
}
