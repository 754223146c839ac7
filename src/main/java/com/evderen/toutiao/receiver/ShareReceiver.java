/*
 * Shows a toast for the result of a share. A broadcast with action
 * com.evderen.toutiao.share_receive carries an int shareResultCode, which is posted as a message
 * to a handler on the main looper. Code 1 shows completed, 0 canceled and -1 failed, and any other
 * code shows nothing.
 */
package com.evderen.toutiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evderen.toutiao.R;
import com.evderen.common.util.ToastUtils;

/**
 * 分享结果接收广播
 */
public class ShareReceiver extends BroadcastReceiver {

    /**
     * Set on each matching broadcast and read later by the handler, so a toast uses the context of
     * the latest broadcast.
     */
    private Context context;
    // 分享结果Handler
    private ShareResultHandler resultHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evderen.toutiao.share_receive")) {
            this.context = context;
            // 分享回调状态
            Bundle bundle = intent.getExtras();
            // An absent extra reads as 0, which the handler shows as canceled.
            int shareResultCode = bundle.getInt("shareResultCode");
            Message msg = new Message();
            msg.what = shareResultCode;

            // Created once per receiver instance and bound to the main looper, so toasts run on
            // the UI thread.
            if (resultHandler == null) {
                resultHandler = new ShareResultHandler(context.getMainLooper());
            }
            resultHandler.sendMessage(msg);
        }
    }

    /**
     * 分享结果Handler
     *
     */
    public final class ShareResultHandler extends Handler {
        public ShareResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 表示分享成功
                    ToastUtils.show(context, context.getString(R.string.share_completed));
                    break;
                case 0:
                    // 表示分享消息被取消
                    ToastUtils.show(context, context.getString(R.string.share_canceled));
                    break;
                case -1:
                    // 表示分享过程中出现错误
                    ToastUtils.show(context, context.getString(R.string.share_failed));
                    break;
            }
        }
    }

}
