/*
 * Robolectric checks of the push receiver, made by broadcasting the push service's actions to this
 * package. frontTask fakes the running task list, and push() sends a custom message whose extra
 * JSON holds the article id and push type. When the app is in the background, a notification is
 * posted whose content intent opens MainLayoutActivity on a tab chosen by the push type. When the
 * app is in front, no notification is posted and a dialog appears on the current screen instead.
 */
package com.evderen.toutiao.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evderen.common.push.PushMessage;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.ui.AdvertisementActivity;
import com.evderen.toutiao.ui.MainLayoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotification;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** A push message posts a notification that opens the main screen on the right tab; with the app in front it goes to the current screen. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** 当前在最前的任务：底部页面与顶部页面 */
    private void frontTask(ComponentName base, ComponentName top) {
        // Replaces the ActivityManager's task list with this one task. Its base and top activities
        // are what decide whether the app counts as in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = base;
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** 推送服务送来一条自定义消息 */
    private void push(int pushType, String title, String text) {
        // pushLink 2101 is the id that later shows up as the "newsid" extra. The title is spliced
        // into the JSON without escaping, so it must not contain quotes or backslashes.
        String extra = "{\"pushLink\":2101,\"pushType\":" + pushType + ",\"pushTitle\":\"" + title
                + "\",\"pushDateTime\":\"2024-03-01 09:00\",\"url\":\"\",\"opentype\":3,\"resourcetype\":1}";
        // setPackage limits delivery to this app's receivers. The looper idle that follows runs
        // their onReceive before the method returns.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, text).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inTheBackgroundAPushPostsANotificationThatOpensTheRightTab() {
        // The launcher is both base and top, so no screen of the app is in front.
        frontTask(new ComponentName("com.android.launcher", "Launcher"), new ComponentName("com.android.launcher", "Launcher"));
        push(1, "春季艺术博览会开幕", "现场直击");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is used. The second push below also posts under id 1, and reading it
        // again returns the newer notification.
        Notification n = shadowOf(nm).getNotification(1);
        // The notification's channel must already be registered with the NotificationManager.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        ShadowNotification shown = shadowOf(n);
        assertEquals("春季艺术博览会开幕", shown.getContentTitle().toString());
        assertEquals("现场直击", shown.getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainLayoutActivity.class.getName(), open.getComponent().getClassName());
        // Push type 1 maps to the "newsmain" tab.
        assertEquals("newsmain", open.getStringExtra("TAG"));

        // 点开通知：主页面打开在资讯页，并打开消息指向的文章
        MainLayoutActivity main = Robolectric.buildActivity(MainLayoutActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("newsmain").isVisible());
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals("com.evderen.toutiao.ui.ArticleDetailActivity", article.getComponent().getClassName());
        assertEquals(2101, article.getIntExtra("newsid", -1));

        // 系统消息（10000）打开在个人中心
        push(10000, "系统通知", "账号已绑定");
        open = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("usercenter", open.getStringExtra("TAG"));
        assertEquals(10000, ((PushMessage) open.getSerializableExtra("msg")).pushType);
        main = Robolectric.buildActivity(MainLayoutActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("usercenter").isVisible());
    }

    @Test
    public void withTheAppInFrontThePushGoesToTheCurrentScreen() {
        // The advert screen is created first so that a live activity is there to host the in-app
        // dialog.
        AdvertisementActivity screen = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        // The app's main screen is at the base of the task and the advert screen is on top, so the
        // app counts as in front.
        frontTask(new ComponentName(app, MainLayoutActivity.class), new ComponentName(app, AdvertisementActivity.class));
        push(1, "春季艺术博览会开幕", "现场直击");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the app in front, no notification is posted under id 1.
        assertNull(shadowOf(nm).getNotification(1));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("现场直击", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button starts the article from the screen that showed the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evderen.toutiao.ui.ArticleDetailActivity", article.getComponent().getClassName());
        assertEquals(2101, article.getIntExtra("newsid", -1));
    }

    @Test
    public void openingTheNotificationOpensTheMainScreen() {
        // An opened-notification broadcast that carries only a message id. The main screen is
        // started from the application context, so FLAG_ACTIVITY_NEW_TASK must be set.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m-1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainLayoutActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
