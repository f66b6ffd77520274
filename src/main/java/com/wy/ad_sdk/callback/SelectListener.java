/*
 * Reports the chosen index with its value, or a cancel.
 */
package com.wy.ad_sdk.callback;

public interface SelectListener {

    void onSelected(int index, String value);

    void onCancel();
}
