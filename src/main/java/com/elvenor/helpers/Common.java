package com.elvenor.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvenor.spiderSolitaireGP.BuildConfig;
import com.elvenor.spiderSolitaireGP.MainApplication;

/**
 * Static helpers shared by the whole app: the debug-log switch, the clock in microseconds, the
 * display size and opening web pages.
 */
public class Common {

    private static String prefName = "storedData";

    /**
     * Debug logging is on in debug builds, and in release builds once the dev-mode dialog
     * (TOSUtilities.showDevModeDialog) has stored isDevModeEnabled. Before MainApplication has set
     * its context there are no preferences to read, so only the build type counts.
     */
    public static boolean SHOW_DEBUG_LOGS() {

        if (BuildConfig.DEBUG) {
            return true;
        }

        Context context = MainApplication.getAppContext();
        if (context == null) {
            return false;
        }

        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean("isDevModeEnabled", false);

    }

    /**
     * The current time in microseconds since the epoch. Every stored timestamp uses this unit, so
     * callers divide by 1000 for a Date and by 1,000,000 for seconds.
     */
    public static long NOW_MICROS() {
        return System.currentTimeMillis() * 1000L;
    }

    /**
     * Width of the display in pixels as it is now. The application's display metrics follow
     * rotation, so after a turn to landscape this is the longer side.
     */
    public static int SCREEN_WIDTH() {
        return MainApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the display in pixels as it is now, after rotation too.
     */
    public static int SCREEN_HEIGHT() {
        return MainApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A device whose shorter side is at least 600 dp counts as a tablet, which gets the 728 x 90
     * dp banner instead of 320 x 50 dp. The smallest width does not change with rotation.
     */
    public static boolean IS_TABLET() {
        return MainApplication.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Opens the URL in the browser through an ACTION_VIEW intent. It is started from the
     * application context, which has no task of its own, so the intent needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void goToUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getAppContext().startActivity(launchBrowser);
    }

}
