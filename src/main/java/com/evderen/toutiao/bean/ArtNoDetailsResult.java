/*
 * Groups an ad, an author's info, a list of news items and share info into one serializable
 * result. Each nested type is a static holder of public fields with no behavior, so it can be
 * built and serialized without an outer instance.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ArtNoDetailsResult extends BaseResult implements Serializable {
    public AdInfoBean adInfo;
    public ArtInfoBean artInfo;
    /**
     * Typed as String here, while ArtSubscribeResult and FindResult hold morePage as an int.
     */
    public String morePage;
    public List<NewsListBean> newsList;
    public ShareInfoBean shareInfo;
    public static class ArtInfoBean implements Serializable {
        public int artIsOrdered;
        public int artid;
        public String headpic;
        public String media_desc;
        public String media_name;
    }

    public static class NewsListBean implements Serializable {
        public String artThumb;
        public int dummy_click_num;
        public int newsid;
        /**
         * publishtime and dummy_click_num are ints here but Strings in
         * FindResult.RecommendNewsListBean.
         */
        public int publishtime;
        public String title;
    }

    public static class ShareInfoBean implements Serializable {
        public String desc;
        public String doushareurl;
        public String ifdoushare;
        public String img;
        public String sitename;
        public String siteurl;
        public String title;
        public String wapurl;
        public String weibo;
    }
}
