/*
 * Static helpers that size, wire and colour the profile and article-detail dialogs. For the photo
 * menu the caller builds the Dialog, then calls initMenu and setupItems; showLogoutMenu and the
 * create methods build and theme their dialogs themselves. Night mode works by recolouring the
 * dialog's root view and every TextView beneath it.
 */
package com.evderen.toutiao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.toutiao.R;

/**
 * 个人中心和资讯详情用的菜单对话框（换头像菜单 R.layout.ac_menu2、退出登录、意见和评论输入框）
 */
public final class MenuDialogs {

    /**
     * 换头像菜单的两个去处，由弹出菜单的页面实现
     */
    public interface PhotoSource {
        void takePhoto();

        void pickPhoto();
    }

    private MenuDialogs() {
    }

    /**
     * 菜单宽为屏宽的 80%，点外面关闭
     */
    public static void initMenu(Context context, Dialog dialog) {
        // Example: a 1080 px wide screen gives 864 px; the integer math multiplies before
        // dividing.
        dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 换头像菜单：拍照、相册、取消
     */
    public static void setupItems(final PhotoSource activity, final Dialog dialog) {
        // One shared listener: every item closes the menu first, then the view id picks the
        // action; cancel matches neither branch and only closes.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.tv_camera) {
                    activity.takePhoto();
                } else if (v.getId() == R.id.tv_gallery) {
                    activity.pickPhoto();
                }
            }
        };
        // The dialog's content must already contain tv_camera, tv_gallery and tv_cancel, or these
        // lookups return null.
        dialog.findViewById(R.id.tv_camera).setOnClickListener(click);
        dialog.findViewById(R.id.tv_gallery).setOnClickListener(click);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(click);
    }

    /**
     * 夜间模式：深色底、浅色字
     */
    public static void setNightMode(Dialog dialog, boolean nightMode) {
        // The root is the first child of the dialog's content frame, so the dialog's content view
        // must be set before this is called.
        View root = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        root.setBackgroundColor(nightMode ? Color.parseColor("#2b2b2b") : Color.WHITE);
        setTextColor(root, nightMode ? Color.parseColor("#999999") : Color.parseColor("#333333"));
    }

    private static void setTextColor(View view, int color) {
        // Walks the tree depth first; TextView subclasses such as Button are coloured too, and
        // other leaf views are left alone.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextColor(group.getChildAt(i), color);
            }
        }
    }

    /**
     * 退出登录确认，点任一按钮先关闭
     */
    public static void showLogoutMenu(Activity activity, final View.OnClickListener confirmListener,
                                      final View.OnClickListener cancelListener, boolean nightMode) {
        // The empty title hides the title row; the null listeners are replaced below.
        final ConfirmDialog dialog = new ConfirmDialog(activity, "确认退出登录吗", "", "取消", "确定", null, null);
        // Both buttons are rewired so each dismisses before calling the caller's listener; both
        // listeners must therefore be non-null.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmListener.onClick(v);
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelListener.onClick(v);
            }
        });
        // Colours are applied before show, so the dialog first appears already themed.
        setNightMode(dialog, nightMode);
        dialog.show();
    }

    /**
     * 意见输入框
     */
    public static Dialog createSuggestDialog(Activity activity, View.OnClickListener sendListener, boolean nightMode) {
        Dialog dialog = createCommentDialog(activity, sendListener, "您的意见:");
        setNightMode(dialog, nightMode);
        return dialog;
    }

    /**
     * 评论输入框，标题为 title
     */
    public static Dialog createCommentDialog(Activity activity, View.OnClickListener sendListener, String title) {
        // The created dialog must contain write_comment, which receives the title text.
        Dialog dialog = ReplyDialogFactory.create(activity, sendListener);
        ((TextView) dialog.findViewById(R.id.write_comment)).setText(title);
        return dialog;
    }
}
