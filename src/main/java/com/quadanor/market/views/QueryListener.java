/*
 * Callback that receives a query string and returns a boolean result.
 */
package com.quadanor.market.views;

public interface QueryListener {
   boolean onQuery(String query);
}
