package com.wy.ttacg.support;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events are plain strings on the default EventBus. Subscribers take a String and
 * switch on it.
 */
public class EventBusHelper {

    public static final String OPEN_HOME = "OPEN_HOME";
    public static final String OPEN_TASK = "OPEN_TASK";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(String event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Asks the main screen to show its first (guess-the-song) tab.
     */
    public static void postOpenHome() {
        post(OPEN_HOME);
    }

    /**
     * Asks the main screen to show its task tab.
     */
    public static void postOpenTask() {
        post(OPEN_TASK);
    }

    public static void postLoginSuccess() {
        post(LOGIN_SUCCESS);
    }
}
