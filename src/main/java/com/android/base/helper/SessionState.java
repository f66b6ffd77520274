package com.android.base.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory state of the current login session; cleared on logout and when the app finishes.
 */
public final class SessionState {

    private static final SessionState INSTANCE = new SessionState();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private SessionState() {
    }

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public void clear() {
        values.clear();
    }
}
