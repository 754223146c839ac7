/*
 * Thin static wrappers over the default SharedPreferences, fetched through the application
 * instance on each call so callers need no Context. Every put uses apply(), so the value is
 * readable immediately while the disk write happens in the background.
 */
package com.evderen.common.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evderen.toutiao.app.MyApp;
import com.evderen.toutiao.bean.UserInfo;

/**
 * 应用的默认 SharedPreferences：登录状态（loginStatus 为 1 表示已登录）、用户信息、各页面的开关和时间
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * Called on every access; the platform hands back the same cached SharedPreferences object
     * each time, so repeated calls stay cheap.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** 注册成功后保存用户信息，并记为已登录 */
    public static void saveUserInfo(UserInfo info) {
        // All fields go into one editor, so the login flag and the profile are applied together.
        // loginStatus is stored as an int, so reading it with getString would throw
        // ClassCastException.
        prefs().edit()
                .putInt("loginStatus", 1)
                .putString("uid", info.uid)
                .putString("username", info.username)
                .putString("collectNum", info.collectNum)
                .putString("commentNum", info.commentNum)
                .putString("voiceType", info.voiceType)
                .putString("avatarSize1", info.avatarSize1)
                .putString("avatarSize2", info.avatarSize2)
                .apply();
    }
}
