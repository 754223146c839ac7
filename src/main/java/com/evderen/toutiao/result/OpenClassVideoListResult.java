/*
 * Carries one page of open-class video list entries (id, image, title, episode, click count), with
 * the morePage marker kept as a String rather than a number.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;
import java.util.List;

public class OpenClassVideoListResult extends BaseResult implements Serializable {

    public List<OpenClassVideoLisBean> list;
    public String morePage;

    public class OpenClassVideoLisBean implements Serializable {
        public String video_id;
        public String img;
        public String title;
        public String episode;
        public String click_num;
    }

}
