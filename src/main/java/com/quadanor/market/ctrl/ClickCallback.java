/*
 * Action hook with no parameters that HeaderListAdapter's item click listener runs on a tap.
 */
package com.quadanor.market.ctrl;

public abstract interface ClickCallback
{
  public abstract void onAction();
}
