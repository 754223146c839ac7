/*
 * Drives the profile's username row end to end: log in, open the profile, click the row to start
 * the rename screen, type a name, confirm, and wait for the server's toast. The first rename must
 * show at once on the profile that is still open. The second rename must be refused with the
 * once-only toast. A freshly opened profile then proves the server kept the first new name, and
 * clicking the row there only toasts and starts no screen.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.LoginActivityTest.logInWithPassword;
import static com.evderen.toutiao.ui.LoginActivityTest.nextStarted;
import static com.evderen.toutiao.ui.LoginActivityTest.type;
import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The username can be changed once from the profile; a second change is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserNameChangActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** The profile screen as the user-center tab opens it, once it shows the server's data. */
    static UserMessageActivity openProfile() throws Exception {
        UserMessageActivity profile = Robolectric.buildActivity(UserMessageActivity.class, new Intent()).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.tv_name);
        // The name view stays empty until the profile's data has arrived, so waiting for any text
        // keeps the clicks that follow from acting on a screen that has not loaded.
        await(() -> name.getText().length() > 0);
        return profile;
    }

    private static void rename(UserMessageActivity profile, String name, String toast) throws Exception {
        profile.findViewById(R.id.relate_username).performClick();
        // The rename screen is built from the intent that the profile's row click started, so it
        // gets whatever extras the profile put on it.
        UserNameChangActivity screen = Robolectric.buildActivity(UserNameChangActivity.class,
                nextStarted(profile, UserNameChangActivity.class)).setup().get();
        type(screen, R.id.et_change_name, name);
        screen.findViewById(R.id.tv_determine).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void u9_changeTheUsernameOnce() throws Exception {
        logInWithPassword("renamer", "name21");
        UserMessageActivity profile = openProfile();
        // The name row of the same profile instance must change without reopening it, so the
        // rename screen has to pass the new name back.
        rename(profile, "renamer2", "用户名修改成功");
        assertEquals("renamer2", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());

        // The wait here is met only by the refusal toast, so a second success would leave it
        // unsatisfied.
        rename(profile, "renamer3", "用户名只允许修改一次");

        UserMessageActivity reopened = openProfile();
        assertEquals("renamer2", ((TextView) reopened.findViewById(R.id.tv_name)).getText().toString());
        reopened.findViewById(R.id.relate_username).performClick();
        assertEquals("用户名只允许修改一次", ShadowToast.getTextOfLatestToast());
        // Null means the row click started no rename screen after the refusal toast.
        assertNull(shadowOf(reopened).getNextStartedActivity());
    }
}
