/*
 * Lays out AKeyInstall's app list as rows of three cells, each showing an app's icon and title
 * with either an installed badge or a selection mark. getView maps row i and column j to app index
 * i*3+j and reads both activity.apps and activity.selectedStates at that index, so the array must
 * cover every app. Each cell's tag holds its app index as a string for activity.itemClickListener.
 * Icons come from ImageCacheManager, cancelling each cell's previous request before reuse.
 */
package com.quadanor.market.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.util.ImageCacheManager;

final class InstallGridAdapter extends BaseAdapter {
	final AKeyInstall activity;

	InstallGridAdapter(AKeyInstall akeyinstall) {
		super();
		activity = akeyinstall;
	}

	// Three apps per row
	public final int getCount() {
		// Rounds up: 7 apps need 3 rows, the last with one filled cell.
		if (activity.apps == null)
			return 0;
		else
			return (activity.apps.size() + 3 - 1) / 3;
	}

	public final Object getItem(int i) {
		// A row spans up to three apps, so no single item is returned.
		return null;
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		InstallGridViewHolder grid;
		if (view == null) {
			grid = new InstallGridViewHolder();
			view = activity.inflater.inflate(
					R.layout.a_key_install_item_layout, null);
			AKeyInstall.access$2300(view, grid);
			grid.containers[0].setOnClickListener(activity.itemClickListener);
			grid.containers[1].setOnClickListener(activity.itemClickListener);
			grid.containers[2].setOnClickListener(activity.itemClickListener);
			view.setTag(grid);
		} else {
			grid = (InstallGridViewHolder) view.getTag();
		}
		for (int j = 0; j < 3; j++) {
			int k = i * 3 + j;
			// The index tag is set on every cell, including empty ones past the end.
			grid.containers[j].setTag(String.valueOf(k));
			// Cells past the end, e.g. the last two of row 2 with 7 apps, are INVISIBLE rather
			// than GONE so the row keeps its three-column spacing.
			if (k >= activity.apps.size()) {
				grid.containers[j]
						.setVisibility(View.INVISIBLE);
			} else {
				AppInfo file = (AppInfo) activity.apps
						.get(k);
				if (file == null) {
					grid.containers[j]
							.setVisibility(View.INVISIBLE);
				} else {
					grid.containers[j].setVisibility(View.VISIBLE);
					grid.names[j].setText(file.title);
					// Cancels the icon load left from the cell's previous app so it cannot land in
					// the reused view.
					if (grid.requests[j] != null)
						grid.requests[j].cancelRequest();
					grid.requests[j] = ImageCacheManager
							.getInstance(activity.context).display(
									file.iconUrl,
									grid.thumbnails[j], null);
					// An app that appManager already knows by package name gets the installed
					// badge and no check mark, whatever its selection state.
					if (activity.appManager.getAppInfo(file.packageName) != null) {
						grid.checks[j]
								.setVisibility(View.INVISIBLE);
						grid.badges[j].setVisibility(View.VISIBLE);
						grid.names[j].setTextColor(Color
								.parseColor("#232323"));
						grid.backgrounds[j]
								.setBackgroundResource(
										R.drawable.install_grid_selected);
					} else {
						// Otherwise selectedStates decides: 1 shows the check and dark title, any
						// other value the grey unselected look.
						if (activity.selectedStates[k] == 1) {
							grid.checks[j]
									.setVisibility(View.VISIBLE);
							grid.names[j].setTextColor(Color
									.parseColor("#232323"));
							grid.backgrounds[j]
									.setBackgroundResource(
											R.drawable.install_grid_selected);
						} else {
							grid.checks[j]
									.setVisibility(View.GONE);
							grid.names[j].setTextColor(Color
									.parseColor("#a0a0a0"));
							grid.backgrounds[j]
									.setBackgroundResource(
											R.drawable.install_grid_unselected);
						}
						grid.badges[j]
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		return view;
	}
}
