/*
 * Recommendation page: a raw app list with current page and page count.
 */
package com.quadanor.market.recommand;

import java.util.ArrayList;

public final class RecommendResult
{
	public ArrayList apps;
	public int currentPage;
	public int pageCount;
}
