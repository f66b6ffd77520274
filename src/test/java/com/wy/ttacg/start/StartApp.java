package com.wy.ttacg.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wy.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server on a loopback port, then the Application and the manifest's launcher
 * activity from its MAIN/LAUNCHER intent, in Robolectric's native graphics mode. The looper runs as time passes;
 * at each screen the app settles on, a PNG of the window goes to target/start/. Not part of the test run
 * (`mvn -B test -Pstart`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final File DIR = new File(System.getProperty("basedir", "."), "target/start");
    private static final long SETTLE_MS = 400;
    private static final long RUN_MS = 20000;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone of a user who accepted the user agreement on an earlier launch: the agreement overlay's colours
        // are hidden in the code (Color.parseColor("")), so it can't be shown here.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putBoolean("user_agreement_accepted", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        String shown = null;
        String seen = null;
        long seenAt = 0;
        int n = 0;
        for (long t = 0; t < RUN_MS && !activity.isFinishing(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            String screen = screenOf(activity);
            if (!screen.equals(seen)) {
                seen = screen;
                seenAt = t;
            } else if (!screen.equals(shown) && t - seenAt >= SETTLE_MS) {
                shown = screen;
                File png = capture(activity, ++n + "-" + screen.substring(screen.lastIndexOf('.') + 1) + ".png");
                System.out.println("SCREEN " + screen + " " + png.getAbsolutePath());
            }
        }
    }

    /** The top page: the last visible fragment of the host, or the activity itself. */
    private static String screenOf(Activity activity) {
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i).isVisible()) {
                    return fragments.get(i).getClass().getName();
                }
            }
        }
        return activity.getClass().getName();
    }

    private static File capture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        DIR.mkdirs();
        File file = new File(DIR, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
