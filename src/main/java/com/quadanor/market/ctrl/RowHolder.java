/*
 * Holds the three ItemHolders of one AppGridAdapter row; it is stored as the inflated row's tag.
 */
package com.quadanor.market.ctrl;

final class RowHolder {
   final AppGridAdapter adapter;
   ItemHolder first;
   ItemHolder second;
   ItemHolder third;

   RowHolder(AppGridAdapter adapter) {
      this.adapter = adapter;
   }
}
