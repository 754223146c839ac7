/*
 * Paged response of comments made on the user's topic viewpoints. list holds the current page and
 * morePage carries the response's flag for whether more pages exist.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 我的专题评论列表
 */
public class MyTopicCommentListResult extends BaseResult implements Serializable {
    public List<ListBean> list;
    public int morePage;

    public static class ListBean implements Serializable {
        /** 评论人昵称与评论内容 */
        public String username;
        public String content;
        public String pubtime;
        /** 被评论的观点 */
        public String viewpoint;
        public String title;
    }
}
