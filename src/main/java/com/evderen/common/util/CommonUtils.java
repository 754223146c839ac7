/*
 * Unrelated static helpers; each method works alone and keeps no state between calls.
 */
package com.evderen.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：字符串与地址比较、尺寸换算、网络与版本信息、时间格式、音量、图片处理
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** 两个字符串（如请求地址）是否相同，null 只与 null 相同 */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** null、空串或只有空白 */
    public static boolean isEmpty(String text) {
        // trim strips spaces and control characters, so "  " counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /** 11 位、以 1 开头的手机号 */
    public static boolean isMobile(String phone) {
        // The pattern must match the whole string: a 1 followed by exactly ten digits passes,
        // while a leading + or a space fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive values: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 网络类型：-1 无网络，0 移动网络，1 WiFi（同 ConnectivityManager.TYPE_*） */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns the active network's type only when it is connected; otherwise -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string, and the network client's User-Agent then
            // ends with the slash.
            return "";
        }
    }

    /** 毫秒时间 → "yyyy-MM-dd HH:mm" */
    public static String formatTime(long millis) {
        // A new formatter is created on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is ever shared; the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** 服务器给的秒数（字符串）→ "yyyy-MM-dd HH:mm"；不是数字时原样返回 */
    public static String formatTime(String seconds) {
        try {
            // Seconds become milliseconds. Null or non-numeric text throws a RuntimeException and
            // is returned as it was, with null staying null.
            return formatTime(Long.parseLong(seconds.trim()) * 1000);
        } catch (RuntimeException e) {
            return seconds;
        }
    }

    /** 秒数 → {数量, 单位}，如 {"5", "分钟前"}；一分钟内为 {"刚刚", "刚刚"} */
    public static String[] splitTime(long seconds) {
        // A time in the future gives a negative difference, which is clamped to 0 and shown as 刚刚.
        // Counts truncate: 119 seconds gives {"1", "分钟前"} and 7200 gives {"2", "小时前"}.
        long diff = Math.max(0, System.currentTimeMillis() / 1000 - seconds);
        if (diff < 60) {
            return new String[]{"刚刚", "刚刚"};
        } else if (diff < 3600) {
            return new String[]{String.valueOf(diff / 60), "分钟前"};
        } else if (diff < 86400) {
            return new String[]{String.valueOf(diff / 3600), "小时前"};
        }
        return new String[]{String.valueOf(diff / 86400), "天前"};
    }

    /** 提示文字用 14sp，不随输入框字号 */
    public static void setHint(EditText editText, String hint) {
        SpannableString text = new SpannableString(hint);
        // The true flag makes 14 a density-independent size rather than raw pixels.
        text.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(text));
    }

    public static void adjustVolumeUp(Context context) {
        adjustVolume(context, AudioManager.ADJUST_RAISE);
    }

    public static void adjustVolumeDown(Context context) {
        adjustVolume(context, AudioManager.ADJUST_LOWER);
    }

    private static void adjustVolume(Context context, int direction) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Moves the music stream one step and shows the system volume panel.
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
    }

    public static Bitmap loadBitmap(String path) {
        // A null path returns null without reaching the decoder, which itself returns null for a
        // file it cannot decode.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** 照片 Exif 中记录的旋转角度 */
    public static int readPictureDegree(String path) {
        try {
            // Mirrored and other orientations give 0, as do a missing tag and an unreadable file.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A 90 or 270 degree turn swaps width and height; filtering smooths the rotated pixels.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 等比缩放到宽 width 像素 */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width) {
        // Height keeps the aspect ratio and is truncated: 400 by 300 scaled to width 200 gives 200
        // by 150.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) (bitmap.getHeight() * width / bitmap.getWidth()), true);
    }

    /** 存入系统相册 */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        // Titles the gallery entry avatar, with no description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "avatar", null);
    }

    /** 把图片写入 file，并通知媒体库重新扫描 path */
    public static void saveBitmap(Context context, String path, Bitmap bitmap, File file) throws IOException {
        // Writes JPEG at quality 100 and closes the stream even if compression throws. The scan
        // broadcast names path, which is passed separately from file and is not checked against
        // it.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** 在后台读取头像地址（http 或 file）并解码，以 what 发给 handler；地址不合法时抛出 IOException */
    public static void loadAvatar(Context context, final Handler handler, String url, final int what) throws IOException {
        // A malformed url throws MalformedURLException, an IOException, here on the caller's
        // thread. Later read and decode failures happen on the new thread and simply send no
        // message. The message's obj is the decoded Bitmap.
        final URL avatarUrl = new URL(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = avatarUrl.openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        handler.obtainMessage(what, bitmap).sendToTarget();
                    }
                } catch (IOException e) {
                    // 读取失败时保留默认头像
                }
            }
        }).start();
    }

    /** JPEG 压缩后的字节，用于上传 */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 gives a smaller upload than the quality 100 that saveBitmap writes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
