// Stand-in for the JPush push SDK (not served): the broadcast actions and extra keys its receiver reads; there is no push service behind it.
package cn.jpush.android.api;

import android.content.Context;

/**
 * 推送广播的动作与附加字段名；推送消息以 ACTION_MESSAGE_RECEIVED 广播送达（EXTRA_MESSAGE 正文，EXTRA_EXTRA 附加 JSON）
 */
public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private JPushInterface() {
    }

    // 上报“通知被点开”：没有推送服务可报，什么也不做
    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
