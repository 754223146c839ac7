/*
 * Checks the profile-completion screen that registers a phone. A verification code is requested
 * for a fresh number and read back from a system property. A gallery picture is chosen and cropped
 * as the avatar. A taken username is refused in a dialog. A new username finishes the screen and
 * stores the login, the name and a decodable avatar file.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.LoginActivityTest.type;
import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.ui.MyCommentActivityTest.LoginProbe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The profile-completion screen registers a phone with the code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // A mounted external storage lets the gallery path and the public Pictures folder be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void u6_registerWithUsernamePasswordAndAvatar() throws Exception {
        String tel = "13900000106";
        // The property is cleared first so that a code left by an earlier run cannot be read by
        // mistake.
        System.clearProperty("evderen.stub.sms." + tel);
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        probe.sendRequest(EvderenApi.sendMobileCode(probe, probe, tel, "1"));
        await(() -> probe.done);
        // The code is read from the property that the sendMobileCode reply leaves behind.
        String code = System.getProperty("evderen.stub.sms." + tel);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("phone", tel).putExtra("code", code)).setup().get();

        // 头像：从相册选图、裁剪
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300x300 PNG in the public Pictures folder gives the gallery choice a real image.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.userinfo_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The crop screen may start some time after the gallery click, so the test waits for it to
        // be queued.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.ll_ok).performClick();
        // The crop screen's result intent is fed back to the screen as an OK result, as the
        // platform would do.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        // avatarPath is set once the cropped image has been handled.
        await(() -> screen.avatarPath != null);

        type(screen, R.id.username, "artfan");
        type(screen, R.id.userpassword, "pw106");
        screen.findViewById(R.id.btn_done).performClick();
        // An existing name is refused with an error dialog. Its OK button is clicked before
        // retrying.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && "用户名已存在".equals(((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        type(screen, R.id.username, "newartist");
        screen.findViewById(R.id.btn_done).performClick();
        // Success finishes the screen. Only then are the login status, name and avatar path
        // checked.
        await(screen::isFinishing);
        assertEquals(1, PreferenceUtils.getInt("loginStatus", 0));
        assertEquals("newartist", PreferenceUtils.getString("username", ""));
        File avatar = new File(Uri.parse(PreferenceUtils.getString("avatarSize2", "")).getPath());
        // avatarSize2 holds a file URI, and its path must decode as a bitmap.
        assertTrue(BitmapFactory.decodeFile(avatar.getPath()) != null);
    }
}
