/*
 * Share screen with a ViewPager of two ShareCardUi cards, type 0 at position 0 and type 1 at
 * position 1, plus a close button and two share buttons. The page listener stores the selected
 * position in currentPage and shows only the selected card. Each share button passes currentPage,
 * together with its channel key, to ShareHelper.fetchShareLinkAndShare, so the shared card is the
 * one on screen.
 */
package com.wy.ttacg.controller.page;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ToastUtil;
import com.android.base.view.BaseViewPagerAdapter;
import com.wy.ttacg.R;
import com.wy.ttacg.support.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareUiPage extends BaseFragment {
    private ViewPager pager;
    private BaseViewPagerAdapter pagerAdapter;

    private ShareCardUi wechatCard;
    private ShareCardUi momentCard;

    private View closeButton;
    private TextView wechatButton;
    private TextView momentButton;

    /**
     * Starts at 0, which matches the pager's first page before any page-selected callback fires.
     */
    private int currentPage;

    @Override
    public int layoutId() {
        return R.layout.share_ui_page;
    }

    public static ShareUiPage newInstance(){
        return new ShareUiPage();
    }

    @Override
    public void onInit() {
        pager = findView(R.id.pager);
        List<String> titles = new ArrayList<>();
        // The two titles pair with the two fragments by index.
        titles.add("1");
        titles.add("2");
        List<BaseFragment> fragments = new ArrayList<>();
        wechatCard = ShareCardUi.newInstance(0);
        momentCard = ShareCardUi.newInstance(1);
        fragments.add(wechatCard);
        fragments.add(momentCard);
        // The child fragment manager places the card fragments under this page.
        pagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Any position other than 0 shows the second card; with two pages that can only be
                // position 1.
                if(position == 0){
                    wechatCard.setCardVisible(true);
                    momentCard.setCardVisible(false);
                }else{
                    wechatCard.setCardVisible(false);
                    momentCard.setCardVisible(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        closeButton = findView(R.id.close_button);
        closeButton.setOnClickListener(view -> popFragment());

        wechatButton = findView(R.id.wechat);
        momentButton = findView(R.id.wechat_moment);

        wechatButton.setOnClickListener(view -> {
            ToastUtil.show("");
            // For example, after swiping to the second card currentPage is 1, so the wechat
            // channel shares with index 1.
            ShareHelper.fetchShareLinkAndShare(ShareUiPage.this, "wechat", "", currentPage);
        });

        momentButton.setOnClickListener(view -> {
            ToastUtil.show("");
            ShareHelper.fetchShareLinkAndShare(ShareUiPage.this, "moment", "", currentPage);
        });
    }
}
