/*
 * Opens a tapped push-history entry the same way a tapped notification would. The row's fields are
 * copied into a PushMessage and sent to the push MessageHandler; entries with pushType 10000 are
 * skipped.
 */
package com.evderen.toutiao.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evderen.common.push.PushMessage;
import com.evderen.toutiao.bean.PushMsgListItemBean;
import com.evderen.toutiao.handler.MessageHandler;

/**
 * 点开一条推送历史：和点开通知一样，交给 MessageHandler 打开它指向的文章或专题；系统消息没有可打开的内容
 */
final class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageActivity activity;

	MessageItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有下拉刷新的头部，位置要减去头部数
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// Header rows give negative indexes, and indexes beyond the list are also ignored.
		if (index < 0 || index >= activity.pushMsgList.size()) {
			return;
		}
		PushMsgListItemBean msg = activity.pushMsgList.get(index);
		if (msg.pushType == 10000) {
			return;
		}
		PushMessage push = new PushMessage(msg.id, msg.pushLink, msg.pushType, msg.pushMsg, msg.pushDateTime, msg.isRead,
				msg.pushTitle, msg.url, msg.opentype, msg.resourcetype);
		// A new handler is built for each tap, and the message carries the push as obj with what
		// 0.
		new MessageHandler(activity, null).obtainMessage(0, push).sendToTarget();
	}
}
