/*
 * Collects an 11-character phone number as the first step of password recovery, checks it locally
 * with CommonUtils.isMobile, then asks the server whether it is registered. A registered number
 * (isRegistered == 1) opens ForgetPwdSecondActivity with the number in the "phone" extra. An
 * unregistered number, an invalid entry or any network failure shows a ConfirmDialog instead. The
 * number is copied into the phone field at click time, so the success callback forwards exactly
 * the number that was checked.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.IsRegisteredResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 忘记密码第一页：输入手机号
 *
 */
public class ForgetPwdOneActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	EditText phoneEdit;
	ImageView deleteButton;
	private Button sendAgainButton;
	private LinearLayout forgetLayout;
	private TextView hintText;
	Button doneButton;
	private TextView titleText;
	/**
	 * Set when the done button is clicked and read later in onNetSuccess, so it keeps the
	 * submitted number even if the field is edited while the request is pending.
	 */
	private String phone;
	/**
	 * Shared by every error and notice path. Each path dismisses a still-showing instance before
	 * replacing the reference, so an old dialog is not left on screen with no reference to it.
	 */
	ConfirmDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.forget_pwd);

		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.forget_title);
		phoneEdit = (EditText) findViewById(R.id.forget_edit_phone);
		deleteButton = (ImageView) findViewById(R.id.btn_delete);
		sendAgainButton = (Button) findViewById(R.id.btn_sendAgain);
		forgetLayout = (LinearLayout) findViewById(R.id.ll_forget_password);
		hintText =  (TextView) findViewById(R.id.forget_pwd_hint);
		doneButton = (Button) findViewById(R.id.btn_done);

		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// Caps input at 11 characters, which bounds what the isMobile check in onClick is given.
		phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		CommonUtils.setHint(phoneEdit, "请输入手机号");
		titleText.setText("忘记密码");
		hintText.setText("请输入您在艺术头条注册的手机号码");

		doneButton.setText("获取验证码");

		// ForgetPwdSecondActivity uses the same forget_pwd layout and shows the resend button
		// there; this step hides that button and the ll_forget_password container.
		forgetLayout.setVisibility(View.GONE);
		sendAgainButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// The done button starts unclickable. The watcher below receives this activity, and
		// nothing else in this class sets the button clickable again.
		doneButton.setClickable(false);

		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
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

			case R.id.btn_done:

				phone = phoneEdit.getText().toString();

				// Only a number accepted by CommonUtils.isMobile is sent to checkRegistered;
				// anything else shows the input-error dialog without making a request.
				if (CommonUtils.isMobile(phone)) {
					sendRequest(EvderenApi.checkRegistered(this, this, phone));
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					dialog = new ConfirmDialog(this, "您的手机号码输入错误", "", "确定", new ForgetPwdOneDismissListener(this), 1);
					dialog.show();
				}
				break;
		}

	}

	@Override
	public final void onNetSuccess(String api, Bundle data, NetResponseEvent event) {
		if (CommonUtils.isEqual(EvderenApi.isRegisteredUrl, api)) {
			IsRegisteredResult result = (IsRegisteredResult) data.getSerializable("data");
			// A response without a deserialized result is ignored and leaves the screen unchanged.
			if (result == null) return;
			int isRegistered = result.getIsRegistered();
			// Only 0 and 1 are handled; any other value of isRegistered does nothing.
			if (isRegistered == 0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = new ConfirmDialog(this, "手机号码未注册", "", "确定", new ForgetPwdOneDismissListener(this), 1);
				dialog.show();
			} else if (isRegistered == 1) {
				ToastUtils.show(this, "验证码已发送");
				Intent intent = new Intent(this, ForgetPwdSecondActivity.class);
				intent.putExtra("phone", phone);
				// This activity is not finished, so leaving step two returns here with the number
				// still entered.
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
			}
		}
	}

	@Override
	public final void onNetFailure(String api, Bundle data, NetResponseEvent event) {
		// Every failing request is reported the same way, whatever the api, using the description
		// carried by the event.
		String desc = event.desc;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new ConfirmDialog(this, desc, "", "确定", new ForgetPwdOneDismissListener(this), 1);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back finishes with the same slide-out animation as the back button, and the key
			// event is still passed to the superclass.
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}
}
