/*
 * Runs the phone-number step for binding, rebinding or registering through a third-party account.
 * Intent extras fix the mode in onCreate, and the click handler reads the phone and code fields
 * before every action. It then requests an SMS or voice code, or submits either a bind or an
 * open-id registration. Successful bind or registration replies either save the login session and
 * close, or hand off to AccountBindCheckActivity when loginType is 2 or the account has no mobile.
 * A BindPhoneEvent closes the screen from outside.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.BindPhoneEvent;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  手机号绑定 ,支持注册和绑定
 */
public class AccountBindActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;

	private ImageView closeButton;// 关闭按钮
	private ImageView clearPhoneButton;// 清空手机号码
	private EditText phoneEdit;// 手机号码
	TextView codeButton;// 再次获取验证码
	private ImageView clearCodeButton;// 清空验证码
	private EditText codeEdit;// 验证码
	TextView voiceVerifyView;// 语音验证
	private TextView startButton;// 开始按钮
	/**
	 * Third-party login payload passed through unchanged to the registration request and the check
	 * screen.
	 */
	String thirdData;
	/**
	 * Defaults to -1 when the extra is absent, and is sent as its decimal string in the bind
	 * request.
	 */
	int uid;
	int bindMode;// 换绑的时候取这个值(int)
	/**
	 * 1 means a third-party login; the start button uses this to choose between registering and
	 * binding.
	 */
	int isThirdLogin;
	int isFirstLogin;
	int thirdType;// 第三方登录、或注册绑定的类型
	/**
	 * Starting value shown on the code button as "60秒" as soon as a code is requested.
	 */
	int countdown = 60;// 倒计时

	private String phone;
	private String code;

	LinearLayout voiceVerifyLayout;
	/**
	 * Receives message 1, which is posted one second after each code request.
	 */
	Handler handler = new BindHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone);

		// The -1 default makes a missing extra count as non-zero, so the third-party extras below
		// are still read; only an explicit 0 skips them.
		isThirdLogin = getIntent().getIntExtra("isLoginThreed", -1);
		uid = getIntent().getIntExtra("uid", -1);
		bindMode = getIntent().getIntExtra("changbindphone", 0);
		if (0!=isThirdLogin) {
			thirdData = getIntent().getStringExtra("thirdData");
			isFirstLogin = getIntent().getIntExtra("isfirstlogin", 0);// 0-否，1-是
			thirdType = getIntent().getIntExtra("thridTypr", 0);
		}
		closeButton = (ImageView) findViewById(R.id.iv_close);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		clearPhoneButton = (ImageView) findViewById(R.id.iv_clean_phone);
		codeButton = (TextView) findViewById(R.id.btn_code);
		codeEdit = (EditText) findViewById(R.id.et_verifycode);
		clearCodeButton = (ImageView) findViewById(R.id.iv_clean_vor);
		voiceVerifyView = (TextView) findViewById(R.id.login_voice_verify);
		startButton = (TextView) findViewById(R.id.btn_start_exhibit);
		voiceVerifyLayout = (LinearLayout) findViewById(R.id.ll_voiceVerify);
		titleView = (TextView) findViewById(R.id.login_title);
		// A value of 1 shows the change-phone title; any other value, including the default 0,
		// shows the normal bind title.
		if (1==bindMode) {
			titleView.setText(getResources().getString(R.string.bind_login_mode_changephone));

		} else {
			titleView.setText(getResources().getString(R.string.bind_phone_title));
		}

		closeButton.setOnClickListener(this);
		clearPhoneButton.setOnClickListener(this);
		clearCodeButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		voiceVerifyView.setOnClickListener(this);
		// Each watcher shows its clear button while its field has text and hides it once the field
		// is emptied.
		phoneEdit.addTextChangedListener(new VisibilityTextWatcher(clearPhoneButton));

		codeEdit.addTextChangedListener(new VisibilityTextWatcher(clearCodeButton));
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Both fields are re-read on every click, so submitBind and goToBindCheck use the values
		// as they were at the latest click.
		phone = phoneEdit.getText().toString();
		code = codeEdit.getText().toString();// 验证码
		switch (v.getId()) {

		case R.id.iv_close:
			finish();

			break;

		case R.id.btn_code:// 获取验证码
			sendRequest(EvderenApi.sendMemberMobileCode(this, this, 1, phone));
			// Both code buttons are disabled together, so the user cannot request an SMS and a
			// voice code at the same time while one is pending.
			codeButton.setEnabled(false);
			voiceVerifyView.setEnabled(false);
			codeButton.setText(countdown + "秒");
			handler.sendEmptyMessageDelayed(1, 1000);
			break;

		case R.id.login_voice_verify:// 语音验证码
			sendRequest(EvderenApi.sendSoundCode(this, this, 1, phone));
			codeButton.setEnabled(false);
			voiceVerifyView.setEnabled(false);
			codeButton.setText(countdown + "秒");
			handler.sendEmptyMessageDelayed(1, 1000);
			break;

		case R.id.btn_start_exhibit:// 开始绑定
			// Only isThirdLogin 1 with isFirstLogin 1 registers by open id; isFirstLogin 0 binds,
			// any other isFirstLogin value does nothing, and any other isThirdLogin value, such as
			// -1 or 0, binds.
			if (isThirdLogin==1) {// 注册和绑定
				if (isFirstLogin==0) {// 绑定
					submitBind();
				} else if (isFirstLogin==1) {// 注册
					sendRequest(EvderenApi.registerByOpenId(this, this, thirdType, thirdData, phone, code));
				}
			} else {
				submitBind();
			}
			break;
		case R.id.iv_clean_phone:
			phoneEdit.setText("");
			break;
		case R.id.iv_clean_vor:
			codeEdit.setText("");
			break;

		default:
			break;
		}
	}

	private void submitBind() {
		// Sends the phone and code read at the last click with uid as a string, which is "-1" when
		// no uid extra was passed.
		sendRequest(EvderenApi.bindMobile(this, this, phone, code, String.valueOf(uid)));
	}

	@Override
	public final void onNetSuccess(String action, Bundle data, NetResponseEvent event) {

		// Replies are routed by comparing the action with each API URL; the code-send actions only
		// show a toast.
		if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, action)) {
			ToastUtils.show(this, "验证码已发送");
		} else if (CommonUtils.isEqual(EvderenApi.sendSoundCodeUrl, action)) {
			ToastUtils.show(this, "我们将通过电话方式告知您验证码，请注意接听");
		} else if (CommonUtils.isEqual(EvderenApi.bindMobileUrl, action)) {
			LoginResult result = (LoginResult) data.getSerializable("data");
			// loginType 2 goes straight to the check screen without saving a session; any other
			// type goes through onLoginResult.
			if (result.loginType == 2) {
				goToBindCheck(result);
			} else {
				onLoginResult(result);
			}
		} else if (CommonUtils.isEqual(EvderenApi.openIdRegisterUrl, action)) {
			LoginResult result = (LoginResult) data.getSerializable("data");
			if (result.loginType == 2) {
				goToBindCheck(result);
			} else {
				onLoginResult(result);
			}
		}
	}

	/**
	 * Saves the session only when a result is present. If isMobile is 1 it broadcasts
	 * LoginStateChangeEvent and closes with the slide-out animation; otherwise it opens the check
	 * screen.
	 */
	private void onLoginResult(LoginResult result) {
		if (null != result) {
			LoginSession.save(result);
			if (result.isMobile == 1) {
				EventBus.getDefault().post(new LoginStateChangeEvent());
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
			} else {
				goToBindCheck(result);
			}

			// The keyboard is hidden whichever branch ran, using the start button's window token.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(startButton.getWindowToken(), 0);
		}
	}

	/**
	 * Hands the phone, the current code, the server phone, the third-party mode data, uid and the
	 * linked-account fields to AccountBindCheckActivity, then finishes this screen, so back does
	 * not return here.
	 */
	private void goToBindCheck(LoginResult result) {
		Intent intent = new Intent(this, AccountBindCheckActivity.class);
		intent.putExtra("tel", phone);
		intent.putExtra("verifycode", codeEdit.getText().toString());
		intent.putExtra("severTel", result.tel);
		intent.putExtra("isfirstlogin", isFirstLogin);
		intent.putExtra("thridTypr", thirdType);
		intent.putExtra("thirdData", thirdData);
		intent.putExtra("uid", uid);
		intent.putExtra("wechat", result.wechat);
		intent.putExtra("qqconnect", result.qqconnect);
		intent.putExtra("username", result.username);
		startActivity(intent);
		finish();
	}


	@Override
	public final void onNetFailure(String action, Bundle data, NetResponseEvent event) {
		if (CommonUtils.isEqual(EvderenApi.sendMobileCodeUrl, action)) {
		} else if (CommonUtils.isEqual(EvderenApi.sendSoundCodeUrl, action)) {

		} else if (CommonUtils.isEqual(EvderenApi.bindMobileUrl, action)) {
		}
		// Whichever action failed, the user sees the message carried in the response's result
		// object.
		ToastUtils.show(this, event.result.getMsg());
	}

	final class VisibilityTextWatcher implements TextWatcher {

		ImageView imageView;

		VisibilityTextWatcher(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
			imageView.setVisibility(View.VISIBLE);
		}

		/**
		 * This runs after onTextChanged has made the icon visible, so the final state is visible
		 * only while the field is non-empty.
		 */
		@Override
		public final void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Runs on the main thread whenever a BindPhoneEvent reaches this subscriber and closes the
	 * screen, so another step of the flow can dismiss it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BindPhoneEvent e) {
		if (null != e) {
			finish();
		}
	}

}
