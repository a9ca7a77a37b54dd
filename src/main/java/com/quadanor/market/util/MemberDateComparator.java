/*
 * Orders InstalledApp entries by installDate, parsed with MarketHelper.parseDate, with the newest
 * first.
 */
package com.quadanor.market.util;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.InstalledApp;

import java.util.Comparator;
import java.util.Date;

public final class MemberDateComparator implements Comparator {
	@Override
	public final int compare(Object arg0, Object arg1) {
		InstalledApp item1 = (InstalledApp) arg0;
		InstalledApp item2 = (InstalledApp) arg1;

		Date date1 = MarketHelper.parseDate(item1.installDate);
		Date date2 = MarketHelper.parseDate(item2.installDate);
		// Comparing date2 against date1 reverses the natural order, so the later date gives a
		// negative result and sorts first.
		return date2.compareTo(date1);
	}
}
