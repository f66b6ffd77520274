package com.android.base.helper;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public final class GsonHelper {

    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    public static Gson get() {
        return GSON;
    }
}
