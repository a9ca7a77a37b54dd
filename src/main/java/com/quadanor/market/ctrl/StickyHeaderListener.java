/*
 * Marker interface with no methods, held by StickyListHeadersListView in its o field.
 */
package com.quadanor.market.ctrl;

public abstract interface StickyHeaderListener
{
}
