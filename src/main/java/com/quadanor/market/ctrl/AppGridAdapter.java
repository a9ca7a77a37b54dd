/*
 * Shows up to three AppInfo entries in a single grid row of three cells, each with an icon, a
 * title, a download state and click handling. addItems appends to items2. getView inflates
 * app_grid_row once, keeps a RowHolder of three ItemHolders in the view's tag, and binds items 0,
 * 1 and 2 through bindCell. bindCell reads the application's download records to set each cell's
 * status, puts AppDetailClickListener2 on the cell and puts DownloadClickListener2 on its
 * container. updateProgress lets MergeAdapter repaint one cell of a row already on screen without
 * a full rebind.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.util.StringUtils;
import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.fragment.DiscoveryFragment;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.util.ImageCacheManager;

import java.util.ArrayList;

public final class AppGridAdapter extends AppGridAdapter2 {
   /**
    * Set in the constructor to this adapter itself.
    */
   BaseAdapter adapter2;
   Context context2;
   MyApplication app2;
   DiscoveryFragment discoveryFragment;
   /**
    * When true, getView hides the third cell instead of binding it.
    */
   boolean hasMore = false;
   /**
    * Every list passed to addItems, in order; only indexes 0 to 2 reach the row's cells.
    */
   ArrayList items2 = new ArrayList();
   Handler handler = new Handler();

   public AppGridAdapter(Context context) {
      super(context, null, null);
      this.context2 = context;
      this.app2 = MyApplication.getInstance();
      this.adapter2 = this;
   }

   /**
    * Fills every view field that bindCell touches, so a holder from here can be bound or
    * status-updated.
    */
   private ItemHolder createCellHolder(View cellView) {
      ItemHolder itemHolder = new ItemHolder(this);
      itemHolder.rootView = cellView;
      View iconView = cellView.findViewById(R.id.item_icon);
      itemHolder.iconView = ((ImageView)iconView);
      View titleView = cellView.findViewById(R.id.item_name);
      itemHolder.titleView = ((TextView)titleView);
      View progressBar = cellView.findViewById(R.id.progress_bar);
      itemHolder.progressBar = ((ProgressBar)progressBar);
      View subtitleView = cellView.findViewById(R.id.subtitle);
      itemHolder.subtitleView = ((TextView)subtitleView);
      View container = cellView.findViewById(R.id.item_container);
      itemHolder.container = ((RelativeLayout)container);
      return itemHolder;
   }

   /**
    * A null item hides the whole cell, which is how a row with fewer than three items leaves its
    * trailing cells empty.
    */
   private void bindCell(ItemHolder holder, AppInfo item) {
      if (item == null) {
         holder.rootView.setVisibility(View.GONE);
      } else {
         StringBuilder builder1 = new StringBuilder().append("");
         String title1 = item.title;
         holder.downloadUrl = (builder1.append(title1).toString());
         StringBuilder builder2 = new StringBuilder().append("");
         String title2 = item.title;
         holder.downloadUrl = builder2.append(title2).toString();
         ProgressBar progressBar = holder.progressBar;
         StringBuilder builder3 = new StringBuilder().append("");
         String title3 = item.title;
         progressBar.setTag(builder3.append(title3).toString());
         // Visibility is reset on every bind because a recycled row may still carry the state of
         // its last item; updateCellStatus below may change it again.
         holder.rootView.setVisibility(View.VISIBLE);
         holder.iconView.setVisibility(View.VISIBLE);
         holder.titleView.setVisibility(View.VISIBLE);
         holder.subtitleView.setVisibility(View.VISIBLE);
         holder.progressBar.setVisibility(View.GONE);
         // The icon is loaded through the shared image cache into the reused ImageView.
         ImageCacheManager.getInstance(this.context2).display(item.iconUrl, holder.iconView, null);
         TextView titleView = holder.titleView;
         StringBuilder builder = new StringBuilder().append("");
         String title = item.title;
         titleView.setText(builder.append(title).toString());
         // An empty type is replaced with "3" on the shared AppInfo object, so later readers of
         // this item see the default too.
         boolean noType = StringUtils.isEmpty(item.type);
         if(noType) {
            item.type = "3";
         }
         holder.rootView.setOnClickListener(new AppDetailClickListener2(this, item));
         // Download records are keyed by downloadUrl; the cell's status is applied only when a
         // record exists.
         DownloadInfo download = MyApplication.getInstance().getDownload(item.downloadUrl);
         if (download != null) {
            int status = download.loadStatus;
            String packageName = download.packageName;
            this.updateCellStatus(holder, download, status, packageName);
         }
         // The subtitle shows the open-app text only when an AppInfo exists for the package and no
         // download record was found.
         if (MyApplication.getInstance().getAppInfo(item.packageName) != null && download == null) {
            holder.subtitleView.setText(this.context2.getText(R.string.openapp));
         }
         RelativeLayout container = holder.container;
         // Taps inside the container go to the download or launch logic, and taps elsewhere on the
         // cell open the detail screen.
         DownloadClickListener2 listener = new DownloadClickListener2(this, item, holder);
         container.setOnClickListener(listener);
      }
   }

   /**
    * Looks up only the progress bar, the subtitle and the container, which is enough for
    * updateCellStatus; icon and title stay null, so this holder must not reach bindCell.
    */
   private ItemHolder createPartialHolder(View cellView) {
      ItemHolder itemHolder = new ItemHolder(this);
      itemHolder.rootView = cellView;
      View progressBar = cellView.findViewById(R.id.progress_bar);
      itemHolder.progressBar = ((ProgressBar)progressBar);
      View subtitleView = cellView.findViewById(R.id.subtitle);
      itemHolder.subtitleView = ((TextView)subtitleView);
      RelativeLayout container = (RelativeLayout)cellView.findViewById(R.id.item_container);
      itemHolder.container = container;
      return itemHolder;
   }

   /**
    * Appends without clearing earlier items and overwrites hasMore; no change notification is sent
    * here.
    */
   public final void addItems(ArrayList list, boolean more) {
      this.items2.addAll(list);
      this.hasMore = more;
   }
   /**
    * An index past the end gives null, which bindCell turns into a hidden cell; a negative index
    * throws.
    */
   public final AppInfo getAppAt(int index) {
      AppInfo appInfo;
      if(index >= this.items2.size()) {
         appInfo = null;
      }else{
         appInfo = (AppInfo)this.items2.get(index);
      }
      return appInfo;
   }
   /**
    * The result is 1 when there are any items and 0 otherwise, so the adapter offers one row: five
    * items give 1, an empty list gives 0.
    */
   @Override
   public final int getCount() {
      int sizeCount;
      ArrayList items = this.items2;
      if(items != null) {
         sizeCount = this.items2.isEmpty() ? 0 : 1;
      }else{
         sizeCount = 0;
      }
      return sizeCount;
   }
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View itemView;
      // A GridView passed as the convert view is not reused, and a fresh row is inflated instead.
      if(convertView != null && convertView instanceof GridView) {
         itemView = null;
      }else{
         itemView = convertView;
      }
      RowHolder rowHolder;
      if(itemView == null){
         rowHolder = new RowHolder(this);
         View view = View.inflate(this.context2, R.layout.app_grid_row, null);
         View firstCell = view.findViewById(R.id.layout1);
         rowHolder.first = this.createCellHolder(firstCell);
         View secondCell = view.findViewById(R.id.layout2);
         rowHolder.second = this.createCellHolder(secondCell);
         View thirdCell = view.findViewById(R.id.layout3);
         rowHolder.third = this.createCellHolder(thirdCell);
         view.setTag(rowHolder);
         itemView = view;
      }else{
         rowHolder = (RowHolder)itemView.getTag();
      }
      // A reused view without a RowHolder tag is returned without being bound.
      if(rowHolder != null) {
         ItemHolder firstHolder = rowHolder.first;
         // The position is ignored, so the row always shows items 0, 1 and 2.
         AppInfo firstItem = this.getAppAt(0);
         boolean moreFirst = this.hasMore;
         this.bindCell(firstHolder, firstItem);
         ItemHolder secondHolder = rowHolder.second;
         AppInfo secondItem = this.getAppAt(1);
         boolean moreSecond = this.hasMore;
         this.bindCell(secondHolder, secondItem);
         if(!this.hasMore) {
            ItemHolder thirdHolder = rowHolder.third;
            AppInfo thirdItem = this.getAppAt(2);
            boolean moreThird = this.hasMore;
            this.bindCell(thirdHolder, thirdItem);
         }else{
            rowHolder.third.rootView.setVisibility(View.GONE);
         }
      }
      return itemView;
   }

   public final void setFragment(DiscoveryFragment discoveryFragment1) {
      discoveryFragment = discoveryFragment1;
   }

   /**
    * Builds a temporary RowHolder over the existing cell views and repaints only the requested
    * column: 0 maps to layout1, 1 to layout2 and any other value to layout3. It uses the status
    * passed in, not the record's status, and items2.get throws if column is not below the item
    * count.
    */
   public final void updateProgress(View rowView, int column, int status) {
      if (rowView != null) {
         RowHolder holder = new RowHolder(this);
         String packageName = ((AppInfo)this.items2.get(column)).packageName;
         DownloadInfo download = MyApplication.getInstance().getDownload(((AppInfo)this.items2.get(column)).downloadUrl);
         String key = ((AppInfo)this.items2.get(column)).packageName;
         View view;
         boolean more;
         if (column == 0) {
            view = rowView.findViewById(R.id.layout1);
            more = this.hasMore;
            holder.first = this.createPartialHolder(view);
            this.updateCellStatus(holder.first, download, status, key);
         } else if (column == 1) {
            view = rowView.findViewById(R.id.layout2);
            more = this.hasMore;
            holder.second = this.createPartialHolder(view);
            this.updateCellStatus(holder.second, download, status, key);
         } else {
            view = rowView.findViewById(R.id.layout3);
            more = this.hasMore;
            holder.third = this.createPartialHolder(view);
            this.updateCellStatus(holder.third, download, status, key);
         }
      }
   }

}
