/*
 * Name and value pair with a selection flag that starts false.
 */
package com.quadanor.market.member;

public final class ItemInfo
{
	public String name;
	public String value;
	public boolean selected = false;
}
