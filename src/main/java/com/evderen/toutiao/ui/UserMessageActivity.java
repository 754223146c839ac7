/*
 * Shows and edits the signed-in user's profile: avatar, username, phone number and password.
 * onCreate shows a loading state and requests the profile, and the row click listeners are bound
 * only once that profile arrives in onNetSuccess. The result is kept in loginResult and saved to
 * the session. EventBus events posted by the name, phone and password screens update the labels in
 * place. A new avatar is picked through a photo-source dialog and processed in an RxJava chain,
 * and a successful upload stores the new avatar URLs in preferences and posts
 * ChangHeadPortraitEvent.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ImageLoader2;
import com.evderen.common.util.SdCardUtil;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.BindPhoneEvent;
import com.evderen.toutiao.event.ChangHeadPortraitEvent;
import com.evderen.toutiao.event.ChangUsernameEvent;
import com.evderen.toutiao.event.ChangePasswordEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.AvatarResult;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.result.UpdateAvatarResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserMessageActivity extends BaseActivity implements View.OnClickListener {

    ImageView avatar;
    private ImageView closeButton;
    private RelativeLayout avatarRow, usernameRow, phoneRow, passwordRow, subscribeDataRow;
    private TextView nameText, phoneText, passwordText;
    /**
     * Null until the profile request succeeds; the username click reads it, and that row is
     * clickable only when its userInfo is present.
     */
    private LoginResult loginResult;

    // Rotates the chosen picture in the background, then hands the result on
    static void handleSelectedImage(UserMessageActivity activity, String path) {
        // The rotation runs on the io scheduler. Its Boolean and the original path go to the crop
        // action on the main thread, and errors go to the shared default error action.
        Observable.just(path).subscribeOn(Schedulers.io()).map(imagePath -> activity.rotateAndSaveImage(imagePath)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserMessageCropAction(activity, path), UserMessageDefaultErrorAction.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        // The loading indicator is hidden by either profile callback in onNetSuccess or
        // onNetFailure.
        showLoading();
        sendRequest(EvderenApi.getProfile(this, this));
        init();
    }

    public void init() {
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        avatarRow = (RelativeLayout) findViewById(R.id.relate_user_avatar);
        usernameRow = (RelativeLayout) findViewById(R.id.relate_username);
        phoneRow = (RelativeLayout) findViewById(R.id.relate_user_phone);
        passwordRow = (RelativeLayout) findViewById(R.id.relate_user_password);
        subscribeDataRow = (RelativeLayout) findViewById(R.id.rl_subscribe_data);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_user_phone_num);
        passwordText = (TextView) findViewById(R.id.tv_user_password);

        // Shows the cached avatar URL right away, with a default placeholder when none is stored,
        // before the profile request returns.
        String avatarSize2 = PreferenceUtils.getString("avatarSize2", "");
        ImageLoader2.load(Glide.with(this), avatarSize2).placeholder(R.drawable.avatar_default_main)
                .centerCrop().into(avatar);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.relate_user_avatar:
                ReplyDialogFactory.showPhotoSourceDialog(this,
                        new UserMessageCameraClickListener(this),
                        new UserMessageGalleryClickListener(this));
                break;
            case R.id.relate_username:
                // allowEditUsername set to 0 means the name can no longer be changed, so only a
                // toast is shown.
                if (loginResult.userInfo.allowEditUsername != 0) {
                    Intent unint = new Intent(UserMessageActivity.this, UserNameChangActivity.class);
                    startActivity(unint);
                } else {
                    ToastUtils.show(context, "用户名只允许修改一次");
                }
                break;
            case R.id.relate_user_phone:
                Intent uopint = new Intent(UserMessageActivity.this, UserOlderPhoneCheckActivity.class);
                // 主要区分是修改手机号，还是修改密码的入口
                uopint.putExtra("isChangPhone", 1);
                startActivity(uopint);
                break;
            case R.id.relate_user_password:
                // hasPasswd defaults to 1 when absent. A value of 1 sends the user through the
                // old-phone check first; any other value opens the set-password screen directly.
                int sh = PreferenceUtils.getInt("hasPasswd", 1);
                if (sh == 1) {
                    Intent uImt = new Intent(UserMessageActivity.this, UserOlderPhoneCheckActivity.class);
                    startActivity(uImt);
                } else {
                    Intent unpint = new Intent(UserMessageActivity.this, UserNewPasswordChangActivity.class);
                    startActivity(unpint);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ChangUsernameEvent event) {
        if (event != null) {
            // Reads the new name from preferences, where the name-change screen stores it before
            // posting this event.
            nameText.setText(PreferenceUtils.getString("username", ""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BindPhoneEvent event) {
        if (event != null) {
            // Assumes tel has at least 8 characters and keeps the first 4 and everything from
            // index 8 on. For example, "13812345678" becomes "1381****678".
            String phoneNum = event.tel.substring(0, 4) + "****" + event.tel.substring(8);
            phoneText.setText(phoneNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ChangePasswordEvent event) {
        if (event != null) {
            // After setting or changing the password, the row always reads as change-password.
            passwordText.setText("修改密码");
        }
    }

    static void grantPermission(final permissions.dispatcher.PermissionRequest callback) {
        // Lets the pending permission request continue at once, without asking the user.
        callback.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserMessageCameraPermission.handleRequestResult(this, requestCode, grantResults);
    }

    /**
     * Rewrites the file only when its stored rotation is above zero. It returns true when nothing
     * needed rotating and false only when saving throws.
     */
    final Boolean rotateAndSaveImage(String path) {
        Bitmap bitmap = CommonUtils.loadBitmap(path);
        int degree = CommonUtils.readPictureDegree(path);
        if (degree > 0) {
            Bitmap newBitmap = CommonUtils.rotateBitmap(degree, bitmap);
            File file = new File(path);
            try {
                file.getName();
                CommonUtils.saveBitmap(this, file.getAbsolutePath(), newBitmap, file);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    static void logRotateError(Throwable e) {
        new StringBuilder("error:").append(e.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19001
                && resultCode == RESULT_OK) {
            // After a successful result for request 19001, the gallery library scans the taken
            // photo and reports to the callback.
            cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.scanTakenPhoto(this, new UserMessageMediaCallback(this));
        } else if (requestCode == 10000 && resultCode == RESULT_OK && data != null) {
            if (!SdCardUtil.isSdCardAvailable()) {
                ToastUtils.show(this, "您的sd卡暂时不可用");
            } else {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    // The stages alternate threads: io, then the main thread, then io, and the
                    // subscriber on the main thread.
                    Observable.just(path)
                            .subscribeOn(Schedulers.io())
                            .map(new UserMessageBlurFunc(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new UserMessageBitmapAction(this))
                            .observeOn(Schedulers.io())
                            .map(UserMessageBitmapFunc.getInstance())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new UserMessageUploadAction(this),
                                    UserMessageErrorAction.getInstance());
                }
            }
        }
    }

    static String encodeBitmap(Bitmap bitmap) {
        byte[] buffer = CommonUtils.toBytes(bitmap);
        // Base64.DEFAULT inserts line breaks, so the returned string contains newlines.
        byte[] encode = Base64.encode(buffer, Base64.DEFAULT);
        return new String(encode);
    }

    static void logUploadError(Throwable e) {
        new StringBuilder("error:").append(e.getMessage());
    }

    @Override
    public final void onNetSuccess(String url, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.updateHeaderpicUrl, url)) {
            UpdateAvatarResult info
                    = (UpdateAvatarResult) bundle.getSerializable("data");
            if (info != null) {
                AvatarResult result = info.getResult();
                String size1 = result.getSize1();
                String size2 = result.getSize2();
                // Both avatar sizes go into preferences, and init reads avatarSize2 from there the
                // next time this screen opens.
                PreferenceUtils.putString("avatarSize1", size1);
                PreferenceUtils.putString("avatarSize2", size2);
            }
            // The event is posted even when the response carried no data.
            EventBus.getDefault().post(new ChangHeadPortraitEvent());
        } else if (CommonUtils.isEqual(EvderenApi.profileUrl, url)) {
            hideLoading();
            loginResult = (LoginResult) bundle.getSerializable("data");
            // The profile is saved to the session before the labels are filled in.
            LoginSession.save(loginResult);

            if (loginResult.userInfo != null) {
                nameText.setText(loginResult.userInfo.username);
                // Uses the same masking as the phone event, applied only when mobile is non-null and
                // at least 8 characters long.
                String mobile = loginResult.userInfo.mobile;
                if (mobile != null && mobile.length() >= 8) {
                    String phoneNum = mobile.substring(0, 4) + "****" + mobile.substring(8);
                    phoneText.setText(phoneNum);
                }
            }
            // Uses the same hasPasswd default of 1 as the password click, so the label matches the
            // screen the click will open.
            int sh = PreferenceUtils.getInt("hasPasswd", 1);
            if (sh != 1) {
                passwordText.setText("设置密码");
            } else {
                passwordText.setText("修改密码");
            }
            // 绑定监听
            avatarRow.setOnClickListener(this);
            // The username listener is bound only when userInfo exists, because the username click
            // reads loginResult.userInfo.
            if (loginResult.userInfo != null) {
                usernameRow.setOnClickListener(this);
            }
            phoneRow.setOnClickListener(this);
            passwordRow.setOnClickListener(this);
            closeButton.setOnClickListener(this);
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {
        // A failed avatar upload only shows the server's message; the stored avatar URLs stay
        // unchanged.
        if (CommonUtils.isEqual(EvderenApi.updateHeaderpicUrl, url)) {
            BaseResult result = event.result;
            ToastUtils.show(this, result.getMsg());
        } else if (CommonUtils.isEqual(EvderenApi.profileUrl, url)) {
            hideLoading();
            // On profile failure no row or close listeners are bound, and this row is made
            // visible.
            subscribeDataRow.setVisibility(View.VISIBLE);
        }
    }
}
