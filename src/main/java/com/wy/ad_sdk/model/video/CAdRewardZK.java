/*
 * Wraps an ad entity that is already loaded, so that "showing" it opens an in-app reading task
 * instead of playing a video. On show it reports an exposure and a click, stores itself in the
 * shared ObjectCache under "zkReward", and then starts ReadTaskActivity with a ReadTask built from
 * the entity's click URL. Image and title lookups read straight from the entity, so no load step
 * is needed before showing.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wy.ad_sdk.activity.ReadTaskActivity;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.hit.HitData;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.loader.convert.BaseResponse;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.task.ReadTask;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CAdRewardZK extends CAdVideoBase<AdEntity.AdExt> {

    public CAdRewardZK(AdEntity.AdExt adEntity, BaseAdRequestConfig config) {
        super(adEntity, config);
    }

    @Override
    public int getAdType() {
        return 100;
    }

    /**
     * Left empty because the entity handed to the constructor already holds all the ad data.
     */
    @Override
    public void loadAd() {

    }

    @Override
    public void renderDraw(ViewGroup adContainer) {
        super.renderDraw(adContainer);
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void showAd(Fragment mFragment) {
        // Calls getActivity() with no check, so the fragment must be attached when this is called.
        showAd(mFragment.getActivity());
    }

    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);
        // The exposure hit is sent before the click hit and before the activity starts, so both
        // are reported even if the reading task is never finished.
        hit("exposure", false);

        HitData hitData = new HitData("click", config.getAdid(), false, 0, config.getAdPage(), 0, false, false);
        // The click is sent as a raw HitData through the loader rather than through hit(); the
        // response is ignored and a null observer argument is passed.
        SdkLoaderAd.getInstance().hitAd(hitData).subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse data) {

            }
        });

        // Publishes this instance in the process-wide cache, so any code with access to that cache
        // can reach it after the activity starts; a later put under the same key replaces it.
        ObjectCache.getInstance().put("zkReward", this);

        ReadTask readTask = new ReadTask();
        readTask.readTime = 31;
        readTask.openType = 2;
        // Only the click URL comes from the ad entity; the other ReadTask fields are fixed values,
        // and twice-jump is turned off with a zero delay.
        readTask.clkUrl = adEntity.clkUrl;

        readTask.twiceJump = false;
        readTask.twiceJumpTime = 0;

        readTask.clickEarnType = 2;

        Intent intent = new Intent(activity, ReadTaskActivity.class);
        // putExtra accepts this object only because ReadTask is Serializable or Parcelable; the
        // two boolean extras mark the task as a reward task.
        intent.putExtra("data", readTask);
        intent.putExtra("isReward", true);
        intent.putExtra("isTask", true);

        activity.startActivity(intent);
    }

    @Override
    public List<String> getImgUrls() {
        // Returns a new list holding the cover image, or an empty list when the cover URL is
        // blank; it never returns null.
        List<String> objects = new ArrayList<>();
        if (StringUtils.isNotBlank(adEntity.coverImageUrl)) {
            objects.add(adEntity.coverImageUrl);
        }
        return objects;
    }

    @Override
    public String getTitle() {
        // Falls back to the content text when the title is blank, so a title of "  " yields the
        // content.
        return StringUtils.isNotBlank(adEntity.title) ? adEntity.title : adEntity.content;
    }
}
