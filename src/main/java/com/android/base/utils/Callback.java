/*
 * No-argument callback that overlays invoke for resume, destroy and action events.
 */
package com.android.base.utils;

public interface Callback {
    void invoke();
}
