/*
 * Turns each text message received in a RongIM chat room into a BaseRCChatItemBean and posts it on
 * the default EventBus. Messages from other conversation types, or with non-text content, are not
 * posted. The bean carries the text, sender fields, room id and send time, and subscribers receive
 * it by event type.
 */
package com.evderen.toutiao.rc;

import android.content.Context;

import com.evderen.toutiao.bean.BaseRCChatItemBean;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :    消息接收回调接口
 */

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    private Context appContext;

    public MyReceiveMessageListener(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * 收到消息的处理。
     *
     * @param message 收到的消息实体。
     * @param left 剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(Message message, int left) {

        // Only chat-room messages are converted; private or group messages go straight to the
        // return.
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            MessageContent msgContent = message.getContent();
            if (msgContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) msgContent;
                BaseRCChatItemBean baseItemBean = new BaseRCChatItemBean();
                baseItemBean.content = textMessage.getContent();
                // Sender info is optional. Without it, avatar, nickname and uid keep the bean's
                // defaults, and a missing portrait URI leaves only avatar unset.
                if (null != textMessage.getUserInfo()) {
                    if (null != textMessage.getUserInfo().getPortraitUri()) {
                        baseItemBean.avatar = textMessage.getUserInfo().getPortraitUri().toString();
                    }
                    baseItemBean.nickname = textMessage.getUserInfo().getName();
                    baseItemBean.uid = textMessage.getUserInfo().getUserId();
                }
                baseItemBean.chatRoomId = message.getTargetId();
                baseItemBean.time = message.getSentTime();

                /**
                 * 收到消息，EventBus抛个事件出去，使用RCC的地方自己订阅处理
                 */
                EventBus.getDefault().post(baseItemBean);
            }
        }

        return false;
    }
}
