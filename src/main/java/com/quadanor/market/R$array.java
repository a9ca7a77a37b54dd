/*
 * Maps array resource names to the int IDs 0x7f0d0000 through 0x7f0d0008, with the fields sorted
 * by name rather than by ID, so menu holds the first ID.
 */
package com.quadanor.market;

public final class R$array {
    public static final int apps_indicator=0x7f0d0002;
    public static final int app_classify_2=0x7f0d0006;
    public static final int detail_title=0x7f0d0004;
    public static final int game_classify_2=0x7f0d0007;
    public static final int game_indicator=0x7f0d0003;
    public static final int home_indicator=0x7f0d0001;
    public static final int hot_search_words=0x7f0d0008;
    public static final int manager_title=0x7f0d0005;
    public static final int menu=0x7f0d0000;
}
