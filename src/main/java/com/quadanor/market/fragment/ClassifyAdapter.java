/*
 * Shows the classify fragment's categories, one row per entry in its labels array. Each row shows
 * the icon at the same index in icons and opens that category when tapped. icons must therefore be
 * at least as long as labels.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanor.market.R;

final class ClassifyAdapter extends BaseAdapter {
    final AppClassifyFragment fragment;
    ClassifyAdapter(AppClassifyFragment fragment) { this.fragment = fragment; }

    public final int getCount() { return ((this.fragment.labels == null) ? 0 : this.fragment.labels.length); }
    public final Object getItem(int position) { return null; }
    public final long getItemId(int position) { return 0L; }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder holder;
        // A new row gets its holder stored as a tag, and a recycled row reuses that holder to skip
        // the view lookups.
        if (convertView == null){
            holder = new ClassifyViewHolder(fragment);
            convertView = this.fragment.inflater.inflate(R.layout.class_list_item, null);
            holder.label = (TextView)convertView.findViewById(R.id.title);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }else{ holder = (ClassifyViewHolder)convertView.getTag(); }
        holder.icon.setImageResource(this.fragment.icons[position]);
        holder.label.setText(this.fragment.labels[position]);
        // The listener is replaced on every bind, because a recycled row may now stand for a
        // different position.
        convertView.setOnClickListener(new ClassifyClickListener(this, position));
        return convertView;
    }
}
