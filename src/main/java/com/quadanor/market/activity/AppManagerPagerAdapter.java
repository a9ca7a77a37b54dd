/*
 * Backs the app manager pager and forwards commands to its pages. The number of pages equals the
 * number of tab titles. Position 0 is the download manager; every other position shares the
 * installed-apps fragment kept in activity.installedFragment. Both fragments are created lazily in
 * getItem and reassigned in instantiateItem, because FragmentPagerAdapter can hand back a fragment
 * the FragmentManager already holds without calling getItem. pauseAll, resumeAll and
 * showConfirmDialog do nothing until the download fragment exists, and the two getters return 0 or
 * null until then.
 */
package com.quadanor.market.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quadanor.market.R;
import com.quadanor.market.fragment.BaseAppsFragment;
import com.quadanor.market.fragment.DownLoadManagerFragment;
import com.quadanor.market.fragment.InstalledManagerFragment;

import java.util.List;

final class AppManagerPagerAdapter extends FragmentPagerAdapter {

  /**
   * Loaded from R.array.app_manager_tabs. The array length is the page count, and index i is the
   * title of page i.
   */
  String[] tabTitles;
  DownLoadManagerFragment downloadFragment;

  final AppManagerActivity activity;

  public AppManagerPagerAdapter(AppManagerActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
    tabTitles= activity.getResources().getStringArray(R.array.app_manager_tabs);
  }

  /**
   * Does nothing until page 0 has been created or restored, because the download fragment is
   * created lazily.
   */
  public final void pauseAll() {
    if (null != downloadFragment) {
      this.downloadFragment.pauseAll();
    }
  }

  /**
   * Routes the sort choice to whichever page is showing.
   */
  public final void dispatchItemClick(int sortMode) {
    // Page 0 gets the sort mode on the download fragment, page 1 on the installed fragment, and
    // any other page ignores it.
    if (activity.pager.getCurrentItem() == 0) {
      this.downloadFragment.setSortMode(sortMode);
    } else if (activity.pager.getCurrentItem() == 1) {
      activity.installedFragment.setSortMode(sortMode);
    }
  }

  public final void resumeAll() {
    if (null != downloadFragment) {
      this.downloadFragment.resumeAll();
    }
  }
  public final void showConfirmDialog() {
    if (null != downloadFragment) {
      this.downloadFragment.showConfirmDialog();
    }
  }
  
  /**
   * Returns 0 until page 0 has been created or restored.
   */
  public final int getDownloadCount() {
    return (null != this.downloadFragment
            ? this.downloadFragment.getDownloadCount()
                : 0);
  }

  /**
   * Returns null, not an empty list, until page 0 has been created or restored.
   */
  public final List getDownloadList() {
    return (null != this.downloadFragment
            ? this.downloadFragment.getDownloadList()
                : null);
  }

  @Override
  public int getCount() {
    return tabTitles.length;
  }

  @Override
  public Fragment getItem(int position) {
    BaseAppsFragment fragment;
    // Each fragment is built at most once per adapter and reused on later calls for its position.
    if (0 == position) {
      if (downloadFragment == null) {
        downloadFragment = new DownLoadManagerFragment();
      }
      fragment = downloadFragment;
    } else {
      if (activity.installedFragment == null) {
        activity.installedFragment = new InstalledManagerFragment();
      }
      fragment = activity.installedFragment;
    }
    return fragment;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // After a state restore, super returns the fragment the FragmentManager re-created, not one
    // from getItem. Storing it keeps the forwarding fields pointing at the live instance.
    Object item = super.instantiateItem(container, position);
    if (0 == position) {
      downloadFragment = (DownLoadManagerFragment) item;
    } else {
      activity.installedFragment = (InstalledManagerFragment) item;
    }
    return item;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabTitles[position];
  }

}
