// Part of the stand-in server (see StubServer): one request, its parameters merged from the query, the form body and
// the AES-packed "data" field, and the account its access key names.
package com.wy.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

final class Call {
    final String method;
    final String path;
    final Map<String, String> params;
    final Headers headers;
    Account account;

    Call(String method, String path, Map<String, String> params, Headers headers) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
    }

    String str(String key, String def) {
        String v = params.get(key);
        return v == null ? def : v;
    }

    int integer(String key, int def) {
        try {
            return (int) Double.parseDouble(params.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    long lng(String key, long def) {
        try {
            return (long) Double.parseDouble(params.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    double dbl(String key, double def) {
        try {
            return Double.parseDouble(params.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    boolean bool(String key) {
        String v = params.get(key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** The signed-in account; a call that needs one and has none is answered with code 401. */
    Account user() {
        if (account == null) {
            throw new Failure(401, "登录已失效，请重新登录");
        }
        return account;
    }

    static void putAll(Map<String, String> into, JsonObject json) {
        if (json == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) {
                continue;
            }
            into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** An error answer: the code and message that BaseResponse carries. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
