/*
 * Holds one ad position's server config: per-slot ad info, fallback id lists, and a list of
 * replacement levels. getShowId picks the ad id to show for the position, using PrefsHelper-stored
 * daily counters keyed by posId and adId. Levels are served in lev order, each up to num times a
 * day; once all levels are used up, a random pick weighted by pro takes over. The nested AdInfo,
 * AdExt and VideoPlayReport types carry the per-ad material and tracking URL lists, which
 * reporting sends through SdkLoaderAd.
 */
package com.wy.ad_sdk.model;

import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.TimeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdEntity extends BaseEntity {
    public Map<String, List<Integer>> defaultAd;//原子广告兜底
    public Map<String, List<Integer>> defaultAdGold;//金币广告兜底
    public Map<String, AdInfo> adInfo;
    public int appId;
    public int posId;
    public List<AdLev> adLevConfigs;//置换配置；
    public List<Integer> adIdList;

    public int getShowId() {
        // The stored date marks which day the counters belong to. If it is missing, it is simply
        // written; if it differs from today, every level's counter for this position is reset to
        // 0.
        String date = PrefsHelper.getString("AD_LEV_DATE_" + this.posId, "");
        if (StringUtils.isEmpty(date)) {
            PrefsHelper.getEditor().putString("AD_LEV_DATE_" + this.posId, TimeUtils.currentDate()).apply();
        } else if (!date.equals(TimeUtils.currentDate())) {
            PrefsHelper.getEditor().putString("AD_LEV_DATE_" + this.posId, TimeUtils.currentDate()).apply();
            for (AdLev adLev : adLevConfigs) {
                PrefsHelper.getEditor().putInt("AD_LEV_TIMES_" + this.posId + "_" + adLev.adId, 0).apply();
            }
        }
        // Sorting by ascending lev fixes the order for both passes below, and it reorders
        // adLevConfigs in place.
        Collections.sort(adLevConfigs, new Comparator<AdLev>() {
            @Override
            public int compare(AdLev t1, AdLev t2) {
                return Integer.compare(t1.lev, t2.lev);
            }
        });
        int proTotal = 0;
        // First pass: the first level whose counter is below num wins, and its counter is
        // incremented before returning. If every level is used up, proTotal ends as the sum of all
        // pro values.
        for (AdLev adLev : adLevConfigs) {
            int timesTotal = PrefsHelper.getInt("AD_LEV_TIMES_" + this.posId + "_" + adLev.adId, 0);
            if (timesTotal < adLev.num) {
                PrefsHelper.getEditor().putInt("AD_LEV_TIMES_" + this.posId + "_" + adLev.adId, timesTotal + 1).apply();
                return adLev.adId;
            } else {
                proTotal += adLev.pro;
            }
        }

        Random random = new Random();
        // proTotal must be positive here, because Random.nextInt throws IllegalArgumentException
        // for a bound of 0. That happens, for example, when the list is empty.
        int result = random.nextInt(proTotal);
        proTotal = 0;
        // Walks the cumulative pro weights. With pro 20, 30 and 50 (total 100), a draw of 0–19
        // picks the first level, 20–49 the second and 50–99 the third.
        for (AdLev adLev : adLevConfigs) {
            proTotal += adLev.pro;
            if (result < proTotal) {
                return adLev.adId;
            }
        }
        return 0;
    }

    /**
     * One replacement level: num is its daily quota in the first pass, and pro is its weight in
     * the random pick.
     */
    public static class AdLev {
        public int adId;
        public int lev;//置换顺序
        public int pro;//置换概率
        public int num;
        public String des;
    }


    public static class AdInfo {
        public int id;
        public int type;//0,空，1自定义广告2三方广告,3兜底广告;3则移除currentId
        public AdExt ext;
        public int subType;//空值，对应腾讯，1代表穿山甲
        public int currentId;
        public boolean remain;//是否兜底
    }


    public static class AdExt {
        public List<String> pvUrls;
        public String posId;
        public String appId;
        public String adSource;//来源
        public int style;//0,文字链，1,大图，2组图，3,插屏小图，4开屏默认，5开屏图片组；6视频
        public String deeplinkUrl;//文字链跳转的地址
        public String deeplinkPkgName;//文字链跳转的包名
        public int width;//图片宽度，文字时0
        public int height;//图片高度
        // 返回能够展示图片的地址,单图广告
        public String url;
        public int duration;//开屏时间，文字时0
        public String icon;
        public String coverImageUrl;
        public List<VideoPlayReport> videoPlayReports;
        public List<String> cliUrls;
        public List<String> imgs;
        public List<String> imgUrl;
        public String content;
        public String title;
        public String videourl;
        public String videoUrl;
        public List<String> videoPauseTrackUrl;//视频暂停上报
        public List<String> videoFinishTrackUrl;//视频播放完成上报
        public List<String> videoloaded;
        public List<String> videoStop;
        public List<String> videoCancelStop;
        public List<String> videoStartTrackUrl;
        //视频播放中报,41,42,43,44
        public List<String> play41;
        public List<String> play42;
        public List<String> play43;
        public List<String> play44;
        public List<String> play40;
        public int isMiniProgram;//0 不是， 1 是
        public int miniOpenStyle;
        public int ecpm;
        public boolean hasClick;
        public String lpUrl;//落地页
        public String clkUrl;//点击地址
        public String qqText;//qq号
        public String weChatIdText;//微信号
        public int reportNoRepeat;
        public String viewId;
        public String dplurl;
        public List<String> wakeUpTry;
        public List<String> wakeUpSuccess;
        public List<String> wakeUpError;
        public String logoUrl;
        public String downloadUrl;
        public int gdtDownload;//gdt的下载跳转类型
        public String endcardhtml;//end 静态页链接
        public String packageName;//包名
        public List<String> error;//报错上报
        public String clickId;//点击uuid
        public String appPkgName;//包名
        public List<String> startDownloadMonitorUrls;//开始下载监测
        public List<String> finishDownloadMonitorUrls;//下载完成
        public List<String> startInstallMonitorUrls;//开始安装上报
        public List<String> endInstallMonitorUrls;//安装完成后上报
        public List<String> appInstalled;//已安装
        public List<String> appNotInstalled;//未安装
        public List<String> appActiveMonitorUrls;//打开应用

        /**
         * 当前广告是否是 gdt api 的方式下载app
         *
         * @return true 是
         * false 否
         */
        public boolean isGdtApi() {
            // Decided only by viewId being non-empty; gdtDownload is not consulted.
            return StringUtils.isNotEmpty(viewId);
        }


        /**
         * 当前广告是否是 gdt 下载跳转类型
         *
         * @return true 是
         * false 否
         */
        public boolean isGdtDownload() {
            return gdtDownload == 1;
        }

        /**
         * Sends appActiveMonitorUrls through SdkLoaderAd only when the list is non-empty; a null
         * or empty list does nothing.
         */
        public void reportAppOpened() {
            if (CollectionUtils.isNotEmpty(appActiveMonitorUrls)) {
                SdkLoaderAd.getInstance().adApiAppOpenTracks(appActiveMonitorUrls);
            }
        }
    }

    public static class VideoPlayReport extends BaseEntity {
        /**
         * Being transient keeps this flag out of Gson JSON, including toString. It starts true on
         * each new instance.
         */
        public transient boolean isUseful = true;
        public int videoPlayTime;
        public List<String> videoPvUrl;

        /**
         * Fires videoPvUrl once, on the first call where playTime is above videoPlayTime; isUseful
         * then turns false, so later calls send nothing. For example, with videoPlayTime 15 the
         * report goes out at playTime 16. A threshold of 0 or an empty URL list switches the
         * report off for good.
         */
        public void report(int playTime) {
            if (videoPlayTime != 0 && isUseful && playTime > videoPlayTime && CollectionUtils.isNotEmpty(videoPvUrl)) {
                isUseful = false;
                SdkLoaderAd.getInstance().adTracksReplaceMacro(videoPvUrl);
            }
            if (videoPlayTime == 0 || CollectionUtils.isEmpty(videoPvUrl)) {
                isUseful = false;
            }
        }

        /**
         * Lacks the zero-threshold check: with videoPlayTime 0, any positive playTime reports.
         * Only an empty URL list switches it off.
         */
        public void report(int playTime, boolean charge) {
            if (isUseful && playTime > videoPlayTime && CollectionUtils.isNotEmpty(videoPvUrl)) {
                isUseful = false;
                SdkLoaderAd.getInstance().adTracksReplaceMacro(videoPvUrl);
            }
            if (CollectionUtils.isEmpty(videoPvUrl)) {
                isUseful = false;
            }
        }
    }
}
