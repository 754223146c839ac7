package com.evderen.toutiao;

import com.evderen.common.net.ArtHttpClient;
import com.evderen.stub.ApiServer;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Each test starts on the stub server with a new EventBus and a new ArtHttpClient: Robolectric keeps
 * static state between tests of one class loader, but gives every test a new application and main looper.
 */
public final class TestEnv {

    public static void start() throws Exception {
        ApiServer.startOnce(java.net.URI.create(System.getProperty("evderen.api.base")).getPort());
        reset(EventBus.class, "defaultInstance");
        reset(ArtHttpClient.class, "instance");
    }

    private static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
