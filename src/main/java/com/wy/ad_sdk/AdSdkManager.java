/*
 * Serves as the process-wide entry point of an ad SDK. init stores the application context, access
 * key, app id and app name, prepares PrefsHelper, creates the reward notification channel and
 * persists the credentials, and later calls depend on that state. Each load method reads the
 * adType from a BaseAdRequestConfig, reduces five- and six-digit strategy codes to a four-digit
 * base code, and switches on it to build a network-specific loader or delegate to a provider;
 * results return through the AdLoadCallback. The cached variants first ask AdCacheManager for a
 * stored ad and can fall back to the live loaders.
 */
package com.wy.ad_sdk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.wy.ad_sdk.activity.ApkTaskActivity;
import com.wy.ad_sdk.activity.H5TaskActivity;
import com.wy.ad_sdk.api.ApiManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.LoadCallback;
import com.wy.ad_sdk.callback.ProgressCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.config.TTAdManagerHolder;
import com.wy.ad_sdk.constant.AppIdConstants;
import com.wy.ad_sdk.feed.FeedAdLoader;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.hit.UserProperty;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.CAdDataFmTemplate;
import com.wy.ad_sdk.model.CAdDataGdtTemplate;
import com.wy.ad_sdk.model.CAdDataGdtTemplate2;
import com.wy.ad_sdk.model.CAdDataJHTemplate;
import com.wy.ad_sdk.model.CAdDataJsAdTemplate;
import com.wy.ad_sdk.model.CAdDataKsDraw;
import com.wy.ad_sdk.model.CAdDataKsTemplate;
import com.wy.ad_sdk.model.CAdDataTTJHTemplate;
import com.wy.ad_sdk.model.CAdDataTbsTemplate;
import com.wy.ad_sdk.model.CAdDataZk;
import com.wy.ad_sdk.model.Insert.CAdDataBDInsert;
import com.wy.ad_sdk.model.Insert.CAdDataFmInsert;
import com.wy.ad_sdk.model.Insert.CAdDataGDTInsert;
import com.wy.ad_sdk.model.Insert.CAdDataKsInsert;
import com.wy.ad_sdk.model.Insert.CAdDataTTInsert;
import com.wy.ad_sdk.model.Insert.CAdDataTTInsertNew;
import com.wy.ad_sdk.model.Insert.CAdDataTTJHInsert;
import com.wy.ad_sdk.model.Insert.CAdDataTTJHInsertNew;
import com.wy.ad_sdk.model.banner.CAdDataGdtBanner;
import com.wy.ad_sdk.model.banner.CAdDataTTBanner;
import com.wy.ad_sdk.model.banner.CAdDataTTJHBanner;
import com.wy.ad_sdk.model.cache.AdCacheManager;
import com.wy.ad_sdk.model.splash.CAdDataApiSplash;
import com.wy.ad_sdk.model.splash.CAdDataFmSplash;
import com.wy.ad_sdk.model.splash.CAdDataGdtSplash;
import com.wy.ad_sdk.model.splash.CAdDataJHSplash;
import com.wy.ad_sdk.model.splash.CAdDataKsSplash;
import com.wy.ad_sdk.model.splash.CAdDataMsSplash;
import com.wy.ad_sdk.model.splash.CAdDataSigMobSplash;
import com.wy.ad_sdk.model.splash.CAdDataTTJHSplash;
import com.wy.ad_sdk.model.splash.CAdDataTTSplash;
import com.wy.ad_sdk.model.splash.CAdSplashData;
import com.wy.ad_sdk.model.video.CAdRewardZK;
import com.wy.ad_sdk.model.video.CAdVideoBDFull;
import com.wy.ad_sdk.model.video.CAdVideoBDReward;
import com.wy.ad_sdk.model.video.CAdVideoBxmReward;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.model.video.CAdVideoGDTFullVideo;
import com.wy.ad_sdk.model.video.CAdVideoGdtReward;
import com.wy.ad_sdk.model.video.CAdVideoJHReward;
import com.wy.ad_sdk.model.video.CAdVideoKsDraw;
import com.wy.ad_sdk.model.video.CAdVideoKsFull;
import com.wy.ad_sdk.model.video.CAdVideoKsReward;
import com.wy.ad_sdk.model.video.CAdVideoSigMobFull;
import com.wy.ad_sdk.model.video.CAdVideoSigMobReward;
import com.wy.ad_sdk.model.video.CAdVideoTTDrawTemplate;
import com.wy.ad_sdk.model.video.CAdVideoTTFullVideo;
import com.wy.ad_sdk.model.video.CAdVideoTTJHFullVideo;
import com.wy.ad_sdk.model.video.CAdVideoTTJHFullVideoNew;
import com.wy.ad_sdk.model.video.CAdVideoTTJHReward;
import com.wy.ad_sdk.model.video.CAdVideoYlbReward;
import com.wy.ad_sdk.model.video.CAdVideoZK;
import com.wy.ad_sdk.provider.AdNativeProvider;
import com.wy.ad_sdk.utils.Ui;
import com.wy.ad_sdk.utils.JsonUtils;

