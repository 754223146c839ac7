/*
 * Paged list of replies to a topic viewpoint. It carries the total reply count, whether the
 * current user has replied, and the response's next-page flag.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 专题观点的回复列表
 */
public class TopicDetailsCommentResult extends BaseResult implements Serializable {
    public List<ListBean> list;
    /** 回复总数 */
    public int replycount;
    /** 当前用户是否已回复 1 已回复 */
    public int isreply;
    public int morePage;

    public static class ListBean implements Serializable {
        /**
         * Each reply runs from fromauthor to toauthor, whose user id is touid; time is in seconds.
         */
        public String fromauthor;
        public String toauthor;
        public int touid;
        /** 回复时间（秒） */
        public int time;
        public String content;
    }
}
