/*
 * Shows one category as a single list row: a container of app views produced by a child
 * AppListAdapter2 over the same item list, and a "more" label built from category. The first
 * getView fills the empty container with new child views; later calls rebind the existing children
 * in place by index. Both branches of getView point childContainer at the container of the row
 * just bound, and refreshChild and recycle act on that container. recycle cancels the child
 * adapter's image loads and empties the container, so the next getView fills it again.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;

import java.util.ArrayList;

/**
 * 按分类展示一行应用及“更多”入口的适配器
 */
public final class MoreContentAdapter extends BaseAdapter {
    Context context;
    /**
     * Set only through setListView.
     */
    ListView listView;
    /** 每行包含的 item */
    public ArrayList items;
    /**
     * Used in the label text as "更多" + category + "的内容".
     */
    public String category;
    // 表明中间有发生更改过 notify,刷新标记
    boolean dataChanged;

    /**
     * Plain flag with no reader or writer in this class beyond its declaration.
     */
    boolean loaded;
    // 子父物件，可代表 app group container
    LinearLayout childContainer;
    // 子载适配器
    AppListAdapter2 childAdapter;
    String channel;

    public MoreContentAdapter(Context context, ArrayList itemList, String category, String channel) {
        // This empty list is replaced by itemList a few lines later, and the child adapter shares
        // that same list object.
        items = new ArrayList();
        dataChanged = false;

        this.context = context;
        items = itemList;
        // 子载adapter

        childAdapter = new AppListAdapter2(this.context, items);
        this.category = category;
        dataChanged = false;
        this.channel = channel;
    }

    /**
     * Cancels pending image loads of the child adapter's recycled holders and clears their icons,
     * then empties the current container. Only holders that have a pending request get their icon
     * cleared.
     */
    public final void recycle() {
        // 回收中的子载holder 释放引用
        if (childAdapter != null) {
            if (childAdapter.recycledHolders != null && !childAdapter.recycledHolders.isEmpty()) {
                for (int i = 0; i < childAdapter.recycledHolders.size(); i++) {
                    ItemViewHolder h = (ItemViewHolder) childAdapter.recycledHolders.get(i);
                    if (h != null && h.imageRequest != null) {
                        if (h.imageRequest != null) {
                            // 释放对bitmap的引用
                            h.imageRequest.cancelRequest();
                        }
                        if (h.icon != null) {
                            h.icon.setImageDrawable(null);
                        }
                    }
                }
            }

        }

        if (childContainer != null) {
            childContainer.removeAllViews();
        }
    }

    /**
     * Needs getView to have set childContainer first; an index past the child count makes
     * getChildAt pass a null view on.
     */
    public final void refreshChild(int index) {

        childAdapter.bindPlaceholderView(childContainer.getChildAt(index), index);
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        // Always one row, however many items the category has.
        int cnt = 1;
        return cnt;
    }

    @Override
    public final Object getItem(int position) {
        // Position indexes items directly, and with a count of 1 the list shows only position 0.
        return items != null ? (AppInfo) items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RowHolder2 holder;
        View rowView;
        if (convertView == null) {
            rowView = View.inflate(context, R.layout.more_apps_item, null);
            holder = new RowHolder2(this);
            holder.layout = (LinearLayout) rowView.findViewById(R.id.md_search_layout);
            holder.label = (TextView) rowView.findViewById(R.id.more_button);
            rowView.setTag(holder);
            // 暂存
            childContainer = holder.layout;
        } else {
            holder = (RowHolder2) convertView.getTag();
            childContainer = holder.layout;
            rowView = convertView;
        }
        if (holder != null) {
            holder.label.setText("更多" + category + "的内容");
            // Existing children mean the container was filled before, so views are rebound by
            // index instead of rebuilt; for example, 4 children rebind items 0 to 3.
            int childrenCnt = holder.layout.getChildCount();
            if (childrenCnt > 0) {
                for (int j = 0; j < childrenCnt; j++) {
                    View child = holder.layout.getChildAt(j);
                    // 绑定图片
                    childAdapter.bindView(child, j);
                }
            } else {
                // 加载图片
                holder.layout.removeAllViews();
                for (int h = 0; h < childAdapter.getCount(); h++) {
                    // Null is passed for convertView so the child adapter has no view to reuse for
                    // each new child.
                    View child = childAdapter.getView(h, null, null);
                    holder.layout.addView(child);
                }
            }
            // A new listener capturing this adapter is made on every bind.
            holder.label.setOnClickListener(new BibeiMoreClickListener(this));
        }

        return rowView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // dataChanged is cleared after the superclass has notified its observers.
        super.notifyDataSetChanged();
        dataChanged = false;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        dataChanged = false;
    }

}
