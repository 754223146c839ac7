/*
 * Paged list of past topics. Each entry has an id, title, a display-ready publish time and the
 * combined count of viewpoints and comments.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 历史专题列表
 */
public class TopicHistoryResult extends BaseResult implements Serializable {
    public List<TopicListBean> topicList;
    public int morePage;

    public static class TopicListBean implements Serializable {
        public int topicid;
        public String title;
        /** 发布时间，直接显示 */
        public String pubtime;
        /** 观点数与评论数之和 */
        public int viewpointNumAndCommentNum;
    }
}
