/*
 * Maps integer resource names to fixed int identifiers, so other code can refer to each value by
 * name rather than by its raw number.
 */
package com.quadanor.market;

public final class R$integer {
    /**
     * All identifiers share the 0x7f0a prefix, and the low part counts up from zero in declaration
     * order.
     */
    public static final int abc_max_action_buttons=0x7f0a0000;
    public static final int default_circle_indicator_orientation=0x7f0a0001;
    public static final int default_title_indicator_footer_indicator_style=0x7f0a0002;
    public static final int default_title_indicator_line_position=0x7f0a0003;
    public static final int default_underline_indicator_fade_delay=0x7f0a0004;
    public static final int default_underline_indicator_fade_length=0x7f0a0005;

    public R$integer() {
    }
}
