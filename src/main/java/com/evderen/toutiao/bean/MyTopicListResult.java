/*
 * Paged response of the user's own topic viewpoints. Each entry carries the viewpoint text, its
 * topic id and title, and the pointid needed to delete it. morePage is the response's next-page
 * flag.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 我的专题观点列表
 */
public class MyTopicListResult extends BaseResult implements Serializable {
    public List<MyViewpointListBean> myViewpointList;
    public int morePage;

    public static class MyViewpointListBean implements Serializable {
        /** 观点id，删除时使用 */
        private int pointid;
        /** 观点内容 */
        public String content;
        /** 所属专题 */
        public int topicid;
        public String title;
        public String pubtime;

        /**
         * pointid is private in a class of otherwise public fields, so it is read only through
         * this getter.
         */
        public int getPointid() {
            return pointid;
        }
    }
}
