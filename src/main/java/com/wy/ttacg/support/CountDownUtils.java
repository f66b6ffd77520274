/*
 * Cancels the given CountDownTimer, doing nothing when it is null.
 */
package com.wy.ttacg.support;

import android.os.CountDownTimer;

public class CountDownUtils {

    public static void cancel(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
