/*
 * Pager adapter holding three tab titles and four icon ids. It reports zero pages, returns null
 * for every item and passes a null FragmentManager to its superclass, so getPageTitle is the only
 * method that returns data.
 */
package com.quadanor.market.ctrl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadanor.market.R;

/**
 * 选项卡适配器
 */
public class AppManagerFragmentAdapter extends FragmentPagerAdapter {

    protected static final String[] titles = new String[] {"应用更新", "应用管理", "我的收藏" };
    protected static final int[] icons = new int[] { R.drawable.tab_icon_1, 
                                                     R.drawable.tab_icon_2,
                                                     R.drawable.tab_icon_3,
                                                     R.drawable.tab_icon_4 };

    protected AppManagerFragmentAdapter() {
            super(null);
    }

    @Override
    public int getCount() {
            return 0;
    }

    @Override
    public Fragment getItem(int position) {
            return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
            // Position wraps modulo the title count; for example, position 4 gives titles[1].
            return titles[position % titles.length];
    }

}
