/*
 * Pager adapter with five tab titles and four icon ids, built with a null FragmentManager. Its
 * page count comes from the private count field, getItem returns null, and every existing page is
 * treated as stale whenever the data changes.
 */
package com.quadanor.market.ctrl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadanor.market.R;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * 各选项卡名称
     */
    protected static final String[] titles = new String[] {"应用分类", "精选应用", "热门排行", "最新发布",  "近期最热"};
    protected static final int[] icons = new int[] { 
                                                     R.drawable.tab_icon_1, 
                                                     R.drawable.tab_icon_2,
                                                     R.drawable.tab_icon_3,
                                                     R.drawable.tab_icon_4 
                                                   };

    /**
     * Page count reported by getCount; it starts at 0.
     */
    private int count;

    protected BaseFragmentAdapter() {
            super(null);
    }

    @Override
    public int getCount() {
            return count;
    }

    @Override
    public Fragment getItem(int position) {
            return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
            // Position wraps modulo the five titles; for example, position 7 gives titles[2].
            return titles[position % titles.length];
    }

    @Override
    public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every existing page is stale, so each
            // notifyDataSetChanged removes the pages and requests them again.
            return POSITION_NONE;
    }

}
