/*
 * Holds the daily task data: two DailyTask groups, each with dailyTask and homePage lists of Task,
 * plus red counters and a SignDetail. Task keeps the fields it receives and adds client-side
 * extras such as spannableTitle. It also exposes its JSON extra string as a map that is parsed on
 * first use and then cached.
 */
package com.wy.ttacg.remote.model;

import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wy.ttacg.model.BaseVm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VmTaskDailyList extends BaseVm {

    public DailyTask homePageTask;
    public DailyTask taskDailyList;

    public int redNum;
    public int redNumLimit;

    public SignDetail signDetail;

    public static class DailyTask extends BaseVm {
        public List<Task> dailyTask;
        public List<Task> homePage;
    }

    public static class Task extends BaseVm {

        /**
         * These are state values 0 to 3, named as task states; nothing in this class reads or sets
         * state.
         */
        public static final int TODO = 0;
        public static final int DONE_UN_GET_REWARD = 1;
        public static final int DONE = 2;
        public static final int CD_STATE = 3;

        public String title;

        public String desc;

        public String h5Icon;
        public String h5ActionText;
        public String h5Jump;
        public String extra;

        public int gold;
        public int taskId;
        public String type;
        public int state;

        public String[] displayText;
        public int itemType;
        public int h5IconSmall;

        public SpannableString spannableTitle;

        /**
         * Defaults to -1 when nothing assigns it, while cdTime has no explicit default.
         */
        public int cdTaskMapping = -1;
        public int cdTime;

        private HashMap map; // gson

        public HashMap getExtraMap() {
            // Parses at most once. After a non-empty extra has been parsed, later calls return the
            // cached map even if extra changes. If extra is empty or null and nothing is cached,
            // the method returns null. In this raw map Gson returns numbers as Double, and it
            // throws JsonSyntaxException on malformed JSON.
            if (!TextUtils.isEmpty(extra) && map == null) {
                map = new Gson().fromJson(extra, HashMap.class);
            }

            return map;
        }

        /**
         * Builds debug text that leaves out itemType and h5IconSmall; map prints as null until
         * getExtraMap has parsed something.
         */
        @Override
        public String toString() {
            return "Task{" +
                    "title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", h5Icon='" + h5Icon + '\'' +
                    ", h5ActionText='" + h5ActionText + '\'' +
                    ", h5Jump='" + h5Jump + '\'' +
                    ", extra='" + extra + '\'' +
                    ", gold=" + gold +
                    ", taskId=" + taskId +
                    ", type='" + type + '\'' +
                    ", state=" + state +
                    ", displayText=" + Arrays.toString(displayText) +
                    ", spannableTitle=" + spannableTitle +
                    ", cdTaskMapping=" + cdTaskMapping +
                    ", cdTime=" + cdTime +
                    ", map=" + map +
                    '}';
        }
    }


    /**
     * Unlike the other nested types, this one does not extend BaseVm; dayRewards maps string keys
     * to integers.
     */
    public static class SignDetail {
        public boolean canSign;
        public int continuousDays;
        public boolean todaySigned;
        public List<String> signedDays;
        public long nextSignTime;
        public HashMap<String,Integer> dayRewards;

    }
}
