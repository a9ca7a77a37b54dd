/*
 * Adapter for SearchActivity's keyword list in two groups: the first activity.page entries are hot
 * keywords, the rest search history. getItemIdAt and getViewAt from ItemViewAdapter give each
 * position a group id and a header view, while getView renders each keyword row and wires its icon
 * to KeywordClickListener. All data is read from activity.keywords, and KeywordLoadTask creates a
 * new adapter each time it reloads that list.
 */
package com.quadanor.market.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.ItemViewAdapter;

final class SearchKeywordAdapter extends BaseAdapter implements
		SectionIndexer, ItemViewAdapter {
	final SearchActivity searchActivity;

	SearchKeywordAdapter(SearchActivity searchactivity) {
		super();
		searchActivity = searchactivity;
	}

	// Hot keywords form the first section, the search history the second
	@Override
	public final long getItemIdAt(int i) {
		// With page 8, positions 0 to 7 get group 1 and position 8 onward group 2.
		if (i < searchActivity.page)
			return 1L;
		else
			return 2L;
	}

	@Override
	public final View getViewAt(int i, View view) {
		SearchViewHolder searchviewholder;
		if (view == null) {
			searchviewholder = new SearchViewHolder(searchActivity);
			view = searchActivity.inflater.inflate(R.layout.search_suggestion_header_layout, null);
			searchviewholder.textView = (TextView) view
					.findViewById(R.id.title);
			view.setTag(searchviewholder);
		} else {
			searchviewholder = (SearchViewHolder) view.getTag();
		}
		// The header text follows the same split as getItemIdAt, so the two must stay in step.
		if (i < searchActivity.page)
			searchviewholder.textView.setText(R.string.hot_search_word);
		else
			searchviewholder.textView.setText(R.string.search_history);
		return view;
	}

	@Override
	public int getCount() {
		// A null keyword list counts as empty.
		return searchActivity.keywords == null ? 0
				: searchActivity.keywords.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned; rows take their text straight from activity.keywords.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// These SectionIndexer methods return constants and no section array, so every position
		// maps to section 0.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		KeywordViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new KeywordViewHolder(searchActivity);
			view = searchActivity.inflater.inflate(R.layout.search_suggestion_item_layout, null);
			viewHolder.title = (TextView) view
					.findViewById(R.id.search_content);
			viewHolder.icon = (ImageView) view
					.findViewById(R.id.deleteHistory);
			// The listener is attached once when the row is inflated; recycled rows keep it and
			// only the tag below changes.
			viewHolder.icon
					.setOnClickListener(new KeywordClickListener(this));
			view.setTag(viewHolder);
		} else {
			viewHolder = (KeywordViewHolder) view.getTag();
		}
		viewHolder.title.setText((CharSequence) searchActivity.keywords.get(position));
		// The icon's tag carries the keyword that KeywordClickListener reads on click.
		viewHolder.icon.setTag(searchActivity.keywords.get(position));
		return view;
	}
}
