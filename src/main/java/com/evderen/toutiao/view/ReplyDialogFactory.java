/*
 * Builds bottom-anchored dialogs: a comment input with a send button, and a camera, gallery or
 * cancel chooser. create stores the application context in a static field that toggleSoftInput
 * reads, so toggleSoftInput does nothing until create has run at least once. Both dialogs get
 * their theme, bottom gravity and full width from bottomDialog. The input dialog is returned
 * unshown, while the chooser shows itself.
 */
package com.evderen.toutiao.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evderen.toutiao.R;

/**
 * 底部弹出的评论输入框和选图来源框
 */
public final class ReplyDialogFactory {

    /**
     * 点发送时回调输入的内容
     */
    public interface ReplyListener {
        void send(String txt);
    }

    // 应用级 Context，供 toggleSoftInput 取输入法
    private static Context appContext;

    private ReplyDialogFactory() {
    }

    public static Dialog create(Context context, final ReplyListener listener) {
        // Wraps the text listener in a click listener. It finds the EditText by id from the
        // clicked button's root view, so both overloads share the same send and dismiss logic.
        return create(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.send(((EditText) v.getRootView().findViewById(R.id.etComment)).getText().toString());
            }
        });
    }

    /**
     * sendListener 收到发送按钮的点击，自己从对话框取 R.id.etComment 的内容；发送了内容后对话框关闭
     */
    public static Dialog create(Context context, final View.OnClickListener sendListener) {
        // The application context is stored rather than the passed context, so the static field
        // does not refer to a particular activity.
        appContext = context.getApplicationContext();
        final Dialog dialog = bottomDialog(context, R.layout.view_reply_dialog);
        // Opens the keyboard when the dialog appears and resizes the window so the input stays
        // above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText edit = (EditText) dialog.findViewById(R.id.etComment);
        dialog.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is captured before sendListener runs. The listener is told about every
                // click, even with empty input, but the dialog closes only if text was present at
                // the time of the click.
                boolean hasText = !TextUtils.isEmpty(edit.getText());
                sendListener.onClick(v);
                if (hasText) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * 头像来源：拍照或相册，点任一项先关闭对话框
     */
    public static void showPhotoSourceDialog(Context context, final View.OnClickListener cameraListener,
                                             final View.OnClickListener galleryListener) {
        final Dialog dialog = bottomDialog(context, R.layout.ac_menu2);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button dismisses the dialog first, so cancel only closes it, and the
                // camera and gallery callbacks run after it is gone.
                dialog.dismiss();
                if (v.getId() == R.id.tv_camera) {
                    cameraListener.onClick(v);
                } else if (v.getId() == R.id.tv_gallery) {
                    galleryListener.onClick(v);
                }
            }
        };
        dialog.findViewById(R.id.tv_camera).setOnClickListener(click);
        dialog.findViewById(R.id.tv_gallery).setOnClickListener(click);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(click);
        dialog.show();
    }

    /**
     * 切换软键盘显示
     */
    public static void toggleSoftInput() {
        if (appContext != null) {
            InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED with toggleSoftInput shows the keyboard if it is hidden and hides it if
            // it is shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    // 贴底、满宽的对话框
    static Dialog bottomDialog(Context context, int layoutId) {
        // Window gravity and size are applied after setContentView: the dialog is pinned to the
        // bottom, full width, and as tall as its content.
        Dialog dialog = new Dialog(context, R.style.MyMenuStyle);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
