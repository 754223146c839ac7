// Stand-in for a page-analytics agent SDK (not served): page start/end and resume/pause; nothing is recorded or sent.
package com.analytics.agent;

import android.content.Context;

/**
 * 统计代理：不采集、不上报
 */
public final class StatsAgent {

    private StatsAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
