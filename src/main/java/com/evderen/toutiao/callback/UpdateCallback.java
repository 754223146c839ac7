/*
 * A single cancel hook, called when the update progress dialog is dismissed.
 */
package com.evderen.toutiao.callback;

/**
 * 更新进度框上点取消或按返回时回调
 */
public interface UpdateCallback {
    void cancel();
}
