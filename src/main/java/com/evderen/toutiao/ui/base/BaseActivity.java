/*
 * Base for screens. onCreate sets context and registers with EventBus, and onDestroy unregisters
 * and closes the loading dialog. Network results arrive as NetResponseEvent on the main thread and
 * are filtered by request tag before they reach onNetSuccess or onNetFailure. Between onResume and
 * onPause, a receiver listens for broadcasts whose action is the concrete class name and shows a
 * dialog for each push. showLoading and hideLoading share one lazily created loading dialog.
 */
package com.evderen.toutiao.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ToastUtils;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.push.PushMessage;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.handler.MessageHandler;
import com.evderen.toutiao.listener.MessageForwardListener;
import com.evderen.toutiao.receiver.MessageForwardReceiver;
import com.evderen.toutiao.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * 页面基类：发送请求并把发给本页面的结果（按 EvderenApi.requestTag 匹配）交给 onNetSuccess / onNetFailure，
 * 注册 EventBus，保存空页面、错误页面与加载框，提供登录检查与去登录页；在前台时接收转发来的推送
 */
public abstract class BaseActivity extends AppCompatActivity implements MessageForwardListener {

    protected Context context;
    /** 布局中 id 为 emptyView / errorView 的视图（没有则为 null） */
    protected View emptyView;
    protected View errorView;
    private ProgressDialog loadingDialog;
    private MessageForwardReceiver messageForwardReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This must stay paired with the unregister in onDestroy. Subscriber methods such as
        // onNetResponseEvent only receive events while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        emptyView = findViewById(R.id.emptyView);
        errorView = findViewById(R.id.errorView);
    }

    /** 在前台时接收推送：MyReceiver 以栈顶页面的类名为 action 转发 */
    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and released in onPause, so exactly one is
        // registered while the screen is in the foreground.
        messageForwardReceiver = new MessageForwardReceiver(this, this);
        // getClass() is the subclass, so each screen only hears broadcasts addressed by its own
        // class name.
        registerReceiver(messageForwardReceiver, new IntentFilter(getClass().getName()));
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, mirroring the registration made in onResume.
        unregisterReceiver(messageForwardReceiver);
        super.onPause();
    }

    /** 前台收到推送：提示标题和内容，点“查看”打开它指向的内容（同点开通知） */
    @Override
    public void onMessageForward(final PushMessage msg) {
        new AlertDialog.Builder(this)
                .setTitle(msg.pushTitle)
                .setMessage(msg.pushMsg)
                .setNegativeButton("忽略", null)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts message 0, carrying the push, to a new MessageHandler created for
                        // this activity.
                        new MessageHandler(BaseActivity.this, null).obtainMessage(0, msg).sendToTarget();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Closes the dialog while the window still exists. A dialog left showing past destruction
        // would outlive its window.
        hideLoading();
        super.onDestroy();
    }

    /**
     * 请求由 ArtHttpClient 发出，结果经 onNetSuccess / onNetFailure 回到本页面；页面销毁后不再接收。
     * 不在销毁时取消，离开页面前发出的保存等请求仍会到达服务器
     */
    public void sendRequest(Call call) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetResponseEvent(NetResponseEvent event) {
        // All screens share the bus, so the tag check drops results meant for other screens.
        // Results that arrive while this screen is finishing are also dropped.
        if (!EvderenApi.requestTag(this).equals(event.requestTag) || isFinishing()) {
            return;
        }
        if (event.isSuccess) {
            onNetSuccess(event.url, event.data, event);
        } else {
            onNetFailure(event.url, event.data, event);
        }
    }

    public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
    }

    /** 提示服务器的说明，网络出错时提示 event.desc */
    public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
        ToastUtils.show(this, event.result != null ? event.result.getMsg() : event.desc);
    }

    public void showLoading() {
        // Only one dialog exists at a time, so repeated calls while it is showing do nothing.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(this, "", "加载中...", true);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // The reference is cleared so the next showLoading builds a fresh dialog.
            loadingDialog = null;
        }
    }

    public static boolean isLoggedIn() {
        // The user counts as logged in only when the stored loginStatus is exactly 1. A missing
        // value reads as 0, which means logged out.
        return PreferenceUtils.getInt("loginStatus", 0) == 1;
    }

    public void gotoLogin() {
        // Opens the login page on top without finishing the current screen, which stays in the
        // back stack.
        startActivity(new Intent(this, LoginActivity.class));
    }
}
