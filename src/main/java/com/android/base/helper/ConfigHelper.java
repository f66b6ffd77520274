package com.android.base.helper;

/**
 * Remote switches (e.g. "adLimit", "grayEndTime"), kept in Pref under their own names.
 */
public final class ConfigHelper {

    private static final ConfigHelper INSTANCE = new ConfigHelper();

    private ConfigHelper() {
    }

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return Pref.getBoolean(key, false);
    }

    /**
     * The switch's text, or "" when it is not set.
     */
    public String getString(String key) {
        return Pref.getString(key, "");
    }
}
