/*
 * Mutable result holder; fields default to false and 0, and only the field for the actual outcome
 * is set.
 */
package com.evderen.toutiao.event;

/**
 * 连接融云消息服务器的结果（MyApp.connectRC 发出）
 */
public class ConnectRCEvent {
    public boolean isSuccess;
    /** token 失效，需要重新取 token */
    public boolean isTokenPast;
    public int errorCode;
}
