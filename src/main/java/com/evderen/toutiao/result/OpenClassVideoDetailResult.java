/*
 * Holds the detail payload for one open-class video: playback and intro URLs, comment count, a
 * collected flag kept as a String, title, ad and share info, plus lists of episode and
 * recommended-episode entries and a single related-video entry. All fields are public and filled
 * in directly, and both nested entry types are Serializable so the whole result can travel in a
 * Bundle.
 */
package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.AdInfoBean;
import com.evderen.toutiao.bean.ShareInfoBean;

import java.io.Serializable;
import java.util.List;

public class OpenClassVideoDetailResult extends BaseResult implements Serializable {
    public String NewsCode;
    public String videoUrl;
    public String introUrl;
    public int commentNum;
    public String iscollected;
    public String title;
    public AdInfoBean ad;
    public ShareInfoBean shareInfo;
    /**
     * Episodes and recommended episodes share one entry type, so code that renders one list can
     * render the other.
     */
    public List<OpenClassVideoEpisodesBean> episodes;
    public List<OpenClassVideoEpisodesBean> recommendEpisodes;
    public RelevantVideoBean relevantVideo;

    public class OpenClassVideoEpisodesBean implements Serializable {
        public String video_id;
        public String title;
        public String current;
        public String img;
    }

    public class RelevantVideoBean implements Serializable{
        public String video_id;
        public String title;
        public String episode;
        public String click_num;
        public String img;
    }
}
