/*
 * Registers a new account from a phone number and code passed in as intent extras, plus a
 * username, password and optional avatar typed or picked on this screen. The done click reads the
 * fields and passes a register call to sendRequest, and the base activity's callbacks come back
 * through onNetSuccess or onNetFailure. On success the returned profile is saved to preferences
 * and a CloseLoginEvent is posted, which this activity also handles by finishing. Picking an
 * avatar goes through a photo-source dialog, a camera-permission dialog and RxJava chains that
 * move work between the io scheduler and the main thread.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.SdCardUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.UserInfo;
import com.evderen.toutiao.event.CloseLoginEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.AvatarResult;
import com.evderen.toutiao.result.RegisterResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.common.util.ToastUtils;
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

/**
 * 完善用户信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * username and password stay null until the done click copies them out of the text fields.
     */
    private String phone, code, username, password;
    /**
     * Package-visible so code outside this class can set it; the done click sends an empty string
     * while it is still null.
     */
    String avatarPath;
    private ImageView backButton;
    ImageView avatar, clearNameButton, clearPasswordButton;
    EditText usernameField, passwordField;
    Button doneButton;

    /**
     * Only one error dialog is kept at a time; onNetFailure dismisses a visible one before
     * replacing it.
     */
    ConfirmDialog errorDialog;
    /**
     * Built lazily on the first call to showCameraPermissionDialog and then reused.
     */
    ConfirmDialog permissionDialog;

    // Rotates the chosen picture in the background, then hands the result on
    static void handleSelectedImage(UserInfoActivity activity, String path) {
        // rotateAndSaveImage runs on the io scheduler. Its Boolean goes to the result action on
        // the main thread together with the original path, and any error goes to the shared error
        // action instance.
        Observable.just(path).subscribeOn(Schedulers.io()).map(imagePath -> activity.rotateAndSaveImage(imagePath)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInfoRotateResultAction(activity, path), UserInfoRotateErrorAction.getInstance());
    }

    static void openGallery(UserInfoActivity activity) {
        // Configures an image-only gallery that loads thumbnails with Glide.
        cn.finalteam.rxgalleryfinal.RxGalleryFinal gallery = cn.finalteam.rxgalleryfinal.RxGalleryFinal.with(activity).image()
                .imageLoader(cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType.GLIDE);
        // The subscriber is attached before openGallery is called, so it is in place when the
        // gallery opens.
        gallery.resultSubscriber = new UserInfoGallerySubscriber(activity);
        gallery.openGallery();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_user_info);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        // init has to run after setContentView, because its findViewById calls need the inflated
        // layout.
        init();
    }

    private void init() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        avatar = (ImageView) findViewById(R.id.userinfo_avatar);
        usernameField = (EditText) findViewById(R.id.username);
        clearNameButton = (ImageView) findViewById(R.id.btn_deletename);
        passwordField = (EditText) findViewById(R.id.userpassword);
        clearPasswordButton = (ImageView) findViewById(R.id.btn_deletepassword);
        doneButton = (Button) findViewById(R.id.btn_done);

        CommonUtils.setHint(usernameField, "设置用户名(中、英文,数字或下划线)");
        CommonUtils.setHint(passwordField, "设置密码(英文,数字或下划线)");

        backButton.setOnClickListener(this);
        avatar.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        // The done button starts out not clickable, and the text watchers added below are attached
        // to both fields.
        doneButton.setClickable(false);
        usernameField.addTextChangedListener(new UserInfoUsernameWatcher(this));
        passwordField.addTextChangedListener(new UserInfoPasswordWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics agent before the view is dispatched.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                // The pending transition is set right after finish, so the screen leaves with the
                // push-right animation; the back key does the same in onKeyDown.
                overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
                break;
            case R.id.userinfo_avatar:
                ReplyDialogFactory.showPhotoSourceDialog(this,
                        new UserInfoCameraClickListener(this),
                        new UserInfoSdCardClickListener(this));
                break;
            case R.id.btn_deletename:
                usernameField.setText("");
                break;
            case R.id.btn_deletepassword:
                passwordField.setText("");
                break;
            case R.id.btn_done:
                username = usernameField.getText().toString();
                password = passwordField.getText().toString();
                // Null extras become empty strings so the register call never gets null arguments.
                // For example, with no "code" extra the request is sent with code "".
                phone = phone != null ? phone : "";
                code = code != null ? code : "";
                avatarPath = avatarPath != null ? avatarPath : "";
                sendRequest(EvderenApi.registerAccount(this, this, phone, code, password,
                        username, avatarPath));
                break;
        }
    }


    @Override
    public final void onNetSuccess(String url, Bundle bundle, NetResponseEvent event) {
        // Only the register response is handled here; responses for other URLs are ignored on
        // success.
        if (CommonUtils.isEqual(EvderenApi.registerUrl, url)) {
            RegisterResult res = (RegisterResult) bundle.getSerializable("data");
            if (res != null) {
                // The UserInfo is filled from the response and its avatar sizes before it is
                // persisted. The CloseLoginEvent below is posted even when the response has no
                // data.
                com.evderen.toutiao.bean.UserInfo info = new UserInfo();
                info.uid = res.getUid();
                info.collectNum = res.getCollectnum();
                info.commentNum = res.getCommentnum();
                info.voiceType = res.getVoicetype();
                info.username = res.getUsername();
                AvatarResult avatarResult = res.getAvatar();
                info.avatarSize1 = avatarResult.getSize1();
                info.avatarSize2 = avatarResult.getSize2();
                PreferenceUtils.saveUserInfo(info);
            }
            // This activity's own CloseLoginEvent handler reacts by calling finish.
            EventBus.getDefault().post(new CloseLoginEvent());
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.registerUrl, url)) {
            String desc = event.desc;
            // A dialog that is still showing is dismissed first, so repeated failures never stack
            // dialogs.
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            // Shows the server's description with a single confirm button.
            errorDialog = new ConfirmDialog(this, desc, "", "确定",
                    new UserInfoErrorDialogListener(this), 1);
            errorDialog.show();
        } else {
            // Failures for any other URL fall back to the base activity's handling.
            super.onNetFailure(url, bundle, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
        }
        // The event is still passed on to super after finish, so the default back handling also
        // runs.
        return super.onKeyDown(keyCode, event);
    }

    static void grantPermission(final permissions.dispatcher.PermissionRequest callback) {
        // Lets the pending permission request continue as soon as the rationale is asked for,
        // without asking the user.
        callback.proceed();
    }

    void showCameraPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog(this,
                    getResources().getString(R.string.permission_camera_denied),
                    "",
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.setting),
                    new UserInfoSettingClickListener(this),
                    new UserInfoDismissClickListener(this));
        }
        // Showing only when it is not already visible keeps repeated denials from reopening the
        // dialog. Touches outside cannot cancel it, and the back key goes to the listener set
        // here.
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setOnKeyListener(new UserInfoBackKeyListener(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to the permission helper with the request code so it can match it
        // to its own request.
        UserInfoCameraPermission.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19001
                && resultCode == RESULT_OK) {
            // After a successful result for request 19001, the gallery library scans the taken
            // photo and reports back to the listener.
            cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.scanTakenPhoto(this, new UserInfoGalleryResultListener(this));
        } else if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            if (!SdCardUtil.isSdCardAvailable()) {
                ToastUtils.show(this, "您的sd卡暂时不可用");
            } else {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    // The stages run in turn: the first map on io, the second on the main thread,
                    // the third on io again, and the subscriber on the main thread.
                    Observable.just(path)
                            .subscribeOn(Schedulers.io())
                            .map(UserInfoDecodeFunc.getInstance())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new UserInfoCropFunc(this))
                            .observeOn(Schedulers.io())
                            .map(UserInfoUploadFunc
                                    .getInstance())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new UserInfoUploadSubscriber(this),
                                    UserInfoUploadErrorAction.getInstance());
                }
            }
        }
    }

    /**
     * Overwrites the file at path with a rotated copy only when its stored rotation is above zero.
     * For example, 90 rotates and saves it, while 0 leaves the file as it is. It returns false
     * only when saving throws.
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

    static Bitmap decodeImage(String path) {
        return CommonUtils.loadBitmap(path);
    }

    static String encodeBitmap(Bitmap bitmap) {
        // Base64.DEFAULT wraps its output with line breaks, so the resulting string contains
        // newlines.
        byte[] encode = Base64.encode(CommonUtils.toBytes(bitmap), Base64.DEFAULT);
        return new String(encode);
    }

    static void logUploadError(Throwable e) {
        new StringBuilder("error:").append(e.getMessage());
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so calling finish here is safe from
     * any poster.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CloseLoginEvent event) {
        finish();
    }

}
