/*
 * Merges category title rows from an AppMoreAdapter and grid rows from AppGridAdapter sections
 * into one ListView: even positions are titles, odd positions are grids, and both are indexed by
 * position / 2. It can also find the on-screen row for a package or download key and ask that
 * section's adapter to repaint one cell's progress.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quadanor.market.member.AppInfo;

import java.util.ArrayList;

public final class MergeAdapter extends BaseAdapter {
   AppMoreAdapter baseAdapter;
   Context context;
   ListView listView;
   ArrayList sections;

   public MergeAdapter(Context context, AppMoreAdapter moreAdapter, ListView listView) {
      this.context = context;
      this.sections = new ArrayList();
      this.baseAdapter = moreAdapter;
      this.listView = listView;
   }

   // Sections sit on the odd rows of the list, after the header views.
   private void updateChildAt(int section, int column, int status, AppGridAdapter gridAdapter) {
      // Converts a list position into an index among the visible children. For example, section 1
      // with the first visible row at 2 and one header gives row 3 and child 3 - 2 + 1 = 2; a row
      // off screen gives null and is skipped.
      int firstVisible = listView.getFirstVisiblePosition();
      int rowPosition = section * 2 + 1;
      int viewIndex = rowPosition - firstVisible + listView.getHeaderViewsCount();
      View view = listView.getChildAt(viewIndex);
      if(view != null) {
         gridAdapter.updateProgress(view, column, status);
      }
   }

   /**
    * Counts title rows plus sections, and zero when there is no base adapter.
    */
   @Override
   public final int getCount() {
      int sizeCount;
      if(this.baseAdapter == null) {
         sizeCount = 0;
      } else {
         sizeCount = this.baseAdapter.getCount() + this.sections.size();
      }
      return sizeCount;
   }
   @Override
   public final Object getItem(int position) {
      return null;
   }
   @Override
   public final long getItemId(int position) {
      return 0L;
   }
   /**
    * Together with a view type count of 2, this makes the ListView recycle titles only into titles
    * and grids only into grids.
    */
   @Override
   public final int getItemViewType(int position) {
      return position % 2;
   }
   /**
    * The section adapter receives the raw list position, which AppGridAdapter.getView ignores.
    */
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view;
      int itemViewType = position % 2;
      int index = position / 2;
      if(itemViewType == 0) {
         view = this.baseAdapter.getView(index, convertView, parent);
      }else{
         view = ((AppGridAdapter)this.sections.get(index)).getView(position, convertView, parent);
      }
      return view;
   }
   @Override
   public final int getViewTypeCount() {
      return 2;
   }
   /**
    * Stops at the first matching cell in each section but keeps scanning the other sections.
    * Because AppGridAdapter.getCount is 0 or 1, only column 0 of each section is compared, and
    * packageName must be non-null.
    */
   public final void updateProgressByPackage(String packageName, int status) {
      for (int section = 0; section < this.sections.size(); section++) {
         AppGridAdapter adapter = (AppGridAdapter)this.sections.get(section);
         for (int column = 0; column < adapter.getCount(); column++) {
            AppInfo appInfo = adapter.getAppAt(column);
            if(packageName.equals(appInfo.packageName)) {
               updateChildAt(section, column, status, adapter);
               break;
            }
         }
      }
   }
   /**
    * Like updateProgressByPackage, but matches on AppInfo.downloadUrl.
    */
   public final void updateProgressByTag(String key, int status) {
      // The key must be non-null, and a match ends the scan of that section only.
      for (int section = 0; section < this.sections.size(); section++) {
         AppGridAdapter adapter = (AppGridAdapter)this.sections.get(section);
         for (int column = 0; column < adapter.getCount(); column++) {
            AppInfo appInfo = adapter.getAppAt(column);
            if(key.equals(appInfo.downloadUrl)) {
               updateChildAt(section, column, status, adapter);
               break;
            }
         }
      }
   }
   /**
    * Appends sections without calling notifyDataSetChanged.
    */
   public final void addSections(ArrayList list) {
      this.sections.addAll(list);
   }
}
