package com.android.base.net;

/**
 * The server environment and its hosts. The environment ("production", "dev", "_test",
 * "staging") picks the hosts; "production" is the default. One setting points every host at another
 * server (e.g. this machine, for tests): the Java system property {@value #HOST_PROPERTY}, such as
 * "http://127.0.0.1:8080/". When it is set, it is the base URL, API host and web host alike.
 */
public final class NetConfig {

    public static final String HOST_PROPERTY = "ttacg.host";

    public static final String PRODUCTION = "production";

    private static volatile String env = PRODUCTION;

    private NetConfig() {
    }

    /**
     * @return the host every request goes to instead of the environment's hosts (ending in "/"),
     * or null when the property {@value #HOST_PROPERTY} is not set
     */
    public static String hostOverride() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.trim().isEmpty()) {
            return null;
        }
        host = host.trim();
        return host.endsWith("/") ? host : host + "/";
    }

    public static void setEnv(String newEnv) {
        env = (newEnv == null || newEnv.trim().isEmpty()) ? PRODUCTION : newEnv;
    }

    public static String getEnv() {
        return env;
    }

    /**
     * The base URL that relative request paths are resolved against.
     */
    public static String getBaseUrl() {
        String override = hostOverride();
        if (override != null) {
            return override;
        }
        return getApiHost();
    }

    public static String getApiHost() {
        String override = hostOverride();
        if (override != null) {
            return override;
        }
        return "https://" + prefix() + "api.app.example/";
    }

    public static String getWebHost() {
        String override = hostOverride();
        if (override != null) {
            return override;
        }
        return "https://" + prefix() + "web.app.example/";
    }

    /**
     * Host prefix of the environment: none in production.
     */
    private static String prefix() {
        switch (env) {
            case "dev":
                return "dev-";
            case "_test":
                return "test-";
            case "staging":
                return "staging-";
            default:
                return "";
        }
    }
}
