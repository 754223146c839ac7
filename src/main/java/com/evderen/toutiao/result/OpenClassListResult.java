/*
 * Data for the open-class home screen in six public lists. These hold carousel entries, live items
 * reused from LiveBean, hot, recommended and newest videos sharing one VideoInfoBean shape, and an
 * openClassList of class entries. The item classes are inner, non-static classes implementing
 * Serializable.
 */
package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.LiveBean;

import java.io.Serializable;
import java.util.List;

public class OpenClassListResult extends BaseResult {


    public List<CarouselBean> carousel;

    public List<LiveBean.ListItemBean> liveList;

    public List<VideoInfoBean> hot;

    public List<VideoInfoBean> recommend;

    public List<VideoInfoBean> newest;

    public List<OpenClassListBean> openClassList;

    public class VideoInfoBean implements Serializable {
        /**
         * video_id : 10
         * episode : 共5集
         * title : 小品创作
         * click_num : 0
         */

        public String video_id;
        public String img;
        public String episode;
        public String title;
        public String click_num;

    }

    /**
     * Carousel entry; type is an int while video_id is a string, with sample type 2.
     */
    public class CarouselBean implements Serializable {
        /**
         * video_id : 3
         * type : 2
         * title : 大禅文化展
         */

        public String video_id;
        public String img;
        public int type;
        public String title;
    }

    public class OpenClassListBean implements Serializable {
        /**
         * vid : 400001000
         * name : 首页轮播图(Android)
         */

        public String vid;
        public String name;
        public String img;

    }
}
