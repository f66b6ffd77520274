package com.wy.ttacg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.base.view.Overlay;
import com.android.base.view.RecyclerView;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.AppDriver;
import com.wy.ttacg.R;
import com.wy.ttacg.api.LuckyApi;
import com.wy.ttacg.api.WalletApi;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.controller.homes.HomeLucky;
import com.wy.ttacg.controller.homes.HomeMeSong;
import com.wy.ttacg.controller.homes.HomeTaskSong;
import com.wy.ttacg.controller.other.Lucky;
import com.wy.ttacg.controller.page.ActivePage;
import com.wy.ttacg.controller.page.ComputeAbilityIndex;
import com.wy.ttacg.controller.page.BonusDogIntroducePage;
import com.wy.ttacg.controller.page.BonusListPage;
import com.wy.ttacg.controller.page.ComputeAbilityPage;
import com.wy.ttacg.controller.page.WithdrawHistory;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.model.TabType;
import com.wy.ttacg.e.withdraw.WithdrawViewFactory;
import com.wy.ttacg.remote.model.CashLimitState;
import com.wy.ttacg.remote.model.VmCashInfo;
import com.wy.ttacg.views.view.ScratchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The lucky cards and the wallet, from the app's start on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private AppDriver phone;

    /** The process ends (the server stays up: the app's clients keep the address they were built with). */
    @After
    public void endProcess() {
        if (phone != null) {
            phone.end();
        }
    }

    // ---- lucky cards and the credit after a video ------------------------------------------------------

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the scratch wipes the card's coat pixel by pixel
    public void scratchingALuckyCardRevealsTheGridAndCreditsTheReward() {
        Home home = signedIn();
        HomeLucky lucky = openLucky(home);
        RecyclerView cards = lucky.getView().findViewById(R.id.recycler);
        assertEquals(5, cards.getAdapter().getItemCount());
        long before = StubServer.goldOf(key());

        click(cards, 0);
        Lucky card = await(Lucky.class);
        RecyclerView grid = card.getView().findViewById(R.id.list_result);
        until("the 3x3 grid", () -> grid.getAdapter().getItemCount() == 9);
        ImageView icon = card.getView().findViewById(R.id.icon_image);
        assertNotNull("the icons come from the assets", ((BitmapDrawable) icon.getDrawable()).getBitmap());

        scratch(card.getView().findViewById(R.id.scratchView));
        String reward = overlayText();
        long credited = StubServer.goldOf(key()) - before;
        assertTrue(credited > 0);
        assertTrue(reward, reward.contains("+" + credited));
        dismissOverlays();
        TextView gold = lucky.getView().findViewById(R.id.topbar).findViewById(R.id.text1);
        until("the top bar's gold", () -> String.valueOf(StubServer.goldOf(key())).contentEquals(gold.getText()));
    }

    /** A card the server pays nothing for (it was claimed meanwhile on another phone) can still be left. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardThatPaysNothingCanBeLeft() {
        Home home = signedIn();
        HomeLucky lucky = openLucky(home);
        click(lucky.getView().findViewById(R.id.recycler), 0);
        Lucky card = await(Lucky.class);
        RecyclerView grid = card.getView().findViewById(R.id.list_result);
        until("the 3x3 grid", () -> grid.getAdapter().getItemCount() == 9);
        answer(LuckyApi.getInstance().claimReward(0, 0));

        scratch(card.getView().findViewById(R.id.scratchView));
        phone.run(1500);
        phone.activity.onBackPressed();
        await(Home.class);
    }

    @Test
    public void theCardBehindAVideoCreditsTheVideoOnTheServer() {
        Home home = signedIn();
        // a card scratched earlier today: the second of the day comes behind a video (the feed's adArr)
        answer(LuckyApi.getInstance().sendAwardMessage(0, false, 100));
        answer(LuckyApi.getInstance().claimReward(0, 0));
        HomeLucky lucky = openLucky(home);
        long before = StubServer.goldOf(key());

        click(lucky.getView().findViewById(R.id.recycler), 0);
        await(Lucky.class);
        until("ad/lookVideo credits the video", () -> StubServer.goldOf(key()) == before + 100);
    }

    // ---- the withdraw tab -----------------------------------------------------------------------------------

    @Test
    public void withdrawingTheFirstItemPaysItOutAndShowsTheResult() {
        Home home = signedIn();
        StubServer.addGold(key(), 3000);
        HomeMeSong me = openMe(home);
        assertEquals(4, ((RecyclerView) withdrawBox(me).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue("the first item's rule panel", text(withdrawBox(me)).contains("新手专享"));

        withdrawBox(me).findViewById(R.id.button).performClick();
        assertTrue(overlayText().contains("恭喜您成功兑换"));
        assertEquals(0, StubServer.goldOf(key()));
    }

    @Test
    public void aWithdrawalOverTheBalanceIsAnsweredByItsRuleAndNotSent() {
        Home home = signedIn();
        StubServer.addGold(key(), 2999);
        HomeMeSong me = openMe(home);

        withdrawBox(me).findViewById(R.id.button).performClick();
        assertTrue(overlayText().contains("您的余额暂时不足"));
        assertNotEquals("not refused by the server", "金币余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(2999, StubServer.goldOf(key()));
    }

    @Test
    public void aWithdrawalUnderReviewShowsTheReviewNotice() {
        Home home = signedIn();
        StubServer.addGold(key(), 10000);
        HomeMeSong me = openMe(home);
        RecyclerView items = withdrawBox(me).findViewById(R.id.recyclerView);
        row(items, 1).findViewById(R.id.secondaryText).performClick();
        phone.run(100);

        withdrawBox(me).findViewById(R.id.button).performClick();
        assertTrue("-6 reaches onRequestError", overlayText().contains("平台将在3个工作日内完成审核"));
        assertEquals(0, StubServer.goldOf(key()));
    }

    // ---- withdraw history -----------------------------------------------------------------------------------

    @Test
    public void theHistoryShowsTheOrderJustMade() {
        Home home = signedIn();
        StubServer.addGold(key(), 3000);
        HomeMeSong me = openMe(home);
        withdrawBox(me).findViewById(R.id.button).performClick();
        overlayText();
        dismissOverlays();

        withdrawBox(me).findViewById(R.id.title2).performClick();
        WithdrawHistory history = await(WithdrawHistory.class);
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        until("the order", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(row(list, 0)).contains("微信提现"));
    }

    @Test
    public void theHistoryPagesOnByTheLastOrdersTime() throws InterruptedException {
        Home home = signedIn();
        StubServer.addGold(key(), 11 * 10000);
        order(); // the oldest order, a second before the ten newer ones
        Thread.sleep(1100);
        for (int i = 0; i < 10; i++) {
            order();
        }
        HomeMeSong me = openMe(home);
        withdrawBox(me).findViewById(R.id.title2).performClick();
        RecyclerView list = await(WithdrawHistory.class).getView().findViewById(R.id.recyclerView);
        until("the first page", () -> list.getAdapter().getItemCount() >= 10);

        list.scrollToPosition(9);
        until("the page after the last order shown", () -> list.getAdapter().getItemCount() == 11);
        phone.run(300);
        assertEquals("no order twice", 11, list.getAdapter().getItemCount());
    }

    // ---- bind the QQ group ----------------------------------------------------------------------------------

    @Test
    public void aTrivialQqNumberIsRefused() {
        Home home = signedIn(() -> StubServer.setForceQQ(true));
        StubServer.addGold(key(), 3000);
        HomeMeSong me = openMe(home);

        withdrawBox(me).findViewById(R.id.button).performClick();
        Overlay bind = lastOverlay();
        ((EditText) bind.getView().findViewById(R.id.editText)).setText("123456");
        bind.getView().findViewById(R.id.btnSubmit).performClick();
        phone.run(300);
        assertTrue("the dialog stays", bind.isAdded());
        assertFalse(StubServer.hasQQ(key()));
        assertEquals("nothing withdrawn", 3000, StubServer.goldOf(key()));
    }

    // ---- compute-power tickets ------------------------------------------------------------------------------

    @Test
    public void exchangingATicketSpendsTheComputePower() {
        Home home = signedIn();
        StubServer.addHashRate(key(), 150);
        ComputeAbilityPage page = openTickets(home);
        TextView rate = page.getView().findViewById(R.id.rateView);
        until("the user's rate", () -> "150".contentEquals(rate.getText()));

        ViewGroup tickets = page.getView().findViewById(R.id.ticketListArea);
        tickets.getChildAt(0).findViewById(R.id.exchangeButton).performClick();
        lastOverlay().getView().findViewById(R.id.confirmButton).performClick();
        until("the exchange's message", () -> overlayText().contains("恭喜您成功兑换"));
        until("the tickets reloaded", () -> "50".contentEquals(rate.getText()));

        // the record of the exchange, listed once (and the list's footer)
        dismissOverlays();
        page.getView().findViewById(R.id.creditRecordButton).performClick();
        RecyclerView records = await(ComputeAbilityIndex.class).getView().findViewById(R.id.recyclerView);
        until("user/getRateList", () -> records.getAdapter().getItemCount() > 1);
        phone.run(1000);
        assertEquals(2, records.getAdapter().getItemCount());
    }

    @Test
    public void aTicketBeyondTheRateSendsTheUserToTheTasks() {
        Home home = signedIn();
        ComputeAbilityPage page = openTickets(home);
        ViewGroup tickets = page.getView().findViewById(R.id.ticketListArea);
        until("the tickets", () -> tickets.getChildCount() == 2);

        tickets.getChildAt(0).findViewById(R.id.exchangeButton).performClick();
        lastOverlay().getView().findViewById(R.id.choice_confirm).performClick();
        await(Home.class);
        until("the task tab", () -> AppDriver.shownTab(home) instanceof HomeTaskSong);
    }

    // ---- activity value (HomeMe's active_layout opens it; HomeMe itself cannot inflate: see openTickets) ------

    @Test
    public void theActivityPageShowsTheTotal() {
        Home home = signedIn();
        home.addFragment(ActivePage.newInstance());
        ActivePage page = await(ActivePage.class);
        TextView total = page.getView().findViewById(R.id.total_view);
        until("the total from user/getDecList", () -> total.getText().toString().equals("活跃值总数：0"));
    }

    // ---- bonus pages (BonusPage, which opens these two, cannot inflate: ContrastBar's blanked colours) ------

    @Test
    public void theBonusListAndTheIntroductionOpen() {
        Home home = signedIn();
        home.addFragment(BonusListPage.newInstance());
        BonusListPage list = await(BonusListPage.class);
        RecyclerView rows = list.getView().findViewById(R.id.bonusRecyclerView);
        until("earningsPage/adBonusUserList", () -> rows.getAdapter().getItemCount() > 0);

        home.addFragment(BonusDogIntroducePage.newInstance(3));
        await(BonusDogIntroducePage.class);
    }

    // ---- the rules the jobs rest on ------------------------------------------------------------------------------

    @Test
    public void theRuleChainAnswersEachCode() {
        phone = AppDriver.phone();
        App.user().setAccessKey("key_100001").setWxCode("wx").remember();

        VmCashInfo.Cash fish = cash(3000);
        fish.newFish = true;
        fish.songNum = 5;
        assertEquals(4002, WithdrawViewFactory.resolveWithdrawCode(fish, state(2999, 5, 0, false)));
        assertEquals(4006, WithdrawViewFactory.resolveWithdrawCode(fish, state(3000, 4, 0, false)));
        assertEquals(4003, WithdrawViewFactory.resolveWithdrawCode(fish, state(3000, 5, 0, true)));
        assertEquals(2001, WithdrawViewFactory.resolveWithdrawCode(fish, state(3000, 5, 0, false)));

        VmCashInfo.Cash big = cash(3000000);
        big.shopLimit = true;
        big.num = 0;
        assertEquals(4008, WithdrawViewFactory.resolveWithdrawCode(big, state(3000000, 0, 0, false)));
        assertEquals("the daily limit comes before the stock", 4003,
                WithdrawViewFactory.resolveWithdrawCode(big, state(3000000, 0, 0, true)));

        VmCashInfo.Cash signed = cash(100);
        signed.signNum = 3;
        assertEquals(4005, WithdrawViewFactory.resolveWithdrawCode(signed, state(100, 0, 2, false)));
        assertEquals(2001, WithdrawViewFactory.resolveWithdrawCode(signed, state(100, 0, 3, false)));

        VmCashInfo.Cash hearts = cash(100);
        hearts.redNumLimit = 10;
        CashLimitState few = state(100, 0, 0, false);
        few.cashLimitInfo.redNumLimit = 10;
        few.cashLimitInfo.redNum = 9;
        assertEquals(4004, WithdrawViewFactory.resolveWithdrawCode(hearts, few));
        few.cashLimitInfo.redStarWithdrawNum = 1;
        assertEquals(2001, WithdrawViewFactory.resolveWithdrawCode(hearts, few));

        App.logout();
        assertEquals(4001, WithdrawViewFactory.resolveWithdrawCode(fish, state(3000, 5, 0, false)));
    }

    // ---- driving the app -----------------------------------------------------------------------------------------

    private Home signedIn() {
        return signedIn(() -> { });
    }

    /** From the launcher through Login (once the silent registration is done) to Home; serverSetup runs first. */
    private Home signedIn(Runnable serverSetup) {
        phone = AppDriver.phone();
        serverSetup.run();
        phone.launch().waitFor(Login.class);
        for (int i = 0; i < 100 && App.user().getAccessKey() == null; i++) {
            phone.run(50);
        }
        return phone.loginWithWeChat();
    }

    private static String key() {
        return App.user().getAccessKey();
    }

    /** The ME tab ("提现"). */
    private HomeMeSong openMe(Home home) {
        HomeMeSong me = phone.tapTab(home, TabType.ME, HomeMeSong.class);
        RecyclerView items = me.getView().findViewById(R.id.recyclerView);
        until("the withdraw items", () -> items.getAdapter().getItemCount() > 0);
        return me;
    }

    /** The LUCKY tab ("好运"). */
    private HomeLucky openLucky(Home home) {
        HomeLucky lucky = phone.tapTab(home, TabType.LUCKY, HomeLucky.class);
        RecyclerView cards = lucky.getView().findViewById(R.id.recycler);
        until("lucky/feed", () -> cards.getAdapter().getItemCount() > 0);
        phone.run(100);
        return lucky;
    }

    /**
     * The compute-power page, which HomeMe's me_compute_btn opens; HomeMe is opened by nothing and its layout's
     * ContrastBar cannot be made (Color.parseColor of blanked colours), so the test opens the page over Home.
     */
    private ComputeAbilityPage openTickets(Home home) {
        home.addFragment(ComputeAbilityPage.newInstance());
        return await(ComputeAbilityPage.class);
    }

    /** A withdrawal of the second item (one yuan) through the app's WalletApi: an order under review. */
    private void order() {
        answer(WalletApi.getInstance().withdraw(2));
    }

    /** Waits for the server's answer to a request made through the app's api classes. */
    private void answer(Observable<?> request) {
        TestObserver<?> answer = request.test();
        until("the server's answer", () -> answer.valueCount() + answer.errorCount() > 0);
    }

    /** The withdraw box (include_withdraw_box): the item grid, the rule panel, the withdraw button and the history link. */
    private static View withdrawBox(HomeMeSong me) {
        return me.getView().findViewById(R.id.withdraw_box);
    }

    /** Lets time pass until the condition holds (at most 15 s of real time: the io threads may be slow). */
    private void until(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            phone.run(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The page of the given class, once it is on top. */
    private <T extends Fragment> T await(Class<T> page) {
        until(page.getSimpleName() + " on top, found " + phone.top(), () -> page.isInstance(phone.top()));
        return page.cast(phone.top());
    }

    /** The row shown at position, once the list is laid out. */
    private View row(RecyclerView list, int position) {
        until("row " + position + " laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(RecyclerView list, int position) {
        row(list, position).performClick();
        phone.run(300);
    }

    /** A finger wiping the whole card, row by row. */
    private void scratch(ScratchView view) {
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth();
        int h = view.getHeight();
        assertTrue("the card is laid out", w > 0 && h > 0);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= h; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, h, 0));
    }

    private List<Overlay> overlays() {
        List<Overlay> list = new ArrayList<>();
        for (Fragment f : phone.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Overlay && f.isAdded() && f.getView() != null) {
                list.add((Overlay) f);
            }
        }
        return list;
    }

    private Overlay lastOverlay() {
        until("an overlay", () -> !overlays().isEmpty());
        List<Overlay> list = overlays();
        if (list.isEmpty()) {
            throw new AssertionError("no overlay on screen");
        }
        return list.get(list.size() - 1);
    }

    private String overlayText() {
        return text(lastOverlay().getView());
    }

    private void dismissOverlays() {
        for (Overlay overlay : overlays()) {
            overlay.dismiss();
        }
        phone.run(100);
    }

    /** All the text a view shows. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    private static VmCashInfo.Cash cash(long gold) {
        VmCashInfo.Cash cash = new VmCashInfo.Cash();
        cash.goldAmount = gold;
        return cash;
    }

    private static CashLimitState state(long gold, long songs, int signDays, boolean usedToday) {
        CashLimitState state = new CashLimitState();
        state.goldAmount = gold;
        state.guessNum = songs;
        state.todayLimit = usedToday;
        state.cashLimitInfo = new VmCashInfo.CashLimitInfo();
        state.cashLimitInfo.validSignDay = signDays;
        return state;
    }
}
