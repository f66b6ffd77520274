// Stand-in for the app's API server and the ad library's server, which can't be had here. Built on the JDK's
// com.sun.net.httpserver, state in memory only. StubServer.start() listens on a free loopback port and sets the system
// property "ttacg.host" to its base URL ("http://127.0.0.1:<port>/api/"), which is where the app's and the ad library's
// hosts are pointed for tests and the start.
// Paths are matched by their end, so any path prefix the hosts add is allowed. The app's answers are plain JSON, either
// the model itself or wrapped as BaseResponse expects: {"code": 0, "message": "...", "data": model}; an error is
// {"code": c, "message": m} with c != 0. The ad library's request fields and answers go through the ad library's own
// AES codec (com.android.base.crypto.AesBase64Codec), as its converter reads them.
package com.wy.stubserver;

import com.android.base.crypto.AesBase64Codec;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final String HOST_PROPERTY = "ttacg.host";

    static final Gson GSON = new Gson();
    static final Random RANDOM = new Random();

    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static int lastPort;

    // state, guarded by StubServer.class
    static final Map<String, Account> accountsByKey = new LinkedHashMap<>();
    static final Map<String, Account> accountsById = new LinkedHashMap<>();
    private static int nextUserId = 100001;
    static boolean androidPass = true;
    static int hotTime = 150;
    static boolean forceQQ;
    static final Map<Integer, int[]> adPlans = new HashMap<>();
    static int[] defaultAdPlan = {1003};
    static int latestVersion = 103;
    static int updateFlag;
    private static final Map<String, Integer> requestCounts = new HashMap<>();

    interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final Handler handler;
        final boolean ad;

        Route(Handler handler, boolean ad) {
            this.handler = handler;
            this.ad = ad;
        }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static final List<String> routeKeys = new ArrayList<>();

    static {
        AppRoutes.register();
        AdRoutes.register();
        Collections.sort(routeKeys, (a, b) -> b.length() - a.length());
    }

    private StubServer() {
    }

    static void app(String path, Handler handler) {
        routes.put(path, new Route(handler, false));
        routeKeys.add(path);
    }

    static void ad(String path, Handler handler) {
        routes.put(path, new Route(handler, true));
        routeKeys.add(path);
    }

    /** Starts the server once (later calls return the same address) and sets the system property ttacg.host. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            // A restart takes the port it had before where it can: the ad library keeps the host it first saw.
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
            } catch (java.net.BindException e) {
                s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "StubServer");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", StubServer::serve);
            s.start();
            server = s;
            lastPort = s.getAddress().getPort();
            // A path prefix keeps the app's "<host>/<path>" URLs, whose paths may start with "/", from reaching the
            // server as a request URI that starts with "//", which HttpServer refuses.
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/api/";
            System.setProperty(HOST_PROPERTY, baseUrl);
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("StubServer could not listen on the loopback address", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            baseUrl = null;
            System.clearProperty(HOST_PROPERTY);
        }
    }

    /** The base URL, "http://127.0.0.1:<port>/api/", or null when not started. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Forgets every user and setting. */
    public static synchronized void reset() {
        accountsByKey.clear();
        accountsById.clear();
        nextUserId = 100001;
        androidPass = true;
        hotTime = 150;
        forceQQ = false;
        adPlans.clear();
        defaultAdPlan = new int[]{1003};
        latestVersion = 103;
        updateFlag = 0;
        requestCounts.clear();
    }

    /** The latest version code and its update flag (1: forced) that version/updateAn reports (103 and 0 unless set). */
    public static synchronized void setLatestVersion(int version, int flag) {
        latestVersion = version;
        updateFlag = flag;
    }

    /** How many requests the route of this path (e.g. "user/user/register") has answered since the last reset. */
    public static synchronized int requests(String path) {
        Integer count = requestCounts.get(path);
        return count == null ? 0 : count;
    }

    /** A new user, as user/user/register makes one; its access key. */
    public static synchronized String newUser() {
        return register().accessKey;
    }

    /** Whether the user with this access key has signed in with WeChat. */
    public static synchronized boolean isWechatBound(String accessKey) {
        Account account = accessKey == null ? null : accountsByKey.get(accessKey);
        return account != null && account.wechat;
    }

    /** The user id of the inviter bound to the user with this access key, or null. */
    public static synchronized String masterOf(String accessKey) {
        Account account = accessKey == null ? null : accountsByKey.get(accessKey);
        return account == null ? null : account.masterId;
    }

    /** The review switch that app/open reports as VmMj.isAndroidPass (true unless set). */
    public static synchronized void setAndroidPass(boolean pass) {
        androidPass = pass;
    }

    /** The seconds in the background after which the app shows the hot-start splash ad (app/common's hotTime; 150 unless set). */
    public static synchronized void setHotTime(int seconds) {
        hotTime = seconds;
    }

    /** The ad types (the ad library's type codes, e.g. 1003) that user/ad/getPos gives for posId. */
    public static synchronized void setAdPlan(int posId, int... adTypes) {
        adPlans.put(posId, adTypes.clone());
    }

    /** The ad types for positions without a plan of their own (1003 unless set). */
    public static synchronized void setDefaultAdPlan(int... adTypes) {
        defaultAdPlan = adTypes.clone();
    }

    /** app/common's forceQQ: a withdrawal first asks a user without a bound QQ number for one (false unless set). */
    public static synchronized void setForceQQ(boolean force) {
        forceQQ = force;
    }

    /** Credits the user with this access key gold, as the server's rewards do. */
    public static synchronized void addGold(String accessKey, long gold) {
        Account account = accountsByKey.get(accessKey);
        account.rollDay(today());
        credit(account, gold);
    }

    /** Raises the compute power (hash rate) of the user with this access key, as correct answers do. */
    public static synchronized void addHashRate(String accessKey, long rate) {
        accountsByKey.get(accessKey).hashRate += rate;
    }

    /** Whether the user with this access key has bound a QQ number (user/add/qq/group). */
    public static synchronized boolean hasQQ(String accessKey) {
        Account account = accessKey == null ? null : accountsByKey.get(accessKey);
        return account != null && account.hasQQ;
    }

    /** Whether the user with this access key is marked gray (user/add/gray and the like). */
    public static synchronized boolean isGray(String accessKey) {
        Account account = accessKey == null ? null : accountsByKey.get(accessKey);
        return account != null && account.gray;
    }

    /** The black box that the user with this access key sent with its WeChat sign-in, or null. */
    public static synchronized String blackBoxOf(String accessKey) {
        Account account = accessKey == null ? null : accountsByKey.get(accessKey);
        return account == null ? null : account.blackBox;
    }

    /** The gold balance of the user with this access key, or -1 if there is none. */
    public static synchronized long goldOf(String accessKey) {
        Account account = accessKey == null ? null : accountsByKey.get(accessKey);
        return account == null ? -1 : account.gold;
    }

    /** The wallet records (mall/getOrderList) of the user with this access key: each order's title and fen. */
    public static synchronized List<String> ordersOf(String accessKey) {
        List<String> orders = new ArrayList<>();
        for (Account.Order o : accountsByKey.get(accessKey).orders) {
            orders.add(o.title + " " + o.amount);
        }
        return orders;
    }

    // ---- plumbing -------------------------------------------------------------------------------------------------

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String contentType;
        int status = 200;
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            if (path.matches("(.*/)?songs/[^/]+\\.wav")) {
                body = SilentWav.bytes();
                contentType = "audio/wav";
            } else if (path.matches("(.*/)?apps/[^/]+\\.apk")) {
                // an app offered for download by a task page: a small zip file standing in for the package
                body = new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                contentType = "application/vnd.android.package-archive";
            } else {
                Route route = null;
                for (String key : routeKeys) {
                    if (path.equals(key) || (!key.isEmpty() && path.endsWith("/" + key))) {
                        route = routes.get(key);
                        synchronized (StubServer.class) {
                            requestCounts.merge(key, 1, Integer::sum);
                        }
                        break;
                    }
                }
                Map<String, String> params = readParams(exchange);
                Call call = new Call(exchange.getRequestMethod(), path, params, exchange.getRequestHeaders());
                if (route == null) {
                    status = 404;
                    body = GSON.toJson(fail(404, "no such path: " + path)).getBytes(StandardCharsets.UTF_8);
                    contentType = "application/json; charset=UTF-8";
                } else {
                    String json = answer(route, call);
                    if (route.ad) {
                        String encrypted = AesBase64Codec.encryptBase64(json);
                        body = (encrypted == null ? "" : encrypted).getBytes(StandardCharsets.UTF_8);
                        contentType = "text/plain; charset=UTF-8";
                    } else {
                        body = json.getBytes(StandardCharsets.UTF_8);
                        contentType = "application/json; charset=UTF-8";
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(Route route, Call call) {
        synchronized (StubServer.class) {
            if (route.ad) {
                // the ad library packs its form fields into one AES "data" field
                String data = call.params.remove("data");
                Call.putAll(call.params, decodeJson(data));
            }
            call.account = findAccount(call);
            if (call.account != null) {
                call.account.rollDay(today());
            }
            Object result;
            try {
                result = route.handler.handle(call);
            } catch (Call.Failure f) {
                result = fail(f.code, f.getMessage());
            }
            return GSON.toJson(result);
        }
    }

    /** The access key comes in the packed "data" header (the app and the ad library), an accessKey header or field. */
    private static Account findAccount(Call call) {
        List<String> keys = new ArrayList<>();
        JsonObject header = decodeJson(call.headers.getFirst("data"));
        if (header != null && header.has("accessKey") && header.get("accessKey").isJsonPrimitive()) {
            keys.add(header.get("accessKey").getAsString());
        }
        keys.add(call.headers.getFirst("accessKey"));
        keys.add(call.params.get("accessKey"));
        for (String key : keys) {
            if (key != null && accountsByKey.containsKey(key)) {
                return accountsByKey.get(key);
            }
        }
        return null;
    }

    /** A JSON object from an AES-Base64 packed value (the project's codec) or from plain JSON; null otherwise. */
    static JsonObject decodeJson(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        JsonObject json = null;
        if (!value.trim().startsWith("{")) {
            try {
                json = parseObject(AesBase64Codec.decryptBase64(value));
            } catch (RuntimeException e) {
                json = null;
            }
        }
        return json != null ? json : parseObject(value);
    }

    private static JsonObject parseObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("json")) {
                Call.putAll(params, parseObject(text));
            } else {
                decodeForm(text, params);
            }
        }
        return params;
    }

    private static void decodeForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Drops leading, trailing and repeated slashes: "/a//b/" becomes "a/b". */
    static String normalize(String path) {
        if (path == null) {
            return "";
        }
        String p = path.replaceAll("/{2,}", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    // ---- shared helpers for the routes ---------------------------------------------------------------------------

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    /** A JSON object from key, value, key, value, ... */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static Account register() {
        String userId = String.valueOf(nextUserId++);
        String key = UUID.randomUUID().toString().replace("-", "") + "_" + userId;
        Account account = new Account(userId, key);
        account.rollDay(today());
        accountsByKey.put(key, account);
        accountsById.put(userId, account);
        return account;
    }

    /** Adds gold to a user; a tenth goes on to the user's master and a twentieth to the master's master. */
    static void credit(Account account, long amount) {
        if (amount <= 0) {
            return;
        }
        account.gold += amount;
        account.todayGold += amount;
        Account master = account.masterId == null ? null : accountsById.get(account.masterId);
        if (master != null) {
            master.rollDay(today());
            long share = amount / 10;
            contribute(master, share, 1);
            Account grand = master.masterId == null ? null : accountsById.get(master.masterId);
            if (grand != null) {
                grand.rollDay(today());
                contribute(grand, amount / 20, 2);
            }
        }
    }

    private static void contribute(Account to, long amount, int slot) {
        if (amount <= 0) {
            return;
        }
        long[] day = to.contributions.get(today().toString());
        if (day == null) {
            day = new long[3];
            to.contributions.put(today().toString(), day);
        }
        day[0] += amount;
        day[slot] += amount;
        to.gold += amount;
        to.todayGold += amount;
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static long secondsToMidnight() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime midnight = now.toLocalDate().plusDays(1).atStartOfDay();
        return java.time.Duration.between(now, midnight).getSeconds();
    }

    static String formatTime(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static List<Account> apprenticesOf(Account account) {
        List<Account> list = new ArrayList<>();
        for (Account a : accountsById.values()) {
            if (account.userId.equals(a.masterId)) {
                list.add(a);
            }
        }
        return list;
    }

    static List<Account> disciplesOf(Account account) {
        List<Account> list = new ArrayList<>();
        for (Account a : apprenticesOf(account)) {
            list.addAll(apprenticesOf(a));
        }
        return list;
    }

    /** A page of a list: pageIndex counts from 1 (0 is taken as 1). */
    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int size = pageSize <= 0 ? 10 : pageSize;
        int from = (Math.max(pageIndex, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A short silent WAV file (8 kHz, 8 bit, mono, one second) for the song URLs. */
    static final class SilentWav {
        private static byte[] bytes;

        static synchronized byte[] bytes() {
            if (bytes == null) {
                int samples = 8000;
                java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                        .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                        .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                        .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
                for (int i = 0; i < samples; i++) {
                    b.put((byte) 0x80);
                }
                bytes = b.array();
            }
            return bytes;
        }
    }
}
