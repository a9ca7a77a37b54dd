/*
 * Orders DownloadInfo records by ascending loadStatus. Records with equal status are ordered by
 * ascending startTime, so the earlier-started download comes first within each status.
 */
package com.quadanor.market.util;

import com.quadanor.market.database.DownloadInfo;

import java.util.Comparator;

public final class EntryOrderComparator implements Comparator {
	@Override
	public final int compare(Object arg0, Object arg1) {
		
		DownloadInfo item1 = (DownloadInfo) arg0;
		DownloadInfo item2 = (DownloadInfo) arg1;
		
		if (item1.loadStatus==item2.loadStatus)
			return item1.startTime < item2.startTime ? -1 : (item1.startTime == item2.startTime ? 0 : 1);
		else
			return item1.loadStatus-item2.loadStatus;
	}
}
