/*
 * Classifies the active connection as 1 for Wi-Fi, 2 for any other connected type, and 0 when none
 * is connected. As a side effect it sets usingWap.
 */
package com.quadanor.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	/**
	 * Updated only when a non-Wi-Fi connection is found. Otherwise it keeps its previous value.
	 */
	public static boolean usingWap = false;	
	
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return 0;
		NetworkInfo ni = cm.getActiveNetworkInfo();

		if ((ni != null) && (ni.isAvailable()) && (ni.isConnected())) {
			if (ni.getType() == 1) // ConnectivityManager.TYPE_WIFI == 1
				return 1;
			else {
				// WAP access points carry "wap" in their extra info
				if (ni.getExtraInfo() != null
						&& ni.getExtraInfo().toLowerCase().contains("wap"))
					usingWap = true;
				else
					usingWap = false;
				return 2;
			}
		}
		return 0;
	}
}
