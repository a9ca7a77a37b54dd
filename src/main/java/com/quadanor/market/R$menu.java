/*
 * Holds menu resource ids; 2131623936 is 0x7F0E0000, type 0x0E, entry 0.
 */
package com.quadanor.market;

public final class R$menu {
	public static final int actionmode_menu = 2131623936;
	public static final int actionmode_selection = 2131623937;
}
