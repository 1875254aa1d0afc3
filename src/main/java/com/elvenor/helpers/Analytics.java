package com.elvenor.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.elvenor.spiderSolitaireGP.MainApplication;
import com.elvenor.spiderSolitaireGP.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that keeps the lifetime and session counters and sends analytics events. Its state is
 * stored as JSON under one key in the "storedData" preferences and saved at the end of each
 * session. Every timestamp is in microseconds from Common.NOW_MICROS().
 */
public class Analytics implements Serializable {

    // Items saved/loaded
    private static String prefName = "storedData";
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile Analytics sSoleInstance;

    /**
     * The install's own id, sent as TOS_ID with the events. MainApplication restores it from the
     * "tos_id" preference at every start; being static, Gson leaves it out of the saved state.
     */
    public static String tosId;

    // Install and sessions
    /**
     * Null until the first launch sets it in MainActivity.onCreate.
     */
    public Long installDate;
    public Long cPreviousSeshEndDate;
    /**
     * 0 before the first session, which then counts as a new day.
     */
    public long previousSeshStartDate;
    /**
     * Set by MainActivity.onStart when it opens a session.
     */
    public long cSeshStartTimestamp;
    /**
     * True while no session is open: MainActivity.onStart opens one and clears it, and
     * handleEndOfSession closes it and sets it again.
     */
    public boolean incrementSeshCount;
    public int cLTSeshCount;
    /**
     * Lifetime usage of the sessions already closed, in microseconds.
     */
    private long cLTClosedSeshTime;
    public int cDaysActive;
    public int cDaysActiveUTC;
    public int cDaysActiveWins;
    public int cDaysActiveWinsUTC;
    public Integer cGameSessions;

    // Games started
    public int cLTGamesStarted;
    public int cSeshGamesStarted;
    public int cSeshGamesStarted1Suit;
    public int cSeshGamesStarted2Suit;
    public int cSeshGamesStarted3Suit;
    public int cSeshGamesStarted4Suit;
    public int cGamesStartedCurrentVersion;

    // Games won
    public int cSeshGamesWon;
    public int cSeshGamesWon1Suit;
    public int cSeshGamesWon2Suit;
    public int cSeshGamesWon3Suit;
    public int cSeshGamesWon4Suit;
    public int cLTGamesWon;
    public int cWinStreak;
    public int cLTBestWinStreak;
    public int cGamesWonCurrentVersion;
    /**
     * The bests stay null until the first win.
     */
    public Integer cLTBestTime;
    public Integer cLTBestMoves;
    public Integer cLTBestScore;
    public Long latestWinDate;

    // Last game and lifetime play
    public int cLastGameWon;
    public int cLastGameTime;
    public int cLastGameMoves;
    public int cLastGameUndos;
    public int cLTMovesCount;
    public int cLTGameTime;
    public int historicalUndos;

    // How long won games took
    public int cLTGamesWonWithin1Min;
    public int cLTGamesWon1To2Min;
    public int cLTGamesWon2To5Min;
    public int cLTGamesWon5To10Min;
    public int cLTGamesWon10To20Min;
    public int cLTGamesWon20To30Min;
    public int cLTGamesWon30To60Min;
    public int cLTGamesWonOver60Min;

    // How long abandoned games lasted
    public int cLTGamesRestartNoValidMove;
    public int cLTGamesRestartWithin10Sec;
    public int cLTGamesRestart10To30Sec;
    public int cLTGamesRestart30To60Sec;
    public int cLTGamesRestart1To2Min;
    public int cLTGamesRestart2To5Min;
    public int cLTGamesRestart5To10Min;
    public int cLTGamesRestartOver10Min;

    // To prevent from constructing object
    private Analytics() {

        /* Prevent from the reflection api. */
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

    }

    // Double-checked locking for thread safety.
    public static Analytics getInstance() {

        if (sSoleInstance == null) {
            synchronized (Analytics.class) {
                if (sSoleInstance == null) {
                    // The stored state is loaded before the null check, so a saved instance
                    // replaces a new one.
                    loadState();
                    if (sSoleInstance == null) {
                        sSoleInstance = new Analytics();
                    }
                    // The first use in a process is always a new session, whether the state was
                    // loaded or is new.
                    sSoleInstance.incrementSeshCount = true;
                }
            }
        }
        return sSoleInstance;

    }

