package com.wy.ttacg.controller.homes;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ViewInflater;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.SdkAdLoader;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ttacg.ad.AdHelper;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.core.TabList;
import com.wy.ttacg.model.TabType;
import com.wy.ttacg.support.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the main screen. The pages of core.TabList sit above a bottom tab bar; one is shown at a
 * time. A page gets its show hooks when it is selected, and its hide hooks when another tab is
 * selected or when a page opens on top of the main screen.
 */
public class Home extends HomeBase {

    private static final int COLOR_SELECTED = 0xFFFC3D58;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final TabList tabList = new TabList();
    private final List<View> tabViews = new ArrayList<>();
    private int containerId;
    private int currentIndex = -1;

    public static Home createHome() {
        return new Home();
    }

    @Override
    public int layoutId() {
        return 0;
    }

    /**
     * Home has no layout file: a page container above a row of tabs (icon over name).
     */
    @Override
    public View createBindingView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout container = new FrameLayout(getContext());
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFEEEEEE);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewInflater.dp2px(54)));

        tabViews.clear();
        List<TabType> tabs = tabList.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            TabType tab = tabs.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(tab.getIcon());
            item.addView(icon, new LinearLayout.LayoutParams(ViewInflater.dp2px(24), ViewInflater.dp2px(24)));

            TextView name = new TextView(getContext());
            name.setText(tab.getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            name.setTextColor(COLOR_NORMAL);
            name.setGravity(Gravity.CENTER);
            item.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            final int index = i;
            item.setOnClickListener(v -> selectTab(index));
            tabBar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(item);
        }
        return root;
    }

    @Override
    public void onInit() {
        super.onInit();
        EventBusHelper.register(this);
        selectTab(0);
    }

    /**
     * Shows the page of the tab at index, creating it the first time; the page shown before is
     * hidden.
     */
    public void selectTab(int index) {
        List<TabType> tabs = tabList.getTabs();
        if (index < 0 || index >= tabs.size() || index == currentIndex || !isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentIndex >= 0) {
            Fragment current = manager.findFragmentByTag(tabTag(tabs.get(currentIndex)));
            if (current != null) {
                transaction.hide(current);
            }
        }
        TabType tab = tabs.get(index);
        Fragment next = manager.findFragmentByTag(tabTag(tab));
        if (next == null) {
            next = createPage(tab);
            transaction.add(containerId, next, tabTag(tab));
        } else {
            transaction.show(next);
        }
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;

        for (int i = 0; i < tabViews.size(); i++) {
            LinearLayout item = (LinearLayout) tabViews.get(i);
            item.setSelected(i == index);
            ((TextView) item.getChildAt(1)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Selects the tab of the given type; does nothing when the tab list has no such tab.
     */
    public void selectTab(TabType type) {
        int index = tabList.getTabs().indexOf(type);
        if (index >= 0) {
            selectTab(index);
        }
    }

    private BaseFragment createPage(TabType tab) {
        switch (tab) {
            case GAME2:
                return HomeGame2.create();
            case TASK:
                return HomeTaskSong.newInstance(this);
            case LUCKY:
                return HomeLucky.withHome(this);
            case ME:
                return HomeMeSong.newInstance(this);
            case GAME:
            default:
                return HomeGame.newInstance(this);
        }
    }

    private static String tabTag(TabType tab) {
        return "home_tab_" + tab.getId();
    }

    private Fragment currentPage() {
        if (currentIndex < 0 || !isAdded()) {
            return null;
        }
        return getChildFragmentManager().findFragmentByTag(tabTag(tabList.getTabs().get(currentIndex)));
    }

    /**
     * The main screen is on top again: the selected page is shown (and so gets its show hooks).
     */
    @Override
    public void onVisible() {
        super.onVisible();
        Fragment page = currentPage();
        if (page != null && page.isHidden()) {
            getChildFragmentManager().beginTransaction().show(page).commitNowAllowingStateLoss();
        }
    }

    /**
     * A page opened on top of the main screen (Home is still resumed): the selected page is
     * hidden, so it gets its hide hooks. When the whole screen pauses, the pages pause with it.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();
        Fragment page = currentPage();
        if (isResumed() && page != null && !page.isHidden()) {
            getChildFragmentManager().beginTransaction().hide(page).commitNowAllowingStateLoss();
        }
    }

    /**
     * Every third answer on the game page shows a full-screen (interstitial) ad, when the ad SDK
     * is set up.
     */
    public void loadScreenAd() {
        AdHelper.initIfNeeded();
        if (!AdHelper.isReady() || getActivity() == null) {
            return;
        }
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(10004)
                .setGoldPostion(false)
                .setAdPage("home")
                .setAdWidth(310)
                .setAdHeight(ViewInflater.px2dp(ViewInflater.screenHeight))
                .setPosition(0).build();
        SdkAdLoader.loadAd(getActivity(), config, new AdLoadCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData adData) {
                if (getActivity() != null && isAdded()) {
                    adData.renderScreen(getActivity());
                }
            }

            @Override
            public void onAdFail(String msg) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        switch (event) {
            case EventBusHelper.OPEN_HOME:
                selectTab(TabType.GAME);
                break;
            case EventBusHelper.OPEN_TASK:
                selectTab(TabType.TASK);
                break;
            case "OTHER_DEVICE_LOGIN":
                // Signed in on another device: the session ends here and the login page opens.
                App.logout();
                getManager().popAll();
                addFragment(Login.newStandaloneInstance(false));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }
}
