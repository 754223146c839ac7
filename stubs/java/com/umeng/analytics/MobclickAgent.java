// Stand-in for the UMeng analytics agent: page timers, resume/pause and event counts; nothing is recorded or sent.
// (The served com.umeng.analytics:analytics jar keeps its events in a database outside the app's sandbox.)
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计代理：不采集、不上报
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    // 页面计时开始
    public static void onPageStart(String page) {
    }

    // 页面计时结束
    public static void onPageEnd(String page) {
    }

    // 界面暂停
    public static void onPause(Context context) {
    }

    // 界面恢复
    public static void onResume(Context context) {
    }

    // 自定义事件计数
    public static void onEvent(Context context, String eventId) {
    }
}
