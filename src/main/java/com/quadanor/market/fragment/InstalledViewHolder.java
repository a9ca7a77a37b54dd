/*
 * Holds the views of one installed-app row, filled by InstalledAdapter.initViewHolder and kept as
 * the row view's tag in getView, so recycled rows skip the view lookups.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadanor.market.views.ExpandLinearLayout;
import com.quadanor.market.views.RadioButtonFrameLayout;

final class InstalledViewHolder
{

	ImageView checkMark;
	ImageView expandArrow;
	ImageView icon;
	/**
	 * List position of the last bind, set in getView.
	 */
	int position;

	RadioButtonFrameLayout actionButton;
	View actionLayout;
	TextView actionLabel;
	TextView apkStatus;
	TextView cancelLabel;
	TextView descText;
	LinearLayout contentLayout;

	TextView detailText;
	TextView extraLabel;
	View progressLayout;
	View moreArea;
	View expandArea;
	TextView pauseLabel;

	TextView installLabel;
	TextView versionText;
	ExpandLinearLayout expandLayout;
	ProgressBar progressBar;

	TextView summaryText;
	TextView sizeText;

	TextView title;
	TextView updateLabel;
	View root;

	InstalledViewHolder()
	{
	}
}
