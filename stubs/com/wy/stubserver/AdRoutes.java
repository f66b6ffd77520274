// Part of the stand-in server (see StubServer): the ad library's server (com.wy.ad_sdk.loader.SdkAdApiService). Its
// request fields arrive packed in one AES "data" field and its answers leave AES-packed (StubServer does both); the
// answers are the JSON of the ad library's models (AdEntity, model.task.*), wrapped as its BaseResponse reads them.
package com.wy.stubserver;

import static com.wy.stubserver.StubServer.credit;
import static com.wy.stubserver.StubServer.obj;
import static com.wy.stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdRoutes {
    static final int DOWNLOAD_TASK_GOLD = 100;
    static final int[] FALLBACK_AD_TYPES = {1007, 1006};
    static final String WAKE_UP_PACKAGE = "com.example.stubgame";
    /** The task wall's reading tasks: ad id, title, detail, gold, open type (3: in the app's reading page, 2: outside). */
    static final Object[][] WALL_TASKS = {
            {301, "阅读热门资讯", "认真阅读页面30秒即可完成", 10, 3},
            {302, "浏览今日新闻", "认真阅读页面30秒即可完成", 20, 2},
            {303, "看看精选文章", "认真阅读页面30秒即可完成", 30, 2}};
    /** The range of the wall's lucky task, whose gold the app draws in it. */
    static final int LUCKY_MIN = 10;
    static final int LUCKY_MAX = 20;
    /** The wall's red envelopes: cash (fen) and the day's activity points that open each. */
    static final int[][] RED_ENVELOPES = {{30, 20}, {50, 40}, {100, 60}};
    static final String RED_ENVELOPE_ORDER = "红包提现";

    private AdRoutes() {
    }

    static void register() {
        StubServer.ad("user/ad/getPos", AdRoutes::position);
        StubServer.ad("user/ad/config", c -> ok(config()));
        StubServer.ad("user/income/update", c -> ok(null));
        StubServer.ad("user/ecpm/update", c -> ok(null));
        StubServer.ad("inform/add/bag", c -> {
            credit(c.user(), Math.max(0, c.integer("bag", 0)));
            return ok(null);
        });
        // adHit posts to the base URL itself, whose path is the server's "api/"
        StubServer.ad("api", c -> ok(null));
        StubServer.ad("ap-business/gateway", AdRoutes::gateway);
        StubServer.ad("ap-business/reward", AdRoutes::reward);
        StubServer.ad("ap-business/changeState", c -> {
            // a wall task read to its end is ready to claim
            if (c.account != null && wallTask(c.integer("adId", 0)) != null) {
                c.account.wallTaskStates.putIfAbsent(c.integer("adId", 0), 1);
            }
            return ok(null);
        });
        StubServer.ad("ap-business/withdraw/active", AdRoutes::withdrawRedEnvelope);
        // no third-party ad is on offer here
        StubServer.ad("ap-third/3rd/getThirdAd", c -> obj());
        StubServer.ad("ap-gateway/ap/getConfigByName", c -> {
            // the wall's ticker: who withdrew a red envelope, and the sum in yuan
            List<String> names = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Account u : StubServer.accountsById.values()) {
                for (Account.Order o : u.orders) {
                    if (RED_ENVELOPE_ORDER.equals(o.title)) {
                        names.add(u.nickName);
                        values.add(String.valueOf(o.amount / 100f));
                    }
                }
            }
            return ok(obj("nameList", names, "valueList", values));
        });
    }

    /** Withdraws the first ready red envelope of the asked sum, once. */
    private static Object withdrawRedEnvelope(Call c) {
        Account a = c.user();
        int amount = c.integer("amount", 0);
        for (int i = 0; i < RED_ENVELOPES.length; i++) {
            if (RED_ENVELOPES[i][0] == amount && envelopeState(a, i) == 2) {
                a.redEnvelopesWithdrawn.add(i);
                a.orders.add(new Account.Order(RED_ENVELOPE_ORDER, System.currentTimeMillis(), amount, 1, 2));
                return ok(null);
            }
        }
        throw new Call.Failure(-1, "没有可提现的红包");
    }

    /** An envelope in this user's day: 1 until the points reach its limit, 2 ready, 3 withdrawn. */
    private static int envelopeState(Account a, int index) {
        if (a == null) {
            return 1;
        }
        if (a.redEnvelopesWithdrawn.contains(index)) {
            return 3;
        }
        return a.wallActivePoints >= RED_ENVELOPES[index][1] ? 2 : 1;
    }

    /** An ad position's plan: the ad types to try (AdInfo keyed by type), and fallbacks for each. */
    private static Object position(Call c) {
        int posId = c.integer("posId", 0);
        int[] types = StubServer.adPlans.get(posId);
        if (types == null) {
            types = StubServer.defaultAdPlan;
        }
        List<Integer> ids = new ArrayList<>();
        Map<String, Object> infos = new LinkedHashMap<>();
        Map<String, Object> fallbacks = new LinkedHashMap<>();
        for (int type : types) {
            ids.add(type);
            infos.put(String.valueOf(type), adInfo(posId, type));
            List<Integer> others = new ArrayList<>();
            for (int f : FALLBACK_AD_TYPES) {
                if (f != type) {
                    others.add(f);
                    // the library looks every fallback id up in the plan's adInfo too
                    infos.putIfAbsent(String.valueOf(f), adInfo(posId, f));
                }
            }
            fallbacks.put(String.valueOf(type), others);
        }
        return ok(obj("appId", c.integer("appId", 0), "posId", posId, "adIdList", ids, "adInfo", infos,
                "defaultAd", fallbacks, "defaultAdGold", fallbacks, "adLevConfigs", new ArrayList<>()));
    }

    /** The plan's entry for an ad id: the library takes its "type" as the ad type code it dispatches on. */
    private static Map<String, Object> adInfo(int posId, int type) {
        // the network's position id: digits (the Kuaishou loaders read it as a number), the plan's id then the type
        Map<String, Object> ext = obj("posId", posId + "" + type, "appId", "stub", "adSource", "stub", "ecpm", 100);
        if (type == 7 || type == 100) {
            // the library's own (self-served) ads carry their landing page and creative
            List<String> images = new ArrayList<>();
            images.add(StubServer.baseUrl() + "ads/" + type + ".png");
            ext.put("clkUrl", StubServer.baseUrl() + "ads/" + type + ".html");
            ext.put("imgUrl", images);
            ext.put("title", "Stub ad " + type);
        }
        return obj("id", type, "type", type, "subType", 0, "currentId", type, "remain", false, "ext", ext);
    }

    private static Map<String, Object> config() {
        Map<String, Object> sdk = new LinkedHashMap<>();
        for (String net : new String[]{"chuanshanjia", "zhizhen", "topon", "kuaishou", "oneway", "guangdiantong",
                "aiqiyi"}) {
            sdk.put(net, obj("appId", "stub-" + net, "turnOn", "1"));
        }
        // one video type to cache: the app's video gate waits for the library's first cache run (AdCacheManager.isFirst)
        Map<String, Object> videoCache = obj("1018", obj("adId", 1018, "posId", "9451018", "type", 2,
                "ecpm", 100, "timeout", 1800));
        return obj("sdkConfig", sdk, "thirdAdCacheConfig", videoCache, "staticAdCacheConfig", obj(),
                "splashAdCacheConfig", obj(), "biddingAdConfig", obj(), "backAdConfig", obj(), "fullPos", "",
                "tbsUrl", "", "cacheDelayTime", 5, "adCashPro1", 100, "adCashPro2", 100, "backAdEcpm", 0,
                "videoEndShow", 0);
    }

    private static Object gateway(Call c) {
        int type = c.integer("businessType", 0);
        int subtype = c.integer("businessSubtype", 0);
        Account a = c.account;
        switch (type) {
            case 1:
                // the task wall's list, each task in this user's state: 0 to do, 1 read (to claim), 2 claimed
                List<Object> tasks = new ArrayList<>();
                for (Object[] t : WALL_TASKS) {
                    tasks.add(obj("adId", t[0], "posId", c.integer("posId", 0), "title", t[1], "detail", t[2],
                            "state", a == null ? 0 : a.wallTaskStates.getOrDefault((Integer) t[0], 0),
                            "rewardGold", t[3], "openType", t[4], "readTime", 30, "clickEarnType", 2,
                            "clkUrl", StubServer.baseUrl() + "ads/read.html"));
                }
                return ok(obj("read60Cache", obj("creditName", "金币", "ownGold", a == null ? 0 : a.gold,
                        "adCaches", tasks, "invalidAds", new ArrayList<>(), "readTaskType", 0,
                        "rewardName", "金币")));
            case 2:
                if (subtype == 2) {
                    // read as the bare model, whose list is its "result": one app to open again today
                    List<Object> wakeUps = new ArrayList<>();
                    wakeUps.add(obj("pkgName", WAKE_UP_PACKAGE, "title", "Stub Game", "state", 1, "taskState", 2,
                            "date", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()),
                            "gold", DOWNLOAD_TASK_GOLD / 2, "time", 30));
                    return obj("code", 0, "message", "success", "result", wakeUps);
                }
                if (subtype == 3) {
                    return ok(null);
                }
                Map<String, Object> cfg = obj("addTimes", 3, "downloadRemain", 3, "windowShowProbability", 100,
                        "timeout", 30, "gold", DOWNLOAD_TASK_GOLD, "wakeupGold", DOWNLOAD_TASK_GOLD / 2,
                        "defaultGold", DOWNLOAD_TASK_GOLD);
                return ok(obj("adTypeConfig", obj("2", cfg, "1", cfg, "1002", cfg, "1011", cfg, "1027", cfg),
                        "checkpoint", 5, "playTime", 30, "rewardName", "金币", "permitAdType", new int[]{2, 1}));
            case 3:
                return ok(obj("rewardName", "金币", "rewardNum", 100, "remainTime", 10, "popPercent", 0));
            case 4:
                // the red envelopes by this user's activity points today
                List<Object> red = new ArrayList<>();
                for (int i = 0; i < RED_ENVELOPES.length; i++) {
                    red.add(obj("rewardNum", RED_ENVELOPES[i][0], "activeLimit", RED_ENVELOPES[i][1],
                            "state", envelopeState(a, i)));
                }
                return ok(obj("creditName", "金币", "redEnvelopeDTOList", red,
                        "activeNum", a == null ? 0 : a.wallActivePoints,
                        "adRewardDTO", obj("customRewardDomain", obj("luckyMin", LUCKY_MIN, "luckyMax", LUCKY_MAX))));
            default:
                throw new Call.Failure(-1, "unknown businessType " + type);
        }
    }

    private static Object reward(Call c) {
        Account a = c.user();
        int rewardType = c.integer("rewardType", 0);
        if (rewardType == 1 || rewardType == 2) {
            // download task (1) or its wake-up (2): the server sets the gold
            int gold = rewardType == 1 ? DOWNLOAD_TASK_GOLD : DOWNLOAD_TASK_GOLD / 2;
            credit(a, gold);
            return ok(obj("gold", gold, "buildRemain", 0));
        }
        // the task wall's claim: a task read to its end pays its own gold once (the lucky task: the gold the app
        // drew in its range), which also counts as the day's activity points
        int adId = c.integer("adId", 0);
        Object[] task = wallTask(adId);
        if (task == null) {
            throw new Call.Failure(-1, "任务不存在");
        }
        int state = a.wallTaskStates.getOrDefault(adId, 0);
        if (state != 1) {
            throw new Call.Failure(-1, state == 2 ? "奖励已领取" : "任务未完成");
        }
        int gold = c.integer("luckyTask", 0) == 1
                ? Math.max(LUCKY_MIN, Math.min(LUCKY_MAX, c.integer("rewardGold", 0))) : (Integer) task[3];
        a.wallTaskStates.put(adId, 2);
        a.wallActivePoints += gold;
        credit(a, gold);
        return ok(null);
    }

    private static Object[] wallTask(int adId) {
        for (Object[] t : WALL_TASKS) {
            if ((Integer) t[0] == adId) {
                return t;
            }
        }
        return null;
    }
}
