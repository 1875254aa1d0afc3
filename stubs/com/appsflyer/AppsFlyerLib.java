/*
 * Stand-in for the AppsFlyer SDK, which no registry here serves. No attribution server can be
 * reached, so events go to the log, the device id is made once per install and kept in the
 * "appsflyer" preferences, and every install is reported as organic.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Process-wide attribution and event tracker. */
public final class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer";
    private static final String KEY_UID = "uid";
    private static final String KEY_LAUNCHED = "launched";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private Context context;
    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;
    private boolean sharingFilterForAllPartners;
    /** This start's conversion data; null until startTracking has run. */
    private Map<String, Object> conversionData;

    private AppsFlyerLib() {
    }

    /** Returns the single tracker of this process. */
    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Keeps the app's own id for this user; it is logged with every event. */
    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    /** Keeps that events may be shared with no partner; it is logged with every event. */
    public void setSharingFilterForAllPartners() {
        sharingFilterForAllPartners = true;
    }

    /** Keeps the dev key, the context and, if one is given, the conversion listener. */
    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.context = context;
        if (listener != null) {
            conversionListener = listener;
        }
        Log.i(TAG, "init devKey=" + devKey);
    }

    /**
     * Starts this run's tracking: works out whether this is the first start of the install and
     * posts the conversion data to a registered listener.
     */
    public void startTracking(Application application) {
        if (context == null) {
            context = application;
        }
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean(KEY_LAUNCHED, false);
        prefs.edit().putBoolean(KEY_LAUNCHED, true).commit();
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", firstLaunch);
        conversionData = data;
        Log.i(TAG, "startTracking devKey=" + devKey + " conversionData=" + data);
        deliverConversionData();
    }

    /** Keeps the listener; if tracking has already started it gets the conversion data now. */
    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
        deliverConversionData();
    }

    /** Returns this install's device id, made on first call and kept in the preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).commit();
        }
        return uid;
    }

    /** Logs the event. */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackEvent(context, eventName, eventValues, null);
    }

    /** Logs the event, then tells the listener, if any, on the main thread that it succeeded. */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
            AppsFlyerTrackingRequestListener listener) {
        Log.i(TAG, "trackEvent " + eventName + " values=" + eventValues
                + " customerUserId=" + customerUserId
                + " sharingFilterForAllPartners=" + sharingFilterForAllPartners);
        if (listener != null) {
            postToMain(listener::onTrackingRequestSuccess);
        }
    }

    /** Runs the task later on the main thread. */
    private static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Posts a copy of the conversion data to the listener once both are present. */
    private void deliverConversionData() {
        final AppsFlyerConversionListener listener = conversionListener;
        final Map<String, Object> data = conversionData;
        if (listener != null && data != null) {
            postToMain(() -> listener.onConversionDataSuccess(new HashMap<>(data)));
        }
    }
}
