/*
 * Shows a category page for one of two device kinds chosen by the "page_type" argument. The value
 * 2, which is also the default when no arguments are given, selects the mobile labels, title,
 * cyan-blue colour and eight icons; any other value selects the pad set with fifteen icons.
 * onCreate loads these resources. onCreateView puts a header with the coloured title on the list
 * and attaches a ClassifyAdapter built around this fragment; labels, icons and the saved inflater
 * sit in package-visible fields.
 */
package com.quadanor.market.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.views.CustomEdgeEffectListView;

public class AppClassifyFragment extends Fragment {
   private ClassifyAdapter categoryAdapter;
   private GridView gridView;
   int[] icons;
   private CustomEdgeEffectListView listView;
   Context context;
   String[] labels;
   /**
    * Stays 2 only when the fragment has no arguments at all.
    */
   int pageType = 2;
   LayoutInflater inflater;
   private String title;
   private int titleColor;
   private View headerView;
   public AppClassifyFragment() {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.context = this.getActivity();
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         // If arguments exist but lack "page_type", getInt returns 0, which selects the pad branch
         // below.
         this.pageType = arguments.getInt("page_type");
      }

      Resources resources = this.context.getResources();
      if(this.pageType == 2) {
         this.labels = resources.getStringArray(R.array.mobile_types);
         this.title = resources.getString(R.string.mobile_more);
         this.titleColor = resources.getColor(R.color.cyan_blue);
         int[] mobileIcons = new int[]{R.drawable.ic_mobile_type_1, R.drawable.ic_mobile_type_2, R.drawable.ic_mobile_type_3, R.drawable.ic_mobile_type_4, R.drawable.ic_mobile_type_5, R.drawable.ic_mobile_type_6, R.drawable.ic_mobile_type_7, R.drawable.ic_mobile_type_8};
         this.icons = mobileIcons;
      } else {
         this.labels = resources.getStringArray(R.array.pad_types);
         this.title = resources.getString(R.string.pad_more);
         this.titleColor = resources.getColor(R.color.green);
         int[] padIcons = new int[]{R.drawable.ic_pad_type_1, R.drawable.ic_pad_type_2, R.drawable.ic_pad_type_3, R.drawable.ic_pad_type_4, R.drawable.ic_pad_type_5, R.drawable.ic_pad_type_6, R.drawable.ic_pad_type_7, R.drawable.ic_pad_type_8, R.drawable.ic_pad_type_9, R.drawable.ic_pad_type_10, R.drawable.ic_pad_type_11, R.drawable.ic_pad_type_12, R.drawable.ic_pad_type_13, R.drawable.ic_pad_type_14, R.drawable.ic_pad_type_15};
         this.icons = padIcons;
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The inflater is stored before the adapter is built with this fragment.
      this.inflater = inflater;
      // The inflated page is wrapped in a new LinearLayout, and that wrapper is what the fragment
      // returns.
      LinearLayout layout = new LinearLayout(this.context);
      View view = inflater.inflate(R.layout.class_page, null);
      this.gridView = (GridView)view.findViewById(R.id.gvList);
      this.listView = (CustomEdgeEffectListView)view.findViewById(R.id.lvList);
      this.headerView = view.findViewById(R.id.vHeader);
      this.categoryAdapter = new ClassifyAdapter(this);
      View topView = inflater.inflate(R.layout.class_page_top, null);
      ((TextView)topView.findViewById(R.id.txtTitle)).setTextColor(this.titleColor);
      ((TextView)topView.findViewById(R.id.txtTitle)).setText(this.title);
      // The header is added before setAdapter, the order ListView needs on older platform
      // versions.
      this.listView.addHeaderView(topView);
      this.listView.setAdapter(this.categoryAdapter);
      layout.addView(view);
      return layout;
   }
}
