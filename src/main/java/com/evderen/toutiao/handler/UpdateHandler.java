/*
 * Runs an in-app update on the main looper. Message 0 opens an offer dialog, and confirming it
 * starts download. download streams the file on a background thread and posts MSG_PROGRESS,
 * MSG_DONE or MSG_FAIL back to this handler. Those messages update or close the UpdateDialog, and
 * on completion the package installer is launched with the saved file. cancel stops the OkHttp
 * call and closes the dialog, and a canceled call never produces a failure message.
 */
package com.evderen.toutiao.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.callback.UpdateCallback;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：收到 what=0（data 中 ApkUrl、desc、version、versionDesc）时弹出更新提示，
 * 确认后下载安装包并显示进度，下载完成后打开安装
 */
public class UpdateHandler extends Handler implements UpdateCallback {
    /**
     * These codes are distinct from 0, the message that offers an update.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DONE = 2;
    private static final int MSG_FAIL = 3;

    private final Activity activity;
    private ConfirmDialog offerDialog;
    private UpdateDialog progressDialog;
    /**
     * Shared by the download thread and cancel, and set before the thread starts.
     */
    private Call downloadCall;
    /**
     * Written by download and read by MSG_DONE when it builds the install intent.
     */
    private File apkFile;

    public UpdateHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity is finishing, late progress or completion messages no longer touch the
        // dialogs.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                offerUpdate(msg.getData());
                break;
            case MSG_PROGRESS:
                if (progressDialog.progressBar != null) {
                    // arg1 carries a percentage from 0 to 100.
                    progressDialog.progressBar.setProgress(msg.arg1);
                    progressDialog.progressText.setText(msg.arg1 + "%");
                }
                break;
            case MSG_DONE:
                progressDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                // The installer starts in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case MSG_FAIL:
                progressDialog.dismiss();
                ToastUtils.show(activity, "下载失败，请稍后重试");
                break;
        }
    }

    // 提示新版本：版本号和更新说明，点“立即更新”开始下载
    private void offerUpdate(Bundle data) {
        final String apkUrl = data.getString("ApkUrl");
        String versionDesc = data.getString("versionDesc");
        // For example, version 2.1 with an empty versionDesc gives a single line, while a
        // non-empty versionDesc is added on a second line.
        String content = "发现新版本 " + data.getString("version")
                + (versionDesc == null || versionDesc.isEmpty() ? "" : "\n" + versionDesc);
        offerDialog = new ConfirmDialog(activity, content, data.getString("desc"), "以后再说", "立即更新",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The offer dialog closes before the progress dialog opens.
                        offerDialog.dismiss();
                        download(apkUrl);
                    }
                }, null);
        offerDialog.show();
    }

    private void download(String apkUrl) {
        // The dialog gets this handler as its UpdateCallback, so its cancel action reaches
        // cancel().
        progressDialog = new UpdateDialog(activity, this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The external cache is preferred, and the internal cache is used when it is null. The
        // fixed name means each download overwrites the previous file.
        apkFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "update.apk");
        downloadCall = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response on success, on failure and on cancel.
                try (Response response = downloadCall.execute()) {
                    if (!response.isSuccessful()) {
                        // A non-success status takes the same failure path as an I/O error.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the size is unknown, and in that case no progress
                    // messages are sent.
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(apkFile)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // The long arithmetic avoids overflow on large files; for example,
                                // 4 MB done of 8 MB gives 50.
                                obtainMessage(MSG_PROGRESS, (int) (done * 100 / total), 0).sendToTarget();
                            }
                        }
                    }
                    // Sent only after both streams are closed, so the file is complete before the
                    // installer opens it.
                    sendEmptyMessage(MSG_DONE);
                } catch (IOException e) {
                    // 取消下载时不再提示
                    if (!downloadCall.isCanceled()) {
                        sendEmptyMessage(MSG_FAIL);
                    }
                }
            }
        }).start();
    }

    // 进度框上点取消或按返回：停止下载
    @Override
    public void cancel() {
        // Must only run after download, because downloadCall and progressDialog are set there.
        downloadCall.cancel();
        progressDialog.dismiss();
    }
}
