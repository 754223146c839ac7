/*
 * Binds a new phone number to the account after checking it with an SMS or voice code. Both fields
 * are editable and each has a clear icon. The code buttons request a code for the typed number and
 * queue the first countdown tick on the handler. The next button sends the number, the code and
 * the stored "uid" through EvderenApi.bindMobile. When the reply reports loginType 1, the number
 * is saved to the "mobile" preference, a BindPhoneEvent is posted and the screen finishes;
 * otherwise the server message is shown.
 */
package com.evderen.toutiao.ui;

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
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.BindPhoneEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 手机号码绑定界面
 */
public class UserPhoneChangeActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private ImageView cleanPhoneIcon;
    private ImageView cleanVerifyIcon;
    private ImageView closeIcon;
    /**
     * These hold the code and number as read from the two fields on each click.
     */
    private String code;
    private String mobile;
    LinearLayout voiceVerifyLayout;
    TextView voiceVerifyButton;
    TextView codeButton;
    /**
     * This value is shown on the code button when a code is requested, e.g. "60秒".
     */
    int countdownSeconds = 60;// 定义验证码重试时间
    /**
     * 定时任务，在第一次发送验证码后，1秒钟执行一次计时任务
     */
    Handler handler = new PhoneChangeCountdownHandler(this);

    /**
     * 初始化UI的方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);
        voiceVerifyButton = (TextView) findViewById(R.id.login_voice_verify);
        nextButton = (TextView) findViewById(R.id.btn_next);
        codeButton = (TextView) findViewById(R.id.btn_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        cleanPhoneIcon = (ImageView) findViewById(R.id.iv_clean_phone);
        cleanVerifyIcon = (ImageView) findViewById(R.id.iv_clean_vor);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        voiceVerifyLayout = (LinearLayout) findViewById(R.id.ll_voiceVerify);
        // The number field here can be typed into, so it gets its own watcher, unlike in
        // UserOlderPhoneCheckActivity.
        phoneEdit.addTextChangedListener(new ClearIconWatcher(cleanPhoneIcon));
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
        code = verifyCodeEdit.getText().toString();
        // The number is whatever the field holds at this click, so a code request and the later
        // bind each use the text current at their own click.
        mobile = phoneEdit.getText().toString();
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.login_voice_verify:// 获取语音验证码
                // The voice-code request passes type 1, as the SMS button does.
                sendRequest(EvderenApi.sendSoundCode(this, this, 1, mobile));
                // Disabling both buttons stops a second request during the countdown, and nothing
                // in this method enables them again.
                codeButton.setEnabled(false);
                voiceVerifyButton.setEnabled(false);
                codeButton.setText(countdownSeconds + "秒");
                // The first countdown tick is queued one second ahead as message 1.
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case R.id.iv_clean_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_clean_vor:
                verifyCodeEdit.setText("");
                break;
            case R.id.btn_next:
                // The stored "uid" preference is sent as the session id and falls back to "" when
                // absent.
                String sessionId = PreferenceUtils.getString("uid", "");
                sendRequest(EvderenApi.bindMobile(this, this, mobile, code, sessionId));
                break;
            case R.id.btn_code:
                // This starts the same countdown as the voice button, with the code sent by SMS.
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
        if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, url)) {
            ToastUtils.show(this, "验证码已发送");
        } else if (CommonUtils.isEqual(EvderenApi.sendSoundCodeUrl, url)) {
            ToastUtils.show(this, "我们将通过电话方式告知您验证码，请注意接听");
        } else if (CommonUtils.isEqual(EvderenApi.bindMobileUrl, url)) {
            // The bind result is read from the tag bundle under "data" as a LoginResult, not from
            // event. A loginType of 1 is taken as success.
            LoginResult loginResult = (LoginResult) tag.getSerializable("data");
            if (loginResult.loginType == 1) {
                // Saving the number makes it the value UserOlderPhoneCheckActivity pre-fills and
                // UserOldPasswordChangActivity sends.
                PreferenceUtils.putString("mobile", phoneEdit.getText().toString());
                // The event carries the new number, and UserOlderPhoneCheckActivity finishes when
                // it receives it.
                EventBus.getDefault().post(new BindPhoneEvent(phoneEdit.getText().toString()));
                finish();
            } else {
                // Any other loginType shows the LoginResult message and keeps the screen open for
                // another attempt.
                ToastUtils.show(this, loginResult.getMsg());
            }
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle tag, NetResponseEvent event) {
        // Failures of the send requests and of the bind request all show the server message from
        // event.result.
        if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, url)
                || CommonUtils.isEqual(EvderenApi.sendSoundCodeUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        } else if (CommonUtils.isEqual(EvderenApi.bindMobileUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all queued messages stops countdown ticks once the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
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
            // Any edit shows the icon, and afterTextChanged decides whether it stays.
            icon.setVisibility(View.VISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Emptying the field hides the icon while keeping its layout space, so the row does
            // not shift.
            if (s.length() > 0) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
