package com.evderen.toutiao.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity {
	private ImageView backButton;

	private TextView contentView1;// 艺术阅读应用
	private TextView contentView2;// 智能分析专家
	private TextView contentView3;// 科技互动平台
	private TextView contentView4;// 艺术头条
	private TextView contentView5;// 艺术头条
	private TextView englishView;// Copyright

	/**
	 * Each of these strings is the highlight key for one content line, and it must appear inside
	 * that line's text or highlightText leaves the line uncolored.
	 */
	private String appIntro = "艺术阅读应用：";
	private String expertIntro = "智能分析专家：";
	private String platformIntro = "科技互动平台：";
	private String weiboText = "艺术头条Art-Express";
	private String weixinText = "艺术头条";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_about_us);

		// 返回按钮
		backButton = (ImageView) findViewById(R.id.btn_back);
		contentView1 = (TextView) findViewById(R.id.about_us_content1);
		contentView2 = (TextView) findViewById(R.id.about_us_content2);
		contentView3 = (TextView) findViewById(R.id.about_us_content3);
		contentView4 = (TextView) findViewById(R.id.about_us_content4);
		contentView5 = (TextView) findViewById(R.id.about_us_content5);
		englishView = (TextView) findViewById(R.id.about_us_english);

		backButton.setOnClickListener(new ButtonClickListener());

		String content1 = "艺术阅读应用：以极具纵深力的新闻发现思维,生产并聚合国内外艺术媒体优质内容。";
		String content2 = "智能分析专家：根据用户兴趣进行新闻精准投放,使用户得到个人专属艺术资讯。";
		String content3 = "科技互动平台：便利的语音阅读功能和流畅的轻视频功能,与艺术事件发生几乎同步。";
		String content4 = "新浪微博：艺术头条Art-Express";
		String content5 = "微信订阅：艺术头条";

		// Example: appIntro is 7 characters and starts at index 0 of content1, so characters 0 to
		// 7 get the black span and the rest keep the TextView's own color.
		highlightText(contentView1, appIntro, content1);
		highlightText(contentView2, expertIntro, content2);
		highlightText(contentView3, platformIntro, content3);
		highlightText(contentView4, weiboText, content4);
		highlightText(contentView5, weixinText, content5);

		Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.aboutus_quan);
		ImageSpan mImageSpan = new ImageSpan(this, mBitmap);

		SpannableString mSpannableString = new SpannableString("icon");

		// The span covers indexes 0 to 4, the whole placeholder "icon", so the image replaces
		// those four characters when drawn.
		mSpannableString.setSpan(mImageSpan, 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		englishView.setText("Copyright ");
		englishView.append(mSpannableString);

		englishView.append(" 2015 newsapp.example All Rights Reserved.");
	}

	/**
	 * Colors the first occurrence of key inside allContent black and sets the result as the
	 * TextView's text. Example: for content4 with key weiboText, indexOf returns 5 after the
	 * 5-character prefix, and the 15-character key gives a span over indexes 5 to 20.
	 */
	private static void highlightText(TextView textView, String key,
			String allContent) {
		int start = allContent.indexOf(key);
		// When key is absent, start is -1 and end is meaningless, which is why the span is only
		// applied under the check below.
		int end = start + key.length();
		SpannableStringBuilder style = new SpannableStringBuilder(allContent);
		// 0xff000000 is opaque black in ARGB form.
		ColorStateList blackColor = ColorStateList.valueOf(0xff000000);

		if (start != -1) {
			// The null family, style 0 and size 0 leave the font and size unchanged, so the span
			// changes only the text color.
			style.setSpan(new TextAppearanceSpan(null, 0, 0, blackColor, null),
					start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		textView.setText(style);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** 按钮点击事件 */
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				// Called right after finish so that the closing uses the slide-out animation
				// instead of the default transition.
				overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
				break;
			}
		}
	}

	/**
	 * Opens GuideActivity with the extra "from" set to "aboutUs", so the guide can tell that it
	 * was launched from this screen.
	 */
	public void introduceUs(View view) {
		Intent intent = new Intent(this, GuideActivity.class);
		intent.putExtra("from", "aboutUs");
		startActivity(intent);
	}
	
	@Override
	public final void onNetSuccess(String action, Bundle data, NetResponseEvent event) {
	}

	@Override
	public final void onNetFailure(String action, Bundle data, NetResponseEvent event) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same animation as the back button, and the event is
		// still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
