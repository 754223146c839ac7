/*
 * Implemented by pages, and called by MessageForwardHandler with each forwarded PushMessage.
 */
package com.evderen.toutiao.listener;

import com.evderen.common.push.PushMessage;

/**
 * 应用在前台时收到的推送消息，由 MessageForwardReceiver 转给当前页面（在主线程回调）
 */
public interface MessageForwardListener {
    void onMessageForward(PushMessage msg);
}
