/*
 * A small in-app browser. onCreate reads the page URL from the "path" extra, sets up a WebView
 * (JavaScript, DOM storage, app cache and zoom), attaches handlers for downloads, page loading,
 * the chrome client and touch, and loads the URL when it is not empty. The back, forward and go
 * handlers, which take a View, first call isNetworkAvailable, which shows a modal error dialog
 * when offline and cancels the action. updateNavigationButtons matches the back and forward
 * buttons to the WebView history. The history list is shown as dialog 0, which is built in
 * onCreateDialog and refreshed in onPrepareDialog. close and the no-argument back() finish with
 * RESULT_OK.
 */
package com.evderen.toutiao.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.net.ApiConfig;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.Link;
import com.evderen.toutiao.view.DownloadHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class HyperlinkInfoActivity extends BaseActivity {

    String pageUrl;

    /**
     * Pattern for recognizing a URL
     */
    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://(.*?)");
    WebView webView;
    ProgressBar progressBar;
    EditText urlInput;
    Button stopButton;
    ImageView favicon;
    Button backButton;
    Button forwardButton;
    private ArrayAdapter<Link> historyAdapter;
    /**
     * Entries shown in the history dialog; onCreateDialog passes this same list to HistoryAdapter.
     */
    List<Link> history;
    /**
     * 加速按钮
     */
    private Button flashButton;
    /**
     * home
     */
    private Button homeButton;

    /**
     * close
     */
    private Button closeButton;

    /**
     * Checks if InternetConnection is available, shows an error dialog if not
     *
     * @return true if a connection is available, false, if not
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

        // A null active network means there is no connection at all; all three failed checks show
        // the same non-cancelable dialog, whose OK button has no listener and only dismisses it.
        if (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getString(R.string.noconnection));
            alertDialog.setCancelable(false);
            alertDialog.setNeutralButton(R.string.ok, null);
            alertDialog.setTitle(getString(R.string.error));
            alertDialog.create().show();
            return false;
        }
        return true;
    }

    /**
     * 根据WebView的历史状态更新后退和前进按钮
     */
    void updateNavigationButtons() {
        // These lookups are what assign backButton and forwardButton; each button gets its
        // selector drawable when usable and a static drawable when disabled.
        backButton = (Button) findViewById(R.id.backButton);
        if (webView.canGoBack()) {
            backButton.setEnabled(true);
            backButton.setBackgroundResource(R.drawable.btn_webview_back_selector);
        } else {
            backButton.setEnabled(false);
            backButton.setBackgroundResource(R.drawable.ic_webview_back_null);
        }
        forwardButton = (Button) findViewById(R.id.forwardButton);
        if (webView.canGoForward()) {
            forwardButton.setEnabled(true);
            forwardButton.setBackgroundResource(R.drawable.btn_webview_next_selector);
        } else {
            forwardButton.setEnabled(false);
            forwardButton.setBackgroundResource(R.drawable.ic_webview_next_null);
        }
    }

    protected final void onSuccess(String responseString, Bundle bundle) {

    }

    protected final void onFailure(String errorResponse, Bundle bundle) {

    }


    /**
     * Used by close(); returns RESULT_OK with an empty intent and applies the exit animation after
     * finish.
     */
    protected void back() {
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }

    /**
     * This overload moves back in the WebView history, while the no-argument back() closes the
     * screen.
     */
    public void back(View v) {
        if (isNetworkAvailable()) {
            webView.goBack();
        }
    }

    public void close(View v) {
        webView.stopLoading();
        back();
    }

    public void forward(View v) {
        if (isNetworkAvailable()) {
            webView.goForward();
        }
    }

    public void go(View v) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(urlInput.getWindowToken(), 0);

        if (isNetworkAvailable()) {
            stopButton.setEnabled(true);

            if (!URL_PATTERN.matcher(urlInput.getText().toString()).matches()) {
                urlInput.setText("http://" + urlInput.getText().toString());
            }

            webView.loadUrl(urlInput.getText().toString());
        }
    }


    public void history(View v) {
        // The Activity builds dialog 0 once through onCreateDialog and reuses it afterwards;
        // onPrepareDialog refreshes its list before each showing.
        showDialog(0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_hyperlink_info);
        pageUrl = getIntent().getStringExtra("path");

        history = new LinkedList<Link>();
        webView = (WebView) findViewById(R.id.webkit);
        favicon = (ImageView) findViewById(R.id.favicon);
        urlInput = (EditText) findViewById(R.id.url);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        stopButton = (Button) findViewById(R.id.stopButton);

        // Favicons are stored under the app-private "icons" directory. From KitKat on the WebView
        // delivers icons without this database (and may have none to open).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
        }
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
        webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
        webView.getSettings().setSupportZoom(false);// true时表示支持放大和缩小
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // Pages are always fetched from the network, while the app cache is still enabled at
        // WEB_CACHE_PATH with a cap of 100 * 1024 * 1024 = 104,857,600 bytes.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(ApiConfig.WEB_CACHE_PATH);
        webView.getSettings().setAppCacheMaxSize(100 * 1024 * 1024);//max:100M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }

        // PluginState.ON is used from API 8; older versions only offer setPluginsEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        } else {
            webView.getSettings().setPluginsEnabled(true);
        }

        // Downloads, page navigation, the chrome client and touches are handled by helper classes,
        // each given this activity.
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new PageChromeClient(this));
        webView.setOnTouchListener(new WebViewTouchListener(this));


        // Nothing is loaded when CommonUtils.isEmpty reports the extra as empty, so the page stays
        // blank until the user enters an address and presses go.
        if(!CommonUtils.isEmpty(pageUrl)){
            webView.loadUrl(pageUrl);
        }
        webView.requestFocus();

        homeButton = ((Button) findViewById(R.id.homeButton));
        homeButton.setEnabled(true);

        closeButton = ((Button) findViewById(R.id.closeButton));
        closeButton.setEnabled(true);

        flashButton = ((Button) findViewById(R.id.flashButton));
        flashButton.setEnabled(true);

        /** 加速按钮点击事件  */
        flashButton.setOnClickListener(new FlashClickListener(this));
        homeButton.setOnClickListener(new HomeClickListener(this));
    }

    /**
     * 历史记录对话框
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        // Every id builds the same history dialog; the adapter is kept in historyAdapter so that
        // onPrepareDialog, which always runs after this method, can refresh it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.history));

        builder.setPositiveButton(getString(R.string.clear), new ClearHistoryListener(this));
        builder.setNegativeButton(R.string.close, null);

        historyAdapter = new HistoryAdapter(this, this, R.layout.history, history);
        builder.setAdapter(historyAdapter, new HistoryItemClickListener(this));
        return builder.create();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported before the session pause, the reverse of the start-then-resume
        // order in onResume.
        MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Notifying the adapter before each showing makes entries added since the last showing
        // appear.
        historyAdapter.notifyDataSetChanged();
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");// 统计页面
        MobclickAgent.onResume(this);
    }

    public void stop(View v) {
        // Stops the current load and tells the user with a long toast.
        webView.stopLoading();
        Toast.makeText(this, getString(R.string.stopping), Toast.LENGTH_LONG).show();
    }


}
