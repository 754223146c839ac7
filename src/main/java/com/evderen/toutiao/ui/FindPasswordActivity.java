/*
 * Lets a user reset the password by phone code and then logs them in. btn_code asks for a code and
 * runs a 60-second countdown on the button through countdownHandler. tv_findpassword checks the
 * code and password fields, then sends findPassword. When that succeeds, onNetSuccess chains a
 * mobile-code login using the phone and code read at the latest click. A login with isMobile == 1
 * saves the session, posts LoginStateChangeEvent and closes the screen. ClearIconWatcher shows
 * each field's clear icon only while the field has text.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements OnClickListener {
    private ImageView closeButton;
    private ImageView clearPhoneIcon;
    private ImageView clearCodeIcon;
    private ImageView clearPasswordIcon;
    private LinearLayout serverPhoneLayout;
    private TextView callServerText;
    private TextView serverPhoneText;
    private TextView cancelServerText;
    private RelativeLayout customerServerLayout;
    /**
     * It is package-visible and shared with countdownHandler, which updates its text and enabled
     * state on each tick.
     */
    TextView codeButton;
    private TextView otherLoginText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    /**
     * These are read again from the fields at every click. The chained login in onNetSuccess uses
     * the values from the most recent click, not the ones present when its response arrives.
     */
    private String phone;
    private String code;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        callServerText = (TextView) findViewById(R.id.tv_callserver);
        customerServerLayout = (RelativeLayout) findViewById(R.id.relate_customer_server);
        serverPhoneLayout = (LinearLayout) findViewById(R.id.linear_server_phone);
        serverPhoneText = (TextView) findViewById(R.id.tv_server_phone);
        cancelServerText = (TextView) findViewById(R.id.tv_server_cancle);
        codeButton = (TextView) findViewById(R.id.btn_code);
        otherLoginText = (TextView) findViewById(R.id.tv_findpassword);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verifycode);
        passwordEdit = (EditText) findViewById(R.id.et_password);

        clearPhoneIcon = (ImageView) findViewById(R.id.iv_clean_phone);
        clearCodeIcon = (ImageView) findViewById(R.id.iv_clean_vor);
        clearPasswordIcon = (ImageView) findViewById(R.id.iv_clean_password);

        
        // The phone field hint and the submit button text are set from string resources at
        // runtime.
        phoneEdit.setHint(getResources().getString(R.string.hint_phoneormobile));

        otherLoginText.setText(getResources().getString(R.string.btn_longin_other));

        closeButton.setOnClickListener(this);
        callServerText.setOnClickListener(this);
        serverPhoneLayout.setOnClickListener(this);
        cancelServerText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        // Each field gets its own watcher tied to its own clear icon.
        phoneEdit.addTextChangedListener(new ClearIconWatcher(clearPhoneIcon));
        codeEdit.addTextChangedListener(new ClearIconWatcher(clearCodeIcon));
        passwordEdit.addTextChangedListener(new ClearIconWatcher(clearPasswordIcon));
        clearPhoneIcon.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        phone = phoneEdit.getText().toString();
        code = codeEdit.getText().toString();
        password = passwordEdit.getText().toString();
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_callserver:
                customerServerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_clean_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_clean_vor:
                codeEdit.setText("");
                break;
            case R.id.iv_clean_password:
                passwordEdit.setText("");
                break;
            case R.id.tv_findpassword:
                // Only the code and password are checked before sending. An empty phone is passed
                // through as it is.
                if (CommonUtils.isEmpty(code)) {
                    ToastUtils.show(FindPasswordActivity.this, "请输入验证码");
                    break;
                }
                if (CommonUtils.isEmpty(password)) {
                    ToastUtils.show(FindPasswordActivity.this, "请输入密码");
                    break;
                }
                sendRequest(EvderenApi.findPassword(this, this, phone, code, password));
                break;
            case R.id.btn_code:
                // The button is disabled for the countdown, and a disabled view gets no clicks, so
                // only one code request can be made until it ends. The label shows 60秒 at once,
                // and the first tick comes one second later.
                sendRequest(EvderenApi.sendMemberMobileCode(this, this, 2, phone));
                codeButton.setEnabled(false);
                codeButton.setText(countdownSeconds + "秒");
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
                break;
            case R.id.linear_server_phone:
                // 用intent打开拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + getResources().getString(R.string.include_server_phone)));
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                serverPhoneText.setText("客服电话 " + getResources().getString(R.string.include_server_phone));
                startActivity(intent);
                break;
            case R.id.tv_server_cancle:
                customerServerLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNetSuccess(String actionUrl, Bundle data, NetResponseEvent evt) {
        if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, actionUrl)) {// 由找回密码页面输入手机号之后返回的请求，此时服务器会给手机号发一个验证码
            ToastUtils.show(FindPasswordActivity.this, "验证码已发送");
        } else if (CommonUtils.isEqual(EvderenApi.findPasswordUrl, actionUrl)) {
            // A successful reset is followed by a login with the same phone and code. Its response
            // comes back through the mobileLoginUrl branch below.
            sendRequest(EvderenApi.loginByMobileCode(this, this, code, phone));
        }
        if (CommonUtils.isEqual(EvderenApi.mobileLoginUrl, actionUrl)) {
            LoginResult loginResult = (LoginResult) data.getSerializable("data");
            // The session is saved before the event is posted, so screens that react to
            // LoginStateChangeEvent read the new login. Any other isMobile value shows the server
            // message and keeps the screen open.
            if (loginResult.isMobile == 1) {
                // 先保存登录信息再发广播，收到广播的页面才读得到新的登录状态
                LoginSession.save(loginResult);
                EventBus.getDefault().post(new LoginStateChangeEvent());
                finish();
            } else {
                ToastUtils.show(FindPasswordActivity.this, loginResult.getMsg());
            }
        }
    }

    @Override
    public final void onNetFailure(String actionUrl, Bundle data, NetResponseEvent evt) {
        // A failure of any of the three requests shows the server's message. Other failures are
        // ignored here.
        if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, actionUrl)
                || CommonUtils.isEqual(EvderenApi.findPasswordUrl, actionUrl)
                || CommonUtils.isEqual(EvderenApi.mobileLoginUrl, actionUrl)) {
            ToastUtils.show(FindPasswordActivity.this, evt.result.getMsg());
        }
    }

    /**
     * 根据输入内容显示或隐藏清除图标
     */
    final class ClearIconWatcher implements TextWatcher {
        ImageView icon;

        /**
         * Holds the clear icon this watcher controls.
         */
        ClearIconWatcher(ImageView icon) {
            this.icon = icon;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // The icon is always shown here. afterTextChanged runs next and hides it again if the
            // field is now empty; for example, deleting the last character ends with the icon
            // INVISIBLE.
            icon.setVisibility(View.VISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable text) {
            if (text.length() > 0) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * countdownSeconds counts down from 60. Each handled message takes one off and queues the next
     * a second later until it reaches 0. At 0 it resets to 60 and re-enables the button, so a tap
     * shows 60秒 and the button comes back after about 60 seconds.
     */
    int countdownSeconds = 60;
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                codeButton.setText(countdownSeconds + "秒");
                countdownHandler.sendEmptyMessageDelayed(1, 1000);

            } else {
                countdownSeconds = 60;
                codeButton.setText("免费获取验证码");
                codeButton.setEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the countdown from touching the button after the
        // screen is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
