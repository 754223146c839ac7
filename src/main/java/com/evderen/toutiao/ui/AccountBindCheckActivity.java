/*
 * Shows the screen reached when a phone number cannot be bound to the account. It masks that
 * number, lists the bindings the existing account already has, and offers three ways forward. The
 * caller passes the phone, verification code, support number, third-party login data and binding
 * flags as intent extras, and onCreate reads them once. Tapping the phone-login option sends a
 * mobile-code login whose answer comes back through onNetSuccess or onNetFailure. The
 * forgotten-password option forwards the third-party data to AccountBindActivity, and the title
 * opens a customer-service panel that can start the dialer.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.BindPhoneEvent;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class AccountBindCheckActivity extends BaseActivity implements View.OnClickListener {

    private TextView loginTitle;
    private ImageView closeButton;

    private TextView bindPhoneText;

    private TextView loginModePhoneText;
    private TextView forgetPasswordText;

    private RelativeLayout customerServerLayout;
    private LinearLayout serverPhoneLayout;
    private TextView serverCancelButton;
    private TextView serverPhoneText;


    /**
     * Kept from the intent so the phone-login request can be sent without asking the user for the
     * code again.
     */
    private String verifyCode;
    private String tel;
    /**
     * Support number from the caller; onClick replaces it with a string resource when it is empty.
     */
    private String serverTel;

    private TextView weixinBindText;
    private TextView qqBindText;
    private TextView phoneBindText;
    private String username;
    /**
     * A value of 1 shows the matching "already bound" line, for this flag and for qqConnectFlag.
     * Any other value, including the -1 default for a missing extra, leaves the line hidden.
     */
    private int wechatFlag;
    private int qqConnectFlag;

    /**
     * Third-party login state, passed through unchanged to AccountBindActivity when the user takes
     * the forgotten-password path.
     */
    private int isFirstLogin;
    private int thirdType;
    private String thirdData;
    private int uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_bind_account_check);

        tel = getIntent().getStringExtra("tel");
        verifyCode = getIntent().getStringExtra("verifycode");
        serverTel = getIntent().getStringExtra("severTel");

        thirdData = getIntent().getStringExtra("thirdData");
        isFirstLogin = getIntent().getIntExtra("isfirstlogin", -1);
        thirdType = getIntent().getIntExtra("thridTypr", -1);
        uid = getIntent().getIntExtra("uid", -1);

        wechatFlag = getIntent().getIntExtra("wechat", -1);
        qqConnectFlag = getIntent().getIntExtra("qqconnect", -1);
        username = getIntent().getStringExtra("username");

        loginTitle = (TextView) findViewById(R.id.login_title);
        customerServerLayout = (RelativeLayout) findViewById(R.id.relate_customer_server);
        serverPhoneLayout = (LinearLayout) findViewById(R.id.linear_server_phone);
        serverCancelButton = (TextView) findViewById(R.id.tv_server_cancle);

        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        // Keeps characters 0 to 2 and everything from index 6 on, so an 11-character number shows
        // its first three and last five characters with four stars between. tel must hold at least
        // six characters here.
        String phoneStart = tel.substring(0, 3);
        String phoneEnd = tel.substring(6);
        String telNew = phoneStart + "****" + phoneEnd;
        bindPhoneText.setText("该手机" + telNew + "无法绑定");

        loginModePhoneText = (TextView) findViewById(R.id.tv_bind_login_mode_phone);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        serverPhoneText = (TextView) findViewById(R.id.tv_server_phone);

        weixinBindText = (TextView) findViewById(R.id.tv_isbind_weixin);
        qqBindText = (TextView) findViewById(R.id.tv_isbind_qq);
        phoneBindText = (TextView) findViewById(R.id.tv_isbind_phone);

        closeButton = (ImageView) findViewById(R.id.iv_close);

        if (wechatFlag == 1) {
            weixinBindText.setText("微信账户绑定");
            weixinBindText.setVisibility(View.VISIBLE);
        }
        if (qqConnectFlag == 1) {
            qqBindText.setText("QQ账户绑定");
            qqBindText.setVisibility(View.VISIBLE);
        }
        if (!CommonUtils.isEmpty(username)) {
            // Only the first and last characters of the member name are shown; a one-character
            // name shows that character on both sides of the stars.
            String firstChar = username.substring(0, 1);
            String lastChar = username.substring(username.length() - 1);
            phoneBindText.setText("雅昌会员账户（" + (firstChar + "***" + lastChar) + "）绑定");
            phoneBindText.setVisibility(View.VISIBLE);
        }

        loginTitle.setOnClickListener(this);
        serverPhoneLayout.setOnClickListener(this);
        serverCancelButton.setOnClickListener(this);

        loginModePhoneText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        closeButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.login_title:
                customerServerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.linear_server_phone:
                // Falls back to the bundled support number so the dialer always gets a value; the
                // same number is written into the panel text.
                if (CommonUtils.isEmpty(serverTel)) {
                    serverTel = getResources().getString(R.string.include_server_phone);
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serverTel));
                serverPhoneText.setText("客服电话 " + serverTel);
                startActivity(intent);
                break;
            case R.id.tv_server_cancle:
                customerServerLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_bind_login_mode_phone:
                // Reuses the verification code and phone from the previous screen. The result
                // arrives in onNetSuccess.
                sendRequest(EvderenApi.loginByMobileCode(this, this,
                        this.verifyCode, this.tel));
                break;
            case R.id.tv_forget_password:
                // changbindphone is set to 1 and the third-party fields are forwarded so the next
                // screen continues the same binding flow.
                Intent intent1 = new Intent(this, AccountBindActivity.class);
                intent1.putExtra("changbindphone", 1);

                intent1.putExtra("isfirstlogin", isFirstLogin);
                intent1.putExtra("thridTypr", thirdType);
                intent1.putExtra("thirdData", thirdData);
                // 有第三方资料说明来自第三方登录
                intent1.putExtra("isLoginThreed", thirdData != null ? 1 : 0);
                intent1.putExtra("uid", uid);

                startActivity(intent1);
                // Closing this screen means going back from AccountBindActivity does not return to
                // the failed-binding message.
                finish();
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public final void onNetSuccess(String url, Bundle result, NetResponseEvent check) {
        if (CommonUtils.isEqual(EvderenApi.mobileLoginUrl, url)) {
            LoginResult data = (LoginResult) result.getSerializable("data");

            // isMobile equal to 1 counts as a successful login. Any other value keeps the screen
            // open and shows the server message.
            if (data.isMobile == 1) {
                // 先保存登录信息再发广播，收到广播的页面才读得到新的登录状态
                LoginSession.save(data);
                EventBus.getDefault().post(new LoginStateChangeEvent());
                // After the login-state event, a BindPhoneEvent carrying the phone used for this
                // login is posted, and then the screen closes.
                EventBus.getDefault().post(new BindPhoneEvent(tel));
                finish();
            } else {
                ToastUtils.show(this, data.getMsg());
            }
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle errorInfo, NetResponseEvent error) {
        // Only failures of the mobile login request are reported, and the toast shows the message
        // from the error's result.
        if (CommonUtils.isEqual(EvderenApi.mobileLoginUrl, url)) {
            BaseResult result = error.result;
            ToastUtils.show(this, result.getMsg());
        }
    }
}
