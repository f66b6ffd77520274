/*
 * Builds request parameters from device and user data and sends them through the SdkAdApiService
 * service, and fires ad tracking URLs after filling in their macro placeholders. Ad, config and
 * reward methods return an Observable composed with RxSchedulers.ioToMainTransformer(); nothing is
 * sent until the caller subscribes. Tracking methods are fire-and-forget: each finished URL goes
 * to adTrack, which subscribes on the IO scheduler with an EmptyObserver and returns nothing. All
 * shared state lives outside this class: AdSdkManager supplies the access key, app id, context and
 * UserProperty, and AppIdentity supplies miToken, so AdSdkManager must be set up before most of
 * these methods run.
 */
package com.wy.ad_sdk.loader;

import android.graphics.Point;
import android.os.Build;
import android.view.View;

import com.android.base.crypto.AesBase64Codec;
import com.google.gson.Gson;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.api.VmAd3rd;
import com.wy.ad_sdk.api.VmApiGdt;
import com.wy.ad_sdk.hit.HitData;
import com.wy.ad_sdk.hit.UserProperty;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.loader.convert.DataFunction;
import com.wy.ad_sdk.loader.convert.EmptyObserver;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.model.task.AdDownLoadTaskConfig;
import com.wy.ad_sdk.model.task.DownLoadWakeUpTask;
import com.wy.ad_sdk.model.task.RewardMessage;
import com.wy.ad_sdk.model.task.TaskWall;
import com.wy.ad_sdk.model.task.TaskWallConfig;
import com.wy.ad_sdk.model.task.TaskWallMsg;
import com.wy.ad_sdk.model.task.VideoRewardConfig;
import com.wy.ad_sdk.scheme.ApiPaths;
import com.wy.ad_sdk.utils.AppIdentity;
import com.wy.ad_sdk.utils.AppUtils;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.RxSchedulers;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.Ui;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless singleton: it holds no fields of its own, so every call reads AdSdkManager and
 * AppIdentity again and sees their current values.
 */
public class SdkLoaderAd {

  /**
   * Sent in place of any macro whose value is not known, such as touch coordinates on exposure and
   * download tracks, or a location below the 0.001 threshold.
   */
  public static final String UNKNOWN = "-999";

  /**
   * The instance is created when LoaderAdHolder is first loaded, which happens on the first call
   * here; JVM class initialisation ensures only one instance is built.
   */
  public static SdkLoaderAd getInstance() {
    return LoaderAdHolder.INSTANCE;
  }

  /**
   * Private, so the holder's constant is the only instance.
   */
  private SdkLoaderAd() {
  }

  /**
   * Fills click-related macros in a single tracking URL. points must hold at least four entries in
   * the fixed order used below. If track is empty, v is null, points is null, or there are fewer
   * than 4 points, the URL is returned untouched, so none of its macros are replaced, including
   * __TIME__.
   */
  public static String getReplacedUrl(View v, Point[] points, String track) {
    if (StringUtils.isEmpty(track) || v == null || points == null || points.length < 4) {
      return track;
    } else {
      // The time is read once, so every __TIME__ in the URL gets the same value.
      long timeStamp = System.currentTimeMillis();
      String tempTrack = track;
      // String.replace swaps every occurrence. points[0] feeds __ADX__/__ADY__, points[1] feeds
      // __AUX__/__AUY__, points[2] feeds __PDX__/__PDY__ and points[3] feeds __PUX__/__PUY__. For
      // example, points[0] = (120, 340) turns "x=__ADX__&y=__ADY__" into "x=120&y=340".
      tempTrack = tempTrack.replace("__ADX__", String.valueOf(points[0].x));
      tempTrack = tempTrack.replace("__ADY__", String.valueOf(points[0].y));
      tempTrack = tempTrack.replace("__AUX__", String.valueOf(points[1].x));
      tempTrack = tempTrack.replace("__AUY__", String.valueOf(points[1].y));
      tempTrack = tempTrack.replace("__PDX__", String.valueOf(points[2].x));
      tempTrack = tempTrack.replace("__PDY__", String.valueOf(points[2].y));
      tempTrack = tempTrack.replace("__PUX__", String.valueOf(points[3].x));
      tempTrack = tempTrack.replace("__PUY__", String.valueOf(points[3].y));
      tempTrack = tempTrack.replace("__TIME__", String.valueOf(timeStamp));
      // Location comes through lat()/lng(), so a missing fix becomes "-999" and not "0.0".
      tempTrack = tempTrack.replace("__LAT__", lat());
      tempTrack = tempTrack.replace("__LNG__", lng());
      // Width and height are sent as they are, so a view that has not been laid out yet sends "0";
      // the exposure path maps non-positive sizes to UNKNOWN.
      tempTrack = tempTrack.replace("__AW__", String.valueOf(v.getWidth()));
      tempTrack = tempTrack.replace("__AH__", String.valueOf(v.getHeight()));
      return tempTrack;
    }
  }

