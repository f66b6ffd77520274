/*
 * Offers static entry points that turn ad, page-view, click, reading and crash events into
 * HitProperty events. Each call chains puts and ends with send(), so tracking runs in the
 * background. Nested holders supply the event names (E), element and action names (N), page names
 * (P, Name), property keys (Key) and ad action values (Action). One method instead uploads an ecpm
 * value through SdkLoaderAd.
 */
package com.wy.ad_sdk.hit;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;

/**
 * 埋点申请
 */
public class SdkHit {

    public static final int REPORT_COUNT = 2500;

    private static void postHit(final HitData hitData) {
    }


    /**
     * The typeCode is cut down in two integer-division steps. Above 100000 it is divided by 100,
     * and a result still above 10000 is divided by 10. So 1234567 becomes 12345 and then 1234,
     * 54321 becomes 5432, and 900 stays 900. The ecpm value is put so that HitProperty can fold it
     * into c_id.
     */
    public static void hit(String adAction, int adPos, String adPage, int ecpm, int typeCode, String source, String adId1) {
        if (typeCode > 100000) {
            typeCode = typeCode / 100;
        }
        int type = typeCode > 10000 ? typeCode / 10 : typeCode;
        HitProperty.hit("AdData")
                .put(Key.adAction, adAction)
                .put(Key.adPos, adPos)
                .put(Key.product, AdSdkManager.getInstance().getUserProperty().getProduct())
                .put(Key.adPage, adPage)
                .put(Key.ad_type, type)
                .put(Key.ad_id, adId1)
                .put(Key.source, source)
                .put("ecpm",ecpm)
                .send();

    }

