/*
 * Shows two pages of UserTopicFragment in an XViewPager under a RadioGroup of two buttons, and
 * gives the first button's label a colored background. Page 0 gets fragment type 1 and page 1 gets
 * type 2. Page changes go to pageListener and radio checks go to a TopicCheckListener, both
 * created with this activity. The static highlightTab lets code outside this class reach the
 * private highlight helper. The back key finishes the screen with a slide-out animation.
 */
package com.evderen.toutiao.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.evderen.toutiao.view.XViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.UserTopicFragment;
import com.evderen.toutiao.ui.base.BaseActivity;

/**
 * Two-page screen whose pages are chosen through a RadioGroup above an XViewPager.
 */
public class MyTopicActivity extends BaseActivity {
    XViewPager viewPager;
    RadioGroup tabGroup;
    RadioButton myCommentButton;
    RadioButton commentMineButton;
    TextView titleView;
    /**
     * Built at construction time, so it exists before onCreate attaches it to the pager.
     */
    public XViewPager.OnPageChangeListener pageListener = new TopicPageListener(this);

    private ImageView backButton;

    static void highlightTab(MyTopicActivity activity, RadioButton btn, String str, String color) {
        highlightSubstring(btn, str, color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_comment);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.login_title);
        tabGroup = (RadioGroup) findViewById(R.id.tabsContainer);
        myCommentButton = (RadioButton) findViewById(R.id.rb_myComment);
        commentMineButton = (RadioButton) findViewById(R.id.rb_commentMine);
        viewPager = (XViewPager) findViewById(R.id.mViewPager);
        titleView.setText("观点");
        myCommentButton.setText("我的观点");
        backButton.setOnClickListener(new BackClickListener3(this));

        // The label was just set to this same string, so the span covers the whole label.
        highlightSubstring(myCommentButton, "我的观点", "#fffffc00");

        viewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(pageListener);

        tabGroup.setOnCheckedChangeListener(new TopicCheckListener(this));

    }

    @Override
    public final void onNetSuccess(String uriTag, Bundle requestParams, NetResponseEvent response) {

    }

    @Override
    public final void onNetFailure(String uriTag, Bundle requestParams, NetResponseEvent response) {
    }

    final class TopicPagerAdapter extends FragmentPagerAdapter {
        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
            // type is set as a field, not through arguments.
            UserTopicFragment userTopicFragment = new UserTopicFragment();
            // Page 0 maps to type 1 and page 1 to type 2.
            userTopicFragment.type = position + 1;
            return userTopicFragment;
        }

        @Override
        public final int getCount() {
            // Two pages, matching the two radio buttons.
            return 2;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
            // Returning true consumes the key so the default handling doesn't also act on it.
            return true;
        }
        // Keys other than back are passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private static void highlightSubstring(RadioButton btn, String str, String color) {
        // Finds the first occurrence only; e.g. text "我的观点" with the same str gives index 0 and an
        // end of 4.
        int index = btn.getText().toString().indexOf(str);
        int lenght = str.length();
        int index2 = index + lenght;
        // Built from the plain string, so any spans already on the text are dropped, even when str
        // isn't found and no new span is added.
        SpannableStringBuilder style = new SpannableStringBuilder(btn.getText().toString());
        if (index != -1) {
            style.setSpan(new BackgroundColorSpan(Color.parseColor(color)), index, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的背景颜色
        }
        btn.setText(style);//把修改好的字串放回
    }

}
