/*
 * Sends a password, its repeat and an old password to EvderenApi.changePin, together with the type
 * and SMS code handed over by the previous screen. The mismatch toast calls the first two entries
 * passwords. onCreate reads the intent extras and wires the clear icons. onClick checks the two
 * entries before sending. The reply comes back through onNetSuccess or onNetFailure, matched by
 * URL. On success a ChangePasswordEvent is posted, which UserOlderPhoneCheckActivity and
 * UserPasswordChangeActivity finish on, and this screen closes.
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
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.ChangePasswordEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 修改密码验证原密码输入界面
 */
public class UserOldPasswordChangActivity extends BaseActivity implements View.OnClickListener {
    private TextView nextButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditText oldPasswordEdit;
    private ImageView cleanPhoneIcon;
    private ImageView cleanVerifyIcon;
    private ImageView cleanOldPasswordIcon;
    private ImageView closeIcon;

    /**
     * These hold the field text as read on the latest click. type, smsCode and mobile start from
     * the intent extras, and type is -1 when the "type" extra is absent.
     */
    private String phone;
    private String verifyCode;
    private String oldPassword;
    private String mobile;
    private String smsCode;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_oldcheck);
        type = getIntent().getIntExtra("type", -1);
        smsCode = getIntent().getStringExtra("smscode");
        mobile = getIntent().getStringExtra("mobile");
        nextButton = (TextView) findViewById(R.id.btn_next);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        oldPasswordEdit = (EditText) findViewById(R.id.et_oldPassword);
        cleanPhoneIcon = (ImageView) findViewById(R.id.iv_clean_phone);
        cleanVerifyIcon = (ImageView) findViewById(R.id.iv_clean_vor);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        cleanOldPasswordIcon = (ImageView) findViewById(R.id.iv_clean_oldPassword);

        // Each watcher toggles only its own icon, so the three fields show or hide their clear
        // icons independently.
        phoneEdit.addTextChangedListener(new ClearIconWatcher(cleanPhoneIcon));
        verifyCodeEdit.addTextChangedListener(new ClearIconWatcher(cleanVerifyIcon));
        oldPasswordEdit.addTextChangedListener(new ClearIconWatcher(cleanOldPasswordIcon));
        cleanPhoneIcon.setOnClickListener(this);
        cleanVerifyIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        cleanOldPasswordIcon.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the GrowingIO agent before any handling.
        VdsAgent.onClick(this, view);
        // All three fields are read on every click, even for close or clear, so the values are
        // current when the next button is pressed.
        phone = phoneEdit.getText().toString();
        verifyCode = verifyCodeEdit.getText().toString();
        oldPassword = oldPasswordEdit.getText().toString();
        // mobile is reloaded here from the "mobile" preference, so the request carries the stored
        // number in place of the intent extra read in onCreate.
        mobile = PreferenceUtils.getString("mobile", "");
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
            case R.id.iv_clean_oldPassword:
                oldPasswordEdit.setText("");
                break;
            case R.id.btn_next:
                // The comparison is exact, with no trimming. For example, "abc" and "abc " differ,
                // so the toast shows and nothing is sent.
                if (!phone.equals(verifyCode)) {
                    ToastUtils.show(context, "两次输入密码不一致");
                    return;
                }
                // The SMS code is not entered on this screen; it comes from the intent. The type,
                // both matching entries and the old password are sent as typed.
                sendRequest(EvderenApi.changePin(this, this, type, phone, verifyCode, oldPassword, smsCode, mobile));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNetSuccess(String url, Bundle tag, NetResponseEvent event) {
        // Only the changePin reply is handled, and replies for any other URL are ignored.
        if (CommonUtils.isEqual(EvderenApi.changePinUrl, url)) {
            // The success text is the server's message, not a fixed string.
            ToastUtils.show(this, event.result.getMsg());
            // The event is posted before finish, so earlier screens subscribed to
            // ChangePasswordEvent close along with this one.
            EventBus.getDefault().post(new ChangePasswordEvent());
            finish();
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle tag, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.changePinUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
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
            // Any edit shows the icon, and afterTextChanged, which runs after this, settles the
            // final state.
            icon.setVisibility(View.VISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // An empty field hides the icon, e.g. after its clear icon sets the text to "". This
            // keeps the icon visible only over non-empty text.
            if (s.length() > 0) {
                icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the field does not shift when the icon
                // hides.
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
