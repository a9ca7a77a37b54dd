/*
 * Hosts a pull-to-refresh view pager of app categories with a sliding tab strip above it, backed
 * by AppsGroupAdapter on the child fragment manager. onCreateView builds the pager and adapter,
 * configures the strip, binds it to the pager's inner ViewPager and installs a refresh listener.
 * It also posts a tab-selection runnable. refresh removes every page fragment in one transaction
 * and then detaches the adapter from the pager.
 */
package com.quadanor.market.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadanor.market.R;
import com.quadanor.market.views.MyPullToRefreshViewPager;
import com.viewpagerindicator.PagerSlidingTabStrip;

public class AppsGroupFragment extends GroupViewPagerFragment implements Refreshable
{
    @Override
    public final void refresh()
    {
        // Skips the transaction when there is no adapter or no pages.
        if ((this.adapter != null) && (this.adapter.getCount() > 0))
        {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++)
                transaction.remove(((FragmentPagerAdapter)adapter).getItem(i));
            transaction.commit();
        }
        // refresh leaves the pager with no adapter and no child views, and it does not set a new
        // adapter itself.
        this.pager.setAdapter((PagerAdapter) null);
        this.pager.removeAllViews();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_app_group, null);
        this.tabStrip = ((PagerSlidingTabStrip)view.findViewById(R.id.table_strip_apps));
        this.pager = ((MyPullToRefreshViewPager)view.findViewById(R.id.vp_apps_group));
        this.adapter = new AppsGroupAdapter(this.context, getChildFragmentManager());
        this.pager.setAdapter(this.adapter);
        Resources resources = getResources();
        resources.getDimension(R.dimen.tab_strip_padding);
        resources.getColor(R.color.tab_divider_default);
        int indicatorColor = resources.getColor(R.color.tab_strip_indicator_default);
        resources.getDimension(R.dimen.tab_strip_indicator_width);
        resources.getDimension(R.dimen.tab_strip_divider_padding);
        resources.getDimension(R.dimen.tab_strip_divider_width);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.tabStrip.b(R.color.tab_strip_bg);
        // applyDimension converts units to pixels, and the cast truncates. At density 2.0, 6 dip
        // becomes 12 px and 0 dip stays 0.
        this.tabStrip.c((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, displayMetrics));
        this.tabStrip.d((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F, displayMetrics));
        this.tabStrip.a(true);
        this.tabStrip.f(indicatorColor);
        // 14 sp is scaled by the display's scaled density, which includes the user's font-size
        // setting.
        this.tabStrip.e((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, displayMetrics));
        this.tabStrip.a();
        // The pull-to-refresh wrapper's refreshable view is cast to ViewPager and passed on.
        this.tabStrip.a((ViewPager)this.pager.getRefreshableView());
        this.pager.setOnRefreshListener(new AppsGroupRefreshListener(this));
        // Posting defers the runnable until after onCreateView has returned its view, rather than
        // running it during view creation.
        this.handler.postDelayed(new AppsGroupSelectTabRunnable(this), 10L);
        return view;
    }
    
    public void onDestroyView()
    {
        super.onDestroyView();
    }
    
}
