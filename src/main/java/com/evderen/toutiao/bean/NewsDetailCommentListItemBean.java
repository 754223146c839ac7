/*
 * Empty subclass giving reply-list items the NewsDetailCommentBean fields under a separate type.
 */
package com.evderen.toutiao.bean;

/**
 * 评论的回复列表条目，字段与 NewsDetailCommentBean 相同
 */
public class NewsDetailCommentListItemBean extends NewsDetailCommentBean {
	private static final long serialVersionUID = 1L;
}
