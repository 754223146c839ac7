/*
 * Plain chat message that backs IRCChatItemBean with its own public fields, so each getter returns
 * its field unchanged.
 */
package com.evderen.toutiao.bean;

public class BaseRCChatItemBean implements IRCChatItemBean {
    public String avatar;
    public String chatRoomId;
    public String content;
    public String nickname;
    /**
     * getTime returns this value as stored, with no scaling.
     */
    public long time;
    public String uid;

    @Override
    public String getNickname() {
        return nickname;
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
        return uid;
    }

    @Override
    public String getChatRoomId() {
        return chatRoomId;
    }

    @Override
    public long getTime() {
        return time;
    }

}
