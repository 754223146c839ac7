/*
 * Handles JPush broadcasts. A custom message with a non-empty JSON extra is parsed into a
 * PushResult and turned into a PushMessage. If this app's task is on top, the message is
 * rebroadcast with the top activity's class name as its action; otherwise a system notification is
 * posted that opens MainLayoutActivity. An opened notification is reported to JPush and
 * MainLayoutActivity is started with the push bundle, while registration, notification-received
 * and rich-push actions do nothing.
 */
package com.evderen.toutiao.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evderen.common.push.PushMessage;
import com.evderen.toutiao.R;
import com.evderen.toutiao.result.PushResult;
import com.evderen.toutiao.ui.MainLayoutActivity;
import com.google.gson.Gson;

import java.util.List;

/**
 * 自定义接收器
 * <p/>
 * 如果不定义这个 Receiver，则： 1) 默认用户会打开主界面 2) 接收不到自定义消息
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String PUSH_CHANNEL_ID = "push_message";

    /**
     * Overwritten by every onReceive call and read only within that call.
     */
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The plain message text becomes the notification body; title, type, link and the
            // other fields come from the JSON extra.
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

            String extraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // With no extra, or an empty one, the message is dropped: there is no broadcast and no
            // notification.
            if (!TextUtils.isEmpty(extraString)) {
                Gson gson = new Gson();
                PushResult pushResult = gson.fromJson(extraString, PushResult.class);

                PushMessage msg = new PushMessage(-1,
                        pushResult.getPushLink(),
                        pushResult.getPushType(),
                        message,
                        pushResult.getPushDateTime(),
                        0,
                        pushResult.getPushTitle(),
                        pushResult.getUrl(),
                        pushResult.getOpentype(),pushResult.getResourcetype());

                // The app counts as foreground when the base activity of the top running task
                // belongs to this package; with no running task it is not in front.
                ActivityManager activityManager = (ActivityManager) this.context.getSystemService("activity");
                //获取当前运行的task
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
                boolean isAppRunningForeground = !taskList.isEmpty()
                        && taskList.get(0).baseActivity.getPackageName().equals(this.context.getPackageName());

                if (isAppRunningForeground) {
                    // The action is the top activity's class name, so only a receiver registered
                    // under that exact name gets the message, such as a MessageForwardReceiver,
                    // which reads the same "msg" extra.
                    Intent pushIntent = new Intent();
                    pushIntent.putExtra("msg", msg);
                    pushIntent.setAction(activityManager.getRunningTasks(1).get(0).topActivity.getClassName());
                    this.context.sendBroadcast(pushIntent);
                } else {
                    Intent pushIntent = new Intent();
                    pushIntent.putExtra("msg", msg);
                    // Push type 10000 tags the intent "usercenter"; every other type, including 0,
                    // tags it "newsmain".
                    if(10000 == msg.pushType){
                        pushIntent.putExtra("TAG","usercenter");
                    }else{
                        pushIntent.putExtra("TAG","newsmain");
                    }
                    pushIntent.setClass(this.context, MainLayoutActivity.class);
                    // CLEAR_TOP finishes any activities above an existing MainLayoutActivity in
                    // its task, so none remain above it when the notification is tapped.
                    pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its
                    // extras are replaced by the newest message. From Android 12 one of IMMUTABLE or
                    // MUTABLE must be given.
                    PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, pushIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // A null or empty push title falls back to an empty title.
                    String title = "";
                    if (!TextUtils.isEmpty(msg.pushTitle)) {
                        title = msg.pushTitle;
                    }

                    String contentMsg = msg.pushMsg;
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, PUSH_CHANNEL_ID);
                    mBuilder.setSmallIcon(R.drawable.app_icon);
                    mBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
                    mBuilder.setContentIntent(contentIntent);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentTitle(title);
                    mBuilder.setContentText(contentMsg);
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    // Channels exist only from Android 8.0. Creating a channel with an id that
                    // already exists does not add a second one, so this runs for every push
                    // without piling up channels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(new NotificationChannel(
                                PUSH_CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
                    }
                    // The fixed id 1 means each new push replaces the previous notification
                    // instead of adding another, matching the single reused PendingIntent.
                    notificationManager.notify(1, mBuilder.build());
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //打开自定义的Activity
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver context,
            // not an activity.
            Intent i = new Intent(context, MainLayoutActivity.class);
            // The whole JPush bundle is passed on, so the activity sees the same extras, such as
            // the message id.
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        }
    }
}
