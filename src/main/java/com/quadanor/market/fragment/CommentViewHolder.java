/*
 * Holds the text views, divider and rating bar of one comment row, plus the owning fragment. It
 * has no behaviour of its own.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

final class CommentViewHolder {
	final AppCommentFragment fragment;
	TextView authorView;
	View divider;
	TextView contentView;
	TextView dateView;
	RatingBar ratingBar;
	TextView titleView;
	
	CommentViewHolder(AppCommentFragment appcommentfragment) {
		super();
		fragment = appcommentfragment;
	}
}
