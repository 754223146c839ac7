/*
 * Immutable event pairing the commented item's id with its resource type, so listeners can match
 * on both.
 */
package com.evderen.toutiao.event;

/**
 * 发表评论后发出：newsId 为评论对象的 id，type 为资源类型（1 资讯等），打开的详情页据此加评论数
 */
public class CommentNoticeEvent {
    public final int newsId;
    public final int type;

    public CommentNoticeEvent(int newsId, int type) {
        this.newsId = newsId;
        this.type = type;
    }
}
