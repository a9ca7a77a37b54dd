/*
 * List adapter for the choose dialog that shows each string in items as one row inflated from
 * R.layout.dialog_item. Items come from setItems, which does not notify the list itself. Rows are
 * recycled, and each row's ChooseViewHolder is kept in its tag.
 */
package com.quadanor.market.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanor.market.R;

final class ChooseAdapter extends BaseAdapter {

  Context context;
  String[] items;
  LayoutInflater inflater;

  final ChooseDlg dlg;

  ChooseAdapter(ChooseDlg dlg, Context context) {
    this.dlg = dlg;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  public void setItems(String[] items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    // A null array counts as empty, so getItem and getView are not called while items is unset.
    return null == items ? 0 : items.length;
  }

  @Override
  public Object getItem(int position) {
    return items[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ChooseViewHolder holder;
    // A row is inflated only when no recycled row is offered. The holder in its tag spares
    // findViewById on reuse.
    if (null == convertView) {
      holder = new ChooseViewHolder(this);
      convertView = inflater.inflate(R.layout.dialog_item, parent, false);
      holder.textView = (TextView) convertView.findViewById(R.id.title);
      convertView.setTag(holder);
    } else {
      holder = (ChooseViewHolder) convertView.getTag();
    }
    // The row shows items[position], while a click returns dlg.voices[position], so the two arrays
    // must keep the same order.
    String item = items[position];
    holder.textView.setText(item);
    return convertView;
  }

}
