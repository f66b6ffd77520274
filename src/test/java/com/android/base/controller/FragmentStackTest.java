package com.android.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.base.helper.Pref;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.controller.MainActivity;
import com.wy.ttacg.controller.splash.Splash;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The page stack of the app's host activity, used the way the pages use it: the first page added
 * by the activity, a page opened over it with a result listener (HomeLucky opening Lucky), closed
 * with a result or by the back key, and a page put in the place of its opener by tag (Login
 * making way for Home). The phone is one on which the user accepted the agreement at an earlier
 * launch, so the activity starts with its Splash page on the stack (whose timer never runs here:
 * the clock is not advanced).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentStackTest {

    private MainActivity activity;

    private Splash splash;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        Pref.edit().putBoolean("user_agreement_accepted", true).apply();
        coldStart();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(1, activity.fragmentStack.size());
        splash = (Splash) activity.getSupportFragmentManager().findFragmentByTag(Splash.class.getName());
        assertTrue(splash.isAdded());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void pageOpenedForResultCoversItsOpenerAndHandsBackItsResult() {
        Page root = new RootPage();
        activity.fragmentStack.add(root, activity.viewId());
        idle();
        assertEquals(1, root.shows);

        List<FragmentActions.FragmentResult> results = new ArrayList<>();
        Page card = new CardPage();
        card.setResultListener(results::add);
        root.addFragment(card);
        idle();
        assertEquals(3, activity.fragmentStack.size());
        assertTrue(card.isAdded());
        assertEquals(1, card.shows);
        assertEquals("the covered page is told it is out of sight", 1, root.hides);

        card.setResultCode(300);
        card.popFragment();
        idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertFalse(card.isAdded());
        assertEquals(2, activity.fragmentStack.size());
        assertEquals("the opener shows again on top", 2, root.shows);

        // a second page, left with the back key before it set a result
        Page second = new OtherPage();
        second.setResultListener(results::add);
        root.addFragment(second);
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(2, results.size());
        assertFalse("closed without a result: cancelled", results.get(1).isSuccess());
        assertFalse(second.isAdded());
        assertEquals(2, activity.fragmentStack.size());
        assertEquals(3, root.shows);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startedPagesTakeTheirOpenersPlaceAndBackGoesToTheTopPage() {
        // a page starts the next one and closes itself (as Splash starts Login); the next puts
        // its successor in its own place by its tag (as Login does with Home)
        Page first = new RootPage();
        activity.fragmentStack.add(first, activity.viewId());
        idle();
        Page login = new CardPage();
        first.startFragment(login);
        first.popFragment();
        idle();
        assertEquals(2, activity.fragmentStack.size());
        assertFalse(first.isAdded());
        assertEquals(1, login.shows);

        Page home = new OtherPage();
        login.addFragmentByTag(home);
        idle();
        assertEquals(2, activity.fragmentStack.size());
        assertFalse("the page under the same tag is closed", login.isAdded());
        assertTrue(home.isAdded());
        assertSame(home, activity.getSupportFragmentManager().findFragmentByTag(home.tag()));
        assertEquals(1, home.shows);

        // the back key goes to the top page only; a page that holds it keeps its place
        home.setInterceptBack(true);
        activity.onBackPressed();
        idle();
        assertTrue(home.isAdded());
        assertEquals(0, home.backs);

        home.setInterceptBack(false);
        activity.onBackPressed();
        idle();
        assertEquals(1, home.backs);
        assertFalse(home.isAdded());
        assertEquals(1, activity.fragmentStack.size());
        assertFalse(activity.isFinishing());

        // on the root page the first back asks for a second one, which closes the app
        activity.onBackPressed();
        idle();
        assertTrue(splash.isAdded());
        assertFalse(activity.isFinishing());
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each test is a new start of the app; the flag that tells a cold start from a warm one is a
     * static that would otherwise outlive the previous test in this JVM.
     */
    private static void coldStart() {
        try {
            Field launched = MainActivity.class.getDeclaredField("launched");
            launched.setAccessible(true);
            launched.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain page that counts its show and hide hooks and the back keys it gets. A page is kept under its
     * class name, so each page here has a class of its own, as the app's pages do.
     */
    public abstract static class Page extends BaseFragment {
        int shows;
        int hides;
        int backs;

        @Override
        public int layoutId() {
            return 0;
        }

        @Override
        public View createBindingView() {
            return new FrameLayout(requireContext());
        }

        @Override
        public void onInit() {
        }

        @Override
        public void onPageShow() {
            shows++;
        }

        @Override
        public void onInvisible() {
            hides++;
        }

        @Override
        public boolean onBackPressed() {
            backs++;
            return super.onBackPressed();
        }
    }

    public static class RootPage extends Page {
    }

    public static class CardPage extends Page {
    }

    public static class OtherPage extends Page {
    }
}
