/*
 * Task tab with a top bar and a two-page ViewPager2 holding the welfare and daily task fragments,
 * with tabs titled from a fixed array. Each resume refreshes the top bar and only the fragment on
 * screen. The top bar's how-to-play and red-bag buttons open pages through onClick. EventBus
 * strings starting with taskselect switch the pager page.
 */
package com.wy.ttacg.controller.homes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.base.helper.ViewInflater;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.controller.homes.task.DailyTaskFragment;
import com.wy.ttacg.controller.homes.task.WelfareTaskFragment;
import com.wy.ttacg.controller.page.HowtoPlayPage;
import com.wy.ttacg.controller.settings.Settings;
import com.wy.ttacg.views.other.BaseViewPagerAdapterV2;
import com.wy.ttacg.views.view.GuessSongTopbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTaskSong extends HomeBase implements View.OnClickListener {
    public static HomeTaskSong newInstance(Home parent) {
        return new HomeTaskSong();
    }
    private ViewPager2 viewPager;
    private WelfareTaskFragment welfareFragment;
    private DailyTaskFragment dailyFragment;
    @Override
    public int layoutId() {
        return R.layout.home_task_song;
    }
    public GuessSongTopbar topbar;

    @Override
    public void onInit() {
        super.onInit();
        topbar = findView(R.id.topbar);
        TabLayout tabLayout = findView(R.id.tableLayout);
        viewPager = findView(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        // Titles are indexed by tab position, so their order must match the order fragments are
        // added.
        String[] titles = new String[]{"福利任务","每日任务"};
        welfareFragment = WelfareTaskFragment.newInstance(this);
        dailyFragment = DailyTaskFragment.newInstance(this);
        fragments.add(welfareFragment);
        fragments.add(dailyFragment);
        viewPager.setAdapter(new BaseViewPagerAdapterV2(this, fragments));
        viewPager.setCurrentItem(0);
        // Builds a custom tab view for each position; attach links the tabs and pager so a tap or
        // swipe on either moves the other.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            View view = ViewInflater.inflate(R.layout.tab_examreview, null);
            TextView tab_text_view = view.findViewById(R.id.text);
            tab_text_view.setText(titles[position]);
            view.setBackground(App.resources().getDrawable(R.drawable.mine_tab_selector));
            tab.setCustomView(view);
        }).attach();
        topbar.setHowToPlayClickListener(this);
        topbar.setRedbagClickListener(this);
    }

    @Override
    public void onPageResume(){
        super.onPageResume();
        if(topbar!=null){
            topbar.refresh();
        }
        // Position 0 refreshes welfare tasks and 1 reloads daily tasks; the page not on screen is
        // not refreshed.
        if(viewPager.getCurrentItem() == 0){
            welfareFragment.refreshTasks();
        }else if(viewPager.getCurrentItem() == 1){
            dailyFragment.loadTasks();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The ids are those of the top bar buttons given this listener: how-to-play opens the
            // guide page, the red-bag button opens Settings.
            case R.id.how_to_play:
                addFragment(HowtoPlayPage.newInstance());
                break;
            case R.id.redbag_show:
                addFragment(Settings.newInstance());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again while the fragment lives, so registration is guarded; it is
        // removed only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        // Format "taskselect_<index>": "taskselect_1" shows the daily tab. A missing or
        // non-numeric index throws.
        if(event.startsWith("taskselect")){
            viewPager.setCurrentItem(Integer.parseInt(event.split("_")[1]));

        }
    }
}
