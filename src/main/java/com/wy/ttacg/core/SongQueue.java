/*
 * Hands out songs one at a time from a local buffer that GameApi.getSongList fills page by page.
 * nextSong serves from the buffer when it can and prefetches once fewer than two remain. When the
 * buffer is empty it answers only after a fetch completes. Each fetch adds only songs not already
 * buffered (by equals) and sets nextPage to the page the server reports. reset empties the buffer
 * and prefetches without going back to page 1.
 */
package com.wy.ttacg.core;

import com.android.base.helper.Logger;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.CollectionUtils;
import com.android.base.utils.DataCallback;
import com.wy.ttacg.api.GameApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmSongRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页加载歌曲 依次取出
 */
public class SongQueue {

    private int nextPage = 1;//下一次获取的位置
    private List<VmSongRes.SongInfo> songs = new ArrayList<>();

    public static SongQueue getInstance() {
        return InstanceHolder.instance;
    }

    private void fetchSongs(final DataCallback<VmSongRes.SongInfo> callback) {
        GameApi.getInstance().getSongList(nextPage).subscribe(new BaseObserver<VmSongRes>(null) {
            @Override
            public void onRequestError(ApiException excetion) {
                super.onRequestError(excetion);
                if (callback != null) {
                    // nextPage is left unchanged, so the next fetch asks for the same page again.
                    callback.back(null);
                }
            }

            @Override
            public void onSuccess(VmSongRes vmSongRes) {
                nextPage = vmSongRes.nextPage;
                if(CollectionUtils.isListNotEmpty(vmSongRes.list)){
                    for (VmSongRes.SongInfo info : vmSongRes.list) {
                        if(!songs.contains(info)){
                            songs.add(info);
                        }
                    }
                }
                if (callback != null) {
                    // A page with no new songs still answers the caller, with null when the buffer
                    // is still empty.
                    if (CollectionUtils.isListNotEmpty(songs)) {
                        callback.back(songs.remove(0));
                    } else {
                        callback.back(null);
                    }
                }
            }
        });
    }

    /**
     * 下一首
     *
     * @param callback callback
     */
    public void nextSong(DataCallback<VmSongRes.SongInfo> callback) {
        if (CollectionUtils.isListNotEmpty(songs)) {
            if (callback != null) {
                callback.back(songs.remove(0));
            }
            // E.g. with two buffered, one is returned and one remains, so the next page is
            // requested with no callback.
            if (CollectionUtils.getSize(songs) < 2) {
                fetchSongs(null);
            }
        } else {
            fetchSongs(callback);
        }
    }

    public void reset() {
        songs.clear();
        fetchSongs(null);
        Logger.log("##== loginReset");
    }

    private SongQueue() {

    }

    private static final class InstanceHolder {
        private static final SongQueue instance = new SongQueue();
    }
}
