package com.elvenor.spiderSolitaireGP;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.elvenor.helpers.AdHelper;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.TOSLegal;
import com.mopub.mobileads.MoPubView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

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

    /** Stops and destroys the activity, ends the process, then starts the app again. */
    public static MainActivity relaunch(ActivityController<MainActivity> controller) throws Exception {
        controller.pause().stop().destroy();
        endProcess();
        return launch().get();
    }

    /** Idles until MoPub has initialised and MainActivity has placed a banner, 10 s at most. */
    public static boolean awaitBanner(MainActivity activity) throws InterruptedException {
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        for (int i = 0; i < 100; i++) {
            for (int child = 0; child < main.getChildCount(); child++) {
                if (main.getChildAt(child) instanceof MoPubView) return true;
            }
            idle(1);
        }
        return false;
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
     * and androidx's process lifecycle are set back after each test, as a new process starts.
     */
    public static void endProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[] {Analytics.class, AdHelper.class, TOSLegal.class, TOSUniques.class}) {
            set(singleton, null, "sSoleInstance", null);
        }
        Analytics.tosId = null;
        set(AppInitializer.class, null, "sInstance", null);
        ((AtomicBoolean) get(LifecycleDispatcher.class, "initialized")).set(false);
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(ProcessLifecycleOwner.class, owner, "registry", new LifecycleRegistry(owner));
        set(ProcessLifecycleOwner.class, owner, "startedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "resumedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "pauseSent", true);
        set(ProcessLifecycleOwner.class, owner, "stopSent", true);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
