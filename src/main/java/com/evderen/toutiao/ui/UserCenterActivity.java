/*
 * Runs the user-center screen: the account avatar over a blurred header, the push, voice and
 * night-mode switches, cache clearing, update checks, feedback and logout. onCreate binds the
 * views and listeners, starts loading user info on a background thread and opens any push message
 * carried by the launch intent; onResume rebuilds the login-dependent views from stored
 * preferences each time the screen returns. Server replies arrive in onNetSuccess, which routes on
 * the request URL and stores what the server confirmed; pushFlag and manFlag hold the value a
 * reply should save. A new avatar comes back with request code 4 and is shown, blurred into the
 * header and uploaded as Base64 text.
 */
package com.evderen.toutiao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.push.PushMessage;
import com.evderen.common.util.CacheDirUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.FileUtils;
import com.evderen.common.util.SdCardUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.handler.UpdateHandler;
import com.evderen.toutiao.result.AvatarResult;
import com.evderen.toutiao.result.CheckUpdateResult;
import com.evderen.toutiao.result.UpdateAvatarResult;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.MenuDialogs;
import com.evderen.toutiao.view.ProgressDialogUtil;
import com.evderen.common.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * One onClick handles every clickable view by switching on its id, and the takePhoto and pickPhoto
 * methods serve the photo menu.
 */
