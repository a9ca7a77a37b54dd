/*
 * Single-method interface for objects that can be asked to refresh.
 */
package com.quadanor.market.fragment;

public abstract interface Refreshable {
    public abstract void refresh();
}
