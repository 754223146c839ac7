/*
 * Runs the login screen, which offers phone-plus-code login, account-plus-password login, and QQ
 * or WeChat sign-in. One onClick switch reads the inputs into fields and sends API requests
 * through sendRequest. The replies come back to onNetSuccess or onNetFailure and are matched by
 * request URL. A successful login either saves the session, posts LoginStateChangeEvent and
 * finishes, or opens AccountBindActivity when no phone is bound. For third-party sign-in, the
 * platform listener stores the user data and login type, then posts message 2 so the handler sends
 * the first-login check. A second handler runs the 60-second resend countdown shared by the SMS
 * and voice code buttons.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.net.PlatformTypes;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.BindPhoneEvent;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every view wired in onCreate goes through the single
 * switch in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private EditText nameInput;

    /**
     * This is set by the QQ or WeChat click before the SDK request starts. onComplete reads it to
     * choose how to build thirdPartyData. It stays null until one of those icons is clicked.
     */
    private String platformType;

    /**
     * This is used only to turn the platform's user-info map into the JSON string held in
     * thirdPartyData.
     */
    private Gson gson = new Gson();
    /**
     * This JSON is sent with the first-login check and forwarded to AccountBindActivity under the
     * "thirdData" extra.
     */
    private String thirdPartyData;
    /**
     * onComplete sets this to 1 for QQ and 2 for WeChat. It is sent with the first-login check and
     * forwarded as the "thridTypr" extra, and it stays 0 until a sign-in completes.
     */
    int loginType;
    /**
     * This is copied from the isfirst field of the first-login response. Only 0 and 1 lead
     * anywhere.
     */
    int isFirstLogin;//判断所用登录方式是否第一次登录
    /**
     * The click handler and countdownHandler share this count. Only the tick that reaches 0 resets
     * it to 60.
     */
    int countdownSeconds = 60;

    private RadioButton mobileLoginRadio;
    private RadioButton accountLoginRadio;
    private RadioGroup loginTypeGroup;
    private TextView loginButton;
    private TextView findPasswordText;
    private LinearLayout phoneLoginLayout;
    private LinearLayout accountLoginLayout;
    private ImageView cleanPhoneIcon;
    private ImageView cleanPasswordIcon;
    private ImageView cleanNameIcon;
    private ImageView cleanVerifyIcon;
    private ImageView qqLoginIcon;
    private ImageView weixinLoginIcon;
    private ImageView closeIcon;
    TextView codeButton;
    LinearLayout voiceVerifyLayout;
    TextView voiceVerifyButton;
    /**
     * These four fields are snapshots of the inputs, taken at the moment of each click.
     */
    private String phone;
    private String verifyCode;
    private String accountName;
    private String password;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The SDK must be initialised before onClick calls getPlatform. onDestroy stops it again.
        ShareSDK.initSDK(this);

        qqLoginIcon = (ImageView) findViewById(R.id.iv_login_qq);
        weixinLoginIcon = (ImageView) findViewById(R.id.iv_login_weixin);
        cleanPasswordIcon = (ImageView) findViewById(R.id.iv_clean_password);
        passwordInput = (EditText) findViewById(R.id.et_password);
        cleanNameIcon = (ImageView) findViewById(R.id.iv_clean_name);
        nameInput = (EditText) findViewById(R.id.et_name);
        loginTypeGroup = (RadioGroup) findViewById(R.id.login_rg);
        mobileLoginRadio = (RadioButton) findViewById(R.id.rb_login_mobile);
        accountLoginRadio = (RadioButton) findViewById(R.id.rb_login_evderen);
        findPasswordText = (TextView) findViewById(R.id.tv_remenber_password);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        cleanPhoneIcon = (ImageView) findViewById(R.id.iv_clean_phone);
        cleanVerifyIcon = (ImageView) findViewById(R.id.iv_clean_vor);
        verifyCodeInput = (EditText) findViewById(R.id.et_verifycode);
        codeButton = (TextView) findViewById(R.id.btn_code);
        voiceVerifyLayout = (LinearLayout) findViewById(R.id.ll_voiceVerify);
        voiceVerifyButton = (TextView) findViewById(R.id.login_voice_verify);
        loginButton = (TextView) findViewById(R.id.btn_start_exhibit);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.ll_login_phone);
        accountLoginLayout = (LinearLayout) findViewById(R.id.ll_login_evderen);

        findPasswordText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        cleanPhoneIcon.setOnClickListener(this);
        cleanVerifyIcon.setOnClickListener(this);
        voiceVerifyButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        mobileLoginRadio.setOnClickListener(this);
        accountLoginRadio.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        cleanPasswordIcon.setOnClickListener(this);
        cleanNameIcon.setOnClickListener(this);

        qqLoginIcon.setOnClickListener(this);
        weixinLoginIcon.setOnClickListener(this);

        // Each input gets its own watcher bound to its clear icon, so typing shows the icon and
        // emptying the field hides it.
        phoneInput.addTextChangedListener(new ClearIconWatcher(cleanPhoneIcon));
        verifyCodeInput.addTextChangedListener(new ClearIconWatcher(cleanVerifyIcon));
        nameInput.addTextChangedListener(new ClearIconWatcher(cleanNameIcon));
        passwordInput.addTextChangedListener(new ClearIconWatcher(cleanPasswordIcon));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the instrumentation agent first, before the switch dispatches
        // it by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.btn_code:
                phone = phoneInput.getText().toString();
                // The code is requested with the phone number exactly as typed.
                sendRequest(EvderenApi.sendMemberMobileCode(this, this, 1, phone));
                // Both code buttons are disabled so neither can be tapped again until the
                // countdown ends.
                codeButton.setEnabled(false);
                voiceVerifyButton.setEnabled(false);
                // The label shows 60秒 at once. The first tick is posted one second later, and
                // msg.what = 1 is only a marker that countdownHandler never reads.
                codeButton.setText(countdownSeconds + "秒");
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
                break;

            case R.id.iv_clean_phone:
                phoneInput.setText("");
                break;

            case R.id.iv_clean_vor:
                verifyCodeInput.setText("");
                break;

            case R.id.iv_clean_name:
                nameInput.setText("");
                break;

            case R.id.iv_clean_password:
                passwordInput.setText("");
                break;

            case R.id.login_voice_verify:
                phone = phoneInput.getText().toString();
                // Voice codes are only sent for exactly 11 characters. With 10 characters the
                // toast is shown and no countdown starts.
                if (phoneInput.getText().length() == 11) {
                    sendRequest(EvderenApi.sendSoundCode(this, this, 1, phone));
                    codeButton.setEnabled(false);
                    voiceVerifyButton.setEnabled(false);
                    codeButton.setText(countdownSeconds + "秒");
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    ToastUtils.show(this, "请输入正确机号");
                }
                break;

            case R.id.btn_start_exhibit:
                // The login branch is picked by the RadioGroup's checked id, not by the state of
                // the radio fields.
                if (loginTypeGroup.getCheckedRadioButtonId() == mobileLoginRadio.getId()) {
                    verifyCode = verifyCodeInput.getText().toString();
                    phone = phoneInput.getText().toString();
                    sendRequest(EvderenApi.loginByMobileCode(this, this, verifyCode, phone));
                } else {
                    accountName = nameInput.getText().toString();
                    password = passwordInput.getText().toString();
                    // In account mode, an empty name or an empty password returns quietly without
                    // sending a request.
                    if (accountName == null || accountName.equals("")) {
                        // 账号为空时不发起登录
                    } else {
                        if (password.length() > 0) {
                            sendRequest(EvderenApi.loginByPassport(this, this, accountName, password));
                        }
                    }

                }
                break;

            case R.id.rb_login_mobile:
                // The two radio clicks restyle both buttons by hand. The chosen one gets the
                // yellow_00 background and black_32 text, and the other loses its background and
                // gets gray_text. Then the matching input layout is shown and the other is hidden.
                mobileLoginRadio.setChecked(true);
                mobileLoginRadio.setBackgroundColor(getResources().getColor(R.color.yellow_00));
                mobileLoginRadio.setTextColor(getResources().getColor(R.color.black_32));
                accountLoginRadio.setChecked(false);
                accountLoginRadio.setBackground(null);
                accountLoginRadio.setTextColor(getResources().getColor(R.color.gray_text));
                phoneLoginLayout.setVisibility(View.VISIBLE);
                accountLoginLayout.setVisibility(View.GONE);
                // INVISIBLE hides the find-password link but keeps its space in the layout.
                findPasswordText.setVisibility(View.INVISIBLE);
                break;

            case R.id.rb_login_evderen:
                mobileLoginRadio.setChecked(false);
                mobileLoginRadio.setBackground(null);
                mobileLoginRadio.setTextColor(getResources().getColor(R.color.gray_text));
                accountLoginRadio.setChecked(true);
                accountLoginRadio.setBackgroundColor(getResources().getColor(R.color.yellow_00));
                accountLoginRadio.setTextColor(getResources().getColor(R.color.black_32));
                accountLoginLayout.setVisibility(View.VISIBLE);
                phoneLoginLayout.setVisibility(View.GONE);
                // In account mode the voice-code row is hidden while still keeping its space.
                voiceVerifyLayout.setVisibility(View.INVISIBLE);
                findPasswordText.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_login_qq:
                // Loading is shown before the checks. Each early exit hides it again, and
                // otherwise handler messages 3 or 4 or the first-login response hide it later.
                showLoading();
                platformType = PlatformTypes.TYPE_QQ;
                Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
                if (qq != null) {
                    // When the QQ client isn't usable, the toast is shown and break leaves the
                    // switch before any authorization starts.
                    if (!qq.isClientValid()) {
                        ToastUtils.show(this, "您还没有安装手机QQ客户端");
                        hideLoading();
                        break;
                    }
                    // Any stored authorization is removed first, so showUser starts a fresh one.
                    if (qq.isValid()) {
                        qq.removeAccount();
                    }
                    qq.setPlatformActionListener(platformListener);
                    qq.SSOSetting(false);
                    // The user-info result comes back in platformListener.onComplete with the
                    // ACTION_USER_INFOR action.
                    qq.showUser(null);
                }
                break;

            case R.id.iv_login_weixin:
                showLoading();
                // This follows the same steps as the QQ case, using the WeChat platform and its
                // own toast text.
                platformType = PlatformTypes.TYPE_WEIXIN;
                Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
                if (wechat != null) {
                    if (!wechat.isClientValid()) {
                        ToastUtils.show(this, "您未安装微信客户端或微信客户端未启动");
                        hideLoading();
                        break;
                    }
                    if (wechat.isValid()) {
                        wechat.removeAccount();
                    }
                    wechat.setPlatformActionListener(platformListener);
                    wechat.SSOSetting(false);
                    wechat.showUser(null);
                }
                break;

            case R.id.tv_remenber_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the queue stops a pending first-login check or toast from running on a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);

        // This pairs with the initSDK call in onCreate.
        ShareSDK.stopSDK(context);

    }

    @Override
    public final void onNetSuccess(String url, Bundle args, NetResponseEvent event) {
        // Replies are told apart by URL, compared with CommonUtils.isEqual. Both login URLs share
        // handleLoginResult.
        if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, url)) {
            ToastUtils.show(this, "验证码已发送");
        } else if (CommonUtils.isEqual(EvderenApi.sendSoundCodeUrl, url)) {
            ToastUtils.show(this, "我们将通过电话方式告知您验证码，请注意接听");
        } else if (CommonUtils.isEqual(EvderenApi.mobileLoginUrl, url)) {
            // The parsed response object arrives in the args bundle as a Serializable stored under
            // the key "data".
            LoginResult result = (LoginResult) args.getSerializable("data");
            handleLoginResult(result);
        } else if (CommonUtils.isEqual(EvderenApi.passportLoginUrl, url)) {
            LoginResult result = (LoginResult) args.getSerializable("data");
            handleLoginResult(result);
        } else if (CommonUtils.isEqual(EvderenApi.isFirstLoginUrl, url)) {
            LoginResult result = (LoginResult) args.getSerializable("data");
            // For example, isfirst 0 with isMobile 1 saves the session and finishes. isfirst 0
            // with isMobile 0 opens the bind page. isfirst 1 opens the bind page whatever isMobile
            // is.
            isFirstLogin = result.isfirst;
            // This hides the loading indicator that the QQ or WeChat click started.
            hideLoading();
            int isMobile = result.isMobile;
            //判断登录方式是否第一次登录
            if (isFirstLogin == 0) {
                //判断登录时是否绑定手机号
                if (isMobile == 1) {
                    // 先保存登录信息再发广播，收到广播的页面才读得到新的登录状态
                    LoginSession.save(result);
                    //发广播
                    EventBus.getDefault().post(new LoginStateChangeEvent());
                    finish();
                    // This is called straight after finish so the closing uses the push_right_out
                    // animation.
                    overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
                } else {
                    //未绑定手机号，跳转账号绑定页面
                    Intent intent = new Intent(context, AccountBindActivity.class);
                    // The extra keys are spelled as they stand here, so the receiving activity
                    // must read exactly these keys.
                    intent.putExtra("thirdData", thirdPartyData);
                    intent.putExtra("isfirstlogin", isFirstLogin);
                    intent.putExtra("thridTypr", loginType);
                    intent.putExtra("uid", result.uid);
                    intent.putExtra("isLoginThreed", 1);
                    startActivity(intent);
                }
                // The keyboard is hidden only in the isfirst == 0 branch.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
            } else if (isFirstLogin == 1) {
                //是第一次登录,进入账号绑定页面
                Intent intent = new Intent(context, AccountBindActivity.class);
                intent.putExtra("thirdData", thirdPartyData);
                intent.putExtra("isfirstlogin", isFirstLogin);
                intent.putExtra("thridTypr", loginType);
                intent.putExtra("uid", result.uid);
                intent.putExtra("isLoginThreed", 1);
                // In both bind cases this screen stays open behind the bind page. It closes when a
                // LoginStateChangeEvent arrives.
                startActivity(intent);
            }

        }
    }

    /**
     * Handles replies to phone-code and password logins. A null result shows a toast. isMobile 1
     * saves the session before posting the event, so subscribers read the new login state. Any
     * other value opens the bind page.
     */
    private void handleLoginResult(LoginResult result) {
        if (result != null) {
            int isMobile = result.isMobile;
            if (isMobile == 1) {
                //绑定手机号
                LoginSession.save(result);
                EventBus.getDefault().post(new LoginStateChangeEvent());
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
            } else {
                //未绑定手机号
                Intent intent = new Intent(this, AccountBindActivity.class);
                // isLoginThreed 0 marks this as a direct login, unlike the 1 sent on the
                // third-party path. changbindphone is also sent as 0.
                intent.putExtra("isLoginThreed", 0);
                intent.putExtra("uid", result.uid);
                intent.putExtra("changbindphone", 0);
                startActivity(intent);
            }
        } else {
            ToastUtils.show(this, "登陆失败");
        }
        // The keyboard is hidden in every case, including the failure case.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
    }

    @Override
    public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
        // For each known URL the server's message from event.result.getMsg() is shown. Failures
        // for any other URL are ignored.
        if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        } else if (CommonUtils.isEqual(EvderenApi.mobileLoginUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        } else if (CommonUtils.isEqual(EvderenApi.sendSoundCodeUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        } else if (CommonUtils.isEqual(EvderenApi.passportLoginUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        } else if (CommonUtils.isEqual(EvderenApi.isFirstLoginUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
        }

    }

    /**
     * This fills the phone input with event.tel. ThreadMode.MAIN delivers it on the main thread,
     * so touching the view is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindPhoneEvent event) {
        phoneInput.setText(event.tel);
    }

    /**
     * This closes the screen whenever a login-state change is posted, including the one this
     * screen posts itself just before finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateChangeEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Both the platform listener and the handler reach the activity through a WeakReference. Late
     * SDK callbacks or queued messages then do nothing once the activity has been collected.
     */
    LoginPlatformListener platformListener = new LoginPlatformListener(this);

    final LoginHandler handler = new LoginHandler(this);

    /**
     * Message codes: 2 means platform user info is ready, so the check is sent. 3 means the
     * platform reported an error, so a toast is shown and loading is hidden. 4 means the user
     * cancelled, so loading is hidden. Other codes are ignored.
     */
    static final class LoginHandler extends Handler {
        WeakReference<LoginActivity> activityRef;

        LoginHandler(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 2) {
                    // onComplete sets loginType and thirdPartyData before posting message 2, so
                    // the check always carries the data from the current sign-in.
                    activity.sendRequest(EvderenApi.checkFirstLogin(activity, activity,
                            activity.loginType, activity.thirdPartyData));
                } else if (msg.what == 3) {
                    ToastUtils.show(activity, "登陆失败");
                    activity.hideLoading();
                } else if (msg.what == 4) {
                    activity.hideLoading();
                }
            }
        }
    }

    static final class LoginPlatformListener implements PlatformActionListener {
        WeakReference<LoginActivity> activityRef;

        LoginPlatformListener(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                if (action == Platform.ACTION_USER_INFOR) {
                    if (activity.platformType.equals(PlatformTypes.TYPE_WEIXIN)) {
                        // For WeChat, the returned map is serialized as it is.
                        activity.thirdPartyData = activity.gson.toJson(res);
                        activity.loginType = 2;
                    } else if (activity.platformType.equals(PlatformTypes.TYPE_QQ)) {
                        // For QQ, the map is completed with the openid from the platform's stored
                        // user id and the access_token from the "token" field of the exported data
                        // JSON.
                        res.put("openid", platform.getDb().getUserId());
                        try {
                            JSONObject json = new JSONObject(platform.getDb().exportData());
                            res.put("access_token", json.getString("token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        activity.thirdPartyData = activity.gson.toJson(res);
                        activity.loginType = 1;
                    }
                    activity.handler.sendEmptyMessage(2);
                }
            }
        }

        @Override
        public final void onError(Platform platform, int action, Throwable t) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                Message message = new Message();
                // The throwable is attached to the message, but message 3 in the handler only
                // reads the code.
                message.obj = t;
                message.what = 3;
                activity.handler.sendMessage(message);
            }
        }

        @Override
        public final void onCancel(Platform platform, int action) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * This handler ticks once every 1000 ms by posting a new delayed message from each tick, until
     * the count reaches 0.
     */
    Handler countdownHandler = new Handler() {//倒计时（验证码）
        @Override
        public void handleMessage(Message msg) {
            // Counts down first, then shows it: the click showed 60秒, the ticks show 59秒 … 1秒,
            // and when the count reaches 0 the label becomes 重新获取.
            codeButton.setText(--countdownSeconds + "秒");
            if (countdownSeconds == 0) {
                // The count is reset to 60 before the buttons are re-enabled, so the next click
                // starts again at 60秒. Clearing the queue drops any stray ticks still waiting.
                countdownSeconds = 60;
                countdownHandler.removeCallbacksAndMessages(null);
                codeButton.setEnabled(true);
                voiceVerifyButton.setEnabled(true);
                codeButton.setText("重新获取");
            } else {
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    /**
     * The watcher is an inner class bound to one clear icon.
     */
    final class ClearIconWatcher implements TextWatcher {
        ImageView icon;

        ClearIconWatcher(ImageView i) {
            icon = i;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change first makes the icon visible. afterTextChanged then settles the final
            // state.
            icon.setVisibility(View.VISIBLE);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // For example, tapping the clear icon sets the text to "". onTextChanged shows the
            // icon, then this branch hides it because the length is 0. INVISIBLE keeps the icon's
            // space in the layout.
            if (s.length() > 0) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }

}
