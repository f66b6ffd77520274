/*
 * Callback handing over one value of type D, as ItemList.forEach does per element.
 */
package com.android.base.utils;

public interface DataCallback<D> {
    void back(D data);
}
