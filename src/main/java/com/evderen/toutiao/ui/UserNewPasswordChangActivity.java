/*
 * Sets a new password after checking that the two entries match. Both fields are read on every
 * click, and the next button sends both values to the setPin call only when they are equal. A
 * success posts ChangePasswordEvent, which UserMessageActivity uses to relabel its password row,
 * then shows the server message and finishes. Each field has a ClearButtonWatcher that shows its
 * clear button only while the field has text.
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
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

// 设置密码 修改密码
public class UserNewPasswordChangActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextButton, titleText;
    private EditText newPasswordInput, confirmPasswordInput;
    private ImageView clearNewPasswordButton, clearConfirmButton, closeButton;
    /**
     * Refreshed from both fields at the start of every click, whichever view was tapped.
     */
    private String newPassword, confirmPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_chang);
        init();
    }

    public void init() {
        nextButton = (TextView) findViewById(R.id.btn_next);
        titleText = (TextView) findViewById(R.id.login_title);
        newPasswordInput = (EditText) findViewById(R.id.et_phone);
        confirmPasswordInput = (EditText) findViewById(R.id.et_verifycode);// 确认密码输入框
        clearNewPasswordButton = (ImageView) findViewById(R.id.iv_clean_phone);
        clearConfirmButton = (ImageView) findViewById(R.id.iv_clean_vor);// 确认密码清空按钮
        closeButton = (ImageView) findViewById(R.id.iv_close);

        // The title is always the set-password text here, whichever entry point opened the screen.
        titleText.setText("设置密码");

        newPasswordInput.addTextChangedListener(new ClearButtonWatcher(clearNewPasswordButton));
        confirmPasswordInput.addTextChangedListener(new ClearButtonWatcher(clearConfirmButton));

        //事件
        clearNewPasswordButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        newPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();

        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_clean_phone:
                newPasswordInput.setText("");
                break;
            case R.id.iv_clean_vor:
                confirmPasswordInput.setText("");
                break;
            case R.id.btn_next:
                // Only equal entries are sent, and two empty fields count as equal. For example,
                // "abc" and "abd" only show the mismatch toast.
                if (newPassword.equals(confirmPassword)) {
                    sendRequest(EvderenApi.setPin(this, this, newPassword, confirmPassword));
                } else {
                    ToastUtils.show(context, "两次输入密码不一致");
                }
                break;
        }
    }

    /**
     * 密码清除按钮
     */
    final class ClearButtonWatcher implements TextWatcher {
        /**
         * The clear button whose visibility follows this watcher's field.
         */
        ImageView clearButton;

        ClearButtonWatcher(ImageView clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged always shows the button, and afterTextChanged then settles it by
            // length. For example, deleting the last character first shows the button and then
            // hides it.
            clearButton.setVisibility(View.VISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout while hiding it.
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onNetSuccess(String url, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.setPinUrl, url)) {
            BaseResult result = event.result;
            // The event is posted before finish so the profile screen updates its label.
            EventBus.getDefault().post(new ChangePasswordEvent());
            ToastUtils.show(this, result.getMsg());
            finish();
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.setPinUrl, url)) {
            BaseResult result = event.result;
            // On failure the server's message is shown and the entries stay for correction.
            ToastUtils.show(this, result.getMsg());
        }
    }
}
