package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.application.BaseApp;
import com.google.gson.Gson;

/**
 * The app's one SharedPreferences file: plain values, and objects ({@link Rememberable}) kept as
 * JSON under their key. Everything here outlives the process, so it is still there after the
 * Application starts again.
 */
public final class Pref {

    private static final Gson GSON = new Gson();

    private Pref() {
    }

    private static SharedPreferences prefs() {
        BaseApp app = BaseApp.instance();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Stores the object as JSON under its key (committed at once).
     */
    public static Rememberable save(Rememberable obj) {
        prefs().edit().putString(obj.key(), GSON.toJson(obj)).commit();
        return obj;
    }

    /**
     * @return the object stored under the class name, or null when there is none or it can't be
     * read
     */
    public static <T> T restore(Class<T> cls) {
        String json = prefs().getString(cls.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void forget(Rememberable obj) {
        prefs().edit().remove(obj.key()).commit();
    }

    /**
     * An object that Pref keeps; its key is normally its class name, which {@link #restore(Class)}
     * reads back.
     */
    public interface Rememberable {
        String key();
    }
}
