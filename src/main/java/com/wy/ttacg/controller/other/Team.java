/*
 * Hosts a three-tab page of invited-friend lists. Each tab lazily creates one TeamIndex whose type
 * equals the tab position, caches it in fragments and shows it in R.id.fragment_container.
 * Selecting a tab drives showTab. onInit adds the tabs unselected and then selects initialTab, so
 * the first page is built through the same listener path.
 */
package com.wy.ttacg.controller.other;

import android.text.Html;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.wy.ttacg.R;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.remote.model.VmConf;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请记录
 *
 */
public class Team extends BaseFragment {

    public static Team newInstance() {
        return newInstanceAt(0);
    }

    /**
     * initialTab must be 0, 1 or 2, because onInit passes it to getTabAt and any other value
     * leaves no tab to select.
     */
    public static Team newInstanceAt(int initialTab) {
        Team team = new Team();
        team.initialTab = initialTab;
        return team;
    }

    private String[] tabTitles = new String[]{"直邀好友","扩散好友","待激活"};

    private TabLayout tabLayout;
    private BaseFragment[] fragments;
    private int fragmentCount;
    /**
     * The third argument is true only while exactly one page has been created. Selecting tab 0
     * first gives a count of 1 (true). Selecting tab 2 next gives 2, and every later call,
     * including a return to tab 0, passes false.
     */
    private void showTab(int position){
        BaseFragment page = getOrCreateFragment(position);
        addFragmentAt(page,R.id.fragment_container,fragmentCount == 1);
    }

    /**
     * Positions index fragments directly, so only 0 to 2 are valid. The count rises once per new
     * page and never on a cache hit.
     */
    private BaseFragment getOrCreateFragment(int position){
        BaseFragment fragment = fragments[position];
        if (fragment != null)
            return fragment;

        fragmentCount++;

        switch (position){
            case 0: fragment = TeamIndex.newInstance(this,0); break;
            case 1: fragment = TeamIndex.newInstance(this,1); break;
            case 2: fragment = TeamIndex.newInstance(this,2); break;
            default:fragment = TeamIndex.newInstance(this, 0); break;
        }

        fragments[position] = fragment;

        return fragment;
    }

    @Override
    public void onShow() {
        super.onShow();
        Analytics.trackPageView("邀请记录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int layoutId() {
        return R.layout.team;
    }

    private int initialTab;
    @Override
    public void onInit() {

        getDefaultToolbar().setTitle("邀请记录");

        fragments = new BaseFragment[tabTitles.length];

        tabLayout = findView(R.id.tl_tabs);

        TextView tipsView = findView(R.id.tips);
        tipsView.setText(Html.fromHtml("实名认证的<font color='#0FBF62'>有效用户</font>才能为你提供收益"));
        // Tapping the tip shows the realNameAuthentication text from the loaded config as a toast.
        tipsView.setOnClickListener(v->{
            ToastUtil.show(VmConf.load().realNameAuthentication);
        });

        //设置tab
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //init tab

        for (String text : tabTitles)
            tabLayout.addTab(tabLayout.newTab().setText(text),false);

        // The tabs were added with false, so none is selected yet; this select therefore fires
        // onTabSelected and builds the first page.
        tabLayout.getTabAt(initialTab).select();

    }
}
