/*
 * Holds raw resource ids; 2131034112 is 0x7F050000, type 0x05, entry 0.
 */
package com.quadanor.market;

public final class R$raw {
	public static final int beep = 2131034112;
	public static final int data = 2131034113;
	public static final int url = 2131034114;
}
