/*
 * Hosts the app's five bottom-tab fragments in one container and switches between them from a
 * RadioGroup, keeping the visible fragment's tag in currentTab. onCreate reads launch extras; when
 * none are set and the intent is a VIEW link, it parses the link's query and opens an article or
 * topic screen on top. It then either adds all five fragments with news visible or finds them
 * again by tag after recreation. handleIntent runs on create and on every new intent, either
 * rebuilding the news fragment after channel editing or switching to the tab named by the TAG
 * extra. Update and unread-message checks are answered in onNetSuccess, and back must be pressed
 * twice within two seconds to finish.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.push.PushMessage;
import com.evderen.common.util.Base64Decoder;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ChannelListItemBean;
import com.evderen.toutiao.event.FinishEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.BaseLoginFragment;
import com.evderen.toutiao.fragment.DiscoveryMainFragment;
import com.evderen.toutiao.fragment.ExhibitionMainFragment;
import com.evderen.toutiao.fragment.NewsMainFragment;
import com.evderen.toutiao.fragment.OpenClassMainFragment;
import com.evderen.toutiao.fragment.UserCenterMainFragment;
import com.evderen.toutiao.handler.MessageHandler;
import com.evderen.toutiao.handler.UpdateHandler;
import com.evderen.toutiao.result.CheckNewDataResult;
import com.evderen.toutiao.result.CheckUpdateResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainLayoutActivity extends BaseActivity {
	private RadioGroup mainRadioGroup;// 底部按钮集合
	/**
	 * Tag of the fragment now shown. switchTab compares against it to skip needless transactions,
	 * and it is saved across recreation in onSaveInstanceState.
	 */
	private String currentTab;// 切换标签
	private NewsMainFragment newsMainFragment;
	private OpenClassMainFragment openClassFragment;
	private ExhibitionMainFragment exhibitionFragment;
	private DiscoveryMainFragment discoveryFragment;
	private UserCenterMainFragment userCenterFragment;
	private FragmentManager fragmentManager;
	private int selectedIndex;
	/**
	 * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
	 * press always show the toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Set once the second back press has posted FinishEvent, so more presses in the same window
	 * post nothing further. It is reset whenever a new toast is shown.
	 */
	private boolean exitConfirmed = false;
	/**
	 * Launch parameters. Each is -1 when the intent lacks that extra, while rType is only ever set
	 * from a link URI.
	 */
	private int newsId, cid, fromType, rNewsId, rType;
	private String path;
	private boolean isWebType;
	private MessageHandler messageHandler;
	ImageView redMsgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_mainlayout);
		fragmentManager = getSupportFragmentManager();
		// Dispatches any push message attached to the launching intent before the rest of setup
		// runs.
		sendPushMessage();
		Intent intent = getIntent();
		if (intent != null) {
			newsId = intent.getIntExtra("newsid", -1);
			cid = intent.getIntExtra("cid", -1);
			fromType = intent.getIntExtra("fromtype", -1);
			rNewsId = intent.getIntExtra("rnewsid", -1);
			path = intent.getStringExtra("path");
			isWebType = intent.getBooleanExtra("isWebType", false);
		}
		// All three ids still at -1 means the intent brought no app extras, so a VIEW link is the
		// only other source of what to open.
		if (newsId == cid && cid == fromType && newsId == -1) {
			String act = getIntent().getAction();
			if (Intent.ACTION_VIEW.equals(act)) {// 通过链接打开
				Uri dataUri = getIntent().getData();
				try {
					// A missing or non-numeric query parameter throws here, and the catch below
					// abandons the link. Fields assigned before the failure keep their new values.
					newsId = Integer.parseInt(dataUri.getQueryParameter("id"));
					fromType = 8;
					cid = 0;
					rType = Integer.parseInt(dataUri
							.getQueryParameter("rtype"));
					int openType = Integer.parseInt(dataUri
							.getQueryParameter("opentype"));
					// openType 3 clears isWebType and 4 sets it. Any other value keeps whatever
					// the intent extra gave.
					if (openType == 3) {
						isWebType = false;
					} else if (openType == 4) {
						isWebType = true;
					}
					// The url parameter is Base64 text, decoded and read as UTF-8 into path.
					path = new String(
							Base64Decoder.decode(dataUri
									.getQueryParameter("url")), "UTF-8");
					// rType 8 opens the topic screen with path passed as its url extra. Every
					// other rType opens the article screen, which also receives rNewsId and
					// isWebType.
					if (rType == 8) {// 专题
						Intent specialIntent = new Intent(this,
								NewsSpecialActivity.class);
						specialIntent.putExtra("newsid", newsId);
						specialIntent.putExtra("cid", cid);
						specialIntent.putExtra("fromtype", fromType);
						specialIntent.putExtra("url", path);
						startActivity(specialIntent);
					} else {// 文章
						Intent articleIntent = new Intent(this,
								ArticleDetailActivity.class);
						articleIntent.putExtra("newsid", newsId);
						articleIntent.putExtra("cid", cid);
						articleIntent.putExtra("fromtype", fromType);
						articleIntent.putExtra("rnewsid", rNewsId);
						articleIntent.putExtra("path", path);
						articleIntent.putExtra("isWebType", isWebType);
						startActivity(articleIntent);
					}
				} catch (Exception e) {
					// 忽略无效的链接参数
				}
			}
		}
		final int[] attr = new int[] { android.R.attr.windowBackground };
		final TypedValue value = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.windowBackground, value,
				true);
		getTheme().obtainStyledAttributes(value.resourceId, attr);

		mainRadioGroup = (RadioGroup) findViewById(R.id.main_radioGroup);
		redMsgView = (ImageView) findViewById(R.id.iv_red_msg);
		// The tags used here must match those used when adding and finding the fragments, since
		// switchTab locates fragments only by tag.
		mainRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.news:
							switchTab("newsmain");
							break;
						case R.id.openClass:
							switchTab("openclass");
							break;
						case R.id.exhibition:
							switchTab("exhibition");
							break;
						case R.id.discovery:
							switchTab("discovery");
							break;
						case R.id.usercenter:
							switchTab("usercenter");
							break;
						default:
							break;
						}
					}
				});

		// On a fresh start all five fragments are added in one transaction, with four hidden and
		// news left visible. commitNow runs it at once, so handleIntent below already finds them
		// in the manager.
		if (savedInstanceState == null) {
			newsMainFragment = new NewsMainFragment();
			openClassFragment = new OpenClassMainFragment();
			exhibitionFragment = new ExhibitionMainFragment();
			discoveryFragment = new DiscoveryMainFragment();
			userCenterFragment = new UserCenterMainFragment();
			fragmentManager
					.beginTransaction()
					.add(R.id.fragmentRoot, openClassFragment, "openclass")
					.hide(openClassFragment)
					.add(R.id.fragmentRoot, exhibitionFragment, "exhibition")
					.hide(exhibitionFragment)
					.add(R.id.fragmentRoot, discoveryFragment, "discovery")
					.hide(discoveryFragment)
					.add(R.id.fragmentRoot, userCenterFragment, "usercenter")
					.hide(userCenterFragment)
					.add(R.id.fragmentRoot, newsMainFragment, "newsmain")
					.commitNow();
		} else {
			// After recreation the fragment manager has restored the fragments itself, so they are
			// looked up by tag rather than created again.
			currentTab = savedInstanceState.getString("currentTab");
			newsMainFragment = (NewsMainFragment) fragmentManager
					.findFragmentByTag("newsmain");
			openClassFragment = (OpenClassMainFragment) fragmentManager
					.findFragmentByTag("openclass");
			exhibitionFragment = (ExhibitionMainFragment) fragmentManager
					.findFragmentByTag("exhibition");
			discoveryFragment = (DiscoveryMainFragment) fragmentManager
					.findFragmentByTag("discovery");
			userCenterFragment = (UserCenterMainFragment) fragmentManager
					.findFragmentByTag("usercenter");
			// currentTab already holds the restored tag, so this call does nothing unless that tag
			// was null, in which case news is shown.
			switchTab(currentTab);
		}
		handleIntent(getIntent());
		// Both replies come back through onNetSuccess.
		sendRequest(EvderenApi.checkUpdate(this, this));
		sendRequest(EvderenApi.checkNewMessages(this, this));
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// The stored intent is replaced first because sendPushMessage reads getIntent() rather
		// than the argument.
		this.setIntent(intent);
		sendPushMessage();
		handleIntent(intent);
	}

	/**
	 * Takes the serializable "msg" extra from the current intent and, when present, posts it as
	 * message 0 to a lazily created MessageHandler. The handler is reused across intents and its
	 * queue is cleared in onDestroy.
	 */
	private void sendPushMessage() {
		Intent intent = getIntent();
		if (intent != null) {
			PushMessage msg = (PushMessage) intent
					.getSerializableExtra("msg");
			if (msg != null) {
				if (messageHandler == null) {
					messageHandler = new MessageHandler(this, null);
				}
				Message message = messageHandler.obtainMessage(0, msg);
				messageHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 处理主Activity的意图
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			// A value of 1 replaces the news fragment with a new instance that carries the channel
			// selected before editing.
			if (intent.getIntExtra("isFromEditChannel", 0) == 1) {
				ChannelListItemBean beforeSelectBean = (ChannelListItemBean) intent
						.getSerializableExtra("beforeSelectBean");
				ArrayList<String> tempArray = new ArrayList<String>();
				selectedIndex = 0;
				// 需要隐藏的fragment非类名

				tempArray.add("openclass");
				tempArray.add("discovery");
				tempArray.add("exhibition");
				tempArray.add("usercenter");

				// The old news fragment is removed in its own transaction before a new one is
				// added under the same tag.
				Fragment fragment = fragmentManager
						.findFragmentByTag("newsmain");
				if (fragment != null) {
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					transaction.remove(fragment);
					transaction.commitAllowingStateLoss();
				}

				// 这里重建的始终是新闻页
				BaseLoginFragment newFragment = null;
				if ("newsmain".equals("newsmain")) {
					newFragment = new NewsMainFragment();
				} else if ("newsmain".equals("openclass")) {
					newFragment = new OpenClassMainFragment();
				} else if ("newsmain".equals("discovery")) {
					newFragment = new DiscoveryMainFragment();
				} else if ("newsmain".equals("exhibition")) {
					newFragment = new ExhibitionMainFragment();
				} else if ("newsmain".equals("usercenter")) {
					newFragment = new UserCenterMainFragment();
				}

				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.add(R.id.fragmentRoot, newFragment, "newsmain");
				// Neither transaction runs immediately, so the selectedChannel assignment below
				// reaches the new fragment before it is attached.
				transaction.commitAllowingStateLoss();

				// Set directly because switchTab is not called on this path.
				currentTab = "newsmain";

				((NewsMainFragment) newFragment).selectedChannel = beforeSelectBean;

				// Hiding the other four tags leaves only the new news fragment visible.
				hideFragments(tempArray);
			} else {
				// A missing TAG extra gives null, which switchTab treats as staying on the current
				// tab, or news when there is none.
				switchTab(intent.getStringExtra("TAG"));
			}
		} else {
			switchTab(currentTab);
		}
	}

	/**
	 * 显示指定标签的fragment，隐藏其余的fragment
	 * 
	 * @param tag
	 *            要显示的fragment的标签，为空时沿用当前标签
	 */
	public final void switchTab(String tag) {
		if (tag == null) {
			if (currentTab != null)
				tag = currentTab;
			else
				tag = "newsmain";
		}
		// Asking for the tab already shown does nothing, so repeated clicks queue no transactions.
		if (!tag.equals(currentTab)) {
			// Every fragment the manager holds is hidden except the one whose tag matches. No
			// fragment is created here, so an unknown tag leaves all of them hidden.
			List<Fragment> fragments = fragmentManager.getFragments();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment fragment;
			if (fragments != null) {
				for (int i = 0; i < fragments.size(); i++) {
					fragment = fragments.get(i);
					if (tag.equals(fragment.getTag())) {
						// A visible match gets a hide followed by a show. Operations apply in
						// order, so it still ends up shown.
						if (!fragment.isHidden())
							transaction.hide(fragment);
						transaction.show(fragment);
					} else
						transaction.hide(fragment);
				}
			}
			// Plain commit runs asynchronously and throws if state is already saved, unlike the
			// commitAllowingStateLoss calls in handleIntent.
			transaction.commit();
			currentTab = tag;
		}
	}

	/**
	 * 将所需要显示的fragment之外的fragment全部隐藏
	 * 
	 * @param tempArray
	 *            不需要显示的fragment非类名列表
	 */
	private void hideFragments(ArrayList<String> tempArray) {
		// Tags with no fragment are skipped, and an empty list commits nothing.
		if (tempArray.size() > 0) {
			// 隐藏fragment
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			for (int i = 0; i < tempArray.size(); i++) {
				String tag = tempArray.get(i);
				Fragment fragment = fragmentManager.findFragmentByTag(tag);
				if (fragment != null) {
					transaction.hide(fragment);
				}
			}
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public final void onNetSuccess(String url, Bundle resultBundle,NetResponseEvent event) {
		// Replies are told apart only by their request URL.
		if (CommonUtils.isEqual(EvderenApi.checkNewMsgUrl, url)) {
			CheckNewDataResult checkNewDataResult = (CheckNewDataResult) resultBundle
					.getSerializable("data");
			if (checkNewDataResult != null) {
				// 存在未读消息不能为0
				int pushMessageCount = checkNewDataResult.getPushMsgNewDataNum();
				// A positive count is stored under newmsgnum and shows the red dot. Zero or a
				// negative count stores 0 and hides it.
				if (pushMessageCount > 0) {
					PreferenceUtils.putInt("newmsgnum",
							pushMessageCount);
					redMsgView.setVisibility(View.VISIBLE);
				} else {
					PreferenceUtils.putInt("newmsgnum", 0);
					redMsgView.setVisibility(View.GONE);
				}
			}
		} else if (CommonUtils.isEqual(
				EvderenApi.checkVersionUrl, url)) {
			CheckUpdateResult checkUpdateResult = (CheckUpdateResult) resultBundle
					.getSerializable("data");
			// A non-empty wapurl triggers the update prompt: its URL, message, version and version
			// description go to UpdateHandler as message 0. An empty one shows nothing.
			if (!TextUtils.isEmpty(checkUpdateResult.getWapurl())) {
				UpdateHandler updateHandler = new UpdateHandler(this);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("ApkUrl", checkUpdateResult.getWapurl());
				bundle.putString("desc", checkUpdateResult.getMsg());
				bundle.putString("version", checkUpdateResult.getVersion());
				bundle.putString("versionDesc", checkUpdateResult.getVersiondesc());
				msg.setData(bundle);
				msg.what = 0;
				updateHandler.sendMessage(msg);
			}
			
		}
	}

	@Override
	public final void onNetFailure(String url, Bundle resultBundle,NetResponseEvent event) {
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, a first press at t=10000 shows the toast and records 10000. A press at
			// 11500 is 1500 ms later, not over 2000, so it posts FinishEvent. A press at 12500
			// would instead show the toast again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				lastBackPressTime = System.currentTimeMillis();
				exitConfirmed = false;
			} else {
				if (!exitConfirmed) {
					exitConfirmed = true;
					// Finishing goes through EventBus, and onFinishEvent below is the handler that
					// closes this screen.
					EventBus.getDefault().post(new FinishEvent());
				}
			}
			// Back is always consumed here, so it never reaches the default handling that would
			// finish the activity.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 连按两次返回键后退出 */
	@Subscribe
	public void onFinishEvent(FinishEvent event) {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued push messages so the handler does not act after the activity is gone.
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate, where switchTab uses it to keep the same tab.
		outState.putString("currentTab", currentTab);
		super.onSaveInstanceState(outState);
	}
}
