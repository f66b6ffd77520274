/*
 * Static helpers that send events through the reportEvent method of the AppApi singleton. The
 * narrower helpers wrap a reason string into a JsonObject and fix the type to "gold", "share" or
 * "user".
 */
package com.wy.ttacg.remote.model;

import com.google.gson.JsonObject;
import com.wy.ttacg.api.AppApi;

public class EventReporter {

    public static void report(String type, String event, JsonObject jobj) {
        AppApi.getInstance().reportEvent(type, event, jobj);
    }

    public static void reportWithReason(String type, String event, String reason) {
        // The reason is stored under the key "reason", and Gson stores a null reason as JSON null.
        JsonObject jObj = new JsonObject();
        jObj.addProperty("reason", reason);
        report(type, event, jObj);
    }

    public static void reportGold(String event, String reason) {
        reportWithReason("gold", event, reason);
    }

    public static void reportShare(String event, String reason) {
        reportWithReason("share", event, reason);
    }

    public static void reportUser(String event, String reason) {
        reportWithReason("user", event, reason);

    }
}