    /**
     * Java deserialization hands back the shared instance instead of the copy that was read.
     */
    protected Analytics readResolve() {

        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "Analytics - readResolve()"); }

        return getInstance();

    }

    public void saveState() {
        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "Analytics - saveState()"); }

        SharedPreferences.Editor editor = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();

        Gson gson = new Gson();
        // The whole object is kept under a single key that loadState reads back.
        editor.putString("Analytics-sSoleInstance-Object", gson.toJson(sSoleInstance));

        // commit() writes synchronously. This runs from the ON_STOP handler, and the process may
        // be ended right after it.
        editor.commit();
    }

    public static void loadState() {

        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "Analytics - loadState()"); }

        SharedPreferences returnState = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = returnState.getString("Analytics-sSoleInstance-Object", "");
        // An empty string means nothing was saved, and sSoleInstance is left untouched.
        if (!json.equals("")) {
            if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "Analytics - loadState() loaded from saved state"); }
            sSoleInstance = gson.fromJson(json, Analytics.class);
        }

    }

    /**
     * Closes the open session, adding its length to the lifetime usage, so the next onStart counts
     * a new one, then saves the state. With no session open (the app went to the background before
     * any onStart) only the state is saved.
     */
    public void handleEndOfSession() {

        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "Analytics - handleEndOfSession()");
        }

        if (!incrementSeshCount) {
            long nowMicros = Common.NOW_MICROS();
            cLTClosedSeshTime += nowMicros - cSeshStartTimestamp;
            cPreviousSeshEndDate = nowMicros;
            incrementSeshCount = true;
        }

        saveState();

    }

    // Usage

    /**
     * Seconds since the open session started, or 0 while no session is open.
     */
    public Float cCurrentSeshTime() {

        if (incrementSeshCount) {
            return 0f;
        }

        return (Common.NOW_MICROS() - cSeshStartTimestamp) / 1000000f;

    }

    /**
     * Lifetime usage in seconds: every closed session plus the open one.
     */
    public Float cLTSeshTime() {
        return cLTClosedSeshTime / 1000000f + cCurrentSeshTime();
    }

    /**
     * Lifetime undo count as the game_history table holds it: the sum of count_undo over every
     * game written so far. Rows written without a stored undo count hold -100, so only positive
     * counts are added.
     */
    public int cLTUndos() {

        Context context = MainApplication.getAppContext();
        SQLiteDatabase db = context.openOrCreateDatabase(context.getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);

        int undos = 0;
        Cursor cursor = db.rawQuery("SELECT SUM(count_undo) FROM game_history WHERE count_undo > 0", null);
        // SUM over no rows gives a single NULL row, which leaves the count at 0.
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            undos = cursor.getInt(0);
        }
        cursor.close();
        db.close();

        return undos;

    }

    // Events

    /**
     * Sends the event each time it is called, with the TOS_ID parameter.
     */
    public void sendEvent(String eventName) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("TOS_ID", tosId);
        sendEventWithParameters(eventName, parameters);

    }

    /**
     * Sends the event only the first time for this install. The flag "Analytics_" + eventName in
     * the "storedData" preferences remembers it across restarts, so callers may ask again as
     * often as they like.
     */
    public void sendEventOnce(String eventName) {

        SharedPreferences sharedPrefs = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String flagName = "Analytics_" + eventName;

        if (!sharedPrefs.getBoolean(flagName, false)) {
            // apply() updates the preferences in memory at once, so a call in the next second
            // already sees the flag.
            sharedPrefs.edit().putBoolean(flagName, true).apply();
            sendEvent(eventName);
        }

    }

    /**
     * An ad event from AdHelper, for example eventType "InterstitialShown" gives the event
     * cAdInterstitialShown.
     */
    public void logAdEventForAdUnitId(String adUnitId, String eventType) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("cAdUnitId", limitStrTo100(adUnitId));
        parameters.put("TOS_ID", tosId);
        sendEventWithParameters("cAd" + eventType, parameters);

    }

    /**
     * An ad event that belongs to no single ad unit, for example ("req", "banner") for a banner
     * request, which gives the event cAdData_req_banner.
     */
    public void logGeneralAdDataEvent(String eventType, String adFormat) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("TOS_ID", tosId);
        sendEventWithParameters("cAdData_" + eventType + "_" + adFormat, parameters);

    }

    /**
     * Impression-level revenue of one MoPub marketplace impression. MoPub reports the publisher
     * revenue in US dollars; value and currency are the parameter names the analytics services
     * read as revenue.
     */
    public void logILRDForAdWithAmount(String adGroupId, Double revenue) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("cAdGroupId", limitStrTo100(adGroupId));
        parameters.put("value", revenue);
        parameters.put("currency", "USD");
        parameters.put("TOS_ID", tosId);
        sendEventWithParameters("cAdRevenue", parameters);

    }

    /**
     * Sends one event to every analytics service the app uses: Firebase, AppsFlyer, Facebook and
     * Flurry. Flurry takes only text values.
     */
    private void sendEventWithParameters(String eventName, Map<String, Object> parameters) {

        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "Analytics - sendEvent " + eventName + " " + parameters); }

        Context context = MainApplication.getAppContext();
        FirebaseAnalytics.getInstance(context).logEvent(eventName, mapToBundle(parameters));
        AppsFlyerLib.getInstance().trackEvent(context, eventName, parameters);
        AppEventsLogger.newLogger(context).logEvent(eventName, mapToBundle(parameters));

        Map<String, String> flurryParameters = new HashMap<>();
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) {
                flurryParameters.put(parameter.getKey(), String.valueOf(parameter.getValue()));
            }
        }
        FlurryAgent.logEvent(eventName, flurryParameters);

    }

    // Helpers

    /**
     * Converts an event map to the Bundle that Firebase and Facebook take. Numbers keep their
     * type, anything else is sent as text, and null values are left out.
     */
    public static Bundle mapToBundle(Map<String, Object> map) {

        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value != null) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;

    }

    /**
     * Firebase keeps at most 100 characters of a parameter value, so longer text is cut to its
     * first 100 characters. Null stays null.
     */
    public static String limitStrTo100(String str) {

        if (str == null) {
            return null;
        }

        return str.substring(0, Math.min(str.length(), 100));

    }

}
