/*
 * Update progress dialog using the my_dialog style. onCreate inflates dialog_update and keeps
 * progressBar and progressText public so other code can set them, while both the cancel button and
 * the back key report to the UpdateCallback given at construction.
 */
package com.evderen.toutiao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.callback.UpdateCallback;

public final class UpdateDialog extends Dialog {

    /**
     * May be null; each use either checks it or, for the cancel button, is only set up after a
     * null check.
     */
    UpdateCallback callback;
    private Button cancelButton;
    public ProgressBar progressBar;
    public TextView progressText;

    public UpdateDialog(Context context, UpdateCallback callback) {
        super(context, R.style.my_dialog);
        this.callback = callback;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        progressText = (TextView) findViewById(R.id.update_progress_text);
        // Without a callback the cancel button gets no listener, so clicking it does nothing.
        if (callback != null)
            cancelButton.setOnClickListener(new UpdateCancelListener(this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back notifies the callback first, then still goes to Dialog's default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null)
                callback.cancel();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
