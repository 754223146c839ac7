/*
 * Shared helpers for the live screens' tests. await polls a condition while advancing the main
 * looper. login gets a real login result from the server through a throwaway BaseActivity and
 * saves it as the current session. login blocks until LoginProbe.onNetSuccess has the reply, so
 * the session exists before the caller opens a screen.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting for replies and logging in through the server, for the live screens' tests. */
public final class LiveTestSupport {

    /** A bare screen that logs in through the server. */
    public static class LoginProbe extends BaseActivity {
        LoginResult result;

        @Override
        public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
            // The base activity delivers the parsed reply in the bundle under data, and any
            // successful reply is taken as the login result.
            result = (LoginResult) data.getSerializable("data");
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 50 ms sleep plus 50 ms of looper time, about ten seconds. Sleeping
        // lets background work finish, and idleFor runs main-thread posts that fall due in that
        // window.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more after the loop, so a condition met on the last round passes and one
        // never met fails with timed out.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void login(String name, String password) throws Exception {
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, name, password));
        await(() -> probe.result != null);
        // Stores the result as the logged-in session, as a real login would.
        LoginSession.save(probe.result);
    }
}
