package com.wy.ad_sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wy.ad_sdk.hit.UserProperty;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * For the ad library's job tests: starts the library as the app's AdHelper.initSdk does, lets time pass until a
 * condition holds, finds text on screen.
 */
public final class AdLibrary {
    private AdLibrary() {
    }

    /** init, the user property (which fetches the remote config a second later), then the Pangle start. */
    public static void start(String accessKey) {
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), accessKey, 1234, "ttacg");
        AdSdkManager.getInstance().setUserProperty(new UserProperty.Builder()
                .setAppid("1234").setUserid(100001).setActiveChannel("test").setAnonymous(false)
                .setFilterRegion(false).setVestPackge("com.wy.ttacg").setProduct("ttacg").build());
        AdSdkManager.getInstance().initTTAd("stub-tt", "ttacg");
    }

    /** Runs the main looper, time passing, until the condition holds; io results arrive on it. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // the library fetches its config and settings a second after the user property is set
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The shown text view whose text is this, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
