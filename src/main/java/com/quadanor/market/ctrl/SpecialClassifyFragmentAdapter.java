/*
 * Pager adapter holding two tab titles and four icon ids. It reports zero pages, returns null for
 * every item and passes a null FragmentManager to its superclass, so getPageTitle is the only
 * method that returns data.
 */
package com.quadanor.market.ctrl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadanor.market.R;

public class SpecialClassifyFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Unlike the other adapters' titles, this array is not final, so the reference can be
     * reassigned.
     */
    protected static String[] titles = new String[] {"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd"};
    protected static final int[] icons = new int[] { R.drawable.tab_icon_1, 
                                                     R.drawable.tab_icon_2,
                                                     R.drawable.tab_icon_3,
                                                     R.drawable.tab_icon_4 }; 

    protected SpecialClassifyFragmentAdapter() {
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
            // Position wraps modulo the current titles length; for example, position 3 gives
            // titles[1].
            return titles[position % titles.length];
    }

}
