// Part of the stand-in server (see StubServer): the app's API (com.wy.ttacg.api.*), answered with the JSON of the
// models in com.wy.ttacg.remote.model and com.wy.ttacg.model, computed from the user's state.
package com.wy.stubserver;

import static com.wy.stubserver.StubServer.accountsById;
import static com.wy.stubserver.StubServer.apprenticesOf;
import static com.wy.stubserver.StubServer.credit;
import static com.wy.stubserver.StubServer.disciplesOf;
import static com.wy.stubserver.StubServer.formatTime;
import static com.wy.stubserver.StubServer.obj;
import static com.wy.stubserver.StubServer.ok;
import static com.wy.stubserver.StubServer.page;
import static com.wy.stubserver.StubServer.secondsToMidnight;
import static com.wy.stubserver.StubServer.today;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppRoutes {
    static final int SONG_COUNT = 200;
    static final int SONG_GOLD = 30;
    static final int SONGS_PER_CHANCE = 10;
    static final int VIDEO_GOLD = 100;
    static final int RED_BAG_GOLD = 50;
    static final int RED_NUM_LIMIT = 10;
    static final int NEW_USER_RED_BAG = 888;
    static final int VIDEO_TASK_LIMIT = 5;
    static final int INVITE_TASK_LIMIT = 1;
    static final int RED_TASK_TOTAL = 6;
    static final long RED_TASK_COOLDOWN_MS = 10 * 60 * 1000L;
    static final long RED_BAG_WAIT_MS = 5 * 60 * 1000L;
    static final int[] SIGN_REWARDS = {100, 200, 300, 400, 500};
    static final int READ_TASK_SECONDS = 10;
    static final String[] TASK_BUTTONS = {"去完成", "领取", "已完成", "冷却中"};

    /** Daily tasks: id, type (as DailyTaskFragment reads it), title, gold, limit. */
    static final Object[][] TASKS = {
            {101, "24", "猜对10首歌", 200, 10},
            {102, "25", "猜对30首歌", 500, 30},
            {103, "26", "猜对60首歌", 1000, 60},
            {104, "27", "邀请好友", 300, INVITE_TASK_LIMIT},
            {105, "28", "看视频领金币", 100, RED_TASK_TOTAL},
            {106, "29", "阅读资讯", 150, 1},
    };

    /** Withdrawals of this many fen or more wait for a manual review (answered -6). */
    static final int REVIEW_CASH = 100;

    /** Withdraw items: subType, cash (fen), gold, newFish, songNum. */
    static final int[][] CASH_ITEMS = {
            {1, 30, 3000, 1, 0},
            {2, 100, 10000, 0, 0},
            {3, 500, 50000, 0, 50},
            {4, 2000, 200000, 0, 200},
    };

    /** Popularity items: id, cash (fen), popularity needed. */
    static final int[][] POPULAR_ITEMS = {{1, 100, 10}, {2, 500, 50}, {3, 2000, 200}};

    /** Tickets: id, count per user, hash rate cost, cash (fen). */
    static final Object[][] TICKETS = {{"t1", 3, 100, 100}, {"t2", 1, 500, 1000}};

    private AppRoutes() {
    }

    /** The customer-service QQ number that app/common gives (VmConf.qq). */
    static final String SERVICE_QQ = "123456789";

    static void register() {
        // user
        StubServer.app("user/user/register", c -> ok(obj("accessKey", StubServer.register().accessKey)));
        StubServer.app("user/user/bindOrLoginByWechat", AppRoutes::loginByWechat);
        StubServer.app("user/user/info", c -> {
            Account a = c.user();
            return ok(obj("nickName", a.nickName, "photoUrl", a.photoUrl, "isAnonymous", !a.wechat,
                    "isRestricted", false, "mobile", "", "createTime", a.createdAt));
        });
        StubServer.app("user/message", c -> ok(account(c.user())));
        StubServer.app("user/add/qq/group", c -> {
            c.user().hasQQ = true;
            return obj("result", 1);
        });
        StubServer.app("user/add/gray", c -> {
            c.user().gray = true;
            return 1;
        });
        StubServer.app("user/days/gray", c -> {
            c.user().gray = true;
            return 1;
        });
        StubServer.app("user/hour/gray", c -> {
            c.user().gray = true;
            return ok(true);
        });
        StubServer.app("user/user/uploadInstalledApps", c -> obj("result", c.account != null));
        StubServer.app("user/gps/upload", AppRoutes::location);
        StubServer.app("user/user/uploadLbs/client", AppRoutes::location);
        StubServer.app("version/updateAn", c -> ok(obj("updateFlag", StubServer.updateFlag, "version", String.valueOf(StubServer.latestVersion), "url", "",
                "desc", "", "versionDot", "1.0.3")));
        StubServer.app("friend/myPrenticeList", c -> ok(page(apprenticeItems(prenticesByStatus(c.user(),
                c.integer("status", 1))), c.integer("pageIndex", 1), c.integer("pageSize", 10))));
        StubServer.app("friend/myDiscipleList", c -> ok(page(apprenticeItems(disciplesOf(c.user())),
                c.integer("pageIndex", 1), c.integer("pageSize", 10))));

        // app and config
        StubServer.app("app/open", c -> ok(obj("isAndroidPass", StubServer.androidPass)));
        StubServer.app("app/common", AppRoutes::conf);
        StubServer.app("conf/url", c -> ok(StubServer.baseUrl() + "share/index.html"
                + (c.account == null ? "" : "?inviteCode=" + c.account.userId)));
        StubServer.app("user/switch/info", c -> ok(obj("adLimit", false, "grayEndTime", "", "hourEndTime", "",
                "isGray", c.user().gray, "secondAdConfig", false)));
        StubServer.app("task/open/systemMessage", c -> obj("result", c.account != null));
        StubServer.app("api/news", AppRoutes::news);

        // rewards
        StubServer.app("ad/lookVideo", c -> {
            Account a = c.user();
            a.todayVideos++;
            credit(a, VIDEO_GOLD);
            return obj("result", VIDEO_GOLD);
        });
        StubServer.app("ad/award/reportV2", c -> {
            int amount = Math.max(0, c.integer("amount", 0));
            credit(c.user(), amount);
            return obj("result", amount);
        });
        StubServer.app("game/open/redbag", c -> {
            int gold = redBag(c.user(), -1);
            if (gold > 0) {
                c.user().nextRedBagAt = System.currentTimeMillis() + RED_BAG_WAIT_MS;
            }
            return obj("result", gold);
        });
        StubServer.app("task/getRedBag", c -> obj("result", redBag(c.user(), c.integer("id", 0))));
        StubServer.app("app/redBag", c -> {
            Account a = c.user();
            if (a.newUserRedBagTaken) {
                return obj("result", 0);
            }
            a.newUserRedBagTaken = true;
            credit(a, NEW_USER_RED_BAG);
            return obj("result", NEW_USER_RED_BAG);
        });

        // game
        StubServer.app("game/res/list", AppRoutes::songs);
        StubServer.app("game/answer/reward", AppRoutes::answer);
        StubServer.app("game/message", c -> ok(gameMessage(c.user())));

        // tasks and sign-in
        StubServer.app("task/getHomePageTask", c -> ok(taskList(c.user())));
        StubServer.app("task/list", c -> ok(taskList(c.user())));
        StubServer.app("task/finish/daily", AppRoutes::finishTask);
        StubServer.app("task/daily/getReward", c -> {
            c.user().finishedTasks.add(c.integer("taskId", 0));
            return obj();
        });
        StubServer.app("sign", AppRoutes::signIn);
        StubServer.app("task/sign", AppRoutes::signIn);

        // lucky cards
        StubServer.app("lucky/feed", AppRoutes::luckyFeed);
        StubServer.app("lucky/award/message", AppRoutes::luckyDraw);
        StubServer.app("lucky/get/reward", AppRoutes::luckyClaim);

        // wallet
        StubServer.app("mall/cash/list", c -> ok(cashInfo(c.user())));
        StubServer.app("mall/withdraw", AppRoutes::withdraw);
        StubServer.app("mall/getOrderList", AppRoutes::orders);
        StubServer.app("user/getRateList", c -> ok(obj("rateCount", c.user().hashRate,
                "rateList", records(c.account, c.account.rateRecords, c.lng("lastTime", 0)))));
        StubServer.app("user/getDecList", c -> ok(obj("decCount", c.user().dec,
                "decList", records(c.account, c.account.decRecords, c.lng("lastTime", 0)))));
        StubServer.app("user/rateDetail", c -> ok(tickets(c.user())));
        StubServer.app("user/exchangeTicket", AppRoutes::exchangeTicket);
        StubServer.app("earningsPage/dragonPage", c -> {
            Account a = c.user();
            int count = apprenticesOf(a).size();
            return ok(obj("bonusNum", accountsById.size(), "singleIncome", 0f, "count", count,
                    "dragonVo", obj("schedule", Math.min(1f, count / 10f)), "user", a.nickName,
                    "time", today().toString()));
        });

        // earnings and invitation
        StubServer.app("earningsPage/pageDetail", c -> ok(income(c.user())));
        StubServer.app("earningsPage/adBonusUserList", c -> ok(page(bonusList(),
                c.integer("pageIndex", 1), c.integer("pageSize", 10))));
        StubServer.app("earningsPage/contributeRecordList", c -> ok(page(incomeItems(c.user()),
                c.integer("pageIndex", 1), c.integer("pageSize", 10))));
        StubServer.app("friend/boundFriend", c -> ok(bindMaster(c, false)));
        StubServer.app("friend/update", c -> ok(bindMaster(c, true)));
        StubServer.app("friend/submitBound", c -> {
            Account master = accountsById.get(c.str("masterId", ""));
            if (master == null) {
                throw new Call.Failure(-1, "邀请码无效");
            }
            return ok(obj("nickName", master.nickName, "photoUrl", master.photoUrl));
        });
        StubServer.app("friend/invitePage", AppRoutes::invitePage);
        StubServer.app("user/popular/get", c -> ok(popularTask(c.user())));
        StubServer.app("popular/value/cash", AppRoutes::popularCash);
    }

    // ---- user ------------------------------------------------------------------------------------------------------

    private static Object loginByWechat(Call c) {
        String code = c.str("authCode", "");
        if (code.isEmpty()) {
            throw new Call.Failure(-1, "微信授权失败");
        }
        // binds WeChat to the calling (silently registered) user, or makes a new user
        Account a = c.account != null ? c.account : StubServer.register();
        a.wechat = true;
        a.blackBox = c.str("blackBox", "");
        return ok(obj("accessKey", a.accessKey));
    }

    private static Object location(Call c) {
        Account a = c.user();
        a.latitude = c.dbl("latitude", 0);
        a.longitude = c.dbl("longitude", 0);
        return obj("result", true);
    }

    static Map<String, Object> account(Account a) {
        int count = apprenticesOf(a).size();
        // the wait before the game's next red bag, in ms
        long wait = Math.max(0, a.nextRedBagAt - System.currentTimeMillis());
        return obj("userId", a.userId, "photoUrl", a.photoUrl, "nickName", a.nickName,
                "todayAmount", a.todayGold, "goldAmount", a.gold, "dec", a.dec, "hashRate", a.hashRate,
                "musicGold", a.musicGold,
                "redbag", obj("isHaveRedBag", a.redNum < RED_NUM_LIMIT && wait == 0, "countDown", wait,
                        "drawNum", a.redNum),
                "bonusDragonVo", obj("schedule", Math.min(1f, count / 10f)));
    }

    /** status 1: friends who are active (have earned, by a video at least); 0: those still to be activated. */
    private static List<Account> prenticesByStatus(Account a, int status) {
        List<Account> list = new ArrayList<>();
        for (Account p : apprenticesOf(a)) {
            if ((p.gold > 0) == (status == 1)) {
                list.add(p);
            }
        }
        return list;
    }

    private static List<Object> apprenticeItems(List<Account> list) {
        List<Object> items = new ArrayList<>();
        for (Account a : list) {
            items.add(obj("currentGrade", 1, "prenticeName", a.nickName, "prenticeImg", a.photoUrl,
                    "createTime", a.createdAt));
        }
        return items;
    }

    private static Object conf(Call c) {
        Account a = c.account;
        boolean newUser = a == null || formatTime(a.createdAt).startsWith(today().toString());
        return ok(obj("checkStr", "", "hasQQ", a != null && a.hasQQ, "forceQQ", StubServer.forceQQ, "newUser", newUser,
                "maxAdTimes", 40, "isRestrictedStart", false, "remote", true, "qq", SERVICE_QQ,
                "hotTime", StubServer.hotTime));
    }

    private static Object news(Call c) {
        String typeId = c.str("typeId", "0");
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 10; i++) {
            String id = typeId + "-" + i;
            // the three item layouts in turn: three pictures (thumbMode 3), one picture (2), the common one (0);
            // every item has a cover picture
            int thumbMode = new int[]{3, 2, 0}[(i - 1) % 3];
            List<Object> thumbs = new ArrayList<>();
            for (int t = 0; t < (thumbMode == 3 ? 3 : 1); t++) {
                thumbs.add(obj("url", StubServer.baseUrl() + "news/" + id + "-" + t + ".png"));
            }
            list.add(obj("id", id, "title", "资讯 " + id, "url", StubServer.baseUrl() + "news/" + id + ".html",
                    "pubTime", now - i * 60_000L, "typeId", typeId, "thumbArr", thumbs, "thumbMode", thumbMode,
                    "isVideo", 0, "commentNum", 0, "priority", 14)); // a third-party source: its own article url
        }
        return ok(list);
    }

    private static int redBag(Account a, int id) {
        if (a.redNum >= RED_NUM_LIMIT || (id >= 0 && !a.redBagsTaken.add(id))) {
            return 0;
        }
        a.redNum++;
        credit(a, RED_BAG_GOLD);
        return RED_BAG_GOLD;
    }

    // ---- game ------------------------------------------------------------------------------------------------------

    static int correctIndex(int song) {
        return song % 3;
    }

    private static Object songs(Call c) {
        int size = Math.max(1, c.integer("size", 10));
        int pages = (SONG_COUNT + size - 1) / size;
        int pageNo = Math.max(1, c.integer("page", 1));
        if (pageNo > pages) {
            pageNo = 1;
        }
        List<Object> list = new ArrayList<>();
        for (int n = (pageNo - 1) * size + 1; n <= Math.min(SONG_COUNT, pageNo * size); n++) {
            List<String> options = new ArrayList<>(Arrays.asList(
                    String.format("歌曲 %03d", (n + 1) % SONG_COUNT + 1),
                    String.format("歌曲 %03d", (n + 2) % SONG_COUNT + 1)));
            options.add(correctIndex(n), String.format("歌曲 %03d", n));
            list.add(obj("id", "song-" + n, "correct", correctIndex(n), "options", options,
                    "url", StubServer.baseUrl() + "songs/song-" + n + ".wav"));
        }
        return ok(obj("nextPage", pageNo >= pages ? 1 : pageNo + 1, "list", list));
    }

    private static Object answer(Call c) {
        Account a = c.user();
        String id = c.str("id", "");
        int song;
        try {
            song = Integer.parseInt(id.substring(id.indexOf('-') + 1));
        } catch (RuntimeException e) {
            throw new Call.Failure(-1, "歌曲不存在");
        }
        if (song < 1 || song > SONG_COUNT) {
            throw new Call.Failure(-1, "歌曲不存在");
        }
        boolean valid = false;
        int amount = 0;
        if (a.answeredSongs.add(id)) {
            a.answered++;
            if (c.integer("index", -1) == correctIndex(song)) {
                valid = true;
                amount = SONG_GOLD;
                a.correct++;
                a.correctToday++;
                a.musicGold += amount;
                a.hashRate += 1;
                a.rateRecords.add(new Account.Record(System.currentTimeMillis(), 1, "猜对歌曲"));
                credit(a, amount);
            }
        }
        Map<String, Object> m = gameMessage(a);
        m.put("amount", amount);
        m.put("isValid", valid);
        m.put("tips", valid && a.correct % SONGS_PER_CHANCE == 0);
        return ok(m);
    }

    static Map<String, Object> gameMessage(Account a) {
        int chances = a.correct / SONGS_PER_CHANCE;
        return obj("total", a.answered, "correct", a.correct, "hasChance", chances > 0,
                "nextSub", SONGS_PER_CHANCE, "chanceSub", chances, "subFin", a.correct % SONGS_PER_CHANCE);
    }

    // ---- tasks and sign-in -----------------------------------------------------------------------------------------

    private static Map<String, Object> task(Account a, Object[] def) {
        int id = (Integer) def[0];
        String type = (String) def[1];
        int limit = (Integer) def[4];
        int state;
        String extra = null;
        String jump = "";
        int cdMapping = -1;
        long cdTime = 0;
        switch (type) {
            case "24":
            case "25":
            case "26":
                extra = StubServer.GSON.toJson(obj("userGuess", Math.min(a.correctToday, limit), "guessLimit", limit));
                state = a.claimedTasks.contains(id) ? 2 : (a.correctToday >= limit ? 1 : 0);
                break;
            case "27":
                // the invite task: friends who bound the user's invite code
                int invited = apprenticesOf(a).size();
                extra = StubServer.GSON.toJson(obj("userNum", Math.min(invited, limit), "totalNum", limit));
                state = a.claimedTasks.contains(id) ? 2 : (invited >= limit ? 1 : 0);
                break;
            case "28":
                // the video task: done by watching a video (the app then finishes it), cooling after each time
                extra = StubServer.GSON.toJson(obj("user", a.redTaskClaims, "total", limit));
                long wait = a.lastRedTaskClaimAt + RED_TASK_COOLDOWN_MS - System.currentTimeMillis();
                state = a.redTaskClaims >= limit ? 2 : 0;
                if (state == 0 && wait > 0) {
                    cdMapping = 3;
                    cdTime = wait / 1000 + 1;
                }
                break;
            case "29":
                // a reading task: the page to read and the seconds it takes (task/daily/getReward marks it done)
                extra = StubServer.GSON.toJson(obj("duration", READ_TASK_SECONDS));
                jump = StubServer.baseUrl() + "news/read-" + id + ".html";
                state = a.claimedTasks.contains(id) ? 2 : (a.finishedTasks.contains(id) ? 1 : 0);
                break;
            default:
                state = a.claimedTasks.contains(id) ? 2 : (a.finishedTasks.contains(id) ? 1 : 0);
                break;
        }
        Map<String, Object> m = obj("taskId", id, "type", type, "title", def[2], "desc", "", "gold", def[3],
                "state", state, "displayText", TASK_BUTTONS, "h5ActionText", TASK_BUTTONS[cdMapping == 3 ? 3 : state],
                "h5Icon", "", "h5Jump", jump, "cdTime", cdTime);
        if (cdMapping != -1) {
            m.put("cdTaskMapping", cdMapping);
        }
        if (extra != null) {
            m.put("extra", extra);
        }
        return m;
    }

    private static Object[] taskDef(int id) {
        for (Object[] def : TASKS) {
            if ((Integer) def[0] == id) {
                return def;
            }
        }
        return null;
    }

    static Map<String, Object> taskList(Account a) {
        List<Object> tasks = new ArrayList<>();
        for (Object[] def : TASKS) {
            tasks.add(task(a, def));
        }
        Map<String, Object> daily = obj("dailyTask", tasks, "homePage", tasks);
        return obj("homePageTask", daily, "taskDailyList", daily, "redNum", a.redNum, "redNumLimit", RED_NUM_LIMIT,
                "signDetail", signDetail(a));
    }

    private static Object finishTask(Call c) {
        Account a = c.user();
        int id = c.integer("taskId", 0);
        Object[] def = taskDef(id);
        if (def == null) {
            throw new Call.Failure(-1, "任务不存在");
        }
        Map<String, Object> task = task(a, def);
        int ready = "28".equals(def[1]) ? 0 : 1;
        if ((Integer) task.get("state") != ready || task.containsKey("cdTaskMapping")) {
            throw new Call.Failure(-1, "任务未完成");
        }
        int gold = (Integer) def[3];
        if ("28".equals(def[1])) {
            a.redTaskClaims++;
            a.lastRedTaskClaimAt = System.currentTimeMillis();
        } else {
            a.claimedTasks.add(id);
        }
        credit(a, gold);
        return ok(obj("status", true, "amount", gold, "redBag", false));
    }

    /** Days of the current five-day cycle signed so far, counting today if signed. */
    private static int cycleDays(Account a) {
        if (a.lastSignDay == null || a.lastSignDay.isBefore(today().minusDays(1))) {
            return 0;
        }
        if (a.lastSignDay.equals(today().minusDays(1)) && a.continuousDays >= SIGN_REWARDS.length) {
            return 0;
        }
        return a.continuousDays;
    }

    private static Map<String, Object> signDetail(Account a) {
        boolean signed = today().equals(a.lastSignDay);
        int days = cycleDays(a);
        List<String> signedDays = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            signedDays.add(String.valueOf(i));
        }
        Map<String, Integer> rewards = new LinkedHashMap<>();
        for (int i = 0; i < SIGN_REWARDS.length; i++) {
            rewards.put(String.valueOf(i), SIGN_REWARDS[i]);
        }
        // canSign is read by the sign card as "today's sign-in is behind": it goes with todaySigned
        return obj("canSign", signed, "todaySigned", signed, "continuousDays", days, "signedDays", signedDays,
                "nextSignTime", secondsToMidnight(), "dayRewards", rewards);
    }

    private static Object signIn(Call c) {
        Account a = c.user();
        if (today().equals(a.lastSignDay)) {
            throw new Call.Failure(-1, "今日已签到");
        }
        int days = cycleDays(a);
        int gold = SIGN_REWARDS[days];
        a.continuousDays = days + 1;
        a.lastSignDay = today();
        a.signedDaysTotal++;
        credit(a, gold);
        return ok(gold);
    }

    // ---- lucky cards -----------------------------------------------------------------------------------------------

    private static final int[] LUCKY_GOLD = {100, 200, 500, 1000, 300};
    /** The cards that come behind a video: the second and the fourth of the day (VmLuckyIndex.isAdSlotUsed). */
    private static final Integer[] LUCKY_VIDEO_SLOTS = {1, 3};

    private static Object luckyFeed(Call c) {
        Account a = c.user();
        List<Object> feed = new ArrayList<>();
        for (int i = 0; i < LUCKY_GOLD.length; i++) {
            if (!a.luckyUsedIndexes.contains(i)) {
                feed.add(obj("index", i, "type", i % 2, "gold", LUCKY_GOLD[i], "url", "",
                        "desc", "最高可得" + LUCKY_GOLD[i] + "金币"));
            }
        }
        return ok(obj("adArr", Arrays.asList(LUCKY_VIDEO_SLOTS), "countDown", secondsToMidnight() * 1000, "scrapingCardNum", feed.size(),
                "amount", a.luckyAmountToday, "used", a.luckyUsed, "feed", feed));
    }

    private static Object luckyDraw(Call c) {
        Account a = c.user();
        if (a.luckyUsed >= LUCKY_GOLD.length) {
            throw new Call.Failure(-1, "今日刮卡次数已用完");
        }
        int top = Math.max(1, c.integer("gold", 100));
        boolean jackpot = StubServer.RANDOM.nextInt(5) == 0;
        int amount = jackpot ? top : Math.max(1, top / 10 + StubServer.RANDOM.nextInt(Math.max(1, top / 2)));
        a.pendingLucky = amount;
        return ok(obj("amount", amount, "lucky", jackpot ? 0 : 1));
    }

    private static Object luckyClaim(Call c) {
        Account a = c.user();
        int index = c.integer("index", -1);
        if (a.pendingLucky == null || index < 0 || index >= LUCKY_GOLD.length || !a.luckyUsedIndexes.add(index)) {
            return obj("result", 0);
        }
        int amount = a.pendingLucky;
        a.pendingLucky = null;
        a.luckyUsed++;
        a.luckyAmountToday += amount;
        credit(a, amount);
        return obj("result", amount);
    }

    // ---- wallet ----------------------------------------------------------------------------------------------------

    static Map<String, Object> cashInfo(Account a) {
        List<Object> items = new ArrayList<>();
        for (int[] item : CASH_ITEMS) {
            boolean newFish = item[3] == 1;
            items.add(obj("subType", item[0], "cash", item[1], "realAmount", item[1], "goldAmount", item[2],
                    "newFish", newFish, "shopLimit", newFish && a.newFishTaken.contains(item[0]), "num", 1,
                    "tag", newFish ? "新人专享" : "", "songNum", item[4], "inviteNum", 0, "redNumLimit", 0, "signNum", 0));
        }
        Map<String, Object> limit = obj("todayVideoNum", a.todayVideos, "videoLimit", VIDEO_TASK_LIMIT,
                "isSign", today().equals(a.lastSignDay), "redNum", a.redNum, "redNumLimit", RED_NUM_LIMIT,
                "redStarWithdrawNum", 0, "inviteNum", apprenticesOf(a).size(), "validSignDay", a.signedDaysTotal);
        return obj("guessNum", a.correct, "cashLimit", limit, "todayLimit", false, "cashList", items);
    }

    private static Object withdraw(Call c) {
        Account a = c.user();
        int subType = c.integer("subType", 0);
        int[] item = null;
        for (int[] cashItem : CASH_ITEMS) {
            if (cashItem[0] == subType) {
                item = cashItem;
            }
        }
        if (item == null) {
            throw new Call.Failure(-1, "提现档位不存在");
        }
        if (!a.wechat) {
            throw new Call.Failure(4001, "请先使用微信登录");
        }
        if (item[3] == 1 && a.newFishTaken.contains(subType)) {
            throw new Call.Failure(-5, "新人专享仅可提现一次");
        }
        if (a.correct < item[4]) {
            throw new Call.Failure(-2, "猜对" + item[4] + "首歌后可提现");
        }
        if (a.gold < item[2]) {
            throw new Call.Failure(50000, "金币余额不足");
        }
        a.gold -= item[2];
        if (item[3] == 1) {
            a.newFishTaken.add(subType);
        }
        if (item[1] >= REVIEW_CASH) {
            // a larger sum is paid after a manual review: the order waits (status 1) and the answer says so
            a.orders.add(new Account.Order("微信提现", System.currentTimeMillis(), item[1], c.integer("payChannel", 1), 1));
            throw new Call.Failure(-6, "提现审核中");
        }
        a.orders.add(new Account.Order("微信提现", System.currentTimeMillis(), item[1], c.integer("payChannel", 1), 2));
        return ok(obj("gold", a.gold));
    }

    private static Object orders(Call c) {
        Account a = c.user();
        long before = c.lng("lastTime", 0);
        List<Object> list = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0 && list.size() < 10; i--) {
            Account.Order o = a.orders.get(i);
            // the cursor is the time of the last order shown, read back from its text (to the second)
            if (before > 0 && o.time / 1000 * 1000 >= before) {
                continue;
            }
            list.add(obj("title", o.title, "createTime", formatTime(o.time), "updateTime", formatTime(o.time),
                    "amount", o.amount, "channel", o.channel, "status", o.status));
        }
        return ok(list);
    }

    private static List<Object> records(Account a, List<Account.Record> records, long lastTime) {
        // callers send milliseconds or seconds
        long before = lastTime > 0 && lastTime < 100_000_000_000L ? lastTime * 1000 : lastTime;
        List<Object> list = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0 && list.size() < 20; i--) {
            Account.Record r = records.get(i);
            if (before > 0 && r.time >= before) {
                continue;
            }
            list.add(obj("userId", a.userId, "createTime", r.time, "amount", r.amount, "description", r.description));
        }
        return list;
    }

    private static Map<String, Object> tickets(Account a) {
        List<Object> list = new ArrayList<>();
        for (Object[] t : TICKETS) {
            Integer left = a.ticketsLeft.get(t[0]);
            list.add(obj("ticketId", t[0], "ticketNum", left == null ? t[1] : left, "rateNum", t[2], "goldNum", t[3]));
        }
        return obj("ticketList", list, "userRate", a.hashRate, "isExchange", false);
    }

    private static Object exchangeTicket(Call c) {
        Account a = c.user();
        String id = c.str("id", "");
        for (Object[] t : TICKETS) {
            if (t[0].equals(id)) {
                Integer left = a.ticketsLeft.get(id);
                int count = left == null ? (Integer) t[1] : left;
                if (count <= 0) {
                    throw new Call.Failure(-2, "该算力券已兑换完");
                }
                if (a.hashRate < (Integer) t[2]) {
                    throw new Call.Failure(-3, "算力不足");
                }
                a.hashRate -= (Integer) t[2];
                a.ticketsLeft.put(id, count - 1);
                a.rateRecords.add(new Account.Record(System.currentTimeMillis(), -(Integer) t[2], "兑换算力券"));
                a.orders.add(new Account.Order("算力券兑换", System.currentTimeMillis(), (Integer) t[3], 1, 2));
                return ok(null);
            }
        }
        throw new Call.Failure(-1, "算力券不存在");
    }

    // ---- earnings and invitation -----------------------------------------------------------------------------------

    private static Map<String, Object> day(long[] d) {
        return obj("total", d == null ? 0 : d[0], "prenticeMoney", d == null ? 0 : d[1],
                "discipleMoney", d == null ? 0 : d[2]);
    }

    private static Object income(Account a) {
        List<Account> prentices = apprenticesOf(a);
        List<Account> disciples = disciplesOf(a);
        Account master = a.masterId == null ? null : accountsById.get(a.masterId);
        Map<String, Object> count = obj("total", prentices.size() + disciples.size(),
                "prenticeCount", prentices.size(), "discipleCount", disciples.size());
        Map<String, Object> m = obj("ladder", obj("ladder", 1, "money", 0, "multiply", "1.0"),
                "yesterday", day(a.contributions.get(today().minusDays(1).toString())),
                "today", day(a.contributions.get(today().toString())),
                "countDay", count, "masterCount", count, "masterValidPrentice", prentices.size(),
                "validFriendNum", prentices.size(), "friendList", apprenticeItems(prentices));
        if (master != null) {
            m.put("master", account(master));
        }
        return m;
    }

    private static List<Object> incomeItems(Account a) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, long[]> e : a.contributions.entrySet()) {
            long[] d = e.getValue();
            long time = java.time.LocalDate.parse(e.getKey()).atStartOfDay(java.time.ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
            list.add(obj("total", d[0], "prenticeMoney", d[1], "discipleMoney", d[2], "createTime", time));
        }
        Collections.reverse(list);
        return list;
    }

    private static List<Object> bonusList() {
        List<Account> all = new ArrayList<>(accountsById.values());
        all.sort((x, y) -> Long.compare(y.gold, x.gold));
        List<Object> list = new ArrayList<>();
        for (Account a : all) {
            list.add(obj("money", a.gold / 10000f, "name", a.nickName, "picture", a.photoUrl));
        }
        return list;
    }

    private static boolean bindMaster(Call c, boolean replace) {
        Account a = c.user();
        Account master = accountsById.get(c.str("masterId", c.str("code", "")));
        if (master == null) {
            throw new Call.Failure(-1, "邀请码无效");
        }
        if (master == a) {
            throw new Call.Failure(-2, "不能绑定自己的邀请码");
        }
        if (a.userId.equals(master.masterId)) {
            throw new Call.Failure(-4, "不能绑定自己的好友");
        }
        if (a.masterId != null && !replace) {
            throw new Call.Failure(-3, "已绑定过邀请人");
        }
        a.masterId = master.userId;
        return true;
    }

    private static Object invitePage(Call c) {
        Account a = c.user();
        List<Account> prentices = apprenticesOf(a);
        List<Account> disciples = disciplesOf(a);
        long prenticeRate = 0;
        for (Account p : prentices) {
            prenticeRate += p.hashRate / 10;
        }
        long discipleRate = 0;
        for (Account d : disciples) {
            discipleRate += d.hashRate / 20;
        }
        Map<String, Object> m = obj("userRate", a.hashRate, "prenticeRate", prenticeRate, "discipleRate", discipleRate,
                "validPrenticeNum", prenticesByStatus(a, 1).size(), "validDiscipleNum", disciples.size());
        Account master = a.masterId == null ? null : accountsById.get(a.masterId);
        if (master != null) {
            long[] yesterday = a.contributions.get(today().minusDays(1).toString());
            m.put("myMaster", obj("currentGrade", 1, "masterName", master.nickName, "masterImg", master.photoUrl,
                    "yesterdayGold", yesterday == null ? 0 : yesterday[0]));
        }
        return ok(m);
    }

    private static int popularity(Account a) {
        return apprenticesOf(a).size() * 10 + disciplesOf(a).size() * 5;
    }

    private static Map<String, Object> popularTask(Account a) {
        List<Object> items = new ArrayList<>();
        for (int[] p : POPULAR_ITEMS) {
            items.add(obj("id", p[0], "cash_money", p[1], "condition", p[2]));
        }
        return obj("cashOrderList", items, "currentValue", popularity(a),
                "shareUrl", StubServer.baseUrl() + "share/index.html?inviteCode=" + a.userId);
    }

    private static Object popularCash(Call c) {
        Account a = c.user();
        int id = c.integer("productId", 0);
        for (int[] p : POPULAR_ITEMS) {
            if (p[0] == id) {
                if (popularity(a) < p[2]) {
                    throw new Call.Failure(-1, "人气值不足");
                }
                if (!a.popularTaken.add(id)) {
                    throw new Call.Failure(-2, "该档位已提现");
                }
                a.orders.add(new Account.Order("人气值提现", System.currentTimeMillis(), p[1], 1, 2));
                return ok(obj("cash", p[1], "message", "提现成功"));
            }
        }
        throw new Call.Failure(-1, "提现档位不存在");
    }
}
