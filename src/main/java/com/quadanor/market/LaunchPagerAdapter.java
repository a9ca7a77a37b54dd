/*
 * Pager adapter for the three launch guide pages. Each page is inflated from its own layout on
 * demand and added to the pager's container. The page view itself is the key object, so
 * isViewFromObject only compares identity.
 */
package com.quadanor.market;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class LaunchPagerAdapter extends PagerAdapter {
    final LaunchActivity activity;
    
    LaunchPagerAdapter(LaunchActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final int getCount() {
        // This count must match the three positions handled in instantiateItem.
        return 3;
    }
    
    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = null;
        switch(position) {
            case 0: {
                page = View.inflate(this.activity.context, R.layout.guide1, null);
                break;
            }
            case 1: {
                page = View.inflate(this.activity.context, R.layout.guide2, null);
                break;
            }
            case 2: {
                // The last page carries the button that leaves the launch screens
                page = View.inflate(this.activity.context, R.layout.guide3, null);
                // The enter listener is owned by the activity, so the button on the last page runs
                // the activity's own handler.
                page.findViewById(R.id.bt).setOnClickListener(this.activity.enterClickListener);
                break;
            }
        }
        // The page must be attached here because the returned view is both the key and the
        // displayed page.
        container.addView(page);
        return page;
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
