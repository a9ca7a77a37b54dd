/*
 * Callback given two integer arguments when an item changes.
 */
package com.quadanor.market.ctrl;

public interface ItemChangeListener {
   public abstract void onItemChanged(int i, int j);
}
