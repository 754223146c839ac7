package com.evderen.toutiao.bean;

import java.io.Serializable;

public class LiveCommentListBean implements IRCChatItemBean, Serializable {
    /**
     * 参数名 类型 说明
     * commentid Int 评论ID
     * uid Int 用户ID
     * username String 用户名称
     * avatar String 头像地址
     * content String 评论内容
     * time Int 评论时间
     * praisenum Int 点赞数量
     * isPraised int 是否点赞 0未点赞 1已点赞
     * replynum Int 回复数量
     * canreply Int 是否能回复 0不能 1能
     * noreplyreason String 不能回复原因
     */

    public String avatar;
    public int canreply;
    public int commentid;
    public String content;
    public int isPraised;
    public String noreplyreason;
    public int praisenum;
    public int replynum;
    public long time;
    public int uid;
    public String username;

    @Override
    public String getNickname() {
        return username;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUid() {
        // The int uid is returned as a String to fit the interface.
        return String.valueOf(uid);
    }

    @Override
    public String getChatRoomId() {
        // Always returns an empty string, because these comments carry no chat room id.
        return "";
    }

    @Override
    public long getTime() {
        // For example, 1500000000 becomes 1500000000000. Since time is a long, the product cannot
        // overflow.
        return time * 1000;
    }
}