public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener, MenuDialogs.PhotoSource {

	private Button backButton;
	Button changeButton;
	ImageView loginAvatar;
	ImageView collectButton;
	ImageView commentButton;
	TextView userNameView;
	private CheckBox pushCheckBox;
	private CheckBox soundCheckBox;
	private LinearLayout clearMemoryLayout;
	TextView memoryView;
	private TextView soundLabelView;
	private LinearLayout checkUpdateLayout;
	private TextView versionView;
	private LinearLayout suggestLayout;
	private LinearLayout aboutLayout;
	LinearLayout exitLayout;
	LinearLayout loginLayout;
	protected TextView messageView;
	/**
	 * Starts at 1 and becomes 2 in onDestroy; nothing else in this class changes it.
	 */
	int pageState = 1;

	/**
	 * Read when the push-status reply arrives: 1 stores pushStatus 1 and any other value stores 0.
	 */
	int pushFlag;
	/**
	 * Read when the voice-type reply arrives, so it must hold the chosen value before that request
	 * is sent.
	 */
	int manFlag;
	/**
	 * Shared by the clear-cache and logout prompts; the clear-cache path dismisses one that is
	 * still showing before replacing it.
	 */
	ConfirmDialog confirmDialog;

	ProgressDialog progressDialog;

	/**
	 * Camera output path built by takePhoto.
	 */
	String photoPath;
	/**
	 * MediaStore row inserted by takePhoto; the camera itself is told to write to photoPath.
	 */
	Uri photoUri;
	File avatarFile;
	/**
	 * Built on the first feedback tap and kept, then set to null after a successful send so the
	 * next tap builds a new one.
	 */
	Dialog suggestDialog;
	protected EditText suggestEditText;

	/**
	 * When false, onNetFailure skips the base class's failure handling.
	 */
	boolean superEnabled = true;
	// 夜间模式：菜单和对话框用深色
	boolean nightMode;
	
	@SuppressLint("HandlerLeak")
	Handler avatarHandler = new AvatarHandler(this);
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new MessageHandler(this);
	private CheckBox nightModeCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_usercenter);

		backButton = (Button) findViewById(R.id.user_back);
		changeButton = (Button) findViewById(R.id.user_change);
		loginAvatar = (ImageView) findViewById(R.id.user_login);
		collectButton = (ImageView) findViewById(R.id.user_collect);
		commentButton = (ImageView) findViewById(R.id.user_comment);
		userNameView = (TextView) findViewById(R.id.user_name);
		pushCheckBox = (CheckBox) findViewById(R.id.cb_select_push);
		clearMemoryLayout = (LinearLayout) findViewById(R.id.ll_clear_memory);
		memoryView = (TextView) findViewById(R.id.tv_my_memory);
		soundCheckBox = (CheckBox) findViewById(R.id.cb_select_sound);
		soundLabelView = (TextView) findViewById(R.id.tv_select_sound);
		checkUpdateLayout = (LinearLayout) findViewById(R.id.ll_check_update);
		versionView = (TextView) findViewById(R.id.tv_my_verson);
		suggestLayout = (LinearLayout) findViewById(R.id.ll_suggest);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_about_us);
		exitLayout = (LinearLayout) findViewById(R.id.ll_exit);
		loginLayout = (LinearLayout) findViewById(R.id.ll_login);
		// Adds 33dp of bottom padding, converted to pixels for this screen's density.
		loginLayout.setPadding(0, 0, 0, CommonUtils.dip2px(this, 33));

		versionView.setText(CommonUtils.getVersionName(this));
		nightModeCheckBox = (CheckBox) findViewById(R.id.cb_select_night_mode);
		// Night mode is stored as the string "true" or "false"; a missing key reads as "false", so
		// the switch starts off.
		String isNightMode = PreferenceUtils.getString("isNight", "false");
		nightMode = "true".equals(isNightMode);
		if("true".equals(isNightMode)) {
			nightModeCheckBox.setChecked(true);
		} else {
			nightModeCheckBox.setChecked(false);
		}

		// Runs off the main thread so that loading user info cannot hold up the first frame.
		new Thread(new UserInfoLoader(this)).start();

		backButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		loginAvatar.setOnClickListener(this);
		clearMemoryLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		pushCheckBox.setOnCheckedChangeListener(new PushCheckedListener(this));
		soundCheckBox
				.setOnCheckedChangeListener(new SoundCheckedListener(this));
		nightModeCheckBox
		.setOnCheckedChangeListener(new NightModeCheckedListener(this));
		
		// A PushMessage in the "msg" extra is opened at once, with directly set to true.
		Intent intent = getIntent();
		if (intent != null) {
			PushMessage appMessage = (PushMessage) intent
					.getSerializableExtra("msg");
			if (appMessage != null) {
				dispatchMessage(appMessage, true);
			}
		}

	}

	// 打开推送指向的内容（handler.MessageHandler 只处理 what 0）
	private void dispatchMessage(PushMessage appMessage, boolean directly) {
		// Each dispatch builds its own handler, passing null as the second argument.
		com.evderen.toutiao.handler.MessageHandler dispatcher = new com.evderen.toutiao.handler.MessageHandler(this, null);
		// A message from the launch intent is dispatched with what 0.
		int what = 1;
		if (directly)
			what = 0;
		dispatcher.sendMessage(dispatcher.obtainMessage(what, appMessage));
	}

	// Fixes the rotation of a picked photo, saves it back and notifies the handler
	void processPhoto(String path) {
		// The rotation is read from the file before anything changes; when it is 0 the file is
		// left as it is.
		Bitmap bitmap = CommonUtils.loadBitmap(path);
		int degree = CommonUtils.readPictureDegree(path);
		if (bitmap != null) {
			if (degree != 0) {
				bitmap = CommonUtils.rotateBitmap(degree, bitmap);
				// Deletes the original file so the rotated bitmap can be written under the same
				// path.
				FileUtils.deleteFolder(path, true);
				if (bitmap != null) {
					avatarFile = new File(path);
					// Recreates the parent folders if the delete left the path without them.
					if (!avatarFile.exists()) {
						avatarFile.getParentFile().mkdirs();
					}
					try {
						avatarFile.getName();
						CommonUtils.saveBitmap(this, avatarFile.getAbsolutePath(), bitmap, avatarFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// No message is sent when the file can't be loaded or the rotation yields null.
			if (bitmap != null) {
				Message message = new Message();
				message.what = 10;
				message.obj = path;
				messageHandler.sendMessage(message);
			}
		}
	}

	// 图片缓存目录（与个人中心页同一处）
	File cacheDir() {
		// All cached avatar images, avatar.jpg and avatar_back.jpg, are read from this folder in
		// onResume.
		return CacheDirUtils.getCacheDir(getApplicationContext(), "/evderen/toutiao/cache", true);
	}

	void dismissProgressDialog() {
		// Does nothing if no progress dialog has been shown yet.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	void showProgressDialog() {
		// Skips showing while the activity is finishing, because a dialog needs a live window.
		if (!isFinishing()) {
			progressDialog = ProgressDialogUtil.show(this);
		}
	}

	public void takePhoto() {
		// Names the file from the current local time and places it under DCIM/Camera on external
		// storage.
		String fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		photoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File file = new File(photoPath);
			if (!file.exists()) {
				// Creates the camera folder so the capture app has somewhere to write.
				file.getParentFile().mkdirs();
			}
			ContentValues values = new ContentValues();
			values.put("title", photoPath);
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra("output", Uri.fromFile(file));
			// Request code 3 is matched in onActivityResult, which hands the result to
			// CameraPhotoTask.
			startActivityForResult(intent, 3);
		} catch (Exception e) {
		}
	}

	public void pickPhoto() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		// Request code 2 is matched in onActivityResult, which resolves the returned content URI
		// to a file path.
		startActivityForResult(intent, 2);
	}

	@SuppressLint("NewApi")
	public final void blurBackground(View view, Bitmap map) {

		// Clears the old background and shows the view before the blurred image is ready.
		view.setBackground(null);
		view.setVisibility(View.VISIBLE);

		Bitmap newMap = null;

		if (Build.VERSION.SDK_INT > 16) {
			// The copy is mutable and the same size as the input, so the blurred output can be
			// copied straight into it.
			newMap = map.copy(map.getConfig(), true);
			RenderScript rs = RenderScript.create(this);
			Allocation allIn = Allocation.createFromBitmap(rs, map,
					Allocation.MipmapControl.MIPMAP_NONE,
					Allocation.USAGE_SCRIPT);
			Allocation allOut = Allocation.createTyped(rs, allIn.getType());
			ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
					Element.U8_4(rs));
			script.setRadius(25f);
			script.setInput(allIn);
			script.forEach(allOut);
			allOut.copyTo(newMap);
		} else {
			newMap = map.copy(map.getConfig(), true);
			fastblur(newMap, 25);
		}

		BitmapDrawable drawable = new BitmapDrawable(newMap);

		view.setBackground(drawable);
	}

	// Stack blur in place: a horizontal pass into the channel arrays, then a vertical pass back into the pixels
	private static void fastblur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Pixels are read row by row, so a pixel (x, y) is at index y * w + x.
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		int wm = w - 1;
		int hm = h - 1;
		int wh = w * h;
		// Window size: radius 25 gives 51 stack slots.
		int div = radius + radius + 1;
		int r1 = radius + 1;

		int[] r = new int[wh];
		int[] g = new int[wh];
		int[] b = new int[wh];
		// Caches the clamped index of the pixel that enters the window; it is filled on the first
		// row or column and reused after that.
		int[] vmin = new int[Math.max(w, h)];

		// Weights run 1, 2 … r1 … 2, 1 and add up to r1 squared. With radius 25 that is 676, and
		// dv has 256 × 676 entries, so dv[sum] divides by lookup; the largest sum, 255 × 676,
		// stays in range.
		int divsum = r1 * r1;
		int[] dv = new int[256 * divsum];
		for (int i = 0; i < 256 * divsum; i++) {
			dv[i] = i / divsum;
		}

		// Circular buffer holding the channels of every pixel now in the window.
		int[][] stack = new int[div][3];

		int yw = 0;
		int yi = 0;
		for (int y = 0; y < h; y++) {
			int rinsum = 0, ginsum = 0, binsum = 0;
			int routsum = 0, goutsum = 0, boutsum = 0;
			int rsum = 0, gsum = 0, bsum = 0;
			// Fills the window for x = 0, with indices clamped to the row. With radius 1 and reds
			// 40, 80, 120 the window is 40, 40, 80, so rsum = 40 + 80 + 80 = 200 and dv gives 50.
			for (int i = -radius; i <= radius; i++) {
				int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
				int[] sir = stack[i + radius];
				sir[0] = (0xff0000 & p) >> 16;
				sir[1] = (0xff00 & p) >> 8;
				sir[2] = p & 0xff;
				int rbs = r1 - Math.abs(i);
				rsum += sir[0] * rbs;
				gsum += sir[1] * rbs;
				bsum += sir[2] * rbs;
				// Pixels right of the centre go into the in sums; the centre and those left of it
				// go into the out sums.
				if (i > 0) {
					rinsum += sir[0];
					ginsum += sir[1];
					binsum += sir[2];
				} else {
					routsum += sir[0];
					goutsum += sir[1];
					boutsum += sir[2];
				}
			}
			int stackpointer = radius;
			for (int x = 0; x < w; x++) {
				r[yi] = dv[rsum];
				g[yi] = dv[gsum];
				b[yi] = dv[bsum];

				// Slides the window one pixel to the right. In the radius 1 example, rsum drops by
				// routsum 80 to 120, the leftmost 40 leaves the out sums, the entering 120 joins
				// rinsum (now 200) and rsum becomes 320. That gives 80, which is 40 + 2 × 80 + 120
				// divided by 4.
				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;

				int[] sir = stack[(stackpointer - radius + div) % div];
				routsum -= sir[0];
				goutsum -= sir[1];
				boutsum -= sir[2];

				if (y == 0) {
					// On the first row, records the index that enters at each x, clamped to the
					// last column.
					vmin[x] = Math.min(x + radius + 1, wm);
				}
				int p = pix[vmin[x] + yw];
				sir[0] = (0xff0000 & p) >> 16;
				sir[1] = (0xff00 & p) >> 8;
				sir[2] = p & 0xff;

				rinsum += sir[0];
				ginsum += sir[1];
				binsum += sir[2];

				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;

				// The slot that becomes the centre moves from the in sums to the out sums.
				stackpointer = (stackpointer + 1) % div;
				sir = stack[stackpointer % div];

				routsum += sir[0];
				goutsum += sir[1];
				boutsum += sir[2];

				rinsum -= sir[0];
				ginsum -= sir[1];
				binsum -= sir[2];

				yi++;
			}
			yw += w;
		}

		// Vertical pass over the r, g and b results of the horizontal pass, using the same sliding
		// window down each column.
		for (int x = 0; x < w; x++) {
			int rinsum = 0, ginsum = 0, binsum = 0;
			int routsum = 0, goutsum = 0, boutsum = 0;
			int rsum = 0, gsum = 0, bsum = 0;
			// Starts radius rows above the top; Math.max clamps those rows to row 0.
			int yp = -radius * w;
			for (int i = -radius; i <= radius; i++) {
				int index = Math.max(0, yp) + x;
				int[] sir = stack[i + radius];
				sir[0] = r[index];
				sir[1] = g[index];
				sir[2] = b[index];
				int rbs = r1 - Math.abs(i);
				rsum += r[index] * rbs;
				gsum += g[index] * rbs;
				bsum += b[index] * rbs;
				if (i > 0) {
					rinsum += sir[0];
					ginsum += sir[1];
					binsum += sir[2];
				} else {
					routsum += sir[0];
					goutsum += sir[1];
					boutsum += sir[2];
				}
				// Stops advancing at the last row, so short images repeat their bottom row.
				if (i < hm) {
					yp += w;
				}
			}
			int stackpointer = radius;
			int pos = x;
			for (int y = 0; y < h; y++) {
				// Keeps the original alpha and replaces only the colour channels.
				pix[pos] = (0xff000000 & pix[pos]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;

				int[] sir = stack[(stackpointer - radius + div) % div];
				routsum -= sir[0];
				goutsum -= sir[1];
				boutsum -= sir[2];

				if (x == 0) {
					// Here vmin holds the row offset (row × w) of the entering row, clamped to the
					// last row; it overwrites what the horizontal pass stored.
					vmin[y] = Math.min(y + r1, hm) * w;
				}
				int p = vmin[y] + x;
				sir[0] = r[p];
				sir[1] = g[p];
				sir[2] = b[p];

				rinsum += sir[0];
				ginsum += sir[1];
				binsum += sir[2];

				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;

				stackpointer = (stackpointer + 1) % div;
				sir = stack[stackpointer];

				routsum += sir[0];
				goutsum += sir[1];
				boutsum += sir[2];

				rinsum -= sir[0];
				ginsum -= sir[1];
				binsum -= sir[2];

				pos += w;
			}
		}
		// Writes the result back, which needs a mutable bitmap; blurBackground passes its copy.
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
	}

	@Override
	public final void onNetSuccess(String actionName, Bundle args, NetResponseEvent event) {

		// Routes on the request URL. Only a successful reply changes stored settings, so a failed
		// request leaves them as they were.
		if (CommonUtils.isEqual(EvderenApi.updatePushStatusUrl, actionName)) {

			if (pushFlag == 1) {
				PreferenceUtils.putInt("pushStatus", 1);
			} else {
				PreferenceUtils.putInt("pushStatus", 0);
			}

		} else if (CommonUtils.isEqual(EvderenApi.updateVoiceTypeUrl,
				actionName)) {

			// A flag of 1 stores voiceType "1", which onResume shows as checked for a logged-in
			// user. Any other value stores "2".
			if (manFlag == 1) {
				PreferenceUtils.putInt("isManVoice", 1);
				PreferenceUtils.putString("voiceType", "1");
			} else {
				PreferenceUtils.putInt("isManVoice", 2);
				PreferenceUtils.putString("voiceType", "2");
			}

		} else if (CommonUtils.isEqual(EvderenApi.feedbackAddUrl,
				actionName)) {

			// Drops the dialog and its field so that the next feedback tap builds a new dialog.
			suggestEditText = null;
			suggestDialog = null;
			ToastUtils.show(this, "发送意见成功");

		} else if (CommonUtils.isEqual(EvderenApi.updateHeaderpicUrl,
				actionName)) {
			// The parsed reply travels in the "data" extra. onResume uses avatarSize2 to load the
			// server avatar.
			UpdateAvatarResult result = (UpdateAvatarResult) args
					.getSerializable("data");
			if(result != null) {
				AvatarResult avatarResult = result.getResult();
				String size1 = avatarResult.getSize1();
				String size2 = avatarResult.getSize2();
				PreferenceUtils.putString("avatarSize1", size1);
				PreferenceUtils.putString("avatarSize2", size2);
			}
		} else if (CommonUtils.isEqual(EvderenApi.checkVersionUrl, actionName)) {
			// wapurl 为空表示已是最新版本
			CheckUpdateResult update = (CheckUpdateResult) args.getSerializable("data");
			// A non-empty URL sends what 0 to UpdateHandler with the download URL, message,
			// version and version notes. Otherwise a one-button dialog shows the server's message.
			if (!CommonUtils.isEmpty(update.getWapurl())) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("ApkUrl", update.getWapurl());
				data.putString("desc", update.getMsg());
				data.putString("version", update.getVersion());
				data.putString("versionDesc", update.getVersiondesc());
				msg.setData(data);
				msg.what = 0;
				new UpdateHandler(this).sendMessage(msg);
			} else {
				new ConfirmDialog(this, update.getMsg(), "确认", "", null, 1).show();
			}
		}

	}

	@Override
	public final void onNetFailure(String actionName, Bundle args, NetResponseEvent event) {
		// Lets the screen suppress the base class's failure handling while superEnabled is false.
		if (superEnabled) {
			super.onNetFailure(actionName, args, event);
		}
	}

	/**
	 * Needs suggestEditText to be set, since onNetSuccess nulls it after a successful send.
	 */
	protected final void sendSuggestion() {

		String content = suggestEditText.getText().toString();
		// Empty text only shows a prompt toast, and no request is sent.
		if (!CommonUtils.isEmpty(content)) {

			sendRequest(EvderenApi.addFeedback(this, context, content));
			// Clears the field and hides the keyboard at once, without waiting for the reply.
			suggestEditText.setText("");
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(
					suggestEditText.getWindowToken(), 0);
		} else {

			ToastUtils.show(this, "请您发表意见");

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes: 3 is the camera capture started in takePhoto, 2 is the gallery pick from
		// pickPhoto and 4 returns an image path in the "path" extra.
		switch (requestCode) {
		case 3:
			if (RESULT_OK == resultCode) {
				// The camera result is processed on its own thread in CameraPhotoTask.
				CameraPhotoTask cameraTask = new CameraPhotoTask(this, data);
				cameraTask.start();
			}
			break;

		case 2:
			if (RESULT_OK == resultCode && data != null) {
				Uri imageUri = data.getData();

				String path = null;
				// Resolves the picked content URI to a file path through the DATA column; a
				// missing cursor, column, row or path ends the case quietly.
				String[] filePathColumn = { MediaColumns.DATA };
				Cursor cursor = managedQuery(imageUri, filePathColumn, null,
						null, null);

				if (cursor == null) {
					break;
				}
				int column_index = cursor
						.getColumnIndex(MediaColumns.DATA);
				if (column_index < 0 || !cursor.moveToFirst()) {
					break;
				}
				path = cursor.getString(column_index);
				if (path == null) {
					break;
				}

				GalleryPhotoTask galleryTask = new GalleryPhotoTask(this, path);
				galleryTask.start();

			}
			break;

		case 4:
			if (RESULT_OK == resultCode && data != null) {
				// Requires the SD card; otherwise a toast is shown and nothing is saved or sent.
				if (!SdCardUtil.isSdCardAvailable()) {
					ToastUtils.show(this, "您的sd卡暂时不可用");
					break;
				}

				String path = data.getStringExtra("path");
				if (path == null || "".equals(path)) {
					// An empty path returns at once, which also skips the super call at the end.
					return;
				}

				// Stored so that onResume's local-file branch can reload this avatar.
				PreferenceUtils.putString("filename", path);
				Bitmap map = CommonUtils.loadBitmap(path);
				Bitmap newMap = null;
				if(map != null) {
					// The avatar shows a copy scaled to 350, while the header is blurred from the
					// full bitmap.
					newMap = CommonUtils.scaleBitmap(map, 350.0F);

					loginAvatar.setBackgroundDrawable(null);
					loginAvatar.setImageBitmap(newMap);

					blurBackground(loginLayout, map);
				}
				 try {
				 // A gallery save failure is only logged, and the upload still goes ahead.
				 CommonUtils.saveToGallery(this, map);
				 } catch (Exception e) {
				 e.printStackTrace();
				 }

				// The compressed image is sent as Base64 text in the "img" field. The returned
				// sizes are stored in onNetSuccess.
				byte[] result = CommonUtils.toBytes(map);

				// DEFAULT mode breaks the Base64 output into lines; every byte is ASCII, so the
				// String conversion keeps it unchanged.
				result = Base64.encode(result, Base64.DEFAULT);
				String url = new String(result);
				sendRequest(EvderenApi.updateAvatar(this, context, url));
			} 
			break;
			default:
				break;
		}
		// Reached for every request code except the empty-path return in case 4.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_back:
			// finish comes first so the exit animation given by overridePendingTransition applies
			// to closing this screen.
			finish();
			super.overridePendingTransition(R.anim.no_anim, R.anim.scale_center_out);
			break;
		case R.id.user_change: {

			// Builds the menu dialog in place each time; MenuDialogs fills its items and applies
			// the night colours.
			Dialog dialog = new Dialog(this, R.style.MyMenuStyle);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dlgAnimStyleTopRight);
			dialog.setContentView(R.layout.ac_menu2);
			MenuDialogs.initMenu(this, dialog);
			MenuDialogs.setupItems(this, dialog);
			MenuDialogs.setNightMode(dialog, nightMode);
			dialog.show();
			super.overridePendingTransition(R.anim.appear_top_right_in, R.anim.appear_top_right_out);
			break;
		}
		case R.id.user_login: {
			// A loginStatus of 0 means logged out and opens the login screen; any other value
			// shows the logout menu.
			if (PreferenceUtils.getInt("loginStatus", 0) == 0) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				super.overridePendingTransition(R.anim.push_right_in,
						R.anim.no_anim);
			} else {
				MenuDialogs.showLogoutMenu(this, new OnLogoutConfirm(this), new OnLogoutCancel(this), nightMode);
			}
			break;
		}
		case R.id.user_collect:
			Intent it = new Intent(this, SearchActivity.class);
			// The "collect" value for TYPE selects the collection view of SearchActivity.
			it.putExtra("TYPE", "collect");
			startActivity(it);
			super.overridePendingTransition(R.anim.push_bottom_in,
					R.anim.no_anim);
			break;
		case R.id.user_comment:
			startActivity(new Intent(this, MyCommentActivity.class));
			super.overridePendingTransition(R.anim.push_bottom_in,
					R.anim.no_anim);
			break;
		case R.id.ll_clear_memory:

			// Dismisses a prompt that is still showing before the field is pointed at the new one.
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			confirmDialog = new ConfirmDialog(this, "确认清除缓存？", "取消", "确定",
					new ClearCacheListener(this));
			confirmDialog.show();
			break;
		case R.id.ll_check_update:
			// The reply is handled in onNetSuccess's checkVersionUrl branch.
			sendRequest(EvderenApi.checkUpdate(this, context));
			break;
		case R.id.ll_suggest: // 问题意见

			// Reuses the existing dialog until a successful send clears it.
			if (suggestDialog == null) {
				suggestDialog = MenuDialogs.createSuggestDialog(this,
						new SuggestSendListener(this), nightMode);
				suggestDialog.setOnShowListener(new SuggestShowListener(this));
			}
			suggestDialog.show();

			break;
		case R.id.ll_about_us: // 关于我们
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			super.overridePendingTransition(R.anim.push_right_in,
					R.anim.no_anim);

			break;
		case R.id.ll_exit:
			// The new prompt replaces the field without dismissing an earlier one.
			confirmDialog = new ConfirmDialog(this, "确认退出登录吗", "取消", "确定",
					new ExitConfirmListener(this));
			confirmDialog.show();

			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageState = 2;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		 // Handles the back key like the back button and consumes the event.
		 if(keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
			 super.overridePendingTransition(R.anim.no_anim, R.anim.scale_center_out);
			 return true;
		 }
		
		 return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the page-start and resume calls in onResume for analytics.
		com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
	    com.umeng.analytics.MobclickAgent.onPause(this);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
	    com.umeng.analytics.MobclickAgent.onResume(this);
		Bitmap map = null;
		// A loginStatus of 1 means logged in; only this branch shows the logout, collect and
		// comment views.
		if (PreferenceUtils.getInt("loginStatus", 0) == 1) {
			exitLayout.setVisibility(View.VISIBLE);
			collectButton.setVisibility(View.VISIBLE);
			commentButton.setVisibility(View.VISIBLE);
			changeButton.setBackgroundResource(R.drawable.btn_my_change_selector);

			loginAvatar.setBackgroundDrawable(null);
			// A missing voiceType reads as "1", which shows the switch as checked.
			String voiceType = PreferenceUtils.getString("voiceType", "1");

			if ("1".equals(voiceType)) {
				soundCheckBox.setChecked(true);
			} else {
				soundCheckBox.setChecked(false);
			}

			userNameView.setVisibility(View.VISIBLE);
			String userName = PreferenceUtils.getString("username", "");
			userNameView.setText(userName);
			String size2 = PreferenceUtils.getString("avatarSize2", "");
			// bitmaptype picks the avatar source. "login", or an empty type with no stored file,
			// uses the server avatar; "net" uses the two cached files; anything else loads the
			// stored local file.
			String bitmapType = PreferenceUtils.getString("bitmaptype", "");
			// 没有本机选过的头像时显示登录时服务器给的头像
			if (bitmapType.equals("login") || (bitmapType.equals("")
					&& CommonUtils.isEmpty(PreferenceUtils.getString("filename", "")))) {
				// Without a server avatar, shows the default image over a plain gray header.
				if (size2 == null || size2.equals("")) {
					loginAvatar.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.avatar_default_main));
					loginLayout.setBackgroundColor(getResources().getColor(R.color.gray_46));
				} else {
					try {

						// The result arrives through avatarHandler rather than being returned
						// here.
						CommonUtils.loadAvatar(this, avatarHandler, size2, 100);
					} catch (IOException e) {
						loginAvatar.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.avatar_default_main));
						e.printStackTrace();
					}
				}

			} else if (bitmapType.equals("net")) {

				Bitmap map2 = null;

				// In this branch the header is blurred from a separate background image,
				// avatar_back.jpg, not from the avatar.
				map = CommonUtils.loadBitmap(cacheDir().getPath() + "/avatar.jpg");
				map2 = CommonUtils.loadBitmap(cacheDir().getPath() + "/avatar_back.jpg");
				Bitmap newMap = null;

				if (map != null) {

					newMap = CommonUtils.scaleBitmap(map, 350.0F);
					loginAvatar.setBackgroundDrawable(null);
					loginAvatar.setImageBitmap(newMap);
				}
				if(map2 != null) {
					
					blurBackground(loginLayout, map2);
				}

			} else {

				String filename = PreferenceUtils.getString("filename", "");
				map = CommonUtils.loadBitmap(filename);

				Bitmap newMap = null;

				if (map != null) {

					newMap = CommonUtils.scaleBitmap(map, 350.0F);

					loginAvatar.setBackgroundDrawable(null);
					loginAvatar.setImageBitmap(newMap);

					blurBackground(loginLayout, map);

				}
			}

		} else {
			exitLayout.setVisibility(View.GONE);
			collectButton.setVisibility(View.GONE);
			commentButton.setVisibility(View.GONE);
			changeButton.setBackgroundResource(R.drawable.btn_change_selector);
			// When logged out, the sound state comes from "isManVoice" rather than "voiceType", and
			// defaults to checked.
			if (PreferenceUtils.getInt("isManVoice", 1) == 1) {
				soundCheckBox.setChecked(true);
			} else {
				soundCheckBox.setChecked(false);
			}

			// Logged-out users see the login icon in place of an avatar.
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_denglu);
			loginAvatar.setBackgroundDrawable(drawable);

		}

		// Push is shown as enabled unless 0 has been stored.
		if (PreferenceUtils.getInt("pushStatus", 1) == 1) {
			pushCheckBox.setChecked(true);
		} else {
			pushCheckBox.setChecked(false);
		}
	}

}
