/*
 * Turns a tapped push into an Intent and starts the matching screen from the stored context. It
 * runs on the main looper. The given Handler.Callback is consulted before handleMessage, and
 * handleMessage is skipped when the callback returns true.
 */
package com.evderen.toutiao.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evderen.common.push.PushMessage;
import com.evderen.toutiao.ui.ArticleDetailActivity;
import com.evderen.toutiao.ui.MessageActivity;
import com.evderen.toutiao.ui.NewsSpecialActivity;

/**
 * 处理点开的推送：what=0，obj 为 PushMessage。系统消息（pushType 10000）打开消息列表，
 * resourcetype 8 打开专题，其余打开文章
 */
public class MessageHandler extends Handler {
	private final Context context;

	public MessageHandler(Context context, Handler.Callback callback) {
		super(Looper.getMainLooper(), callback);
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0) {
			return;
		}
		// The cast is not checked, so for what 0 callers must put a PushMessage in obj.
		PushMessage push = (PushMessage) msg.obj;
		Intent intent = new Intent();
		// pushType is checked first, so a system message opens the message list even when its
		// resourcetype is 8.
		if (push.pushType == 10000) {// 系统消息
			intent.setClass(context, MessageActivity.class);
		} else if (push.resourcetype == 8) {// 专题
			intent.setClass(context, NewsSpecialActivity.class);
			intent.putExtra("newsid", push.pushLink);
			intent.putExtra("cid", 0);
			intent.putExtra("fromtype", 8);
			// Topic screens receive the address as "url", while article screens receive it as
			// "path".
			intent.putExtra("url", push.url);
		} else {// 文章，opentype 4 为网页
			intent.setClass(context, ArticleDetailActivity.class);
			intent.putExtra("newsid", push.pushLink);
			intent.putExtra("cid", 0);
			intent.putExtra("fromtype", 8);
			intent.putExtra("path", push.url);
			// Only opentype 4 marks the article to be opened as a web page.
			intent.putExtra("isWebType", push.opentype == 4);
		}
		context.startActivity(intent);
	}
}
