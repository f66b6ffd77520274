package com.wy.ttacg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.base.jsbridge.BridgeWebView;
import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.MoneyFormatter;
import com.duoyou.task.sdk.WebViewFragment;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.AppDriver;
import com.wy.ttacg.R;
import com.wy.ttacg.activity.AdRedActivity;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.controller.homes.HomeGame;
import com.wy.ttacg.controller.homes.HomeGame2;
import com.wy.ttacg.controller.homes.HomeHowGetMoney;
import com.wy.ttacg.controller.other.IncomeIndex;
import com.wy.ttacg.controller.other.Team;
import com.wy.ttacg.controller.other.TeamIndex;
import com.wy.ttacg.controller.page.InviteFriendsPage;
import com.wy.ttacg.controller.page.ShareUiPage;
import com.wy.ttacg.news.HomeNews;
import com.wy.ttacg.news.NewsDetail;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.model.TabType;
import com.wy.ttacg.support_tech.browser.BrowserActivity;
import com.wy.ttacg.support_tech.browser.BrowserManor;
import com.wy.ttacg.support_tech.browser.BrowserNoActionBar;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing, invitations, earnings, profile, news, the in-app browsers and the game wall, each from
 * the app's start on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    private AppDriver phone;

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** From the launcher through Login to Home, as a returning WeChat user. */
    private Home signedIn() {
        phone = AppDriver.phone().launch();
        phone.waitFor(Login.class);
        return phone.loginWithWeChat();
    }

    // ---- the game-wall tab -------------------------------------------------------------------------------------

    @Test
    public void gameTabShowsTheGameWallListInItsContent() {
        Home home = signedIn();
        HomeGame2 games = phone.tapTab(home, TabType.GAME2, HomeGame2.class);
        assertNotNull("the second tab is the game wall", games);
        Fragment list = games.getChildFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue("the Duoyou list fills common_content", list instanceof WebViewFragment);
        assertTrue(list.isVisible());
    }

    // ---- the share poster --------------------------------------------------------------------------------------

    @Test
    public void pageAsksToShareOnWeChatAndThePosterGoesToWeChatsShareScreen() {
        signedIn();
        phone.run(300);
        phone.click(R.id.btn_invitation);
        phone.waitFor(BrowserNoActionBar.class);

        // QQ isn't on this phone: the share says so and sends nothing
        postFromPage(webView(), "{\"func\":\"callShareChannel\",\"params\":{\"channel\":\"qq\"}}");
        awaitToast();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(phone.app).getNextStartedActivity());

        postFromPage(webView(), "{\"func\":\"callShareChannel\",\"params\":{\"channel\":\"wechat\"}}");
        Intent share = awaitStarted(Intent.ACTION_SEND);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals("image/*", share.getType());
        assertNotNull("the composed poster rides along", share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // ---- popularity invite tasks -------------------------------------------------------------------------------

    @Test
    public void inviteRedPageListsPopularityTasksCopiesTheCodeAndPaysATierOnceItIsReached() {
        signedIn();
        phone.run(300);
        phone.click(R.id.btn_invitation);
        phone.waitFor(BrowserNoActionBar.class);
        phone.click(R.id.whiteShareCodeBtn);
        AdRedActivity red = phone.startNext(AdRedActivity.class);
        TextView points = red.findViewById(R.id.txt_invite_num);
        until(() -> points.length() > 0);

        androidx.recyclerview.widget.RecyclerView tiers = red.findViewById(R.id.rv_popular);
        assertEquals("the server's three tiers", 3, tiers.getAdapter().getItemCount());
        assertEquals("0", points.getText().toString());

        red.findViewById(R.id.ic_copy).performClick();
        phone.run(100);
        assertEquals(App.userId(), ClipboardHelper.getText());

        // no friends yet: the server refuses the first tier and says why
        claimTier(tiers, 0);
        assertEquals("人气值不足", ShadowToast.getTextOfLatestToast());

        // one friend signs up with the code: 10 points, the first tier pays and the points show
        AppDriver.friendSignsUpWithCode(App.userId());
        red.finish();
        phone.click(R.id.whiteShareCodeBtn);
        red = phone.startNext(AdRedActivity.class);
        TextView points2 = red.findViewById(R.id.txt_invite_num);
        until(() -> points2.length() > 0);
        tiers = red.findViewById(R.id.rv_popular);
        assertEquals("10", points2.getText().toString());
        claimTier(tiers, 0);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        claimTier(tiers, 0);
        assertEquals("a tier pays once", "该档位已提现", ShadowToast.getTextOfLatestToast());

        // sharing the invitation sends the poster to WeChat
        red.findViewById(R.id.ic_share).performClick();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", awaitStarted(Intent.ACTION_SEND).getComponent().getClassName());
    }

    // ---- the invite-friends page, the team records --------------------------------------------------------

    @Test
    public void inviteFriendsPageCountsTheTeamShowsTheMasterAndOpensTheTeamRecords() {
        // a friend's invite code sits on the clipboard when the user first signs in: Login binds it
        phone = AppDriver.phone();
        String masterKey = AppDriver.registerOnServer();
        String masterId = userIdOf(masterKey);
        ClipboardHelper.copy(masterId);
        phone.launch().waitFor(Login.class);
        Home home = phone.loginWithWeChat();
        // two friends sign up with the user's code; one has watched a video (active), one not yet
        AppDriver.get("ad/lookVideo", AppDriver.friendSignsUpWithCode(App.userId()));
        AppDriver.friendSignsUpWithCode(App.userId());

        // the "Me" page's invite row opens it (HomeMe itself can't be shown: see ContrastBar)
        home.addFragment(InviteFriendsPage.newInstance());
        phone.waitFor(InviteFriendsPage.class);
        TextView prentices = phone.view(R.id.prentice_count_text);
        until(() -> prentices.length() > 0);
        assertEquals("the active friend counts", "1", prentices.getText().toString());
        assertEquals("0", ((TextView) phone.view(R.id.subordinate_team_count_text)).getText().toString());
        assertEquals(App.userId(), ((TextView) phone.view(R.id.user_id_text)).getText().toString());

        // the master's card
        phone.click(R.id.master_button);
        assertEquals(nickNameOf(masterKey), ((TextView) phone.view(R.id.master_name)).getText().toString());
        phone.click(R.id.close);

        // the team records: the active friend in the first tab, nobody spread further in the second, the friend
        // still to be activated in the third
        phone.click(R.id.team_button);
        Team team = phone.waitFor(Team.class);
        TeamIndex direct = shownTeamTab(team);
        assertEquals(1, listed(direct));
        com.google.android.material.tabs.TabLayout tabs = team.getView().findViewById(R.id.tl_tabs);
        tabs.getTabAt(1).select();
        TeamIndex spread = shownTeamTab(team);
        assertNotSame(direct, spread);
        TextView empty = spread.getView().findViewById(R.id.empty_view);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无扩散好友", empty.getText().toString());
        tabs.getTabAt(2).select();
        assertEquals(1, listed(shownTeamTab(team)));

        // a tab seen before shows its page again, and back leaves Team with its pages
        tabs.getTabAt(0).select();
        assertSame(direct, shownTeamTab(team));
        phone.activity.onBackPressed();
        phone.waitFor(InviteFriendsPage.class);
    }

    /** The one page that Team's container shows. */
    private static TeamIndex shownTeamTab(Team team) {
        TeamIndex shown = null;
        for (Fragment page : team.getChildFragmentManager().getFragments()) {
            if (page.isVisible()) {
                assertNull("one page shows", shown);
                shown = (TeamIndex) page;
            }
        }
        assertNotNull("a team page shows", shown);
        return shown;
    }

    @Test
    public void withoutAMasterTheInvitePageOffersNoMasterAndItsSharePageShowsBothCards() {
        Home home = signedIn();
        home.addFragment(InviteFriendsPage.newInstance());
        phone.waitFor(InviteFriendsPage.class);
        TextView prentices = phone.view(R.id.prentice_count_text);
        until(() -> prentices.length() > 0);
        assertEquals("no master: no master button", View.GONE, phone.view(R.id.master_button).getVisibility());
        phone.click(R.id.share_button);
        ShareUiPage share = phone.waitFor(ShareUiPage.class);
        androidx.viewpager.widget.ViewPager pager = share.getView().findViewById(R.id.pager);
        assertEquals("a WeChat card and a Moments card", 2, pager.getAdapter().getCount());
        phone.run(200);
        assertEquals(App.userId(), ((TextView) phone.view(R.id.card_user_id_text)).getText().toString());
        phone.click(R.id.close_button);
        assertTrue(phone.top() instanceof InviteFriendsPage);
    }

    // ---- earnings: the contribution records --------------------------------------------------------------------

    @Test
    public void contributionRecordsListTodaysShareOfAFriendsEarnings() {
        Home home = signedIn();
        String friend = AppDriver.registerOnServer();
        AppDriver.get("friend/boundFriend?masterId=" + App.userId() + "&code=" + App.userId(), friend);
        AppDriver.get("ad/lookVideo", friend); // the friend earns 100 gold by a video; a tenth is the user's

        // the earnings page's record link opens it (HomeIncome itself can't be shown: see ContrastBar)
        home.addFragment(IncomeIndex.newInstance());
        IncomeIndex records = phone.waitFor(IncomeIndex.class);
        androidx.recyclerview.widget.RecyclerView list = records.getView().findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("one day of records", 1, list.getAdapter().getItemCount());
        layOut(list);
        assertEquals(MoneyFormatter.format(10), ((TextView) list.getChildAt(0).findViewById(R.id.apprentice_text))
                .getText().toString());
        assertEquals(View.GONE, records.getView().findViewById(R.id.empty_view).getVisibility());
    }

    // ---- the in-app browsers -----------------------------------------------------------------------------------

    @Test
    public void inviteButtonOpensTheBareBrowserAndItsJsOpensAToolbarBrowserThatGoesBack() {
        signedIn();
        phone.run(300);
        phone.click(R.id.btn_invitation);
        BrowserNoActionBar invite = phone.waitFor(BrowserNoActionBar.class);
        String loaded = lastUrl(webView());
        assertTrue(loaded, loaded.contains("invite2.html"));
        assertEquals("invite pages offer the share-code button", View.VISIBLE,
                phone.view(R.id.whiteShareCodeBtn).getVisibility());

        // the page asks for a page with a title bar through the bridge
        postFromPage(webView(), "{\"func\":\"open-web\",\"params\":{\"url\":\"" + StubServer.baseUrl() + "help.html\"}}");
        nextOnTop(BrowserManor.class, invite);
        assertEquals(StubServer.baseUrl() + "help.html", lastUrl(webView()));

        // the toolbar's back leaves the page (no history), back to the invite page
        phone.click(R.id.base_actionbar_back);
        assertTrue(phone.top() == invite);
    }

    @Test
    public void pageLinksWithTheAppsSchemeOpenNativePagesAndOtherLinksStayInThePage() {
        signedIn();
        phone.run(300);
        phone.click(R.id.btn_invitation);
        BrowserNoActionBar invite = phone.waitFor(BrowserNoActionBar.class);
        android.webkit.WebView page = (android.webkit.WebView) webView().getView();
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(page, "ttacg://browser?url=" + StubServer.baseUrl() + "rule.html"));
        nextOnTop(BrowserManor.class, invite);
        assertEquals(StubServer.baseUrl() + "rule.html", lastUrl(webView()));
        phone.activity.onBackPressed();
        phone.run(100);
        assertTrue("back leaves the page", phone.top() == invite);

        assertTrue(!client.shouldOverrideUrlLoading(page, StubServer.baseUrl() + "next.html"));
        assertTrue(phone.top() == invite);

        assertTrue(client.shouldOverrideUrlLoading(page, "ttacg://home"));
        phone.run(300);
        assertTrue("the page gives way to the game tab", AppDriver.shownTab((Home) phone.top()) instanceof HomeGame);
    }

    @Test
    public void howToEarnPageLoadsItsGuideWithTheUsersParameters() {
        Home home = signedIn();
        // nothing in the tree opens this login-bound home web page: it is opened here as its caller would
        home.addFragment(new HomeHowGetMoney());
        phone.waitFor(HomeHowGetMoney.class);
        assertTrue(lastUrl(webView()).startsWith(StubServer.baseUrl()));
        assertTrue(lastUrl(webView()).contains("howEarn.html"));
        assertTrue(lastUrl(webView()).contains(App.userId()));
        assertEquals("no share button off invite pages", View.GONE, phone.view(R.id.whiteShareCodeBtn).getVisibility());
    }

    @Test
    public void browserActivityLoadsItsPageWithItsTitleAndItsBackCloses() {
        signedIn();
        BrowserActivity.invoke(phone.activity, StubServer.baseUrl() + "ad.html", "活动");
        BrowserActivity browser = phone.startNext(BrowserActivity.class);
        assertEquals("活动", ((TextView) browser.findViewById(R.id.title_tv)).getText().toString());
        android.webkit.WebView page = browser.findViewById(R.id.webView);
        assertEquals(StubServer.baseUrl() + "ad.html", shadowOf(page).getLastLoadedUrl());
        browser.findViewById(R.id.btn_back).performClick();
        assertTrue(browser.isFinishing());
    }

    // ---- the news feed -----------------------------------------------------------------------------------------

    @Test
    public void newsFeedListsTheServersArticlesInTheirThreeLayoutsAndOpensOne() {
        Home home = signedIn();
        // nothing in the tree opens the news page: it is opened here as its caller would
        home.addFragment(new HomeNews());
        HomeNews news = phone.waitFor(HomeNews.class);
        androidx.recyclerview.widget.RecyclerView list = news.getView().findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        java.util.Set<Integer> layouts = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            layouts.add(list.getAdapter().getItemViewType(i));
        }
        assertEquals("pictures, one picture, text only", 3, layouts.size());

        layOut(list);
        assertEquals("资讯 -1", ((TextView) list.getChildAt(0).findViewById(R.id.news_title_label)).getText().toString());
        list.getChildAt(0).performClick();
        NewsDetail detail = phone.waitFor(NewsDetail.class);
        assertTrue(lastUrl(detail.webView).startsWith(StubServer.baseUrl() + "news/-1.html?cArticleId=-1"));
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    private void claimTier(androidx.recyclerview.widget.RecyclerView tiers, int position) {
        layOut(tiers);
        tiers.getChildAt(position).findViewById(R.id.txt_status).performClick();
        awaitToast();
    }

    /** Runs until the condition holds (a server answer shown), at most 5 s of the app's time. */
    private void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            phone.run(100);
        }
    }

    /** Runs until a new toast shows (a server answer), at most 5 s of the app's time. */
    private void awaitToast() {
        android.widget.Toast before = ShadowToast.getLatestToast();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == before; i++) {
            phone.run(100);
        }
    }

    /** The page of this type that comes on top in place of previous. */
    private <T extends Fragment> T nextOnTop(Class<T> type, Fragment previous) {
        until(() -> type.isInstance(phone.top()) && phone.top() != previous);
        assertTrue("expected a new " + type.getSimpleName() + " on top", type.isInstance(phone.top())
                && phone.top() != previous);
        return type.cast(phone.top());
    }

    /** The rows a team tab lists once the server has answered. */
    private int listed(TeamIndex tab) {
        androidx.recyclerview.widget.RecyclerView list = tab.getView().findViewById(R.id.team_recycler_view);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list.getAdapter().getItemCount();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String userIdOf(String accessKey) {
        return field(AppDriver.get("user/message", accessKey), "userId");
    }

    private static String nickNameOf(String accessKey) {
        return field(AppDriver.get("user/message", accessKey), "nickName");
    }

    private static String field(String json, String name) {
        try {
            return new org.json.JSONObject(json).getJSONObject("data").getString(name);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity with this action (the share chain loads images first). */
    private Intent awaitStarted(String action) {
        for (int i = 0; i < 60; i++) {
            Intent next = shadowOf(phone.app).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) {
                return next;
            }
            phone.run(100);
        }
        throw new AssertionError("no " + action + " intent was started");
    }

    private BridgeWebView webView() {
        return (BridgeWebView) phone.top().getView().findViewById(R.id.bridge_webView);
    }

    private static String lastUrl(BridgeWebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    /** What a page sends with WebViewJavascriptBridge.send(data): a message through the bridge's JS interface. */
    private void postFromPage(BridgeWebView webView, String data) {
        Object bridge = shadowOf((android.webkit.WebView) webView.getView()).getJavascriptInterface("__base_bridge__");
        assertNotNull("the bridge's JS interface is installed", bridge);
        try {
            Method post = bridge.getClass().getMethod("postMessage", String.class);
            post.setAccessible(true);
            post.invoke(bridge, new org.json.JSONObject().put("data", data).toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        phone.run(200);
    }
}
