// Stand-in for the RongCloud IM client (not served): connect with a token, join and quit chat rooms and send
// text messages. The chat rooms live in this process: a message sent to a room reaches the receive listener of
// every other client in that room (a client does not get its own messages back, as with the real service).
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    /** 本机上的聊天室：房间 id -> 已加入的客户端 */
    private static final Map<String, List<RongIMClient>> rooms = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private String userId;
    private OnReceiveMessageListener receiveListener;

    /** 另一个客户端（本机上的另一位用户），userId 为它的用户 id */
    public RongIMClient(String userId) {
        this.userId = userId;
    }

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here; the real SDK must be initialized before connect.
     */
    public static void init(Context context) {
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    /** 另一个客户端的接收回调 */
    public void setReceiveListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** token 由服务器的 app/im/getToken 发出，形如 "rc-<uid>"；其他 token 视为错误 */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // There is no server check: the real client sends the token to RongCloud to be
                // verified.
                if (token == null || !token.startsWith("rc-")) {
                    callback.onTokenIncorrect();
                } else {
                    INSTANCE.userId = token.substring(3);
                    callback.onSuccess(INSTANCE.userId);
                }
            }
        });
        return INSTANCE;
    }

    public void disconnect() {
        synchronized (rooms) {
            for (List<RongIMClient> members : rooms.values()) {
                members.remove(this);
            }
        }
        if (this == INSTANCE) {
            userId = null;
        }
    }

    /**
     * defMessageCount is ignored, so no earlier room messages arrive, whereas RongCloud pulls that
     * many on join.
     */
    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onError(ErrorCode.IPC_DISCONNECT);
                } else if (TextUtils.isEmpty(chatRoomId)) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                } else {
                    synchronized (rooms) {
                        List<RongIMClient> members = rooms.get(chatRoomId);
                        if (members == null) {
                            members = new ArrayList<>();
                            rooms.put(chatRoomId, members);
                        }
                        if (!members.contains(RongIMClient.this)) {
                            members.add(RongIMClient.this);
                        }
                    }
                    callback.onSuccess();
                }
            }
        });
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        synchronized (rooms) {
            List<RongIMClient> members = rooms.get(chatRoomId);
            if (members != null) {
                members.remove(this);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored; the real client sends them along for offline push
        // notifications.
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(userId);
        message.setSentTime(System.currentTimeMillis());
        final List<RongIMClient> receivers = new ArrayList<>();
        boolean joined;
        synchronized (rooms) {
            List<RongIMClient> members = rooms.get(targetId);
            joined = members != null && members.contains(this);
            if (joined) {
                receivers.addAll(members);
                receivers.remove(this);
            }
        }
        final boolean sent = joined;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
                if (!sent) {
                    if (callback != null) {
                        callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
                    }
                    return;
                }
                for (RongIMClient receiver : receivers) {
                    if (receiver.receiveListener != null) {
                        receiver.receiveListener.onReceived(message, 0);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        IPC_DISCONNECT(-2, "IPC is not connected"),
        PARAMETER_ERROR(33003, "Parameter error"),
        NOT_IN_CHATROOM(23406, "Not in chatroom");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }
}
