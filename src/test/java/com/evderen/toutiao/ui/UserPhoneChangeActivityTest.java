/*
 * Changes an account's bound phone. The path goes from the profile's phone row through a code
 * check on the current number to the change screen, where the new number gets its own code.
 * Submitting must finish both the change and the check screens. The still-open profile and a
 * freshly opened one must then both show the new number masked.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.LoginActivityTest.logInWithPassword;
import static com.evderen.toutiao.ui.LoginActivityTest.nextStarted;
import static com.evderen.toutiao.ui.LoginActivityTest.requestCode;
import static com.evderen.toutiao.ui.LoginActivityTest.type;
import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static com.evderen.toutiao.ui.UserNameChangActivityTest.openProfile;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change the bound phone after the phone check; the profile shows the new number. */
@RunWith(RobolectricTestRunner.class)
public class UserPhoneChangeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void u11_changeTheBoundPhone() throws Exception {
        logInWithPassword("phonemover", "move25");
        UserMessageActivity profile = openProfile();
        profile.findViewById(R.id.relate_user_phone).performClick();
        UserOlderPhoneCheckActivity check = Robolectric.buildActivity(UserOlderPhoneCheckActivity.class,
                nextStarted(profile, UserOlderPhoneCheckActivity.class)).setup().get();
        // Only the code is typed; the number it is requested for is the account's current phone,
        // which the check screen fills in.
        type(check, R.id.et_verifycode, requestCode(check, R.id.btn_code, "13800000025"));
        check.findViewById(R.id.btn_next).performClick();
        UserPhoneChangeActivity change = Robolectric.buildActivity(UserPhoneChangeActivity.class,
                nextStarted(check, UserPhoneChangeActivity.class)).setup().get();
        type(change, R.id.et_phone, "13900000111");
        // The new number needs its own code, requested from the change screen's send-code button.
        type(change, R.id.et_verifycode, requestCode(change, R.id.btn_code, "13900000111"));
        change.findViewById(R.id.btn_next).performClick();
        // Both screens must finish, so the check screen is closed along with the change screen
        // rather than left behind it.
        await(() -> change.isFinishing() && check.isFinishing());
        // The middle four digits are masked: 13900000111 keeps 1390 and 111 and shows 1390****111.
        assertEquals("1390****111", ((TextView) profile.findViewById(R.id.tv_user_phone_num)).getText().toString());

        UserMessageActivity reopened = openProfile();
        // A new profile loads the number from the server, so this shows the change was stored and
        // not only shown on the old screen.
        assertEquals("1390****111", ((TextView) reopened.findViewById(R.id.tv_user_phone_num)).getText().toString());
    }
}