    /**
     * The price is parsed as a float and rounded. Any parse failure leaves 0, and zero or negative
     * results return without an upload. The rest is divided by 100 with integer division. So
     * 1550.6 rounds to 1551 and uploads 15, while 99.4 rounds to 99 and uploads 0.
     */
    public static void hitEcpm(int platform, int adType, String price, int type) {
        int ecpmValue = 0;
        try {
            ecpmValue = Math.round(Float.parseFloat(price));
        } catch (Exception e) {
        }
        if (ecpmValue <= 0) return;
        ecpmValue = ecpmValue / 100;
        // A platform code not listed in the switch keeps this default name.
        String platformName = "tencent";
        switch (platform) {
            case 1:
                platformName = "chuanshanjia";
                break;
            case 6:
                platformName = "baidu";
                break;
            case 7:
                platformName = "kuaishou";
                break;
            case 461:
                platformName = "bxm";
                break;
            case 8:
                platformName = "sigmob";
                break;
            default:
                break;
        }
        // The response body is ignored, and a failure only reaches the base ResponseObserver
        // handling, so the caller learns nothing of the outcome.
        SdkLoaderAd.getInstance().upLoadEcpm(ecpmValue, platformName, type).subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override public void onSuccess(BaseResponse response) {
            }
        });
    }

    /**
     * Applies the same typeCode reduction as the seven-argument hit. The mi argument is sent under
     * reason, the ad id as a long, and hasCredi as default_ad 1 or 0.
     */
    public static void hit(String adAction, int adPos, long adId, String adPage, int position, boolean downloadAd, boolean hasCredi, String mi, int typeCode) {
        if (typeCode > 100000) typeCode = typeCode / 100;
        int type = typeCode;
        if (typeCode > 10000) type = typeCode / 10;
        HitProperty.hit("AdData")
                .put(Key.adAction, adAction)
                .put(Key.adPos, adPos)
                .put(Key.ad_id, adId)
                .put(Key.product, AdSdkManager.getInstance().getUserProperty().getProduct())
                .put(Key.adPage, adPage)
                .put(Key.adPosition, position)
                .put(Key.downloadAd, downloadAd ? 1 : 0)
                .put(Key.ad_type, type)
                .put(Key.reason, mi)
                .put(Key.defaultAd, hasCredi ? 1 : 0)
                .send();
    }

    /**
     * A page view that carries only the page under element_page.
     */
    public static void appPageView(String adPage) {
        HitProperty.hit(E.AppPageView)
                .put(Key.elementPage, adPage)
                .send();
    }

    /**
     * The same as the one-argument form, plus the element name.
     */
    public static void appPageView(String adPage, String name) {
        HitProperty.hit(E.AppPageView)
                .put(Key.elementPage, adPage)
                .put(Key.elementName, name)
                .send();


    }

    /**
     * Records a click with the page, the element name and a caller-given source string.
     */
    public static void appClickWithSource(String adPage, String name, String source) {
        HitProperty.hit(E.AppClick)
                .put(Key.elementName, name)
                .put(Key.elementPage, adPage)
                .put(Key.source, source)
                .send();
    }

    /**
     * Reuses the generic keys. The name goes out as the page, downloadTask as the element name,
     * method under ad_type and platform under source as an int.
     */
    public static void appClickDownLoadTask(String name, String downloadTask, int method, int platform) {
        HitProperty.hit(E.AppClick)
                .put(Key.elementPage, name)
                .put(Key.elementName, downloadTask)
                .put(Key.ad_type, method)
                .put(Key.source, platform)
                .send();
    }

    /**
     * A click that carries only the page.
     */
    public static void appClick(String adPage) {
        HitProperty.hit(E.AppClick)
                .put(Key.elementPage, adPage)
                .send();
    }

    /**
     * A click with the page and the element name.
     */
    public static void appClick(String adPage, String name) {
        HitProperty.hit(E.AppClick)
                .put(Key.elementPage, adPage)
                .put(Key.elementName, name)
                .send();
    }

    /**
     * Reading events go out as AdData with ad_type fixed at 40. The ad_page and ad_position keys
     * carry literal strings equal to their own key names, not caller values. The scroll progress
     * is sent under percent as given.
     */
    public static void readTaskHit(String click, String adId, String page_url, long articleTime, int totalLength, int scrollHeightProgress) {

        HitProperty.hit("AdData")
                .put(Key.adAction, click)
                .put(Key.ad_id, adId)
                .put(Key.product, AdSdkManager.getInstance().getUserProperty().getProduct())
                .put(Key.adPage, "ad_page")
                .put(Key.adPosition, "ad_position")
                .put(Key.page_url, page_url)
                .put(Key.articleTime, articleTime)
                .put(Key.total_length, totalLength)
                .put(Key.percent, scrollHeightProgress)
                .put(Key.ad_type, 40)
                .send();
    }

    /**
     * The docId argument is sent as page_url and totalTime as article_time, with total_length and
     * percent set to 0.
     */
    public static void readTaskHit(String start, String adId, String docId, long totalTime) {
        readTaskHit(start, adId, docId, totalTime, 0, 0);
    }

    /**
     * Sends an empty page_url and zeros for time, length and percent.
     */
    public static void readTaskHit(String action, String adId) {
        readTaskHit(action, adId, "", 0, 0, 0);
    }


    /**
     * 广告数据埋点
     *
     * @param adAction   广告行为
     * @param adPos      广告位
     * @param adId       广告id
     * @param adPage     广告页面
     * @param position   广告位置
     * @param downloadAd 是否跳转下载
     * @param hasCredi   是否是默认广告
     * @param typeCode   广告类型
     */
    public static void hit(String adAction, int adPos, long adId, String adPage, int position, boolean downloadAd, boolean hasCredi, boolean ans, int typeCode) {
        // The typeCode is sent unchanged, without the division steps the other AdData overloads
        // apply.
        HitProperty.hit("AdData")
                .put(Key.adAction, adAction)
                .put(Key.adPos, adPos)
                .put(Key.ad_id, adId)
                .put(Key.product, AdSdkManager.getInstance().getUserProperty().getProduct())
                .put(Key.adPage, adPage)
                .put(Key.adPosition, position)
                .put(Key.downloadAd, downloadAd ? 1 : 0)
                .put(Key.ad_type, typeCode)
                .put(Key.defaultAd, hasCredi ? 1 : 0)
                .send();
    }


    /**
     * Event names passed to HitProperty.hit. They are package-private, so only code in this
     * package can use them.
     */
    public static class E {
        static final String AppStatus = "AppStatus";
        static final String AppClick = "AppClick";
        static final String AppPageView = "AppPageView";
    }

    /**
     * A crash goes out as an AppStatus event with element_page fixed to crash. Its crash_level key
     * is a raw string, not one from Key.
     */
    public static void appCrash(String reason, int crashLevel) {
        HitProperty.hit(E.AppStatus)
                .put(Key.reason, reason)
                .put(Key.elementPage, "crash")
                .put("crash_level", crashLevel)
                .send();
    }


    /**
     * Name strings for download-task screens and dialogs, click actions and reward events. They
     * are sent as given in name or action fields.
     */
    public static class N {
        //点击名称
        public static final String TASK_DL_TASK = "高额下载任务";

        public static final String TASK_DL_TASK_DIALOG_SIGN = "签到任务提示弹窗";
        public static final String TASK_DL_TASK_DIALOG_DOWNLOAD = "下载提示弹窗";
        public static final String TASK_DL_TASK_DIALOG_PLAY = "试玩任务提示弹窗";
        public static final String TASK_DL_TASK_DIALOG_PER = "权限开启弹窗";
        public static final String TASK_DL_TASK_DIALOG_MARKET = "应用市场拦截弹窗";
        public static final String TASK_DL_TASK_DIALOG_REPLAY = "重新试玩弹窗";
        public static final String TASK_DL_TASK_DIALOG_TIMEOVER = "倒计时结束弹窗";

        public static final String TASK_DL_TASK_SIGN = "签到任务";
        public static final String TASK_DL_TASK_MARKET = "应用市场拦截";

        //点击事件
        public static final String INSTALL = "install";
        public static final String INSTALL_FINISH = "install_finish";
        public static final String OPEN = "open";

        //奖励发放事件
        public static final String REWARD_SIGN = "签到奖励发放";
        public static final String REWARD_PLAY = "试玩奖励发放";
        public static final String REWARD_INSTALL = "安装奖励发放";
        public static final String REWARD_OPEN = "唤起奖励发放";
        public static final String REWARD_TIMEOVER = "过期奖励发放";

    }

    /**
     * Page name strings used as element_page values.
     */
    public static class P {
        public static final String TASK_DETAIL = "高额下载页";
        public static final String TASK_DL_DIALOG = "后续行为提升悬浮窗";
        public static final String WORK_DETAIL = "打工页";

    }

    /**
     * Shared element name for close actions.
     */
    public static class Name {
        public static final String CLOSE = "关闭";
    }

    /**
     * This annotation type serves only as a holder of string constants, which are implicitly
     * public static final. adType and ad_type share one value, so either writes the same JSON key.
     */
    public @interface Key {
        String VestPackge = "vest_package";
        String adAction = "ad_action";
        String adPage = "ad_page";
        String adPos = "adpos";
        String adPosition = "ad_position";
        String adType = "ad_type";
        String ad_id = "ad_id";
        String ad_type = "ad_type";
        String anonymous = "anonymous";
        String appId = "appId";
        String appVersion = "app_app_version";
        String articleTime = "article_time";
        String channel = "app_channel";
        String defaultAd = "default_ad";
        String device_id = "device_id";
        String downloadAd = "is_download";
        String elementName = "element_name";
        String elementPage = "element_page";
        String filterRegion = "filterRegion";
        String imei = "imei";
        String minus = "minus";
        String model = "model";
        String network_type = "network_type";
        String oaid = "oaid";
        String os = "os";
        String os_version = "app_os_version";
        String page_url = "page_url";
        String percent = "percent";
        String product = "product";
        String reason = "reason";
        String screen_height = "screen_height";
        String screen_width = "screen_width";
        String source = "source";
        String timestampClient = "timestampClient";
        String total_length = "total_length";
        String userId = "app_userId";
    }

    /**
     * Values for the ad_action key that are passed to the AdData hit methods.
     */
    public @interface Action {
        String cacheFinish = "cache_finish";
        String click = "click";
        String click_request = "click_request";
        String click_request_success = "click_request_success";
        String close = "close";
        String download = "download";
        String download_failed = "download_failed";
        String download_finish = "download_finish";
        String ed_exposure = "ed_exposure";
        String error = "error";
        String exposure = "exposure";
        String install = "install";
        String install_finished = "install_finished";
        String open = "open";
        String planFinish = "plan_finish";
        String replay = "replay";
        String reqSuccess = "reqSuccess";
        String reqSuccess_cache = "reqSuccess_cache";
        String request = "request";
        String request_error = "request_error";
        String reward = "reward";
        String skip = "skip";
        String timeover = "timeover";
        String videoLoadFinish = "video_load_finish";
        String video_end = "video_end";
        String video_start = "video_start";
    }

}
