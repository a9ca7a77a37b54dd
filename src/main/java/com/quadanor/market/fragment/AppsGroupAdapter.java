/*
 * Supplies the pages of an app-category view pager. Tab titles come from a string-array resource,
 * and positions 0 to 4 each map to a fragment built once with fixed arguments. After that, the
 * fragment is reused from a cache keyed by position. Positions 1 to 3 are list fragments that
 * differ by index, tag and the new-fragment flag, and position 4 is the recent-hot fragment. Any
 * other position returns null, so the title array must not have more than five entries.
 */
package com.quadanor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadanor.market.R;

import java.util.HashMap;
import java.util.Map;

public class AppsGroupAdapter extends FragmentPagerAdapter
{
    /**
     * Keys are autoboxed Integer positions. Entries are never removed, so each fragment lives as
     * long as the adapter.
     */
    Map fragmentCache;
    String[] titles;
    
    public AppsGroupAdapter(Context context, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        titles = context.getResources().getStringArray(R.array.apps_nav_items_5);
        fragmentCache = new HashMap();
    }

    public int getCount()
    {
        return this.titles.length;
    }
    
    public Fragment getItem(int position)
    {
        Fragment fragment = null;
        if (position == 0)
        {
            // Checking the cache first makes repeated getItem calls return the same instance,
            // which AppsGroupFragment.refresh relies on when it removes pages.
            if (fragmentCache.get(position) == null)
            {
                fragment = new AppClassifyFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("page_type", 2);
                fragment.setArguments(bundle);
                fragmentCache.put(position, fragment);
            }
            else
            {
                 fragment = (Fragment)fragmentCache.get(position);
            }
        }
        else if (1 == position)
        {
            if (fragmentCache.get(position) == null)
            {
                fragment = new AppsSampleFragment();
                Bundle bundle = new Bundle();
                // getUrlByTag in AppsSampleFragment maps "tag_2" to the selection-app URL
                // template.
                bundle.putInt("index", 2);
                bundle.putString("tag", "tag_2");
                bundle.putInt("page_type", 2);
                fragment.setArguments(bundle);
                fragmentCache.put(position, fragment);
            }
            else
            {
                fragment = (Fragment)this.fragmentCache.get(position);
            }
        }
        else if (2 == position)
        {
            if(fragmentCache.get(position) == null)
            {
                fragment = new AppsSampleFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                bundle.putString("tag", "tag_3");
                bundle.putInt("page_type", 2);
                // AppsSampleFragment reads this flag into filterInstalled, which switches its page
                // counting to the base class's current value.
                bundle.putBoolean("_isNewFragment", true);
                fragment.setArguments(bundle);
                fragmentCache.put(position, fragment);
            }
            else
            {
                fragment = (Fragment)fragmentCache.get(position);
            }
        }   
        else if (3 == position)
        {
            if(fragmentCache.get(position) == null)
            {
                fragment = new AppsSampleFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                // getUrlByTag maps "tag_5" to the hot-software template.
                bundle.putString("tag", "tag_5");
                bundle.putInt("page_type", 2);
                fragment.setArguments(bundle);
                fragmentCache.put(position, fragment);
            }
            else
            {
                fragment = (Fragment)fragmentCache.get(position);
            }
        }
        else if (4 == position)
        {
            if (fragmentCache.get(position) == null)
            {
                // The %d in the template is replaced with a page number when a page loads.
                fragment = AppRecentHotFragment.newInstance("http://setup.appmarket.example/appdownload/recenthotapp/%d.json");
                fragmentCache.put(position, fragment);
            }
            else
            {
                fragment = (Fragment)fragmentCache.get(position);
            }
        }
        return fragment;
    }

    public CharSequence getPageTitle(int position)
    {
        return this.titles[position];
    }
}
