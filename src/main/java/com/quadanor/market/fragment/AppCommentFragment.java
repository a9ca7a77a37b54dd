/*
 * Shows a rating summary header and a list of comments for the AppInfo passed under "appinfo".
 * loadComments and onResume start a CommentLoadTask on AsyncTask's shared thread pool with the
 * arguments "30", "0" and "new". onResume does this only while the comment list is empty and
 * loaded is false. The static helpers give a truncated percentage and the largest of five ints.
 * removeFooter takes the "more" footer off the list once it has an adapter.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quadanor.market.MyApplication;
import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.CategoryInfo;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class AppCommentFragment extends Fragment {
   ArrayList comments;
   int nextPage;
   CommentAdapter commentAdapter;
   TextView averageText;
   Context context;
   TextView emptyText;
   int itemCount;
   ProgressBar starBar1;
   ProgressBar starBar2;
   ProgressBar starBar3;
   ProgressBar starBar4;
   ProgressBar starBar5;
   String appId;
   ListView listView;
   private View headerView;
   private MyApplication app;
   private View loadingView;
   RatingBar ratingBar;
   LinearLayout contentLayout;
   int visibleEnd;
   AppInfo appInfo;
   LinearLayout footerLayout;
   CategoryInfo commentInfo;
   /**
    * Matches the "30" string passed to each CommentLoadTask.
    */
   private final int pageSize = 30;
   boolean loaded = false;
   public AppCommentFragment() {
      this.nextPage = 1;
   }

   /**
    * Divides as floats, multiplies by 100 and truncates toward zero. For example, 3 of 8 gives
    * 37.5, which becomes 37. With total 0 the float result is NaN for part 0, which casts to 0,
    * and Infinity for a positive part, which casts to Integer.MAX_VALUE.
    */
   public static int percentOf(int part, int total) {
      return (int)((float)part / (float)(1 * total) * 100.0F);
   }

   /**
    * Takes the larger of the first pair, then of the third and fourth, then compares these and
    * finally the fifth. For (1, 5, 2, 4, 3): first becomes 5, third becomes 4, first stays 5, and
    * 3 does not replace it, so the result is 5.
    */
   public static int maxOfFive(int first, int second, int third, int fourth, int fifth) {
      if(first <= second) {
         first = second;
      }

      if(third <= fourth) {
         third = fourth;
      }

      if(first <= third) {
         first = third;
      }

      if(first <= fifth) {
         first = fifth;
      }

      return first;
   }

   static void removeFooter(AppCommentFragment fragment) {
      // Does nothing before setAdapter has run in onCreateView.
      if(fragment.listView.getAdapter() != null) {
         fragment.listView.removeFooterView(fragment.footerLayout);
      }
   }

   public final void loadComments() {
      // Does nothing when no AppInfo came with the arguments.
      if(this.appInfo != null) {
         CommentLoadTask task = new CommentLoadTask(this, true, "30", "0", "new");
         if(Build.VERSION.SDK_INT >= 11) {
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            String[] args = new String[0];
            task.executeOnExecutor(executor, args);
         } else {
            String[] args = new String[0];
            task.execute(args);
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.context = this.getActivity();
      this.app = MyApplication.getInstance();
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         // appInfo stays null when the fragment has no arguments.
         this.appInfo = (AppInfo)arguments.getSerializable("appinfo");
      }

      // Created once per fragment instance, so it survives view recreation and keeps onResume from
      // reloading when it has entries.
      this.comments = new ArrayList();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.rate_page, null);
      this.loadingView = inflater.inflate(R.layout.progress_in, null);
      this.contentLayout = (LinearLayout)view.findViewById(R.id.lvContent);
      this.listView = (ListView)view.findViewById(R.id.lstView);
      this.listView.setSelector(R.color.grey_48);
      this.listView.setDividerHeight(0);
      this.emptyText = (TextView)view.findViewById(R.id.noComment);
      this.footerLayout = (LinearLayout)View.inflate(this.context, R.layout.comment_more, null);
      // The footer is added before the header and before setAdapter.
      this.listView.addFooterView(this.footerLayout);
      this.headerView = inflater.inflate(R.layout.rating_page, null);
      this.averageText = (TextView)this.headerView.findViewById(R.id.average);
      this.ratingBar = (RatingBar)this.headerView.findViewById(R.id.ratingBar);
      this.starBar1 = (ProgressBar)this.headerView.findViewById(R.id.star1);
      this.starBar2 = (ProgressBar)this.headerView.findViewById(R.id.star2);
      this.starBar3 = (ProgressBar)this.headerView.findViewById(R.id.star3);
      this.starBar4 = (ProgressBar)this.headerView.findViewById(R.id.star4);
      this.starBar5 = (ProgressBar)this.headerView.findViewById(R.id.star5);
      // Passing false makes the rating header not selectable as a list item.
      this.listView.addHeaderView(this.headerView, null, false);
      this.commentAdapter = new CommentAdapter(this);
      this.listView.setAdapter(this.commentAdapter);
      this.listView.setOnScrollListener(new CommentScrollListener(this));
      return view;
   }

   @Override
   public void onResume() {
      super.onResume();
      // All three conditions must hold; a list already filled, or loaded set to true, prevents a
      // second initial load.
      if(this.comments != null && this.comments.size() == 0 && !this.loaded) {
         CommentLoadTask task = new CommentLoadTask(this, true, "30", "0", "new");
         if(Build.VERSION.SDK_INT >= 11) {
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            String[] args = new String[0];
            task.executeOnExecutor(executor, args);
         } else {
            String[] args = new String[0];
            task.execute(args);
         }
      }

   }
}
