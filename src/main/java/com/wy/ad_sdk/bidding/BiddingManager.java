/*
 * Collects ads that took part in a bid in three synchronized lists (interstitial, full-screen
 * video and reward video) and later reports the outcome to each of them. The adapters add an ad
 * when they wire up its listener. A sendXResult call with the winning eCPM empties the matching
 * list, calls biddingWin on each ad whose own eCPM equals that value exactly, passing ecpm-10 as
 * the second price, and calls biddingLoss on the rest. Example: with ecpm 50 and ads at 50 and 30,
 * the first gets biddingWin(50, 40) and the second gets biddingLoss(50).
 */
package com.wy.ad_sdk.bidding;

import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.video.CAdVideoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BiddingManager {

    private static BiddingManager instance;

    private List<CAdData> inserts;
    private List<CAdVideoData> rewardVideos;
    private List<CAdVideoData> fullVideos;


    /**
     * Empties the list under its own lock and hands back what it held, so an ad added by another
     * thread meanwhile is neither lost nor iterated while it changes.
     */
    private static <T> List<T> takeAll(List<T> list) {
        // Copying and clearing under the list's own lock means an ad added meanwhile lands either
        // in this snapshot or in the next one.
        synchronized (list) {
            List<T> snapshot = new ArrayList<>(list);
            list.clear();
            return snapshot;
        }
    }

    /**
     * Synchronized, and init runs before the instance is returned, so the lists exist before any
     * caller can use them.
     */
    public static synchronized BiddingManager getInstance() {
        if (instance == null) {
            instance = new BiddingManager();
            instance.init();
        }
        return instance;
    }

    private void init() {
        rewardVideos = Collections.synchronizedList(new ArrayList<CAdVideoData>());
        fullVideos = Collections.synchronizedList(new ArrayList<CAdVideoData>());
        inserts = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Null ads are ignored.
     */
    public void addFull(CAdVideoData cAdVideoData){
        if (cAdVideoData!=null){
            fullVideos.add(cAdVideoData);
        }
    }

    public void addInsert(CAdData cAdData){
        if (inserts!=null){
            inserts.add(cAdData);
        }
    }

    public void addVideo(CAdVideoData cAdVideoData){
        if (cAdVideoData!=null){
            rewardVideos.add(cAdVideoData);
        }
    }

    public void sendFullResult(double ecpm){
        // An empty list returns at once; otherwise takeAll empties it, so each ad is reported only
        // once.
        if (fullVideos==null||fullVideos.size()==0){
            return;
        }
        for (CAdVideoData cAdVideoData : takeAll(fullVideos)) {
            // An exact double comparison: only an ad whose eCPM equals the winning value counts as
            // the winner.
            if (cAdVideoData.getEcpm()==ecpm){
                cAdVideoData.biddingWin(ecpm,ecpm-10);
            }else {
                cAdVideoData.biddingLoss(ecpm);
            }
        }

    }

    /**
     * Same rule as sendFullResult, applied to the interstitial list.
     */
    public void sendInsertResult(double ecpm){
        if (inserts==null||inserts.size()==0){
            return;
        }
        for (CAdData cAdData : takeAll(inserts)) {
            if (cAdData.getEcpm()==ecpm){
                cAdData.biddingWin(ecpm,ecpm-10);
            }else {
                cAdData.biddingLoss(ecpm);
            }
        }
    }

    /**
     * Same rule as sendFullResult, applied to the reward-video list.
     */
    public void sendVideoResult(double ecpm){
        if (rewardVideos==null||rewardVideos.size()==0){
            return;
        }
        for (CAdVideoData adVideoData : takeAll(rewardVideos)) {
            if (adVideoData.getEcpm()==ecpm){
                adVideoData.biddingWin(ecpm,ecpm-10);
            }else {
                adVideoData.biddingLoss(ecpm);
            }
        }
    }



}
