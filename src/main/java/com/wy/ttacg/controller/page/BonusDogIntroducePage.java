/*
 * Shows a static introduction page whose texts are HTML strings rendered with Html.fromHtml. The
 * only input is percent, set by newInstance and inserted into two of the texts.
 */
package com.wy.ttacg.controller.page;

import android.text.Html;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.wy.ttacg.R;
import com.wy.ttacg.support.Analytics;

/**
 * 如意果介绍页面
 *
 */
public class BonusDogIntroducePage extends BaseFragment {

    /**
     * Each view gets one HTML string, whose br and font tags become line breaks and red spans.
     */
    private TextView adShareView;
    private TextView rulesView;
    private TextView distributionView;
    private TextView explainView;

    private String rulesText = "1.如意果可通过结果时抽奖随机产出;<br>" +
            "2.如意果可通过10个水果直接兑换得到;<br>" +
            "3.如意果可通过个人持续努力必定产出;（每天签到、升级、观看视频、邀请好友、浇水等均可以促进活跃，提升如意果进度）";

    private String explainText = "<font color = 'red'>[必得如意果]</font>是属于第3种获取途径。进度是根据您个人行为和好友行为两大维度综合计算。其中，个人行为包括但不限于：签到天数、看视频数、升级次数、在线时长、邀请人数、广告下载等因素。<br><br>" +
            "<font color = 'red'>如意果不支持现金充值购买，没有充值入口，保证所有用户利益和公平；</font>";

    /**
     * A whole-number share shown as-is in the ad-share text and divided by 100 in the formula, so
     * 30 appears both as 30% and as 0.3.
     */
    private int percent;

    public static BonusDogIntroducePage newInstance(int percent) {
        BonusDogIntroducePage bonusDogIntroducePage = new BonusDogIntroducePage();
        bonusDogIntroducePage.percent = percent;
        return bonusDogIntroducePage;
    }

    @Override
    public void onInit() {

        // Back pops this fragment; the page has no other navigation.
        findView(R.id.intro_back_button)
                .setOnClickListener(v -> popFragment());

        adShareView = findView(R.id.tv_ad_share);
        rulesView = findView(R.id.tv_rules_two);
        explainView = findView(R.id.tv_explain_three);
        distributionView = findView(R.id.tv_Distribution);

        String adShareText = "如意果每天均分全网"+percent+"%的广告收益，限量10万个，先到先得。前期参与有更多优势，如意果产出速度更快，可得分红更多。<br><br>" +
                "如意果总量有限，固定10万只，每天产出上限100只，直至产完为止，前期参与有更多优势。如当天产出不足100个，则剩余累加到待产出池；如当天产出超过100个，则超出部分从待产出池获得，若待产出池数量为0，当天不再产出如意果。<br><br>" +
                "获得如意果将全网公布，最大限度公开、透明。";

        String distributionText="每天中午12:00平台会自动核算昨天广告收益和全网如意果总数，从而计算出每位拥有如意果的用户当天分红收益情况，具体分红公式:<font color = 'red'>昨天收益*"+(percent/100.0f)+"/全网如意果数量*用户拥有如意果数量</font>";

        adShareView.setText(Html.fromHtml(adShareText));
        rulesView.setText(Html.fromHtml(rulesText));
        explainView.setText(Html.fromHtml(explainText));
        distributionView.setText(Html.fromHtml(distributionText));

        // The page view is tracked once per onInit, after all the texts are set.
        Analytics.trackPageView("如意果介绍");
    }

    @Override
    public int layoutId() {
        return R.layout.bonus_dog_introduce_page;
    }
}
