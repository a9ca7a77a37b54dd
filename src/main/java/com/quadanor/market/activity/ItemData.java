/*
 * Plain holder of a path, size, url and name in public fields.
 */
package com.quadanor.market.activity;

public final class ItemData {
  public String path;
  public int size;
  public String url;
  public String name;
}