  /**
   * Any latitude below 0.001 is reported as UNKNOWN. That covers the 0.0 of an unset value, but
   * also every negative latitude. For example, 31.23 gives "31.23" and 0.0 gives "-999".
   * UserProperty must be non-null.
   */
  public static String lat() {
    double lat = AdSdkManager.getInstance().getUserProperty().getLat();

    return lat < 0.001 ? UNKNOWN : String.valueOf(lat);
  }

  /**
   * Uses the same rule as lat() on the longitude: values below 0.001, including all negatives,
   * become "-999".
   */
  public static String lng() {
    double lng = AdSdkManager.getInstance().getUserProperty().getLon();

    return lng < 0.001 ? UNKNOWN : String.valueOf(lng);
  }

  /**
   * Requests a third-party ad for requestId, using a flat map of device, screen, network and
   * location fields taken from UserProperty, Build and Ui. UserProperty and the AdSdkManager
   * context must be non-null.
   */
  public Observable<VmAd3rd> ad3rd(int requestId) {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("adId", requestId)
      .put("appId", userProperty.getAppid())
      .put("model", Build.MODEL)
      .put("os", "android")
      .put("osv", Build.VERSION.SDK_INT)
      .put("os_version", Build.VERSION.RELEASE)
      .put("imei", userProperty.getImei())
      .put("h", Ui.height)
      .put("w", Ui.width)
      .put("connectiontype", userProperty.getNetwork_type())
      .put("androidId", userProperty.getDevice_id())
      .put("ua", userProperty.getUa())
      .put("mac", userProperty.getMac())
      .put("appVersion", "1.0")
      .put("macro", 1)
      .put("make", Build.MANUFACTURER)
      .put("imsi", userProperty.getImei())
      .put("dpi", Ui.dpi)
      .put("densityDpi", Ui.densityDpi)
      .put("info_ci", userProperty.getCellId())
      .put("info_la", userProperty.getLac())
      .put("serial", Build.SERIAL)
      .put("lon", userProperty.getLon())
      .put("lat", userProperty.getLat())
      .put("androidId", userProperty.getAndroidId())
      .put("ip", userProperty.getIp())
      .put("oaid", userProperty.getOaid())
      .put("thirdAppVersion", AppIdentity.getThirdAppVersion(AdSdkManager.getInstance().getContext()));

    // miToken is added only when AppIdentity holds a non-empty value, so the server must accept
    // requests that lack it.
    if (StringUtils.isNotEmpty(AppIdentity.miToken)) {
      params.put("miToken", AppIdentity.miToken);
    }

    // The path is built through ApiPaths.path, and the access key is passed as its own argument
    // apart from the parameter map.
    return getService().ad3rd(ApiPaths.path("ap-third/3rd/getThirdAd"), AdSdkManager.getInstance().getAccessKey(), params.params())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Opening tracks are sent with no macro replacement; null or empty entries are skipped, and a
   * null or empty list sends nothing.
   */
  public void adApiAppOpenTracks(List<String> tracks) {
    if (CollectionUtils.isNotEmpty(tracks)) {
      for (String track : tracks) {
        if (StringUtils.isEmpty(track)) {
          continue;
        }
        adTrack(track);
      }
    }
  }

  /**
   * Variant for clicks that also carries the press/release times in timestamps, which fill
   * __DT__/__UT__. If view, points or timestamps fail the checks in the four-argument
   * getReplacedUrl, each URL is sent unchanged.
   */
  public void adApiClickTracks(List<String> tracks, View view, Point[] points, long[] timestamps) {
    if (CollectionUtils.isNotEmpty(tracks)) {
      for (String track : tracks) {
        if (StringUtils.isEmpty(track)) {
          continue;
        }
        String replacedUrl = getReplacedUrl(view, points, track, timestamps);
        adTrack(replacedUrl);
      }
    }
  }


  /**
   * Fills exposure macros. The time is read once before the loop, so every URL in one call shares
   * the same __TIME__. v is only read inside the loop, so it is used only when at least one
   * non-empty track exists.
   */
  public void adApiExposureTracks(List<String> tracks, View v) {
    long timeStamp = System.currentTimeMillis();
    if (CollectionUtils.isNotEmpty(tracks)) {
      for (String track : tracks) {
        if (StringUtils.isEmpty(track)) {
          continue;
        }
        int width = v.getWidth();
        int height = v.getHeight();
        // An exposure has no touch, so all eight coordinate macros get UNKNOWN.
        track = track.replace("__ADX__", UNKNOWN);
        track = track.replace("__ADY__", UNKNOWN);
        track = track.replace("__AUX__", UNKNOWN);
        track = track.replace("__AUY__", UNKNOWN);
        track = track.replace("__PDX__", UNKNOWN);
        track = track.replace("__PDY__", UNKNOWN);
        track = track.replace("__PUX__", UNKNOWN);
        track = track.replace("__PUY__", UNKNOWN);
        track = track.replace("__TIME__", String.valueOf(timeStamp));
        track = track.replace("__LAT__", lat());
        track = track.replace("__LNG__", lng());
        // A width or height of 0 or less (for example before layout) is sent as UNKNOWN, not as
        // "0".
        track = track.replace("__AW__", width > 0 ? String.valueOf(width) : UNKNOWN);
        track = track.replace("__AH__", height > 0 ? String.valueOf(height) : UNKNOWN);
        adTrack(track);
      }
    }
  }

  /**
   * Fills macros for download events with no view information: coordinates and size all become
   * UNKNOWN, and one timestamp is shared by the list. Entries are not screened for emptiness here,
   * unlike the click and exposure variants.
   */
  public void adDownloadTracks(List<String> tracks, String downloadId) {
    if (CollectionUtils.isNotEmpty(tracks)) {
      long timeStamp = System.currentTimeMillis();
      for (String track : tracks) {

        String tempTrack = track;

        tempTrack = tempTrack.replace("__ADX__", UNKNOWN);
        tempTrack = tempTrack.replace("__ADY__", UNKNOWN);
        tempTrack = tempTrack.replace("__AUX__", UNKNOWN);
        tempTrack = tempTrack.replace("__AUY__", UNKNOWN);
        tempTrack = tempTrack.replace("__PDX__", UNKNOWN);
        tempTrack = tempTrack.replace("__PDY__", UNKNOWN);
        tempTrack = tempTrack.replace("__PUX__", UNKNOWN);
        tempTrack = tempTrack.replace("__PUY__", UNKNOWN);
        tempTrack = tempTrack.replace("__TIME__", String.valueOf(timeStamp));
        tempTrack = tempTrack.replace("__LAT__", lat());
        tempTrack = tempTrack.replace("__LNG__", lng());
        tempTrack = tempTrack.replace("__AW__", UNKNOWN);
        tempTrack = tempTrack.replace("__AH__", UNKNOWN);

        // When downloadId is empty, __CLICK_ID__ stays in the URL as literal text.
        if (StringUtils.isNotEmpty(downloadId)) {
          tempTrack = tempTrack.replace("__CLICK_ID__", downloadId);
        }
        adTrack(tempTrack);
      }
    }
  }

  /**
   * Sends one GET-style tracking request with the stored user agent and does not wait for it. The
   * result is handed to an EmptyObserver, and the caller gets nothing back.
   */
  public void adTrack(String trackUrl) {
    getService().adTrack(trackUrl, AdSdkManager.getInstance().getUserProperty().getUa())
      .subscribeOn(RxSchedulers.ioScheduler())
      .subscribe(new EmptyObserver<>());
  }

  /**
   * Sends every entry as it is, with no macro replacement and no empty-entry skip.
   */
  public void adTracks(List<String> tracks) {
    if (CollectionUtils.isNotEmpty(tracks)) {
      for (String track : tracks) {
        adTrack(track);
      }
    }
  }

  /**
   * Replaces only __TIME__. The clock is read again for each URL, so URLs in one list may get
   * different values.
   */
  public void adTracksReplaceMacro(List<String> tracks) {
    if (CollectionUtils.isNotEmpty(tracks)) {
      for (String track : tracks) {
        adTrack(track.replace("__TIME__", String.valueOf(System.currentTimeMillis())));
      }
    }
  }

  /**
   * Reports a download-task reward. rewardGold is always 0 here, while defaultGold and isWakeup
   * are passed through. rewardType 1 with businessType 2/subtype 1 marks the download case, and
   * extras is sent under the "title" key.
   */
  public Observable<RewardMessage> addDownLoadTaskReward(long adId, int adType, boolean defaultGold, String pkgName, boolean isWakeup,
                                                         String extras) {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("adId", adId)
      .put("adType", adType)
      .put("rewardGold", 0)
      .put("businessType", 2)
      .put("businessSubtype", 1)
      .put("rewardType", 1)
      .put("defaultGold", defaultGold)
      .put("downloadPkgName", pkgName)
      .put("isWakeup", isWakeup)
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("posId", 0)
      .put("title", extras);

    // DataFunction unwraps the server's response wrapper into a RewardMessage before the thread
    // transformer is applied.
    return getService().reward(ApiPaths.path("ap-business/reward"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .flatMap(new DataFunction<RewardMessage>())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Same endpoint and business type as addDownLoadTaskReward. It differs by rewardType 2, a fixed
   * adType of 0, and no defaultGold, isWakeup or title fields.
   */
  public Observable<RewardMessage> addDownLoadWakeUpReward(long adId, String pkgName) {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("adId", adId)
      .put("rewardGold", 0)
      .put("businessType", 2)
      .put("businessSubtype", 1)
      .put("rewardType", 2)
      .put("downloadPkgName", pkgName)
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("adType", 0)
      .put("posId", 0);

    return getService().reward(ApiPaths.path("ap-business/reward"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .flatMap(new DataFunction<RewardMessage>())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Reward for a read task: goldId is sent as rewardGold, requestId as posId, with businessType 1
   * and rewardType 3. The raw BaseResponse is returned without the DataFunction unwrap, so callers
   * check its status themselves.
   */
  public Observable<BaseResponse> addReadTaskReward(int adId, int goldId, int requestId) {
    Params params = Params.instance()
      .put("adId", adId)
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("adType", 40)
      .put("adId", adId)
      .put("rewardGold", goldId)
      .put("businessType", 1)
      .put("posId", requestId)
      .put("rewardType", 3)
      .put("appId", AdSdkManager.getInstance().getAppId());
    if (StringUtils.isNotEmpty(AppIdentity.miToken)) {
      params.put("miToken", AppIdentity.miToken);
    }
    return getService().addReadTaskReward(ApiPaths.path("ap-business/reward"), AdSdkManager.getInstance().getAccessKey(), params.params())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Reports a gold amount under the "bag" key. No path is passed; the endpoint is fixed by the
   * service method.
   */
  public Observable<BaseResponse> addReward(int gold) {
    // "0" is sent when there is no AdSdkManager instance.
    String accessKey = AdSdkManager.getInstance() == null ? "0" : AdSdkManager.getInstance().getAccessKey();
    Map<String, Object> params = Params.instance()
      .put("bag", gold)
      .put("accessKey", accessKey)
      .params();

    return getService().addReward(params).compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Posts to the withdraw/active path. userProperty.getPkgId() is sent as weChatId, the vest
   * package as appPkgName, and money as amount. UserProperty must be non-null.
   */
  public Observable<BaseResponse> addTaskWallRedEnvelope(int posId, int money) {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("posId", posId)
      .put("appPkgName", userProperty.getVestPackge())
      .put("businessType", 4)
      .put("appId", userProperty.getAppid())
      .put("weChatId", userProperty.getPkgId())
      .put("amount", money);
    return getService().addTaskWallRedEnvelope(ApiPaths.path("ap-business/withdraw/active"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Task-wall reward. It reuses the read-task service call on the same reward path, but with
   * businessType 4 and rewardType 5. luckyTask is sent as 1 or 0, not as a boolean.
   */
  public Observable<BaseResponse> addTaskWallReward(int adId, int gold, int requestId, boolean luckyTask) {
    Params params = Params.instance()
      .put("adId", adId)
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("adType", 40)
      .put("adId", adId)
      .put("rewardGold", gold)
      .put("businessType", 4) //广告墙
      .put("posId", requestId)
      .put("rewardType", 5) //广告墙
      .put("luckyTask", luckyTask ? 1 : 0)
      .put("appId", AdSdkManager.getInstance().getAppId());
    if (StringUtils.isNotEmpty(AppIdentity.miToken)) {
      params.put("miToken", AppIdentity.miToken);
    }
    return getService().addReadTaskReward(ApiPaths.path("ap-business/reward"), AdSdkManager.getInstance().getAccessKey(), params.params())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Video reward. It goes through the same service call and path as the read task, with
   * businessType 3, rewardType 4 and a fixed adType of 1029.
   */
  public Observable<BaseResponse> addVideoReward(int adId, int gold, int requestId) {
    Params params = Params.instance()
      .put("adId", adId)
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("adType", 1029)
      .put("adId", adId)
      .put("rewardGold", gold)
      .put("businessType", 3) //视频
      .put("posId", requestId)
      .put("rewardType", 4) //视频
      .put("appId", AdSdkManager.getInstance().getAppId());
    if (StringUtils.isNotEmpty(AppIdentity.miToken)) {
      params.put("miToken", AppIdentity.miToken);
    }
    return getService().addReadTaskReward(ApiPaths.path("ap-business/reward"), AdSdkManager.getInstance().getAccessKey(), params.params())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Carries the task-wall identifiers (businessType 4) to the changeState path instead of reward,
   * with no rewardGold; miToken is added under the same non-empty rule.
   */
  public Observable<BaseResponse> changeState(int adId, int requestId) {
    Params params = Params.instance()
      .put("adId", adId)
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("adType", 40)
      .put("adId", adId)
      .put("businessType", 4) //广告墙
      .put("posId", requestId)
      .put("rewardType", 3)
      .put("appId", AdSdkManager.getInstance().getAppId());
    if (StringUtils.isNotEmpty(AppIdentity.miToken)) {
      params.put("miToken", AppIdentity.miToken);
    }
    return getService().addReadTaskReward(ApiPaths.path("ap-business/changeState"), AdSdkManager.getInstance().getAccessKey(), params.params())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * The whole request URL comes from the caller; no parameters or access key are added here.
   */
  public Observable<VmApiGdt> gdtApi(String url) {
    return getService().gdtApi(url).compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Fetches an ad for posId. jsDomainName is always sent empty, and appPkgName comes from the
   * context's package name, so the AdSdkManager context must be set.
   */
  public Observable<AdEntity> getAd(int posId) {
    Map<String, Object> params = Params.instance()
      .put("appId", AdSdkManager.getInstance().getAppId())
      .put("posId", posId)
      .put("jsDomainName", "")
      .put("appPkgName", AdSdkManager.getInstance().getContext().getPackageName())
      .params();
    return getService().getAd(params).flatMap(new DataFunction<AdEntity>()).compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Sends config parameters twice: as a plain map and as an AES/Base64-encrypted JSON string.
   */
  public Observable<AdConfig> getConfig() {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("appId", AdSdkManager.getInstance().getAppId())
      .put("appPkgName", userProperty.getVestPackge());
    // If a JSONException is thrown, it is only printed, and the encrypted payload goes out with
    // whatever fields were added before the failure.
    JSONObject configJson = new JSONObject();
    try {
      configJson.put("accessKey", AdSdkManager.getInstance().getAccessKey());
      configJson.put("appVersion", AppUtils.getAppVersionName(AdSdkManager.getInstance().getContext()));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The JSON text is encrypted and Base64-encoded by AesBase64Codec, and sent as a separate
    // argument next to the plain map.
    String data = AesBase64Codec.encryptBase64(configJson.toString());
    return getService().config(params.params(), data).flatMap(new DataFunction<AdConfig>())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Asks for the named config entry; the name sent is always the constant "fakeData". The
   * unwrapped result is a TaskWallMsg.
   */
  public Observable<TaskWallMsg> getConfigByName() {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("appId", AdSdkManager.getInstance().getAppId())
      .put("appPkgName", userProperty.getVestPackge())
      .put("configName", "fakeData");

    return getService().getConfigByName(params.params(), AdSdkManager.getInstance().getAccessKey())
      .flatMap(new DataFunction<TaskWallMsg>())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Gateway request that selects the download-task config through businessType 2/subtype 1 with
   * posId 0.
   */
  public Observable<AdDownLoadTaskConfig> getDownLoadTaskConfig() {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("posId", 0)
      .put("appPkgName", userProperty.getVestPackge())
      .put("businessType", 2)
      .put("businessSubtype", 1);

    return getService().gateway(ApiPaths.path("ap-business/gateway"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .flatMap(new DataFunction<AdDownLoadTaskConfig>()).compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Same gateway path as getDownLoadTaskConfig, but subtype 2 selects the wake-up task. The
   * wrapper is not unwrapped with DataFunction here.
   */
  public Observable<DownLoadWakeUpTask> getDownLoadWakeUp() {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("posId", 0)
      .put("businessType", 2)
      .put("businessSubtype", 2)
      .put("appPkgName", AdSdkManager.getInstance().getUserProperty().getVestPackge())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey());

    return getService().getDownLoadWakeUp(ApiPaths.path("ap-business/gateway"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  <T> T getService(Class<T> clazz) {
    // Lookup of the implementation for the given service interface is left to ADApiServiceManager.
    return ADApiServiceManager.instance().getApiService(clazz);
  }

  /**
   * Every request method in this class goes through this shortcut for SdkAdApiService.
   */
  private SdkAdApiService getService() {
    return getService(SdkAdApiService.class);
  }

  /**
   * Gateway request for task-wall items at posId, with num 0 and businessType 1.
   */
  public Observable<TaskWall> getTaskWallData(int posId) {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("posId", posId)
      .put("appPkgName", userProperty.getVestPackge())
      .put("num", 0)
      .put("businessType", 1);

    return getService().getTaskWallData(ApiPaths.path("ap-business/gateway"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .flatMap(new DataFunction<TaskWall>())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * The only request here that checks UserProperty for null. Without it, an empty parameter map is
   * sent, but AdSdkManager.getInstance() is still read for the access key.
   */
  public Observable<TaskWallConfig> getTaskWallRedState(int posId) {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = userProperty != null ? Params.instance()
      .put("appId", userProperty.getAppid())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("posId", posId)
      .put("appPkgName", userProperty.getVestPackge())
      .put("businessType", 4) : Params.instance();

    return getService().getTaskWallRedState(ApiPaths.path("ap-business/gateway"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .flatMap(new DataFunction<TaskWallConfig>()).compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Gateway request that selects the video reward config through businessType 3 and posId 0.
   */
  public Observable<VideoRewardConfig> getVideoRewardConfig() {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("posId", 0)
      .put("appPkgName", userProperty.getVestPackge())
      .put("businessType", 3);

    return getService().videoRewardConfig(ApiPaths.path("ap-business/gateway"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .flatMap(new DataFunction<VideoRewardConfig>())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * HitData is serialized to JSON with a new Gson and sent as one string argument. An empty string
   * is passed as the first argument, with the app id and access key beside it.
   */
  public Observable<BaseResponse> hitAd(HitData hitData) {
    String data = new Gson().toJson(hitData);
    return getService().adHit("", AdSdkManager.getInstance().getAppId(), AdSdkManager.getInstance().getAccessKey(), data)
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Asks the gateway (subtype 3) to drop a wake-up task. The package name travels inside a JSON
   * string under "extra"; for example, "p" becomes {"futureActionPkgName":"p"}. A JSONException is
   * only printed, leaving "{}".
   */
  public Observable<BaseResponse> removeDownLoadWakeUp(String removePkgName) {
    UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
    JSONObject json = new JSONObject();
    try {
      json.put("futureActionPkgName", removePkgName);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Params params = Params.instance()
      .put("appId", userProperty.getAppid())
      .put("posId", 0)
      .put("businessType", 2)
      .put("businessSubtype", 3)
      .put("appPkgName", AdSdkManager.getInstance().getUserProperty().getVestPackge())
      .put("accessKey", AdSdkManager.getInstance().getAccessKey())
      .put("extra", json.toString());

    return getService().removeDownLoadWakeUp(ApiPaths.path("ap-business/gateway"), params.params(), AdSdkManager.getInstance().getAccessKey())
      .compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Reports an eCPM value for a platform and ad type. The access key falls back to "0" when there
   * is no AdSdkManager instance.
   */
  public Observable<BaseResponse> upLoadEcpm(int ecpm, String platForm, int adType) {
    Map<String, Object> params = Params.instance()
      .put("ecpm", ecpm)
      .put("platForm", platForm)
      .put("adType", adType)
      .put("accessKey", AdSdkManager.getInstance() == null ? "0" : AdSdkManager.getInstance().getAccessKey())
      .params();
    return getService().upLoadEcpm(params).compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Sends only the platform name and the highest eCPM, without an access key or app id.
   */
  public Observable<BaseResponse> updateEcpm(String platName, int maxEcpm) {
    Map<String, Object> params = Params.instance()
      .put("platForm", platName)
      .put("ecpm", maxEcpm)
      .params();

    return getService().updateEcpm(params).compose(RxSchedulers.ioToMainTransformer());
  }

  /**
   * Click variant without timestamps. It uses the three-argument getReplacedUrl, so any
   * __DT__/__UT__ macros stay as literal text.
   */
  public void adApiClickTracks(List<String> tracks, View view, Point[] points) {
    if (CollectionUtils.isNotEmpty(tracks)) {
      for (String track : tracks) {
        if (StringUtils.isEmpty(track)) {
          continue;
        }
        adTrack(getReplacedUrl(view, points, track));
      }
    }
  }

  /**
   * Adds two macros to the three-argument version: timeStamps[0] fills __DT__ and timeStamps[1]
   * fills __UT__. The whole URL is returned untouched unless timeStamps holds at least two values
   * and the view and point checks also pass.
   */
  public static String getReplacedUrl(View clickView, Point[] points, String track, long[] timeStamps) {
    if (StringUtils.isEmpty(track) || clickView == null || points == null || points.length < 4 || timeStamps == null || timeStamps.length < 2) {
      return track;
    } else {
      long timeStamp = System.currentTimeMillis();
      String tempTrack = track;
      tempTrack = tempTrack.replace("__ADX__", String.valueOf(points[0].x));
      tempTrack = tempTrack.replace("__ADY__", String.valueOf(points[0].y));
      tempTrack = tempTrack.replace("__AUX__", String.valueOf(points[1].x));
      tempTrack = tempTrack.replace("__AUY__", String.valueOf(points[1].y));
      tempTrack = tempTrack.replace("__PDX__", String.valueOf(points[2].x));
      tempTrack = tempTrack.replace("__PDY__", String.valueOf(points[2].y));
      tempTrack = tempTrack.replace("__PUX__", String.valueOf(points[3].x));
      tempTrack = tempTrack.replace("__PUY__", String.valueOf(points[3].y));
      tempTrack = tempTrack.replace("__TIME__", String.valueOf(timeStamp));
      tempTrack = tempTrack.replace("__LAT__", lat());
      tempTrack = tempTrack.replace("__LNG__", lng());
      tempTrack = tempTrack.replace("__AW__", String.valueOf(clickView.getWidth()));
      tempTrack = tempTrack.replace("__AH__", String.valueOf(clickView.getHeight()));
      tempTrack = tempTrack.replace("__DT__", String.valueOf(timeStamps[0]));
      tempTrack = tempTrack.replace("__UT__", String.valueOf(timeStamps[1]));
      return tempTrack;
    }
  }

  /**
   * Download tracks for a click with a known view. Coordinates, size, time and location are filled
   * by getReplacedUrl, and __CLICK_ID__ is then replaced when downloadId is non-empty. If view or
   * points fail the checks, only __CLICK_ID__ is replaced.
   */
  public void adDownloadTracks(List<String> tracks, String downloadId, View view, Point[] points) {
    if (CollectionUtils.isNotEmpty(tracks)) {
      for (String track : tracks) {
        String tempTrack = getReplacedUrl(view, points, track);
        if (StringUtils.isNotEmpty(downloadId)) {
          tempTrack = tempTrack.replace("__CLICK_ID__", downloadId);
        }
        adTrack(tempTrack);
      }
    }
  }

  /**
   * Maps each constant to its wire key. Most match their names, but some differ: articleId and
   * article_id both map to "article_id", hwPushToken maps to "pushToken", pushId to "push_id",
   * baseKey to "base-key" and User_Agent to "User-Agent".
   */
  public interface ParamKeys {
    String User_Agent = "User-Agent";
    String ac = "ac";
    String accessKey = "accessKey";
    String access_token = "access_token";
    String account = "account";
    String achieve = "achieve";
    String action = "action";
    String action_type = "action_type";
    String adActions = "adActions";
    String adId = "adId";
    String adIds = "adIds";
    String adPage = "adPage";
    String adPos = "adPos";
    String adType = "adType";
    String ad_id = "ad_id";
    String anAppVersion = "anAppVersion";
    String anDownloadChannel = "anDownloadChannel";
    String anMobileBrand = "anMobileBrand";
    String anMobileImei = "anMobileImei";
    String anMobileRom = "anMobileRom";
    String anMobileVersion = "anMobileVersion";
    String androidId = "androidId";
    String android_id = "android_id";
    String appCurVersion = "appCurVersion";
    String appId = "appId";
    String appPkgName = "appPkgName";
    String appVersion = "appVersion";
    String app_ver = "app_ver";
    String appkey = "appkey";
    String articleId = "article_id";
    String article_id = "article_id";
    String authCode = "authCode";
    String autoReward = "autoReward";
    String avatarUrl = "avatarUrl";
    String baseKey = "base-key";
    String battery = "battery";
    String birth = "birth";
    String businessSubtype = "businessSubtype";
    String businessType = "businessType";
    String cardId = "cardId";
    String category = "category";
    String channel = "channel";
    String channelId = "channelId";
    String chlid = "chlid";
    String client_at = "client_at";
    String client_ip = "client_ip";
    String commentId = "commentId";
    String connectiontype = "connectiontype";
    String content = "content";
    String contentType = "contentType";
    String count = "count";
    String cpaType = "cpaType";
    String cpc = "cpc";
    String credit = "credit";
    String creditKey = "creditKey";
    String data = "data";
    String day = "day";
    String defaultGold = "defaultGold";
    String densityDpi = "densityDpi";
    String detail = "detail";
    String device_model = "device_model";
    String device_type = "device_type";
    String deviceid = "deviceid";
    String devicetype = "devicetype";
    String devid = "devid";
    String devinfo = "devinfo";
    String direction = "direction";
    String downloadPkgName = "downloadPkgName";
    String dpi = "dpi";
    String dt = "dt";
    String education = "education";
    String encourage = "encourage";
    String exposureTime = "exposureTime";
    String extra = "extra";
    String friends = "friends";
    String getRead = "getRead";
    String gold = "gold";
    String goldId = "goldId";
    String group_id = "group_id";
    String grp = "grp";
    String h = "h";
    String hwPushToken = "pushToken";
    String icon = "icon";
    String id = "id";
    String idCard = "idCard";
    String ids = "ids";
    String imei = "imei";
    String imsi = "imsi";
    String index = "index";
    String info_ci = "info_ci";
    String info_la = "info_la";
    String inviteUserId = "inviteUserId";
    String ip = "ip";
    String isABTest = "isABTest";
    String isMultiple = "isMultiple";
    String isNeedAddGold = "isNeedAddGold";
    String isNew = "isNew";
    String isNewsEarn = "isNewsEarn";
    String isPushArticle = "isPushArticle";
    String isPushWeather = "isPushWeather";
    String isRefresh = "isRefresh";
    String isRemain = "isRemain";
    String isWakeup = "isWakeup";
    String itemId = "itemId";
    String itemUrl = "itemUrl";
    String label = "label";
    String language = "language";
    String lastId = "lastId";
    String lastTime = "lastTime";
    String lat = "lat";
    String layerName = "layerName";
    String leadip = "leadip";
    String level = "level";
    String link = "link";
    String lng = "lng";
    String log_extra = "log_extra";
    String lon = "lon";
    String luckyTask = "luckyTask";
    String mac = "mac";
    String make = "make";
    String max_behot_time = "max_behot_time";
    String messageMd5 = "messageMd5";
    String min_behot_time = "min_behot_time";
    String mobile = "mobile";
    String mobiles = "mobiles";
    String model = "model";
    String msgIds = "msgIds";
    String multiple = "multiple";
    String name = "name";
    String newsId = "newsId";
    String nickName = "nickName";
    String nonce = "nonce";
    String num = "num";
    String oaid = "oaid";
    String occupation = "occupation";
    String offline_ver = "offline_ver";
    String offset = "offset";
    String openId = "openId";
    String openRequestSource = "openRequestSource";
    String openudid = "openudid";
    String oppoFlag = "oppoFlag";
    String os = "os";
    String os_api = "os_api";
    String os_version = "os_version";
    String osv = "osv";
    String packName = "packName";
    String page = "page";
    String pageNo = "pageNo";
    String pages = "pages";
    String params = "params";
    String partner = "partner";
    String password = "password";
    String payGolds = "payGolds";
    String pdid = "pdid";
    String pid = "pid";
    String pkgName = "pkgName";
    String pkgs = "pkgs";
    String playMode = "playMode";
    String poolName = "poolName";
    String pos = "pos";
    String posId = "posId";
    String product = "product";
    String productId = "productId";
    String ptype = "ptype";
    String pubTime = "pubTime";
    String pushId = "push_id";
    String pushMiniVideoId = "pushMiniVideoId";
    String rcmversion = "rcmversion";
    String realName = "realName";
    String reason = "reason";
    String refer = "refer";
    String region = "region";
    String release = "release";
    String req_num = "req_num";
    String resolution = "resolution";
    String rewardGold = "rewardGold";
    String rewardType = "rewardType";
    String rnd = "rnd";
    String sdkInt = "sdkInt";
    String serial = "serial";
    String sex = "sex";
    String sharepool = "sharepool";
    String shareurl = "shareurl";
    String showText = "showText";
    String show_time = "show_time";
    String sign = "sign";
    String signature = "signature";
    String skipcheck = "skipcheck";
    String source = "source";
    String street = "street";
    String subType = "subType";
    String subtype = "subtype";
    String tab = "tab";
    String target = "target";
    String taskId = "taskId";
    String tdSign = "tdSign";
    String thirdAppVersion = "thirdAppVersion";
    String thumbImages = "thumbImages";
    String thumbMode = "thumbMode";
    String ticket = "ticket";
    String time = "time";
    String timeSlot = "timeSlot";
    String times = "times";
    String timestamp = "timestamp";
    String title = "title";
    String tmpUserId = "tmpUserId";
    String toId = "toId";
    String topicId = "topicId";
    String type = "type";
    String typeId = "typeId";
    String typeIds = "typeIds";
    String ua = "ua";
    String udid = "udid";
    String unreadIds = "unreadIds";
    String uperId = "uperId";
    String uperName = "uperName";
    String url = "url";
    String userId = "userId";
    String userInvite = "userInvite";
    String userPky = "userPky";
    String v = "v";
    String verifyCode = "verifyCode";
    String version = "version";
    String videoRewardPos = "videoRewardPos";
    String video_id = "video_id";
    String w = "w";
    String wechatImage = "wechatImage";
    String wechatNickname = "wechatNickname";
    String wechatOpenId = "wechatOpenId";
    String word = "word";
    String wxTypeId = "wxTypeId";
  }

  /**
   * Holder for lazy creation: INSTANCE is built only when getInstance first reads it.
   */
  private static class LoaderAdHolder {
    private static final SdkLoaderAd INSTANCE = new SdkLoaderAd();
  }
}
