/*
 * Shows an app's comments as list rows, with rating, title, date and text. The fragment passes in
 * the list through setList and then asks for a redraw. Whether the content view or the divider
 * shows depends on whether the comment was written before the app's last update time.
 */
package com.quadanor.market.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.CommentInfo;

import java.util.ArrayList;

public final class CommentAdapter extends BaseAdapter {
    ArrayList list;
    final AppCommentFragment fragment;
    public CommentAdapter(AppCommentFragment fragment){ this.fragment=fragment; }

    /**
     * Callers reach this only through positions below getCount, which is 0 while list is null.
     */
    private CommentInfo getComment(int position) { return (CommentInfo)this.list.get(position); }
    public final int getCount() { return ((this.list == null) ? 0 : this.list.size()); }
    public final Object getItem(int position) { return getComment(position); }
    public final long getItemId(int position) { return 0L; }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh holder is built on every call, but for a recycled row the one stored in its tag
        // replaces it.
        CommentViewHolder holder = new CommentViewHolder(this.fragment);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.fragment.context).inflate(R.layout.comment_item, parent, false);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
            holder.titleView = ((TextView)convertView.findViewById(R.id.tv_comment_title));
            holder.dateView = ((TextView)convertView.findViewById(R.id.tv_comment_date));
            holder.authorView = ((TextView)convertView.findViewById(R.id.tv_comment_author));
            holder.contentView = ((TextView)convertView.findViewById(R.id.tv_comment_content));
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CommentViewHolder)convertView.getTag();
        }

        // A recycled view without a holder tag is returned without being bound.
        if (holder != null)
        {
            CommentInfo comment = getComment(position);
            // the comment was written before the app's last update
            boolean isOldVersion = this.fragment.appInfo.upTime > comment.time;
            // For example, an update time of 1000 and a comment time of 900 mark the comment as
            // old.
            if (isOldVersion)
            {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
            }
            else
            {
                holder.contentView.setVisibility(View.GONE);
                // INVISIBLE keeps the divider's space in the layout, which GONE would collapse.
                holder.divider.setVisibility(View.INVISIBLE);
            }

            holder.ratingBar.setRating(comment.rate);
            holder.titleView.setText(comment.title);
            holder.dateView.setText(MarketHelper.formatDateSeconds(comment.time));
            holder.authorView.setText(comment.content.trim());
        }
        return convertView;
    }

    /**
     * The reference is stored as given, so the caller's later changes to the list show up after
     * notifyDataSetChanged.
     */
    public final void setList(ArrayList list) { this.list = list; }
}
