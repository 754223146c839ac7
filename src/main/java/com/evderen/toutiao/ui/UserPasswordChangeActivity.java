/*
 * Sets a password from two matching entries, using the SMS code, number and type passed in by
 * UserOlderPhoneCheckActivity. onClick compares the two fields and calls EvderenApi.changePin with
 * an empty old password. onNetSuccess posts a ChangePasswordEvent and finishes, and onNetFailure
 * shows the server message. The screen also finishes when any ChangePasswordEvent reaches it.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.ChangePasswordEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 密码设置界面
 */
public class UserPasswordChangeActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private ImageView cleanPhoneIcon;
    private ImageView cleanVerifyIcon;
    private ImageView closeIcon;

    /**
     * type, smsCode and mobile come from the intent and are forwarded to changePin as they are.
     * type is -1 if its extra is missing.
     */
    private String phone;
    private String smsCode;
    private String mobile;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_chang);
        type = getIntent().getIntExtra("type", -1);
        smsCode = getIntent().getStringExtra("smscode");
        mobile = getIntent().getStringExtra("mobile");
        nextButton = (TextView) findViewById(R.id.btn_next);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        cleanPhoneIcon = (ImageView) findViewById(R.id.iv_clean_phone);
        cleanVerifyIcon = (ImageView) findViewById(R.id.iv_clean_vor);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        phoneEdit.addTextChangedListener(new ClearIconWatcher(cleanPhoneIcon));
        verifyCodeEdit.addTextChangedListener(new ClearIconWatcher(cleanVerifyIcon));
        cleanPhoneIcon.setOnClickListener(this);
        cleanVerifyIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        phone = phoneEdit.getText().toString();

        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_clean_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_clean_vor:
                verifyCodeEdit.setText("");
                break;
            case R.id.btn_next:
                // The two fields hold the password and its repeat. They are compared exactly, e.g.
                // "abc123" against "abc12" shows the mismatch toast and sends nothing.
                String password1 = phoneEdit.getText().toString();
                String password2 = verifyCodeEdit.getText().toString();
                if (!password1.equals(password2)) {
                    ToastUtils.show(context, "两次输入密码不一致");
                    return;
                }
                // The old-password argument is empty here, and the same matching value fills both
                // password slots.
                sendRequest(EvderenApi.changePin(this, this, type, password1, password2, "", smsCode, mobile));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNetSuccess(String url, Bundle tag, NetResponseEvent event) {
        // The event is posted before finish, so UserOlderPhoneCheckActivity closes as well.
        if (CommonUtils.isEqual(EvderenApi.changePinUrl, url)) {
            EventBus.getDefault().post(new ChangePasswordEvent());
            finish();
            // The success text is fixed here rather than taken from the server reply.
            ToastUtils.show(this, "修改密码成功");
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle tag, NetResponseEvent event) {
        // On failure the server message is shown and both fields keep their text, so the user can
        // retry.
        if (CommonUtils.isEqual(EvderenApi.changePinUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
            // Any edit shows the icon first, and afterTextChanged then settles its final state.
            icon.setVisibility(View.VISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Empty text, e.g. after the clear icon, hides the icon without freeing its layout
            // space.
            if (s.length() > 0) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangePasswordEvent rsvpEvent) {
        // Any ChangePasswordEvent delivered here finishes the screen, including one posted by
        // UserOldPasswordChangActivity.
        if (rsvpEvent != null) {
            finish();
        }
    }
}
