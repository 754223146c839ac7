/*
 * Serializable result for a discovery page with three lists: recommended article sources, mixed
 * recommendations and recommended news, plus an int morePage. The nested types are static holders
 * of public fields, so each serializes without an outer reference.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FindResult extends BaseResult implements Serializable {
    public int morePage;
    public List<RecommendArtListBean> recommendArtList;
    public List<RecommendListBean> recommendList;
    public List<RecommendNewsListBean> recommendNewsList;

    public static class RecommendArtListBean implements Serializable {
        public int artIsOrdered;
        public int artid;
        public String headpic;
        public String media_name;
        /**
         * A String here, while ArtSubscribeResult keeps orderedNumbers as an int.
         */
        public String orderedNumbers;
    }

    public static class RecommendListBean implements Serializable {
        public String artHeadpic;
        public int artIsOrdered;
        public String artThumb;
        public int artid;
        public String headpic;
        public String media_desc;
        public String media_name;
        public int newsCode;
        public String newsTitle;
        public int newsid;
        public String title;
        /**
         * No values for type are listed in this code. This bean carries both article-source fields
         * (artid, media_name) and news fields (newsid, newsTitle).
         */
        public int type;
    }

    public static class RecommendNewsListBean implements Serializable {
        public String artHeadpic;
        public String artMediaDesc;
        public String artMediaName;
        public String artThumb;
        public int artid;
        /**
         * dummy_click_num and publishtime are Strings here but ints in
         * ArtNoDetailsResult.NewsListBean.
         */
        public String dummy_click_num;
        public int isrecommend;
        public int newsid;
        public String publishtime;
        public String title;
    }
}
