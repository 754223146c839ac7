/*
 * Second step of password recovery: it sends a verification code to the phone from the "phone"
 * extra, checks the entered code and, only if the server confirms it, resets the password.
 * Submitting chains two requests. verifyMobileCode goes first, and its success callback sends
 * resetPassword with the code and new password captured at click time. A reset success shows a
 * dialog asking the user to log in again. A 60-second countdown starts with every code request,
 * and a network failure shows the server's description and stops a running countdown.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.VerifyMobileCodeResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ConfirmDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Timer;

/**
 * 忘记密码第二页的界面
 *
 */
public class ForgetPwdSecondActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	/**
	 * Despite its name, this field holds the verification code on this screen; it is set to
	 * numeric input with at most 6 characters.
	 */
	EditText phoneEdit;
	ImageView deleteButton;
	EditText passwordEdit;
	ImageView deletePasswordButton;
	Button sendAgainButton;
	Button doneButton;
	/**
	 * Created on demand by startCountdown and set back to null after cancel, because a cancelled
	 * java.util.Timer rejects new tasks.
	 */
	Timer timer;
	/**
	 * Seconds left in the resend countdown; onNetFailure treats a value above 0 as a countdown
	 * that is still running.
	 */
	int countdown;
	private TextView titleText;
	private TextView hintText;
	private String phone;
	/**
	 * Together with newPassword, captured from the inputs on submit, so the resetPassword call
	 * issued later from onNetSuccess sends the same values that were verified.
	 */
	private String code;
	public Handler handler = new NetResponseHandler(this);
	ConfirmDialog dialog;
	private String newPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.forget_pwd);

		// Must match the extra key written by ForgetPwdOneActivity; if the extra is missing, phone
		// is null for every request.
		phone = getIntent().getStringExtra("phone");
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.forget_title);
		phoneEdit = (EditText) findViewById(R.id.forget_edit_phone);
		deleteButton = (ImageView) findViewById(R.id.btn_delete);
		sendAgainButton = (Button) findViewById(R.id.btn_sendAgain);
		passwordEdit = (EditText) findViewById(R.id.forget_edit_password);
		deletePasswordButton = (ImageView) findViewById(R.id.btn_deletepassword);
		hintText = (TextView) findViewById(R.id.forget_pwd_hint);
		doneButton = (Button) findViewById(R.id.btn_done);

		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		CommonUtils.setHint(phoneEdit, "输入验证码");
		CommonUtils.setHint(passwordEdit, "请输入新密码");
		titleText.setText("重置密码");
		hintText.setText("如您未收到验证码，请点击重发验证码按钮");

		doneButton.setText("提交");
		// The label starts at the full 60 seconds that startCountdown sets.
		sendAgainButton.setText("60S");

		sendAgainButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		sendAgainButton.setOnClickListener(this);
		deletePasswordButton.setOnClickListener(this);

		doneButton.setClickable(false);

		phoneEdit.addTextChangedListener(new PhoneInputWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));

		// Opening the screen immediately starts the countdown and requests a code, so the user
		// does not have to press resend first.
		startCountdown();
		sendRequest(EvderenApi.sendMobileCode(this, this, phone, "2"));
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
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		switch (v.getId()) {

			case R.id.btn_back:

				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
				break;

			case R.id.btn_delete:

				phoneEdit.setText("");
				break;

			case R.id.btn_sendAgain:

				// Resend restarts the count at 60 and schedules another CountdownTask, on the
				// existing Timer if one is still alive.
				startCountdown();
				sendRequest(EvderenApi.sendMobileCode(this, this, phone, "2"));
				break;

			case R.id.btn_deletepassword:

				passwordEdit.setText("");
				break;

			case R.id.btn_done:
				code = phoneEdit.getText().toString();
				newPassword = passwordEdit.getText().toString();
				// Only the verification is sent here; the reset request follows from onNetSuccess
				// once verification succeeds.
				sendRequest(EvderenApi.verifyMobileCode(this, this, phone, "2", code));
				break;
			default:
				break;
		}
	}

	// 60 秒倒计时，每秒触发一次
	private void startCountdown() {
		if (timer == null) {
			timer = new Timer();
		}
		// Reset before scheduling so every start, including a resend, counts from 60; the task
		// runs first with no delay and then every 1000 ms.
		countdown = 60;
		timer.schedule(new CountdownTask(this), 0, 1000);
	}

	@Override
	public final void onNetSuccess(String api, Bundle data, NetResponseEvent event) {
		if (CommonUtils.isEqual(EvderenApi.verifyMobileCodeUrl, api)) {
			VerifyMobileCodeResult result = (VerifyMobileCodeResult) data.getSerializable("data");
			// The reset is requested only when the verify result carries data == 1; a null result
			// or any other value ends the flow without feedback.
			if (result != null && result.data == 1) {
				sendRequest(EvderenApi.resetPassword(this, this, phone, code, newPassword));
			}
		} else if (CommonUtils.isEqual(EvderenApi.resetPasswordUrl, api)) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new ConfirmDialog(this, "密码修改成功，请重新登录", "", "确定", new PasswordSuccessDismissListener(this), 1);
			dialog.show();
		}
	}

	@Override
	public final void onNetFailure(String api, Bundle data, NetResponseEvent event) {
		String desc = event.desc;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new ConfirmDialog(this, desc, "", "确定", new ResetErrorDismissListener(this), 1);
		dialog.show();
		// Only a running countdown is stopped. Setting it to 0 and cancelling the timer lets the
		// resend button be pressed at once.
		if (countdown > 0) {
			countdown = 0;
			sendAgainButton.setText("重新发送");
			sendAgainButton.setClickable(true);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back behaves like the back button, and the key event still goes on to the
			// superclass.
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);

		}

		return super.onKeyDown(keyCode, event);
	}
}
