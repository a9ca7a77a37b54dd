/*
 * Holds the views of one AppListAdapter4 list row, plus its pending image request and the adapter
 * it belongs to. ActionClickListener finds a holder from a row's root view. It then switches the
 * installed and pending badges and checks the radio frame's download button when an expected APK
 * file is missing.
 */
package com.quadanor.market.ctrl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.quadanor.market.views.RadioButtonFrameLayout;

final class ItemViewHolder3
  {
	final AppListAdapter4 owner;
	ItemViewHolder3(AppListAdapter4 paramc)  {this.owner = paramc;}
	View rootView; 
	LinearLayout radioContainer;
	ImageView iconView;
	RatingBar ratingBar;
	TextView nameText;
	TextView sizeText;
	ImageLoader.ImageContainer imageContainer;
	TextView descriptionText;
	ProgressBar progressBar;
	TextView progressText;
	TextView statusText;
	TextView rankText;
	TextView priceText;
	TextView authorText;
	TextView categoryText;
	TextView dateText;
	TextView downloadCountText;
	View installedBadge;
	View pendingBadge;
	TextView versionText;
	RadioButtonFrameLayout radioFrame;
	
  }
