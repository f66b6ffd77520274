// Part of the stand-in server (see StubServer): one user's state, in memory only.
package com.wy.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {
    final String userId;
    final String accessKey;
    final long createdAt = System.currentTimeMillis();

    /** Bound to WeChat by user/user/bindOrLoginByWechat; a silently registered user is anonymous. */
    boolean wechat;
    String nickName;
    String photoUrl = "";
    String masterId;

    long gold;
    long musicGold;
    long hashRate;
    long dec;
    boolean hasQQ;
    boolean gray;
    boolean newUserRedBagTaken;
    double latitude;
    double longitude;
    /** The device's black box (TongDun) sent with the WeChat sign-in. */
    String blackBox;

    // guess-the-song game
    int answered;
    int correct;
    final Set<String> answeredSongs = new HashSet<>();

    // sign-in: a cycle of five days, broken by a missed day
    LocalDate lastSignDay;
    int continuousDays;
    int signedDaysTotal;

    // lucky cards: the draw of sendAwardMessage waits here until claimReward pays it
    Integer pendingLucky;

    final Set<Integer> newFishTaken = new HashSet<>();
    final Set<Integer> popularTaken = new HashSet<>();
    final Map<String, Integer> ticketsLeft = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Record> rateRecords = new ArrayList<>();
    final List<Record> decRecords = new ArrayList<>();
    /** Per day ("yyyy-MM-dd"): {total, from apprentices, from their apprentices}. */
    final Map<String, long[]> contributions = new LinkedHashMap<>();

    // counters of the current day, cleared by rollDay
    LocalDate day;
    long todayGold;
    int todayVideos;
    int correctToday;
    int redNum;
    int redTaskClaims;
    long lastRedTaskClaimAt;
    /** When the game's next red bag may be opened (the top bar counts down to it). */
    long nextRedBagAt;
    long luckyAmountToday;
    int luckyUsed;
    final Set<Integer> luckyUsedIndexes = new HashSet<>();
    final Set<Integer> claimedTasks = new HashSet<>();
    final Set<Integer> finishedTasks = new HashSet<>();
    final Set<Integer> redBagsTaken = new HashSet<>();
    /** The ad library's task wall: ad id to state (1 read to its end, 2 claimed), today. */
    final Map<Integer, Integer> wallTaskStates = new HashMap<>();
    /** The wall's activity points today: the gold of the wall tasks claimed. */
    int wallActivePoints;
    /** The wall's red envelopes withdrawn today, by their place. */
    final Set<Integer> redEnvelopesWithdrawn = new HashSet<>();

    Account(String userId, String accessKey) {
        this.userId = userId;
        this.accessKey = accessKey;
        this.nickName = "用户" + userId;
    }

    void rollDay(LocalDate today) {
        if (today.equals(day)) {
            return;
        }
        day = today;
        todayGold = 0;
        todayVideos = 0;
        correctToday = 0;
        redNum = 0;
        redTaskClaims = 0;
        lastRedTaskClaimAt = 0;
        luckyAmountToday = 0;
        luckyUsed = 0;
        luckyUsedIndexes.clear();
        pendingLucky = null;
        claimedTasks.clear();
        finishedTasks.clear();
        redBagsTaken.clear();
        wallTaskStates.clear();
        wallActivePoints = 0;
        redEnvelopesWithdrawn.clear();
    }

    static final class Order {
        final String title;
        final long time;
        final int amount;
        final int channel;
        final int status;

        Order(String title, long time, int amount, int channel, int status) {
            this.title = title;
            this.time = time;
            this.amount = amount;
            this.channel = channel;
            this.status = status;
        }
    }

    static final class Record {
        final long time;
        final long amount;
        final String description;

        Record(long time, long amount, String description) {
            this.time = time;
            this.amount = amount;
            this.description = description;
        }
    }
}
