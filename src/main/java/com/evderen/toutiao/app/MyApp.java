/*
 * Application entry point that stores itself in a static instance on startup, initialises
 * RongIMClient and registers the incoming-message listener. It also lazily builds one shared
 * SQLHelper. connectRC connects to the RongIMClient server with a token. The outcome is not
 * returned. Instead it is posted on the default EventBus as a ConnectRCEvent, so callers must
 * subscribe to learn whether it succeeded, the token was rejected, or an error code came back.
 */
package com.evderen.toutiao.app;

import android.app.Application;
import android.text.TextUtils;

import com.evderen.toutiao.db.SQLHelper;
import com.evderen.toutiao.event.ConnectRCEvent;
import com.evderen.toutiao.rc.MyReceiveMessageListener;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用入口
 */
public class MyApp extends Application {

    /**
     * Set in onCreate; getInstance returns null until the framework has created the application.
     */
    private static MyApp instance;
    private SQLHelper sqlHelper;

    public static MyApp getInstance() {
        return instance;
    }

    /** 本地数据库（频道表） */
    public synchronized SQLHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(this);
        }
        return sqlHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RongIMClient.init(this);
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener(this));
    }

    /**
     * 用 token 连接融云消息服务器，结果以 ConnectRCEvent 发出；没有 token 时返回 false，调用者先去取 token
     */
    public boolean connectRC(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                ConnectRCEvent event = new ConnectRCEvent();
                // Only isTokenPast is set; isSuccess stays false, so subscribers can tell a
                // rejected token apart from a success.
                event.isTokenPast = true;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onSuccess(String userId) {
                ConnectRCEvent event = new ConnectRCEvent();
                event.isSuccess = true;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ConnectRCEvent event = new ConnectRCEvent();
                // The numeric value of the RongIMClient error code; isSuccess and isTokenPast both
                // stay false in this case.
                event.errorCode = errorCode.getValue();
                EventBus.getDefault().post(event);
            }
        });
        // True only means the connect request was issued, not that it succeeded; the real result
        // arrives later as an event.
        return true;
    }
}
