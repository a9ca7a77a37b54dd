/*
 * Declares int IDs for boolean resources, 0x7f080000 to 0x7f08000a, listed here in ID order. The
 * true or false value itself is not stored in this class, since each field holds only the ID under
 * which that value is kept.
 */
package com.quadanor.market;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs_pre_jb=0x7f080000;
    public static final int abc_action_bar_expanded_action_views_exclusive=0x7f080001;
    public static final int abc_split_action_bar_is_narrow=0x7f080002;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent=0x7f080003;
    public static final int abc_config_allowActionMenuItemTextWithIcon=0x7f080004;
    public static final int abc_config_actionMenuItemAllCaps=0x7f080005;
    public static final int default_circle_indicator_centered=0x7f080006;
    public static final int default_circle_indicator_snap=0x7f080007;
    public static final int default_line_indicator_centered=0x7f080008;
    public static final int default_title_indicator_selected_bold=0x7f080009;
    public static final int default_underline_indicator_fades=0x7f08000a;
}
