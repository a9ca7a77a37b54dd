/*
 * Holds int IDs for animation resources, one public static final field per animation, so Java code
 * can refer to an animation by a number rather than by its file. The class has no behaviour and no
 * state, and callers only read the constants. Each field is a compile-time constant, so Java
 * copies its value into every class that uses it, and a changed ID reaches those callers only
 * after they are recompiled.
 */
package com.quadanor.market;

public final class R$anim {
    /**
     * The values run from 0x7f040000 to 0x7f040022 without gaps, which gives 0x22 + 1 = 35
     * entries, and here they follow the order of the fields. The low 16 bits count the entries,
     * and the upper half is the same for every field in this class.
     */
    public static final int abc_fade_in=0x7f040000;
    public static final int abc_fade_out=0x7f040001;
    public static final int abc_slide_in_bottom=0x7f040002;
    public static final int abc_slide_in_top=0x7f040003;
    public static final int abc_slide_out_bottom=0x7f040004;
    public static final int abc_slide_out_top=0x7f040005;
    public static final int dialog_enter=0x7f040006;
    public static final int dialog_exit=0x7f040007;
    public static final int disappear=0x7f040008;
    public static final int fade_out=0x7f040009;
    public static final int grow_from_bottom=0x7f04000a;
    public static final int grow_from_bottomleft_to_topright=0x7f04000b;
    public static final int grow_from_bottomright_to_topleft=0x7f04000c;
    public static final int grow_from_top=0x7f04000d;
    public static final int grow_from_topleft_to_bottomright=0x7f04000e;
    public static final int grow_from_topright_to_bottomleft=0x7f04000f;
    public static final int menu_hide=0x7f040010;
    public static final int menu_show=0x7f040011;
    public static final int out=0x7f040012;
    public static final int pump_bottom=0x7f040013;
    public static final int pump_top=0x7f040014;
    public static final int push_left_in=0x7f040015;
    public static final int push_left_out=0x7f040016;
    public static final int push_right_in=0x7f040017;
    public static final int push_right_out=0x7f040018;
    public static final int shrink_from_bottom=0x7f040019;
    public static final int shrink_from_bottomleft_to_topright=0x7f04001a;
    public static final int shrink_from_bottomright_to_topleft=0x7f04001b;
    public static final int shrink_from_top=0x7f04001c;
    public static final int shrink_from_topleft_to_bottomright=0x7f04001d;
    public static final int shrink_from_topright_to_bottomleft=0x7f04001e;
    public static final int slide_in_from_bottom=0x7f04001f;
    public static final int slide_in_from_top=0x7f040020;
    public static final int slide_out_to_bottom=0x7f040021;
    public static final int slide_out_to_top=0x7f040022;
}