/**
 * 广告SDK入口，按广告类型分发加载请求
 */
public class AdSdkManager {

       /**
        * Kept in step with AdLogger.enabled, because setDebugMode assigns both together.
        */
       private boolean debugMode;
       /**
        * Assigned by init, which also persists it, or by setAccessKey, which changes only this
        * field.
        */
       private String accessKey;
       /**
        * Stays null until setUserProperty runs; while it is null, getUserId returns an empty
        * string.
        */
       private UserProperty userProperty;
       /**
        * An int id stored as USER_DATA_APP_ID, separate from the String id that initTTAd stores as
        * APP_ID_TT.
        */
       private int appId;
       private String appName;
       /**
        * Null until init runs; createRewardNotificationChannel dereferences it and initTTAd passes
        * it on, so both need init to have run first.
        */
       private Context appContext;


    /**
     * A private constructor, so the holder below creates the only instance.
     */
    private AdSdkManager(){}
    /**
     * The JVM initializes this holder class on the first getInstance call, so the singleton is
     * created lazily, and class initialization makes it thread-safe without explicit locking.
     */
    private static final class InstanceHolder{
        private static final AdSdkManager instance=new AdSdkManager();
    }

    public static AdSdkManager getInstance(){
           return InstanceHolder.instance;
    }


