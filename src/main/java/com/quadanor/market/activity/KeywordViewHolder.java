package com.quadanor.market.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one keyword row so getView can skip findViewById on recycled rows.
 */
final class KeywordViewHolder {
	final SearchActivity activity;
	TextView title;
	ImageView icon;

	KeywordViewHolder(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}
}
