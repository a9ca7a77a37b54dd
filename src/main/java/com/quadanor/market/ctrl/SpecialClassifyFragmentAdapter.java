package com.quadanor.market.ctrl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class SpecialClassifyFragmentAdapter extends FragmentPagerAdapter {

    /**
     * This array is not final, unlike the others, so it can be reassigned at runtime.
     */
    protected static String[] titles = new String[] {"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
            "\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd"};
    protected static final int[] icons = new int[] { 2130837748, 
                                                     2130837751,
                                                     2130837754,
                                                     2130837757 }; 

    protected SpecialClassifyFragmentAdapter() {
            super(null);
    }

    @Override
    public int getCount() {
            // With zero pages, getItem and getPageTitle are never called by the pager.
            return 0;
    }

    @Override
    public Fragment getItem(int position) {
            return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
    }

}
