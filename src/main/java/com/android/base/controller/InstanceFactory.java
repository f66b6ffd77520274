package com.android.base.controller;

import android.os.Bundle;

/**
 * Creates one instance lazily: the first {@link #init()} calls {@link #create(Bundle)} (with no
 * arguments), later calls return the same instance.
 */
public abstract class InstanceFactory<T> {

    private T instance;

    protected abstract T create(Bundle args);

    public T init() {
        if (instance == null) {
            instance = create(null);
        }
        return instance;
    }
}
