/*
 * Runs the app once under Robolectric as a smoke check. It prepares the test environment, finds
 * the launcher activity from the manifest, creates it through its full start-up lifecycle, gives
 * background work about two seconds, then prints every visible non-empty text. There are no
 * assertions, so the test passes unless start-up throws.
 */
package com.evderen.toutiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the stub server, lets Robolectric create MyApp, launches the
 * manifest's launcher activity, runs the main looper and prints the texts the screen shows.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the match to this app's own launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup drives create, start and resume.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 40 rounds of 50 ms is about two seconds: sleeping lets network replies arrive, and
        // idling runs the main-looper work they posted.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + app.getClass().getName() + " started " + launcher.getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView counts, including buttons; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Depth-first in child order, so texts print top-down as laid out in the tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
