// Stand-in for an analytics agent SDK under its obfuscated name (not served): page timers, resume/pause and event counts; nothing is recorded or sent.
package com.d.a;

import android.content.Context;

/**
 * 统计代理：不采集、不上报
 */
public final class b_2 {

    private b_2() {
    }

    // 页面计时开始
    public static void a(String page) {
    }

    // 页面计时结束
    public static void b(String page) {
    }

    // 界面暂停
    public static void a(Context context) {
    }

    // 界面恢复
    public static void b(Context context) {
    }

    // 自定义事件计数
    public static void a(Context context, String eventId) {
    }
}
