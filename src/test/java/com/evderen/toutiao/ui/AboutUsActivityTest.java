package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us shows its texts; "introduction" replays the guide; the guide's pages swipe and enter the app. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void aboutUsOpensTheGuideAndTheGuideEntersTheApp() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_us_content5)).getText().toString().startsWith("微信订阅："));
        assertTrue(((TextView) about.findViewById(R.id.about_us_english)).getText().toString().startsWith("Copyright "));
        // 版权图标有大小
        Spanned english = (Spanned) ((TextView) about.findViewById(R.id.about_us_english)).getText();
        // The icon comes from the first ImageSpan in the English text. A positive intrinsic width
        // shows a sized drawable was attached. If there is no span, this line fails with an index
        // error.
        assertTrue(english.getSpans(0, english.length(), ImageSpan.class)[0].getDrawable().getIntrinsicWidth() > 0);

        about.findViewById(R.id.about_us_introduce).performClick();
        Intent replay = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), replay.getComponent().getClassName());

        // 从关于我们进入：立即体验只关闭引导页
        GuideActivity fromAbout = Robolectric.buildActivity(GuideActivity.class, replay).setup().get();
        fromAbout.findViewById(R.id.ll_guide_now).performClick();
        assertTrue(fromAbout.isFinishing());

        // 首次进入：三页滑完后进入应用
        PreferenceUtils.putBoolean("isFirstIn", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // Swipes to the last of the three pages before tapping "now".
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        guide.findViewById(R.id.ll_guide_now).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainLayoutActivity.class.getName(), main.getComponent().getClassName());
        // isFirstIn is read with a default of true, so false proves it was written.
        assertFalse(PreferenceUtils.getBoolean("isFirstIn", true));
        assertTrue(guide.isFinishing());
    }
}
