/*
 * Orders InstalledApp entries by descending rank, so rank 5 comes before rank 2. Equal ranks
 * compare as 0.
 */
package com.quadanor.market.util;

import com.quadanor.market.member.InstalledApp;

import java.util.Comparator;

public final class MemberRankComparator implements Comparator {
	@Override
	public final int compare(Object arg0, Object arg1) {
		InstalledApp item1 = (InstalledApp) arg0;
		InstalledApp item2 = (InstalledApp) arg1;

		return (item1.rank>item2.rank)?-1:((item1.rank<item2.rank)?1:0);	
	}
}
