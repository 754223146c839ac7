/*
 * Forwards each received broadcast to a MessageForwardHandler built with the given listener. The
 * intent's serializable "msg" extra becomes the object of a message with what 0, which is queued
 * on that handler.
 */
package com.evderen.toutiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evderen.toutiao.handler.MessageForwardHandler;
import com.evderen.toutiao.listener.MessageForwardListener;

/**
 * 消息转发广播
 *
 */
public final class MessageForwardReceiver extends BroadcastReceiver {

    private Handler handler;

    public MessageForwardReceiver(Context context, MessageForwardListener messageForwardListener) {
        handler = new MessageForwardHandler(context, messageForwardListener);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Message m = handler.obtainMessage(0, intent.getSerializableExtra("msg"));
        handler.sendMessage(m);
    }
}
