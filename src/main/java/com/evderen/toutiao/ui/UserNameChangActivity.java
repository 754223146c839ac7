/*
 * Lets the user submit a new username and, when the server accepts it, records it locally. The
 * confirm click keeps the text in newUsername and sends it, and onNetSuccess stores that value
 * under "username" in preferences. It then posts ChangUsernameEvent so UserMessageActivity
 * refreshes its label, and closes.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.ChangUsernameEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class UserNameChangActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeButton;
    private TextView confirmButton;
    private EditText usernameInput;
    /**
     * Kept as a field so the success callback stores exactly the text that was sent.
     */
    String newUsername;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_chang);
        init();
    }

    public void init() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        confirmButton = (TextView) findViewById(R.id.tv_determine);
        usernameInput = (EditText) findViewById(R.id.et_change_name);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_determine:
                // The text is sent as typed, with no local checks; an empty field sends an empty
                // name.
                newUsername = usernameInput.getText().toString();
                sendRequest(EvderenApi.changeUsername(this, this, newUsername));
                break;
        }
    }

    @Override
    public final void onNetSuccess(String url, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.changeUsernameUrl, url)) {
            // Preferences are written before the event is posted, because the event's subscriber
            // reads the name from them.
            PreferenceUtils.putString("username", newUsername);
            EventBus.getDefault().post(new ChangUsernameEvent());
            ToastUtils.show(this, "用户名修改成功");
            finish();
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.changeUsernameUrl, url)) {
            BaseResult result = event.result;
            // On failure the server's message is shown and the screen stays open for another try.
            ToastUtils.show(this, result.getMsg());
        }
    }
}
