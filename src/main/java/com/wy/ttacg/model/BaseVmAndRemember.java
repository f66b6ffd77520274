/*
 * Saves a view model through Pref under its runtime class name, so each subclass gets its own key.
 */
package com.wy.ttacg.model;

import com.android.base.helper.Pref;

public class BaseVmAndRemember extends BaseVm implements Pref.Rememberable {

    @Override
    public String key() {
        return this.getClass().getName();
    }

    public Pref.Rememberable save() {
        return Pref.save(this);
    }
}
