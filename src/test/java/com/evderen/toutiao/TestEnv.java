/*
 * start makes sure the stub server is listening, then nulls the EventBus and ArtHttpClient
 * singletons, so their next use builds fresh instances for this test's application and looper.
 * openTab is the usual way tests reach a tab: it builds MainLayoutActivity, taps a bottom button
 * and looks up the shown fragment by tag.
 */
package com.evderen.toutiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evderen.common.net.ArtHttpClient;
import com.evderen.stub.ApiServer;
import com.evderen.toutiao.ui.MainLayoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Each test starts on the stub server with a new EventBus and a new ArtHttpClient: Robolectric keeps
 * static state between tests of one class loader, but gives every test a new application and main looper.
 */
public final class TestEnv {

    public static void start() throws Exception {
        // The port comes from the evderen.api.base system property; URI.getPort returns -1 when
        // that URL has no explicit port.
        ApiServer.startOnce(java.net.URI.create(System.getProperty("evderen.api.base")).getPort());
        // Nulling the static field makes the next EventBus.getDefault() create a new bus.
        reset(EventBus.class, "defaultInstance");
        reset(ArtHttpClient.class, "instance");
    }

    /** Starts the app (MainLayoutActivity), taps this bottom button and returns the tab it shows; the tab's activity is the main screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTab(int button, String tag) {
        // visible() attaches the window, so clicks and layout behave as on a device.
        MainLayoutActivity main = Robolectric.buildActivity(MainLayoutActivity.class).setup().visible().get();
        main.findViewById(button).performClick();
        // Runs the fragment transaction the click queued, so the tag can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if no fragment has this tag; a wrong T fails with ClassCastException at the
        // caller.
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        // Needed because the fields are not public.
        f.setAccessible(true);
        f.set(null, null);
    }
}
