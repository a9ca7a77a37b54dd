/*
 * History is read afresh from SearchHistoryManager on each filter pass, on the Filter's worker
 * thread, and publishResults swaps in the new list and notifies the drop-down. getView builds each
 * row in code and keeps its views in the row's tag, so recycled rows are not built again.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanor.market.util.SearchHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the search field: the earlier searches that start with the text typed so far,
 * newest first.
 */
final class SuggestionAdapter extends BaseAdapter implements Filterable {
	private final Context context;
	private final SearchHistoryManager history;
	/**
	 * Starts empty; each published filter result replaces it whole, and it is never changed in
	 * place.
	 */
	private List suggestions = new ArrayList();

	SuggestionAdapter(Context context) {
		this.context = context;
		history = new SearchHistoryManager(context);
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// 10 dp of padding on every side, e.g. 20 px at density 2.0.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			holder = new SuggestionViewHolder(this);
			holder.icon = new ImageView(context);
			holder.icon.setImageResource(android.R.drawable.ic_menu_recent_history);
			holder.text = new TextView(context);
			// The trailing icon is created with no image here.
			holder.trailIcon = new ImageView(context);
			row.addView(holder.icon);
			row.addView(holder.text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(holder.trailIcon);
			// The holder rides on the row's tag, so a recycled row is rebound without being
			// rebuilt.
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (SuggestionViewHolder) convertView.getTag();
		}
		holder.text.setText((String) suggestions.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				List found = new ArrayList();
				List searches = history.getSearchHistory();
				if (searches != null) {
					for (Object search : searches) {
						// A null prefix keeps every entry; the match is case-sensitive, so "Map"
						// does not match "maps".
						if (prefix == null || ((String) search).startsWith(prefix.toString()))
							found.add(search);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) {
				// Runs on the UI thread, so swapping the list here keeps getCount and getView
				// consistent.
				suggestions = (List) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
