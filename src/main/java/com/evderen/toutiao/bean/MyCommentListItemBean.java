package com.evderen.toutiao.bean;

/**
 * 我的评论列表条目，字段与 MyCommentListBean 相同
 */
public class MyCommentListItemBean extends MyCommentListBean {
}
