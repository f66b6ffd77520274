/*
 * Wraps a list that stays null while there are no items, so an empty instance holds no list
 * object; forEach, remove and clear do nothing on a null list, and clear drops the list back to
 * null.
 */
package com.android.base.utils;

import java.util.List;

/**
 * 集合的封装, 减少集合对象的内存占用, 没item就是null
 */
public class ItemList {

  private List<Object> items;

  private ItemList() {
  }

  public static ItemList create() {
    return new ItemList().reserve(4);
  }

  public ItemList reserve(int size) {
    return this;
  }

  public <T> ItemList forEach(DataCallback<T> callback) {
    if (items != null) {
      int count = items.size();
      for (int i = 0; i < count; i++) {
        callback.back((T) items.get(i));
      }
    }
    return this;
  }

  public ItemList clear() {
    if (items != null) {
      items.clear();
      items = null;
    }
    return this;
  }

  public ItemList remove(Object o) {
    if (items != null) {
      items.remove(o);
    }
    return this;
  }
}
