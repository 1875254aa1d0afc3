/*
 * Process-wide lifecycle observer registered in MainApplication.onCreate. It logs when the app
 * comes to the foreground. When the whole app goes to the background, it asks TOSLegal, TOSUniques
 * and Analytics, in that order, to close out the session; for TOSUniques this means saving its
 * state to preferences.
 */
package com.elvenor.spiderSolitaireGP;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import com.elvenor.helpers.TOSLegal;

public class AppLifecycleListener implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AppLifecycleListener: ON_START");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "AppLifecycleListener: ON_STOP");
        }
        TOSLegal.getInstance().handleEndOfSession();
        TOSUniques.getInstance().handleEndOfSession();
        Analytics.getInstance().handleEndOfSession();
    }
}
