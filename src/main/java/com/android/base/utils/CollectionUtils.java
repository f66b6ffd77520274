/*
 * Null-tolerant helpers for lists, sets and arrays, where null counts as empty, plus string
 * joining that skips null elements.
 */
package com.android.base.utils;

import java.util.List;
import java.util.Set;

public final class CollectionUtils {
  public static boolean isListEmpty(List<?> list) {
    return list == null || list.size() == 0;
  }

  public static boolean isSetEmpty(Set<?> set) {
    return set == null || set.size() == 0;
  }

  public static boolean isArrayEmpty(Object[] array) {
    return array == null || array.length == 0;
  }

  /**
   * Each non-null element is prefixed with the delimiter, then the leading delimiter is cut off; a
   * null delimiter acts as empty. Example: join(",", "a", null, "b") builds ",a,b" and returns
   * "a,b"; if every element is null the builder stays empty and the result is "".
   */
  public static String join(String delim, Object... objects) {
    if (isArrayEmpty(objects)) {
      return "";
    }

    String safeDelim = StringUtils.toStringSafe(delim);
    StringBuilder sb = new StringBuilder();

    for (Object o : objects) {
      if (o == null) {
        continue;
      }
      sb.append(safeDelim);
      sb.append(o);
    }
    if (safeDelim.length() <= sb.length()) {
      return sb.substring(safeDelim.length());
    } else {
      return "";
    }
  }

  public static String joinWithSpace(Object... objects) {
    return join(" ", objects);
  }

  public static int getSize(List<? extends Object> list) {
    if (list == null) {
      return 0;
    }
    return list.size();
  }

  public static <T> T getLast(List<T> list) {
    if (isListNotEmpty(list)) {
      return list.get(list.size() - 1);
    }
    return null;
  }

  public static <T> boolean isListNotEmpty(List<T> list) {
    return !isListEmpty(list);
  }

  public static <T> boolean isSetNotEmpty(Set<T> set) {
    return !isSetEmpty(set);
  }
}
