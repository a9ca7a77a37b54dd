/*
 * Toggles the multi-select of installed apps on a long press. The row's list index is the position
 * from an ImageView's string tag, or from the row's InstalledViewHolder tag, plus the header
 * count, and toListPosition maps it back into apps. When a selection exists or editing is on, the
 * app is added or removed and the check mark follows. Otherwise the activity is bound and the app
 * becomes the first selection. The selection title is refreshed in both cases.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.ImageView;

import com.quadanor.market.activity.AppManagerActivity;

final class InstalledItemLongClickListener implements View.OnLongClickListener {
    final InstalledManagerFragment fragment;

    InstalledItemLongClickListener(InstalledManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View paramValue) {
        // A view without a tag returns false, so the long press is not consumed.
        if (paramValue.getTag() == null)
            return false;
        InstalledViewHolder v = new InstalledViewHolder();
        int xIndex;
        View view;
        if (paramValue instanceof ImageView) {
            xIndex = Integer.valueOf(paramValue.getTag().toString()).intValue() + fragment.listView.getHeaderViewsCount();
            fragment.listView.getFirstVisiblePosition();

            // When an ImageView is pressed, its parent is treated as the row whose check mark and
            // selected state are changed.
            view = (View) paramValue.getParent();
        } else {
            InstalledViewHolder holder = (InstalledViewHolder) paramValue.getTag();
            xIndex = holder.position + fragment.listView.getHeaderViewsCount();
            view = paramValue;
        }

        // A fresh holder is filled from the row view only to reach its check mark.
        fragment.adapter.initViewHolder(v, view);
        if ((fragment.selectedItems.size() > 0) || (fragment.editing)) {
            if (fragment.selectedItems.contains(fragment.apps.get(fragment.toListPosition(xIndex)))) {
                fragment.selectedItems.remove(fragment.apps.get(fragment.toListPosition(xIndex)));
                view.setSelected(false);
                v.checkMark.setVisibility(View.GONE);
            } else {
                fragment.selectedItems.add(fragment.apps.get(fragment.toListPosition(xIndex)));
                v.checkMark.setVisibility(View.VISIBLE);
                view.setSelected(true);
            }
        } else {
            AppManagerActivity activity = (AppManagerActivity) fragment.getActivity();
            fragment.bindActivity(activity);

            fragment.selectedItems.add(fragment.apps.get(fragment.toListPosition(xIndex)));
            v.checkMark.setVisibility(View.VISIBLE);
            paramValue.setSelected(true);
        }
        fragment.modeCallback.updateSelectionTitle();
        return true;
    }
}
