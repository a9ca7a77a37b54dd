/*
 * Shows the detail page for the AppInfo passed under "appinfo". onCreateView builds the detail URL
 * from the app's trimmed type and id, then starts an AppDetailLoadTask with it on AsyncTask's
 * shared thread pool. loadDetail repeats that load with the stored URL. The view references found
 * in onCreateView, and the three views stored by setViews, are kept in fields.
 */
package com.quadanor.market.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quadanor.market.R;
import com.quadanor.market.activity.ImageListAdapter;
import com.quadanor.market.ctrl.ThumbnailLinearLayout3;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.util.MyTextView;

import java.util.concurrent.Executor;

public class AppDetailFragment extends Fragment {
   Context activity;
   private AppInfo appInfo;
   private String detailUrl;
   View topView;
   View middleView;
   View bottomView;
   MyTextView descriptionText;
   ImageView iconImage;
   private LinearLayout infoLayout;
   private View actionView;
   ThumbnailLinearLayout3 thumbnailLayout;
   ImageListAdapter progress;
   private ProgressBar loadingBar;
   private final int thumbCount = 8;
   private boolean firstLoad = true;
   private boolean detailLoaded = false;
   int selectedIndex = -1;
    /**
     * Built at construction with this fragment and attached to the action layout in onCreateView.
     */
    View.OnClickListener clickListener = new DetailClickListener2(this);


   public AppDetailFragment() {
   }

   /**
    * Uses detailUrl, which is set only in onCreateView; called earlier, it passes a null URL.
    */
   public final void loadDetail() {
      AppDetailLoadTask task = new AppDetailLoadTask(this);
      if(Build.VERSION.SDK_INT >= 11) {
         Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
         String[] args = new String[]{this.detailUrl};
         task.executeOnExecutor(executor, args);
      } else {
         String[] args = new String[]{this.detailUrl};
         task.execute(args);
      }

   }

   /**
    * The parameter order is bottom, top, middle, not the order of the fields.
    */
   public final void setViews(View bottom, View top, View middle) {
      this.topView = top;
      this.middleView = middle;
      this.bottomView = bottom;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.activity = this.getActivity();
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         this.appInfo = (AppInfo)arguments.getSerializable("appinfo");
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.detail_content, null);
      this.thumbnailLayout = (ThumbnailLinearLayout3)view.findViewById(R.id.tThumbnailLayout);
      this.infoLayout = (LinearLayout)view.findViewById(R.id.lvInfo);
      this.actionView = view.findViewById(R.id.vActionLayout);
      this.iconImage = (ImageView)view.findViewById(R.id.btnIcon);
      this.descriptionText = (MyTextView)view.findViewById(R.id.txtSubject);
      this.loadingBar = (ProgressBar)view.findViewById(R.id.thumbnailLoading);
      this.actionView.setOnClickListener(this.clickListener);
      this.progress = new ImageListAdapter(this.activity, this.loadingBar);
      // Requires appInfo, with its type and id, to be non-null. For a type of "game" and an id of
      // "42 ", both are trimmed and the URL ends in detail/game/42.json.
      this.detailUrl = String.format("http://setup.market.example/appdownload/detail/" + this.appInfo.type.trim() + "/%s.json", new Object[]{this.appInfo.id.trim()});
      AppDetailLoadTask task = new AppDetailLoadTask(this);
      if(Build.VERSION.SDK_INT >= 11) {
         Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
         String[] args = new String[]{this.detailUrl};
         task.executeOnExecutor(executor, args);
      } else {
         String[] args = new String[]{this.detailUrl};
         task.execute(args);
      }

      return view;
   }

   @Override
   public void onResume() {
      super.onResume();
   }
}
