/*
 * The constructor binds to the context's main looper, so messages sent from any thread reach the
 * listener on the UI thread.
 */
package com.evderen.toutiao.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evderen.common.push.PushMessage;
import com.evderen.toutiao.listener.MessageForwardListener;

/**
 * 把转发来的推送（what=0，obj 为 PushMessage）在主线程交给页面的 MessageForwardListener
 */
public class MessageForwardHandler extends Handler {
	private final MessageForwardListener listener;

	public MessageForwardHandler(Context context, MessageForwardListener listener) {
		super(context.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with a different what, an obj that is not a PushMessage, or no listener are
		// dropped without notice.
		if (msg.what == 0 && msg.obj instanceof PushMessage && listener != null) {
			listener.onMessageForward((PushMessage) msg.obj);
		}
	}
}
