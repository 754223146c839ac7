/*
 * Static builders for three alert dialogs: a custom-layout confirm dialog, a standard confirm
 * dialog and a permission-denied prompt. None of them is shown here; the caller calls show().
 */
package com.evderen.toutiao.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evderen.toutiao.R;

/**
 * 提示对话框：确认框和权限被拒时去设置的提示框
 */
public final class LoadingDialog {

    private LoadingDialog() {
    }

    /**
     * 带“取消”(R.id.btn_cancel)“确定”(R.id.btn_ok)的确认框，两个按钮都交给 listener 按 id 处理
     */
    public static AlertDialog create(Context context, String message, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.view_confirm_dialog, null);
        // The title area is hidden, so only the message appears.
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_content)).setText(message);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button ok = (Button) view.findViewById(R.id.btn_ok);
        cancel.setText("取消");
        ok.setText("确定");
        // Both buttons share one listener, which must tell them apart by view id and dismiss the
        // dialog itself; nothing here closes it.
        cancel.setOnClickListener(listener);
        ok.setOnClickListener(listener);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        // Outside touches do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 确认框，点“确定”走 listener，“取消”关闭
     */
    public static AlertDialog create(Context context, String message, DialogInterface.OnClickListener listener) {
        // With a null negative listener, the cancel button just closes the dialog.
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * 权限被拒绝时的提示，可去应用设置页开启
     */
    public static AlertDialog create(final Context context) {
        return new AlertDialog.Builder(context).setMessage("权限被拒绝，请在设置中开启相机、录音和存储权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app, using a package-scheme Uri
                        // built from the context's package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
