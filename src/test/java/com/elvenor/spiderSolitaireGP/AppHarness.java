package com.elvenor.spiderSolitaireGP;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.elvenor.helpers.AdHelper;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.TOSLegal;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Does the host's part in starting the app, as Android would: providers, then MainActivity. */
public final class AppHarness {

    private AppHarness() {
    }

    /** Creates the manifest's content providers, which Robolectric does not create itself. */
    @SuppressWarnings("unchecked")
    public static void createProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Starts MainActivity after the providers, and lets the SDKs' start-up work arrive. */
    public static ActivityController<MainActivity> launch() throws Exception {
        createProviders();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10);
        return controller;
    }

    /** Idles the main looper in a short bounded loop with real sleeps, for work posted by SDK threads. */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Ends the "process": Robolectric keeps static fields between tests, so the app's singletons
     * are dropped after each test, as a new process would start without them.
     */
    public static void endProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[] {Analytics.class, AdHelper.class, TOSLegal.class, TOSUniques.class}) {
            Field instance = singleton.getDeclaredField("sSoleInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Analytics.tosId = null;
    }
}