    public String getAccessKey() {
        return accessKey;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName(){
            return appName;
    }

    public Context getContext(){
           return appContext;
    }


    /**
     * Converts the user id to a String by concatenating it with an empty string, and returns an
     * empty string when no UserProperty has been set.
     */
    public String getUserId() {

        if(userProperty==null){
            return "";
        }
        return userProperty.getUserid()+"";
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    /**
     * Must run before any method that uses preferences or the context. It keeps the credentials in
     * fields and also writes them to preferences under the USER_DATA_* keys, one editor apply per
     * key.
     */
    public void init(Context context, String accessKey, int appId,String appName){
         this.appContext=context;
         this.accessKey=accessKey;
         this.appId=appId;
         this.appName=appName;
         PrefsHelper.init(context);
         // Must run after appContext is assigned above, because it reads appContext.
         // PrefsHelper.init must also precede the getEditor() calls below.
         createRewardNotificationChannel();
         //存储认证信息
        PrefsHelper.getEditor().putString("USER_DATA_AK",accessKey).apply();
        PrefsHelper.getEditor().putInt("USER_DATA_APP_ID",appId).apply();
        PrefsHelper.getEditor().putString("USER_DATA_APP_NAME",appName).apply();
    }


    /**
     * Only API 26 and above needs a channel, because notifications there must name one. The
     * channel id reward is created once with high importance, and the existence check makes repeat
     * calls do nothing. appContext must already be set.
     */
    public void createRewardNotificationChannel() {
        //判断安卓版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取通知管理器，用于发送和管理通知。
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // 如果尚未创建“reward”渠道，则创建它。
            if (notificationManager.getNotificationChannel("reward") == null) {
                // 创建一个名为“reward”的新通知渠道。
                NotificationChannel channel = new NotificationChannel(
                        "reward",
                        "奖励发放",
                        NotificationManager.IMPORTANCE_HIGH
                );
                // 将创建的通知渠道添加到通知管理器中。
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 穿山甲初始化
     */
    public void initTTAd(String appId,String appName){
          // Requires init to have run, because it uses PrefsHelper and appContext. The name is
          // stored before TTAdManagerHolder is initialized and the String app id after it.
          PrefsHelper.getEditor().putString("APP_NAME",appName).apply();
          TTAdManagerHolder.init(appContext,appId,appName);
          PrefsHelper.getEditor().putString("APP_ID_TT",appId).apply();
    }

    public boolean isDebugMode() {
        return debugMode;
    }



    /**
     * Unlike loadAd, this method does not check config for null, so config must be non-null before
     * getAdType is read below.
     */
    public void loadVideoAd(Activity context, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> loadCallback){
         // A null activity is reported through the callback, when one is given, and no loader is
         // started.
         if(context==null){
              if(loadCallback!=null){
                  loadCallback.onAdFail("activity is null");
              }
              return;
         }
        //判断首次请求广告标记
        if(!ObjectCache.getInstance().getBoolean("firstAdRequestFlag")){
            // The flag is set only when it is not already true; after the first video request it
            // stays set in the shared ObjectCache.
            ObjectCache.getInstance().put("firstAdRequestFlag",true);
        }


        // Strategy codes carry extra trailing digits. For example, 100401 is above 100000 and
        // becomes 1004, which then fails the second test. 10041 skips the first test and becomes
        // 1004 through the second. A four-digit code passes through unchanged.
        int adType = config.getAdType();
        //判断是否是百位模式策略
        if(adType>100000){
            adType=adType/100;
        }
        //判断是否是十位模式策略
        if(adType>10000){
            adType=adType/10;
        }

        // Logs the raw code from config, not the normalized adType used by the switch.
        AdLogger.log("adSdk cacheLoader **** request adType:"+config.getAdType());
        switch (adType){
            //穿山甲全屏视频
            case 1004:
            case 1016:
                new CAdVideoTTFullVideo(context,config,loadCallback);
                break;
            //穿山甲激励视频
            case 1003:
            case 1015:
                //激励视频次数达到上限后不再请求
                int currentRewardCount = PrefsHelper.getInt("ttRewardCount",0);
                // The count comes from preferences with a default of 0, and this method never
                // changes it. Once it reaches 10, the request fails before the provider is called.
                if(currentRewardCount>=10){
                    if(loadCallback!=null){
                        loadCallback.onAdFail("无底价次数限制");
                    }
                    return;
                }
                AdNativeProvider.getInstance().loadRewardVideoAd(config,loadCallback);
                break;
            case 1005:
            case 1029:
                // This feed video is sized to the full screen. The width and height are written
                // into the caller's config object before it is passed on.
                config.setAdWidth(Ui.getScreenWidth());
                config.setAdHight(Ui.getScreenHeight());
                AdNativeProvider.getInstance().loadVideoFeedAd(config,loadCallback);
                break;
            // Matches but calls neither callback method, so a caller waiting on loadCallback gets
            // no result for this code.
            case 1010:
                break;
            //API 视频广告
            case 1022:
                // Hands the config and callback to the ApiManager singleton, which reports through
                // the same callback.
                ApiManager.getInstance().getVideoAd(config,loadCallback);
                break;
            //聚合穿山甲全屏视频
            case 1077:
                new CAdVideoTTJHFullVideo(context,config,loadCallback);
                break;
            //sigmob全屏视频
            case 1078:
                new CAdVideoSigMobFull(context,config,loadCallback);
                break;
            //sigmob激励视频
            case 1069:
                new CAdVideoSigMobReward(context,config,loadCallback);
                break;
            //快手激励视频
            case 1018:
                new CAdVideoKsReward(config,loadCallback);
                break;
               //快手全屏
            case 1019:
                new CAdVideoKsFull(config,loadCallback);
                break;
            //快手Draw
            case 1020:
                new CAdVideoKsDraw(config,loadCallback);
                break;
            //聚合激励视频
            case 1060:
                new CAdVideoJHReward(context,config,loadCallback);
                break;
            //广点通全屏
            case 1075:
                new CAdVideoGDTFullVideo(context,config,loadCallback);
                break;
            //广点通激励视频
            case 1008:
                new CAdVideoGdtReward(context,config,loadCallback);
                break;
            case 1049:
                new CAdVideoYlbReward(context,config,loadCallback);
                break;
            case 1086:
                new CAdVideoBxmReward(context,config,loadCallback);
                break;
            //聚合穿山甲激励
            case 1065:
                new CAdVideoTTJHReward(context,config,loadCallback);
                break;
            //聚合穿山甲全屏播放2
            case 1089:
                new CAdVideoTTJHFullVideoNew(context,config,loadCallback);
                break;
            //穿山甲Draw
            case 1017:
                // Like the feed video case above, this sets the config to full-screen size before
                // the loader is built.
                config.setAdWidth(Ui.getScreenWidth());
                config.setAdHight(Ui.getScreenHeight());
                new CAdVideoTTDrawTemplate(context,config,loadCallback);
                break;
            //百度全屏视频
            case 1082:
                new CAdVideoBDFull(context,config,loadCallback);
                break;
            //百度激励视频
            case 1083:
                new CAdVideoBDReward(context,config,loadCallback);
                break;
            case 8:
            case 1055:
                // These codes are filled synchronously from config.getAdExt(), with no loader.
                // loadCallback is called without a null check, so it must be non-null for these
                // codes.
                loadCallback.onAdLoad(new CAdVideoZK(config.getAdExt(),config));
                break;
            case 100:
                loadCallback.onAdLoad(new CAdRewardZK(config.getAdExt(),config));
                break;
            default:
                if(loadCallback!=null){
                    // The message joins the raw code and the text with no space, for example
                    // adType:1234not found in this method.
                    loadCallback.onAdFail("adType:"+config.getAdType()+"not found in this method");
                }
                break;
        }
    }

    /**
     * Also switches the global AdLogger output, so SDK logging follows this setting.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        AdLogger.enabled = debugMode;
    }

    /**
     * Leaves the USER_DATA_AK value that init persisted unchanged.
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * Starts ApkTaskActivity with an explicit Intent; context must be a non-null Activity.
     */
    public void startApkTask(Activity context){
           Intent intent=new Intent();
           intent.setClass(context, ApkTaskActivity.class);
           context.startActivity(intent);
    }


    /**
     * The url and a task type go in the Intent extras. The progress callback is stored in the
     * shared ObjectCache under readTaskCall, just before the activity starts.
     */
    public void startH5Task(Activity context,String url,ProgressCallback progressCallback){
           Intent intent=new Intent(context, H5TaskActivity.class);
           intent.putExtra("taskType",1);
           intent.putExtra("url",url);
            ObjectCache.getInstance().put("readTaskCall",progressCallback);
           context.startActivity(intent);
    }

    /**
     * Keeps the object in memory and persists it as JSON under USER_DATA, which needs PrefsHelper
     * to have been initialized by init.
     */
    public void setUserProperty(UserProperty userProperty) {
        this.userProperty = userProperty;
        PrefsHelper.getEditor().putString("USER_DATA",new JsonUtils().toJson(userProperty)).apply();
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(Activity activity,BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> loadCallback){

        //获取广告类型
        int adType = config.getAdType();

        // Uses the same reduction as loadVideoAd: 100101 becomes 1001, and 10011 becomes 1001.
        if(adType > 100000){
            adType = adType/100;
        }

        if(adType > 10000){
            adType = adType/10;
        }

        // The activity is not null-checked here, so each loader constructor receives it as given.
        switch (adType){
            // Matches but never invokes the callback, so the caller gets no result for this code.
            case 28:
                break;
            //穿山甲
            case 1001:
                new CAdDataTTSplash(activity,config,loadCallback);
                break;
            //聚合穿山甲
            case 1063:
                new CAdDataTTJHSplash(activity,config,loadCallback);
                break;
            //广点通
            case 1006:
                new CAdDataGdtSplash(activity,config,loadCallback);
                break;
            //API 广告
            case 1032:
                new CAdDataApiSplash(config,loadCallback);
                break;
            //聚合开屏
            case 1058:
                // This splash is built synchronously from config and delivered at once. When no
                // callback is given, nothing is built.
                if(loadCallback!=null){
                    CAdDataJHSplash jhSplash = new CAdDataJHSplash(config);
                    loadCallback.onAdLoad(jhSplash);
                }
                break;
            //快手
            case 1073:
                  new CAdDataKsSplash(activity,config,loadCallback);
                  break;
            //sigmob
            case 1070:
                  new CAdDataSigMobSplash(activity,config,loadCallback);
                  break;
            case 1079:
                  new CAdDataFmSplash(activity,config,loadCallback);
                  break;
            case 1085:
                 new CAdDataMsSplash(activity,config,loadCallback);
                 break;
            default:
                // Unknown codes fail with the raw config code, not the normalized one.
                if(loadCallback!=null){
                    loadCallback.onAdFail("adType:"+config.getAdType()+"not found in this method");
                }
                break;
        }
    }

    /**
     * Tries the cache first. Unlike loadVideoAd, it rejects a null config with an exception
     * instead of a callback failure.
     */
    public void loadCachedVideoAd(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        if(config==null){
            throw new NullPointerException("config can not be null");
        }

        // AdCacheManager answers through exactly one of the overrides below; callback is used
        // without a null check, so it must be non-null.
        AdCacheManager.getInstance().getVideoAd(config, new LoadCallback<CAdVideoData>() {
            // The cache's loadMore count is ignored here.
            @Override
            public void loadMore(int count) {

            }

            @Override
            public void loaded(CAdVideoData ad) {
                // Marks the ad as coming from the cache before passing it on, so consumers can
                // tell it apart from a live load.
                ad.setCache(true);
                callback.onAdLoad(ad);
            }

            @Override
            public void noConfig() {
                // When no cache strategy exists, strategy codes fail; for example, 10041 is above
                // 9999 and fails with noCache:10041. A plain code such as 1004 falls back to a
                // live loadVideoAd.
                if(config.getAdType()>9999){
                    //策略类型
                    callback.onAdFail("noCache:"+config.getAdType());
                }else {
                    AdLogger.log("adSdk cacheLoader **** request noConfig"+config.getAdType());
                    loadVideoAd(activity,config,callback);
                }
            }

            @Override
            public void noCache() {
                // A configured cache that has no ad ready is reported as a failure, with no live
                // request.
                callback.onAdFail("noCache:"+config.getAdType());
            }
        });
    }


    /**
     * General loader for feed, template, interstitial and banner ads. A null config throws, but a
     * null activity is reported through the callback.
     */
    public void loadAd(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> loadCallback){

        if(config == null){
            throw new NullPointerException("config can not be null");
        }

        if(activity == null){
            if(loadCallback!=null){
                loadCallback.onAdFail("activity is null");
            }
            return;
        }

        // Uses the same trailing-digit reduction as the other loaders, so 100501 and 10051 both
        // resolve to 1005.
        int adType = config.getAdType();
        //判断是否是百位模式策略
        if(adType>100000){
             adType=adType/100;
        }
        //判断是否是十位模式策略
        if(adType>10000){
             adType=adType/10;
        }

        switch (adType){
            case 1005:
                AdNativeProvider.getInstance().loadFeedAd(config,loadCallback);
                break;
            case 1014:
                AdNativeProvider.getInstance().loadExpressAd(activity,config,loadCallback);
                break;
            case 1017:
                AdNativeProvider.getInstance().loadDrawAd(activity,config,loadCallback);
                break;
            case 1007:
                //广点通模板信息流
                new CAdDataGdtTemplate(activity,config,loadCallback);
                break;
            case 1011:
                // This code is delegated to the AppIdConstants singleton, which receives only the
                // config and callback, not the activity.
                AppIdConstants.getInstance().loadAd(config,loadCallback);
                break;
            case 7:
                // Builds the ad synchronously from config and calls loadCallback without a null
                // check, so the caller must supply one for this code.
                CAdData data = new CAdDataZk(config);
                loadCallback.onAdLoad(data);
                break;
            // Matches but calls neither callback method, so the caller gets no result for this
            // code.
            case 11:
                break;
            case 1009:
                //API广告添加
                ApiManager.getInstance().getAd(config,loadCallback);
                break;
            case 1002:
                AdNativeProvider.getInstance().loadFeedTemplateAd(config,loadCallback);
                break;
            case 1021:
                // Delegated to the FeedAdLoader singleton without the activity.
                FeedAdLoader.getInstance().loadAd(config,loadCallback);
                break;
            //快手Draw
            case 1020:
                new CAdDataKsDraw(config,loadCallback);
                break;
            //广点通模板二
            case 1057:
                new CAdDataGdtTemplate2(activity,config,loadCallback);
                break;
            //聚合模板
            case 1059:
                new CAdDataJHTemplate(activity,config,loadCallback);
                break;
            //TBS模板自渲染
            case 1027:
                new CAdDataTbsTemplate(activity,config,loadCallback);
                break;
            case 1050:
                new CAdDataJsAdTemplate(activity,config,loadCallback);
                break;
            //穿山甲插屏广告
            case 1061:
                new CAdDataTTInsert(activity,config,loadCallback);
                break;
            //广点通插屏广告
            case 1062:
                new CAdDataGDTInsert(activity,config,loadCallback);
                break;
            //聚合穿山甲插屏广告
            case 1066:
                new CAdDataTTJHInsert(activity,config,loadCallback);
                break;
            //快手模板信息流
            case 1071:
                new CAdDataKsTemplate(activity,config,loadCallback);
                break;
            //快手插屏广告
            case 1072:
                new CAdDataKsInsert(activity,config,loadCallback);
                break;
            case 1076:
                new CAdDataTTInsertNew(activity,config,loadCallback);
                break;
            case 1080:
                new CAdDataFmTemplate(activity,config,loadCallback);
                break;
            case 1081:
                 new CAdDataFmInsert(activity,config,loadCallback);
                 break;
            case 1084:
                new CAdDataBDInsert(activity,config,loadCallback);
                break;
            case 1087:
                new CAdDataTTJHInsertNew(activity,config,loadCallback);
                break;
            case 1088:
                new CAdDataTTJHBanner(activity,config,loadCallback);
                break;
            case 1068:
                new CAdDataGdtBanner(activity,config,loadCallback);
                break;
            case 1067:
                new CAdDataTTBanner(activity,config,loadCallback);
                break;
                //聚合穿山甲模板
            case 1064:
                new CAdDataTTJHTemplate(activity,config,loadCallback);
                break;
            default:
                // The unmatched code is reported using the raw config value, with no space before
                // the message text.
                if(loadCallback!=null){
                    loadCallback.onAdFail("adType:"+config.getAdType()+"not found in this method");
                }
                break;
        }
    }


    /**
     * The cache-first path for loadAd. A null config throws before the cache is queried.
     */
    public void loadCachedAd(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
           if(config==null){
               throw new NullPointerException("config can not be null");
           }

           //获取缓存对象
        AdCacheManager.getInstance().getAd(config, new LoadCallback<CAdData>() {
            @Override
            public void loadMore(int count) {

            }

            @Override
            public void loaded(CAdData ad) {
                // Flags the ad as cached before handing it over, as the video variant does.
                ad.setCache(true);
                callback.onAdLoad(ad);
            }

            @Override
            public void noConfig() {
                // Unlike loadCachedVideoAd, there is no strategy-code check here: any code without
                // a cache strategy falls back to loadAd, which normalizes it.
                AdLogger.log("adSdk **** 未配置缓存策略："+config.getAdType());
                loadAd(activity,config,callback);
            }

            @Override
            public void noCache() {
                // An empty cache fails immediately with noCache and the raw code, and does not
                // fall back to a live load.
                callback.onAdFail("noCache:"+config.getAdType());
            }
        });
    }
}
