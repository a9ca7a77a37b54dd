/*
 * Serializable holder pairing a title with a list of app strings and a list of link strings.
 */
package com.quadanor.market.member;

import java.io.Serializable;
import java.util.ArrayList;

public final class AppGroup implements Serializable
{
	public String title;
	public ArrayList<String> apps = new ArrayList<String>();
	public ArrayList<String> links = new ArrayList<String>();
}
