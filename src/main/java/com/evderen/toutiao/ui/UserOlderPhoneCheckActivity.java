/*
 * Confirms the account's stored phone number with an SMS or voice code, then opens the next step
 * of a phone or password change. The number field is filled from the "mobile" preference and
 * cannot be typed into. The code buttons request a code and queue the first countdown tick on the
 * handler, and the next button sends the code through EvderenApi.updateRemark. When that succeeds,
 * onNetSuccess picks the next screen from the "isChangPhone" extra and the stored "hasPasswd",
 * "email" and "mobile" preferences. This screen stays open and only closes when a
 * ChangePasswordEvent or BindPhoneEvent reaches it.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.BindPhoneEvent;
import com.evderen.toutiao.event.ChangePasswordEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserOlderPhoneCheckActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private ImageView cleanPhoneIcon;
    private ImageView cleanVerifyIcon;
    private ImageView closeIcon;
    /**
     * These hold the code and number as read on the latest click, and both feed the code requests
     * and updateRemark.
     */
    private String code;
    private String mobile;
    LinearLayout voiceVerifyLayout;
    TextView voiceVerifyButton;
    TextView codeButton;
    private TextView titleText;
    /**
     * This value is shown on the code button when a code is requested, e.g. "60秒".
     */
    int countdownSeconds = 60;// 定义验证码重试时间
    private int changePhoneMode; // 1.修改绑定手机号: 0.判断原手机用户密码设置

    /**
     * 定时任务，在第一次发送验证码后，1秒钟执行一次计时任务
     */
    Handler handler = new OlderPhoneCheckCountdownHandler(this);

    /**
     * 初始化UI的方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);
        // The mode defaults to 0 when the "isChangPhone" extra is missing, so such callers get the
        // password branch.
        changePhoneMode = getIntent().getIntExtra("isChangPhone", 0);
        voiceVerifyButton = (TextView) findViewById(R.id.login_voice_verify);
        nextButton = (TextView) findViewById(R.id.btn_next);
        codeButton = (TextView) findViewById(R.id.btn_code);
        titleText = (TextView) findViewById(R.id.login_title);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        cleanPhoneIcon = (ImageView) findViewById(R.id.iv_clean_phone);
        cleanVerifyIcon = (ImageView) findViewById(R.id.iv_clean_vor);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        voiceVerifyLayout = (LinearLayout) findViewById(R.id.ll_voiceVerify);

        titleText.setText("手机号码验证");
        phoneEdit.setText(PreferenceUtils.getString("mobile", ""));
        // Removing the key listener blocks keyboard input, so the field keeps the number loaded
        // from preferences.
        phoneEdit.setKeyListener(null);
        // Only the code field gets a watcher, so typing never toggles the number field's clear
        // icon.
        verifyCodeEdit.addTextChangedListener(new ClearIconWatcher(cleanVerifyIcon));
        cleanPhoneIcon.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        voiceVerifyButton.setOnClickListener(this);
        cleanVerifyIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Both fields are read on every click, so the requests below use the current text.
        code = verifyCodeEdit.getText().toString();
        mobile = phoneEdit.getText().toString();
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.login_voice_verify:// 获取语音验证码
                // The voice-code request passes type 1, the same value the SMS request below uses.
                sendRequest(EvderenApi.sendSoundCode(this, this, 1, mobile));
                // Both code buttons are disabled together so no second code is requested while the
                // countdown runs. Nothing in this method enables them again.
                codeButton.setEnabled(false);
                voiceVerifyButton.setEnabled(false);
                codeButton.setText(countdownSeconds + "秒");
                // Message 1 is queued one second ahead as the first countdown tick.
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case R.id.iv_clean_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_clean_vor:
                verifyCodeEdit.setText("");
                break;
            case R.id.btn_next:
                // The entered code and the shown number are sent, and the reply is routed in
                // onNetSuccess under remarkUrl.
                sendRequest(EvderenApi.updateRemark(this, this, code, mobile));
                break;
            case R.id.btn_code:
                // This starts the same countdown as the voice button, but the code goes out by
                // SMS.
                sendRequest(EvderenApi.sendMemberMobileCode(this, this, 1, mobile));
                codeButton.setEnabled(false);
                voiceVerifyButton.setEnabled(false);
                codeButton.setText(countdownSeconds + "秒");
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNetSuccess(String url, Bundle tag, NetResponseEvent event) {
        // Replies are told apart by URL, and each send request only shows a confirmation toast.
        if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, url)) {
            ToastUtils.show(this, "验证码已发送");
        } else if (CommonUtils.isEqual(EvderenApi.sendSoundCodeUrl, url)) {
            ToastUtils.show(this, "我们将通过电话方式告知您验证码，请注意接听");
        } else if (CommonUtils.isEqual(EvderenApi.remarkUrl, url)) {
            // Routing examples: mode 1 opens UserPhoneChangeActivity. Mode 0 with hasPasswd 1 and
            // both email and mobile stored opens the old-password screen with type 1. Mode 0 with
            // hasPasswd 1 but an empty email opens UserPasswordChangeActivity with type 0. Any
            // hasPasswd other than 1 opens UserNewPasswordChangActivity, and a missing hasPasswd
            // counts as 1.
            if (changePhoneMode == 1) {
                // 修改绑定手机号
                startActivity(new Intent(this, UserPhoneChangeActivity.class));
            } else {
                // 判断是否设置密码
                if (PreferenceUtils.getInt("hasPasswd", 1) == 1) {
                    // 判断是否设置邮箱和手机号
                    if (!CommonUtils.isEmpty(PreferenceUtils.getString("email", ""))
                            && !CommonUtils.isEmpty(PreferenceUtils.getString("mobile", ""))) {
                        // 输入原密码更改页面
                        Intent intent = new Intent(this, UserOldPasswordChangActivity.class);
                        // The next screen passes this type 1 straight to changePin.
                        intent.putExtra("type", 1);
                        // The verified code and number travel as extras, so the next screen can
                        // send them with changePin without asking again.
                        intent.putExtra("smscode", verifyCodeEdit.getText().toString());
                        intent.putExtra("mobile", phoneEdit.getText().toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, UserPasswordChangeActivity.class);
                        // Type 0 reaches changePin through UserPasswordChangeActivity, which sends
                        // an empty old password.
                        intent.putExtra("type", 0);
                        intent.putExtra("smscode", verifyCodeEdit.getText().toString());
                        intent.putExtra("mobile", phoneEdit.getText().toString());
                        startActivity(intent);
                    }
                } else {
                    // 设置密码页面
                    startActivity(new Intent(this, UserNewPasswordChangActivity.class));
                }
            }
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle tag, NetResponseEvent event) {
        // On failure the server message is read from event.result for all
        // three requests.
        if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, url)
                || CommonUtils.isEqual(EvderenApi.sendSoundCodeUrl, url)
                || CommonUtils.isEqual(EvderenApi.remarkUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so no countdown tick reaches the activity
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangePasswordEvent rsvpEvent) {
        // ChangePasswordEvent is posted by UserOldPasswordChangActivity and
        // UserPasswordChangeActivity on success, so this screen closes once the password step it
        // opened is done.
        if (rsvpEvent != null) {
            finish();
        }
    }

    // 绑定手机修改，更新手机号页面变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindPhoneEvent rsvpEvent) {
        // UserPhoneChangeActivity posts BindPhoneEvent after a successful bind, which closes this
        // verification screen too.
        if (rsvpEvent != null) {
            finish();
        }
    }

    // 输入监听器
    final class ClearIconWatcher implements TextWatcher {

        ImageView icon;

        ClearIconWatcher(ImageView icon) {
            this.icon = icon;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit shows the icon first, and the length check that follows decides whether it
            // stays.
            icon.setVisibility(View.VISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Clearing the field, e.g. with its clear icon, hides the icon but keeps its layout
            // space.
            if (s.length() > 0) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }

}
