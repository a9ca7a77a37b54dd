package com.quadanor.market.util;

import android.content.Context;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.InstalledApp;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders installed apps as pending updates, then ignored updates, then all others. Ties put the
 * newest install first.
 */
public final class MemberStatusComparator implements Comparator {
	
	Context context;
	
	public MemberStatusComparator(Context context) {
		this.context = context;
	}

	private int statusRank(InstalledApp app) {
		// The ignored check comes first, so an app that has updateInfo but an ignored update ranks
		// 1, not 0.
		if (UpdatePrefs.isIgnoredUpdate(context, app.packageName))
			return 1;//ignored updates go in the middle
		else if (app.updateInfo != null)
			return 0;//fresh updates are very first
		else 
			return 2;//default app installation, if none of the previous conditions are true
	}
	
	@Override
	public final int compare(Object arg0, Object arg1) {
		InstalledApp item1 = (InstalledApp) arg0;
		InstalledApp item2 = (InstalledApp) arg1;
	    
		int rank1 = statusRank(item1);
		int rank2 = statusRank(item2);
		
		int order = 0;
		
		if (rank1 != rank2) order = rank1 - rank2;
		else {// items with same status are sorted by date of installation
			// The names are swapped on purpose: date1 holds item2's date, so newer installs sort
			// first.
			Date date2 = MarketHelper.parseDate(item1.installDate);
			Date date1 = MarketHelper.parseDate(item2.installDate);
			order = date1.compareTo(date2);
		}

		return order;
	}
}
