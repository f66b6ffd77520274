package com.wy.ad_sdk.helper;

import com.wy.ad_sdk.model.AdEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ad plans (AdEntity) per position and picks from a plan the ad to request: the ids of
 * adIdList are served in turn, one per request of the same requesting position.
 */
public class AdEntityHelper {

    private final Map<String, AdEntity> entities = new HashMap<>();
    private final Map<String, Integer> showIndexes = new HashMap<>();

    private AdEntityHelper() {
    }

    private static final class Holder {
        private static final AdEntityHelper INSTANCE = new AdEntityHelper();
    }

    public static AdEntityHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Keeps the plan of a position; a plan with other ids than the kept one starts the turn
     * again from its first id.
     */
    public synchronized void saveEntity(String posId, AdEntity entity) {
        AdEntity old = entities.put(posId, entity);
        if (old == null || entity == null || old.adIdList == null || !old.adIdList.equals(entity.adIdList)) {
            showIndexes.remove(posId);
        }
    }

    /**
     * The info of the next id of the plan's adIdList for this requesting position, wrapping round
     * at the end; null when the plan has no ids or no info for the id.
     */
    public synchronized AdEntity.AdInfo getShowAdInfo(AdEntity entity, String requestPosId) {
        if (entity == null || entity.adIdList == null || entity.adIdList.isEmpty()) {
            return null;
        }
        Integer index = showIndexes.get(requestPosId);
        if (index == null || index >= entity.adIdList.size()) {
            index = 0;
        }
        int id = entity.adIdList.get(index);
        showIndexes.put(requestPosId, index + 1);
        return getAdInfo(entity, id);
    }

    /**
     * The plan's info for an ad id (the plan's adInfo map is keyed by the id as text).
     */
    public AdEntity.AdInfo getAdInfo(AdEntity entity, int id) {
        if (entity == null || entity.adInfo == null) {
            return null;
        }
        return entity.adInfo.get(String.valueOf(id));
    }
}
