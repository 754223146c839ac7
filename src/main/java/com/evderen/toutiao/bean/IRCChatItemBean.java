/*
 * Read-only view of one chat message: sender name, avatar, uid, room, text and time.
 */
package com.evderen.toutiao.bean;

public interface IRCChatItemBean {

    String getNickname();

    String getAvatar();

    String getContent();

    String getUid();

    String getChatRoomId();

    long getTime();

}
