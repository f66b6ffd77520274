package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

/**
 * One page of songs for the guessing game (game/res/list).
 */
public class VmSongRes extends BaseVm {

    /**
     * The page to ask for next.
     */
    public int nextPage;
    public List<SongInfo> list;

    public static class SongInfo extends BaseVm {
        public String id;
        /**
         * Index of the right option.
         */
        public int correct;
        public List<String> options;
        /**
         * Set on the client once the player has had a second chance at this song.
         */
        public boolean isSecondAnswer;
        /**
         * Address of the audio.
         */
        public String url;

        /**
         * Two songs are the same when their ids are.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SongInfo)) {
                return false;
            }
            return id != null && id.equals(((SongInfo) o).id);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }
}
