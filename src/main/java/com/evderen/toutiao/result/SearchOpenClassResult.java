/*
 * One page of open-class search hits in which the video id, the click count and morePage are ints;
 * VideoListBean is a static nested class, so it can be built without an outer instance.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;
import java.util.List;

public class SearchOpenClassResult extends BaseResult implements Serializable {

    public int morePage;
    public List<VideoListBean> videoList;

    public static class VideoListBean{
        public int video_id;
        public String img;
        public String title;
        public String episode;
        public int click_num;
    }
}
