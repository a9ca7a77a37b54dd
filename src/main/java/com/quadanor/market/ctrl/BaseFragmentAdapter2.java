/*
 * Supplies the three top-level tab fragments to a ViewPager. getItem builds each fragment the
 * first time its position is requested, gives it the shared pull-to-refresh listener and a bundle
 * with its title and index, and caches it in fragmentCache. Later calls for the same position
 * return that cached instance. The page count and the page titles both come from titles, so the
 * number of titles sets the number of pages.
 */
package com.quadanor.market.ctrl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadanor.market.fragment.AppsGroupFragment;
import com.quadanor.market.fragment.GameGroupFragment;
import com.quadanor.market.fragment.GroupViewPagerFragment;
import com.quadanor.market.fragment.HomeGroupFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 选项卡适配器 ，适配组视图
 * FragmentPagerAdapter 不会销毁已经加载的fragment .适合少量分类使用
 */
public class BaseFragmentAdapter2 extends FragmentPagerAdapter {

    /**
     * 各选项卡名称
     */
    public static final String[] titles = new String[] {"首页", "应用软件", "精选游戏"};
    /**
     * Maps a boxed Integer position to the fragment built for it; filled only by getItem.
     */
    Map fragmentCache = new HashMap();
    /**
     * Passed to each fragment only when getItem first builds it, so a fragment already in the
     * cache keeps the listener it got then.
     */
    com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener pullListener;
    
    protected BaseFragmentAdapter2(FragmentManager fm) {
            super(fm);
    }

    @Override
    public int getCount() {
            return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        if (fragmentCache.get(position) == null) {
            // Positions past the last title are rejected before anything is built; for example,
            // position 3 throws, because only positions 0 to 2 exist.
            if (position > titles.length -1) {
                throw new IllegalArgumentException("GroupViewPagerFragment only need " + titles.length);
            }
            f = null;
            switch(position) {
            case 0:
                f = new HomeGroupFragment();
                break;
            case 1:
                f = new AppsGroupFragment();    
                break;
            case 2:
                f = new GameGroupFragment();
                break;
            }
            // The cast requires each fragment built by the switch to be a GroupViewPagerFragment.
            GroupViewPagerFragment pf = (GroupViewPagerFragment) f;
            pf.setPullListener(pullListener);
            Bundle b = new Bundle();
            // The fragment reads its title under "tag" and its position under "index".
            b.putString("tag",titles[position]);
            b.putInt("index",position);
            pf.setArguments(b);
            fragmentCache.put(position, pf);
        } else {
            f = (Fragment) fragmentCache.get(position);
        }
        return f;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
            // Unlike the other adapters this does not wrap, so the position must be from 0 to 2.
            return titles[position];
    }


}
