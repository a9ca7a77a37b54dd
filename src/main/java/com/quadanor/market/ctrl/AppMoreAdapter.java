/*
 * List adapter for category title rows, each showing an AppInfo's cateName. The constructor picks
 * compact mode, which hides the header, clears backgrounds and attaches no click handler;
 * otherwise tapping a row opens AppMoreActivity for that entry.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;

import java.util.ArrayList;

public final class AppMoreAdapter extends BaseAdapter {
   /**
    * Fixed at construction and read by both getView and AppMoreClickListener2.
    */
   boolean compact = false;
   Context context;
   boolean finished;
   private ArrayList items = new ArrayList();

   public AppMoreAdapter(Context context) {
      this.context = context;
      this.compact = false;
   }

   /**
    * The byte value is unused; calling this overload just selects compact mode.
    */
   public AppMoreAdapter(Context context, byte marker) {
      this.context = context;
      this.compact = true;
   }

   /**
    * Gives null past the end instead of throwing, but getView dereferences the result, so
    * positions must stay below getCount.
    */
   private AppInfo getAppAt(int position) {
      if(position >= this.items.size()) {
         return null;
      }else {
         return (AppInfo)this.items.get(position);
      }
   }

   /**
    * The second argument becomes appUrl, which the click listener later passes to
    * AppMoreActivity.start together with cateName.
    */
   public static AppInfo createItem(String name, String category, boolean flag) {
      AppInfo appInfo = new AppInfo();
      appInfo.cateName = name;
      appInfo.appUrl = category;
      appInfo.flag = flag;
      return appInfo;
   }

   public final void addItem(AppInfo item) {
      this.items.add(item);
   }

   public final void setFinished() {
      this.finished = true;
   }

   @Override
   public final int getCount() {
      if(this.items != null) {
         return this.items.size();
      }else {
         return 0;
      }
   }

   @Override
   public final Object getItem(int position) {
      return getAppAt(position);
   }

   /**
    * Every row reports id 0.
    */
   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   /**
    * Styling is applied only when a row is inflated, since compact never changes and recycled
    * views keep it; a recycled view without a holder tag is returned unchanged.
    */
   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      AppMoreHolder holder;
      AppInfo info;
      if(view == null) {
         view = View.inflate(this.context, R.layout.app_more_list_item, null);
         holder = new AppMoreHolder(this);
         holder.header = ((TextView)view.findViewById(R.id.header));
         holder.name = ((TextView)view.findViewById(R.id.label));
         holder.container = ((RelativeLayout)view.findViewById(R.id.container));
         if(compact) {
            holder.header.setVisibility(View.GONE);
            holder.container.setBackgroundColor(0);
         }else {
            holder.header.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.panel_title);
         }
         view.setTag(holder);
      }else {
         holder = (AppMoreHolder)view.getTag();
      }

      if(holder != null) {
         holder.name.setText("" + getAppAt(position).cateName);

         if(compact) {
            view.setBackgroundResource(0);
         }

         if(!compact) {
            // A new listener is set on each bind, so a recycled row opens the item now at its
            // position.
            info = getAppAt(position);
            view.setOnClickListener(new AppMoreClickListener2(this, info));
         }
      }
      return view;
   }
}
