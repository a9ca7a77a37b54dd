/*
 * Supplies the fragments for the AppDetailActivity pager, taking the page count and titles from
 * the app_detail_tablers_title string array. Each fragment gets the activity's appInfo under the
 * "appinfo" key. Index 0 is an AppDetailFragment, also handed the activity's info view, detail
 * layout and bottom bar. Index 1 is an AppCommentFragment, and any higher index is a new
 * AppSimilarFragment.
 */
package com.quadanor.market.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadanor.market.R;
import com.quadanor.market.fragment.AppCommentFragment;
import com.quadanor.market.fragment.AppDetailFragment;
import com.quadanor.market.fragment.AppSimilarFragment;

final class AppDetailPagerAdapter extends FragmentPagerAdapter {
    final AppDetailActivity activity;
    AppDetailFragment detailFragment;
    AppCommentFragment commentFragment;
    String[] titles;

    public AppDetailPagerAdapter(AppDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        titles = activity.context.getResources().getStringArray(R.array.app_detail_tablers_title);
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("appinfo", activity.appInfo);

        Fragment f = null;
        if (i == 0) {
            // The detail and comment fragments are built once and cached in fields. Later getItem
            // calls for 0 or 1 return the same instance and discard the new bundle. The
            // similar-apps fragment is rebuilt on every call.
            if (detailFragment == null) {
                detailFragment = new AppDetailFragment();
                detailFragment.setViews(activity.infoView, activity.detailLayout, activity.bottomBar);
                detailFragment.setArguments(bundle);
            }
            f = detailFragment;
        } else if (i == 1) {
            if (commentFragment == null) {
                commentFragment = new AppCommentFragment();
                commentFragment.setArguments(bundle);
            }
            f = commentFragment;
        } else {
            AppSimilarFragment simFrag = new AppSimilarFragment();
            simFrag.setArguments(bundle);
            f = simFrag;
        }
        return f;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The position must be below titles.length, which is also what getCount reports.
        return titles[position];
    }

}
