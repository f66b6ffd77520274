/*
 * Feed response model whose result holds NewsKH items, each mapping raw server fields onto the
 * BaseNews accessors. priority picks the source code and decides whether an item is third party.
 * isVideo and gallery pick the content type, gallery and thumbMode pick the show type, and url()
 * builds a share link from id for plain articles. A non-empty items list of Side entries makes an
 * item a topic PK, which also keeps its url unchanged.
 */
package com.wy.ttacg.model;

import com.android.base.utils.CollectionUtils;
import com.android.base.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VmNews extends BaseVm {

    public static class ThumbUrl extends BaseVm implements Serializable {
        public String url;
    }


    public List<NewsKH> result;

    public static class NewsKH extends BaseNews {

        public static final int TYPE_ARTICLE = 0;
        public static final int TYPE_VIDEO = 1;

        public static final int SOURCE_GM = 12;
        public static final int SOURCE_DF = 13;
        public static final int SOURCE_ZQ = 14;
        public static final int SOURCE_BQ = 15;
        public static final int SOURCE_TT_VIDEO = 20;
        public static final int SOURCE_HT_VIDEO = 21;
        public static final int SOURCE_YOUKU_VIDEO = 26;

        public String id;
        public double wHScale = -1;
        public List<ThumbUrl> thumbArr;
        public String thumbImage;

        public String title;
        public String url;
        public String reportUrl;

        public String duration; // 单位: 秒
        public int commentNum;
        public long pubTime;
        public String lockDesc;
        public String lockPic;


        public String uperName;
        public String uperAvatar;

        public int priority; // 这个用来显示当前是谁. 如 上面的 SOURCE_BQ
        public int thumbMode;
        public int playMode;

        public String tags;


        public int views;

        public int viewTimes;




        public List<Side> items;


        public int isVideo;
        public int imgSize;
        public boolean gallery;
        public String flag;

        public String typeId;
        public String typeName;

        public int upvoteNum;
        public boolean hasUpvoted;

        public String requestId;

        public boolean isCached = false;
        /**
         * Starts as an empty list and is left out of serialized and JSON forms because it is
         * transient.
         */
        public transient List<Integer> avatars = new ArrayList<>();
        public long exposureTime;
        public boolean hasSelected;


        public NewsKH() {

        }

        /**
         * Video is checked first, so isVideo 1 with gallery true still gives 2. Otherwise gallery
         * gives 1 and anything else gives 0.
         */
        public int contentType() {
            int contentType = 0;

            if (TYPE_VIDEO == isVideo) {
                contentType = 2;

            } else if (gallery) {
                contentType = 1;
            }

            return contentType;
        }

        /**
         * ms
         */
        public int duration() {
            // The seconds text becomes milliseconds, so "15" gives 15000. Null, blank or
            // non-numeric text makes parseInt throw, and the result then stays 0.
            int duration = 0;
            try {
                duration = Integer.parseInt(this.duration) * 1000;

            } catch (Exception ignored) {
            }

            return duration;
        }


        public boolean isGMNews() {
            return this.priority == SOURCE_GM;
        }

        /**
         * Third party means priority above 13 and up to 99, so ZQ 14, BQ 15 and the video sources
         * 20, 21 and 26 all count, while GM 12 and DF 13 do not.
         */
        public boolean isThirdNews() {
            return this.priority > SOURCE_DF && this.priority <= 99;
        }

        public boolean isPureNews() {
            return StringUtils.contentEquals(this.tags, "新时代");
        }

        public boolean isThirdVideo() {
            return isVideo == 1 && playMode == 2;
        }

        @Override
        public int viewTimes() {
            return views;
        }

        @Override
        public String id() {
            return id;
        }

        @Override
        public int source() {
            // Known priorities map to fixed source codes, with ZQ and BQ keeping their own values.
            // Any other priority keeps its value when it is third party, so 26 gives 26, and
            // otherwise falls back to 4, so both 5 and 120 give 4.
            int source = 0;

            switch (priority) {
                case SOURCE_GM:
                    source = 7;
                    break;

                case SOURCE_DF:
                    source = 5;
                    break;

                case SOURCE_ZQ:
                    source = 14;
                    break;

                case SOURCE_BQ:
                    source = 15;
                    break;

                case SOURCE_TT_VIDEO:
                    source = 3;
                    break;

                case SOURCE_HT_VIDEO:
                    source = 6;
                    break;

                default:
                    source = isThirdNews() ? priority : 4;
                    break;
            }
            return source;
        }

        public boolean isYoukuVideo() {
            return SOURCE_YOUKU_VIDEO == priority;
        }



        @Override
        public boolean isTopicPk() {
            return CollectionUtils.isListNotEmpty(items);
        }

        @Override
        public String title() {
            return title;
        }

        @Override
        public String typeName() {
            return typeName;
        }

        @Override
        public String pubTime() {
            return getPubTime(pubTime);
        }

        @Override
        public String desc() {
            return null;
        }

        @Override
        public String url() {
            // Videos and topic PKs keep the raw url. Otherwise third party is checked before
            // gallery, so a third-party gallery still gets id, user 1 and production appended as a
            // query. A non-third-party gallery gets the gallery template, and anything else gets
            // the article template, both filled with id, "1" and "production". Example: priority
            // 12 with isVideo 0 and gallery false gives the article template for that id.
            String url = this.url;

            if (TYPE_VIDEO != isVideo && !isTopicPk()) {
                if (isThirdNews()) {
                    url += "?cArticleId=" + id + "&userId=1&environment=production";

                } else if (gallery) {
                    url = String.format(API_NEWS_URL_GALLERY, id, "1", "production");
                } else {
                    url = String.format(API_NEWS_URL, id, "1", "production");
                }
            }

            return url;
        }

        @Override
        public List<String> imgUrls() {
            return imgUrls(thumbArr);
        }

        /**
         * A null list gives an empty list instead of null. Each ThumbUrl's url is copied in list
         * order, null urls included.
         */
        private List<String> imgUrls(List<ThumbUrl> urls) {
            List<String> imgUrls = new ArrayList<>();
            if (urls == null) {
                return imgUrls;
            }

            for (ThumbUrl url : urls) {
                imgUrls.add(url.url);
            }
            return imgUrls;
        }

        @Override
        public int showType() {
            // A gallery always shows as 3. Otherwise thumbMode 3 gives 1, 2 gives 2 and 0 gives
            // -1, and any other mode stays 0.
            int showType = 0;
            if (gallery) {
                showType = 3;
            } else {

                switch (thumbMode) {
                    case 3:
                        showType = 1;
                        break;
                    case 2:
                        showType = 2;
                        break;
                    case 0:
                        showType = -1;
                        break;
                }
            }

            return showType;
        }

        @Override
        public int playMode() {
            return playMode;
        }

        @Override
        public String author() {
            return uperName;
        }

        @Override
        public int getCommentNum() {
            return commentNum;
        }

        @Override
        public void click(String source, String tagName, int position, boolean isFavorite, int from) {
            hasClick = true;
        }

        public static class Side extends BaseVm implements Serializable {
            public long id;
            public int num;
            public String name;
            public boolean selected;
        }

        /**
         * base url for news.<i>Allow 3 place-holders,
         * for news-id, user-id and environment
         * respectively.</i>
         */
        @SuppressWarnings("CanBeFinal")
        private static final String API_NEWS_URL = "https://www..com/share/news_article/article_three_new.html?id=%s&userId=%s&environment=%s";
        /**
         * Filled by url() for non-third-party gallery items, with id, user id "1" and environment
         * "production" in that order.
         */
        @SuppressWarnings("CanBeFinal")
        private static final String API_NEWS_URL_GALLERY = "https://www.app-share.example/share/news_article/big_pic.html?id=%s&userId=%s&environment=%s";
    }
}
