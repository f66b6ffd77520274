// Stand-in for the TongDun device fingerprint library's TongdunManager (com.coohua.lib_tongdun), which is not served
// here. Only the members the project uses: init, which the app calls at its start with its device services, and the
// black box it computes from the phone's own ids (empty until init; Login falls back to "default" when it is still
// empty after its wait).
package com.coohua.lib_tongdun;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TongdunManager {
    public static String blackBox;

    private TongdunManager() {
    }

    /** Computes the black box: a digest of the phone's Android id and build. */
    public static void init(Context context) {
        String ids = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(ids.getBytes(StandardCharsets.UTF_8));
            blackBox = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
