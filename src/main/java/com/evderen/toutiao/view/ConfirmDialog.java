/*
 * Builds a confirm dialog from view_confirm_dialog. The main constructor fills title, text and
 * button labels, hides any of them that are empty, and wires both buttons; the other constructors
 * pass preset values into it and may rewire the buttons afterwards, which is why both buttons are
 * kept in fields.
 */
package com.evderen.toutiao.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evderen.toutiao.R;

/**
 * 确认对话框：提示文字加“取消”“确定”两个按钮；按钮文字为空时不显示该按钮
 */
public class ConfirmDialog extends Dialog {

    /**
     * 按钮回调，isconfirm 为 true 表示点了确定
     */
    public interface ConfirmClick {
        void onClick(ConfirmDialog dialog, boolean isconfirm);
    }

    private final Button cancelButton;
    private final Button okButton;

    public ConfirmDialog(Context context, String content, String title, String cancelText, String okText,
                         View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // The style and layout must be set first, because every findViewById below looks up views
        // in this content.
        super(context, R.style.ConfirmDialogStyle);
        setContentView(R.layout.view_confirm_dialog);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        okButton.setText(okText);
        okButton.setVisibility(TextUtils.isEmpty(okText) ? View.GONE : View.VISIBLE);
        // A null okListener leaves the OK button without any handler.
        okButton.setOnClickListener(okListener);
        // 未给取消回调时，取消即关闭
        cancelButton.setOnClickListener(cancelListener != null ? cancelListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Untitled two-button form; cancel falls back to plain dismissal.
     */
    public ConfirmDialog(Context context, String content, String cancelText, String okText,
                         View.OnClickListener okListener) {
        this(context, content, "", cancelText, okText, okListener, null);
    }

    /**
     * buttonCount 为 1 时只有一个按钮（文字不为空的那个），点击走 listener
     */
    public ConfirmDialog(Context context, String content, String cancelText, String okText,
                         View.OnClickListener listener, int buttonCount) {
        // With buttonCount 1 the cancel button gets the same listener as OK, so whichever button
        // is visible acts the same; with any other count cancel only dismisses.
        this(context, content, "", cancelText, okText, listener, buttonCount == 1 ? listener : null);
    }

    public ConfirmDialog(Context context, String content, String cancelText, String okText,
                         final ConfirmClick click) {
        // Both nulls passed here are replaced right after, so neither button dismisses by itself;
        // the ConfirmClick handler has to close the dialog.
        this(context, content, "", cancelText, okText, null, null);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(ConfirmDialog.this, true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(ConfirmDialog.this, false);
            }
        });
    }
}
