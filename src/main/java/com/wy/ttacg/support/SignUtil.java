package com.wy.ttacg.support;

import com.android.base.crypto.Md5Hash;
import com.wy.ttacg.application.App;

/**
 * Request signatures: upper-case MD5 hex digests.
 */
public class SignUtil {

    /**
     * The "base-key" value: the user id and the current second, then the MD5 of both with the
     * user's access key, joined by "_".
     */
    public static String buildSign() {
        String userId = App.user() == null || App.userId() == null ? "" : App.userId();
        String accessKey = App.user() == null || App.user().getAccessKey() == null ? "" : App.user().getAccessKey();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return userId + "_" + time + "_" + Md5Hash.md5Hex(userId + time + accessKey).toUpperCase();
    }

    /**
     * The sign of a random number: the MD5 of rnd followed by key (the app version code).
     */
    public static String signWithKey(String rnd, String key) {
        return Md5Hash.md5Hex(rnd + key).toUpperCase();
    }
}
