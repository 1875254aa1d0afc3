/*
 * On process start, registers the app-wide lifecycle listener and keeps the application context
 * for static access. It then makes sure Analytics holds a persistent tosId and that a test group
 * number is stored. Finally it starts AppsFlyer with both values in its customer user id and
 * starts Flurry. The tosId and group are written with commit(), so they are on disk before either
 * SDK starts.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.elvenor.helpers.Analytics;

import java.util.Random;
import java.util.UUID;

public class MainApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs; static callers such as TOSUniques and TOSUtilities depend on it
     * being set first.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

        mContext = getApplicationContext();

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                "storedData", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

        // tosId
        if (Analytics.getInstance().tosId == null) {
            // "not_set" marks a missing id. The first launch generates a random UUID and stores
            // it, and later launches reuse the stored one.
            if (!sharedPrefs.getString("tos_id", "not_set").equals("not_set")) {
                Analytics.getInstance().tosId = sharedPrefs.getString("tos_id", "not_set");
            } else {
                Analytics.getInstance().tosId = UUID.randomUUID().toString();
                prefsEditor.putString("tos_id", Analytics.getInstance().tosId);
                prefsEditor.commit();
            }
        }

        // Assign Group On First Run
        int sgGroupNumber = sharedPrefs.getInt("sg_group_number", -1);
        // A new group from 1 to 10 is drawn whenever Analytics has no installDate (nextInt(10)
        // gives 0–9, plus 1). Otherwise the stored group is kept, or -1 if none was ever stored.
        if (Analytics.getInstance().installDate == null) {
             sgGroupNumber = new Random().nextInt(10) + 1;
            prefsEditor.putInt("sg_group_number", sgGroupNumber);
            prefsEditor.commit();
        }

        // Initialize and start AppsFlyer
        String customerUserIdStr = Integer.toString(sgGroupNumber) + "|" + Analytics.getInstance().tosId;
        // The customer id is the group and the tosId joined by a bar; for group 4 it is "4|"
        // followed by the UUID. It is set before init and startTracking.
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserIdStr);
        AppsFlyerLib.getInstance().init(getString(R.string.af_dev_key), null, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);

        // Initialize Flurry
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, getString(R.string.flurry_api_key));
    }

    public static Context getAppContext() {
        return mContext;
    }
}
