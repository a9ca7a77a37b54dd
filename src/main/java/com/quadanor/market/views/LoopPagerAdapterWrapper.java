package com.quadanor.market.views;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a pager adapter with one extra page at each edge: inner page 0 shows the last real page and
 * inner page count+1 the first, so the pager can scroll round. With looping enabled the pages
 * next to the edges are kept instead of destroyed.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {
	private final PagerAdapter realAdapter;
	private boolean loopEnabled;
	private final SparseArray<ItemInfo> keptItems = new SparseArray<ItemInfo>();

	public LoopPagerAdapterWrapper(PagerAdapter adapter) {
		realAdapter = adapter;
	}

	final void setLoopEnabled(boolean enabled) {
		loopEnabled = enabled;
	}

	public final PagerAdapter getRealAdapter() {
		return realAdapter;
	}

	public final int getRealCount() {
		return realAdapter.getCount();
	}

	public final int toRealPosition(int position) {
		int realCount = getRealCount();
		// Inner 0 is the last real page and inner count+1 is page 0. With 3 real pages, 0→2, 1→0,
		// 3→2 and 4→0. An empty adapter maps everything to 0.
		return realCount == 0 ? 0 : (position - 1 + realCount) % realCount;
	}

	public static int toInnerPosition(int realPosition) {
		return realPosition + 1;
	}

	@Override
	public int getCount() {
		// Two extra pages, even when the real adapter is empty.
		return getRealCount() + 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A page kept by destroyItem is handed back as it is, and the real adapter does not build
		// it again.
		ItemInfo kept = keptItems.get(position);
		if (kept != null) {
			keptItems.remove(position);
			return kept.item;
		}
		return realAdapter.instantiateItem(container, toRealPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int realPosition = toRealPosition(position);
		// Only inner pages 1 and realCount, the first and last real pages, are kept, and only
		// while looping is on. All others go to the real adapter.
		if (loopEnabled && (position == 1 || position == getRealCount())) {
			keptItems.put(position, new ItemInfo(container, realPosition, object));
		} else {
			realAdapter.destroyItem(container, realPosition, object);
		}
	}

	@Override
	public void startUpdate(ViewGroup container) {
		realAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		realAdapter.finishUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		realAdapter.setPrimaryItem(container, toRealPosition(position), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return realAdapter.isViewFromObject(view, object);
	}
}
