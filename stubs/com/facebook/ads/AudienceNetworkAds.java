/*
 * Stand-in for the Facebook Audience Network SDK (the only served version, 5.6.0, lacks
 * AdSettings.setDataProcessingOptions): keeps the context it is initialised with.
 */
package com.facebook.ads;

import android.content.Context;

/** Audience Network start-up. */
public final class AudienceNetworkAds {

    /** The application context given at initialisation; null before. */
    private static Context context;

    /** Keeps the application context of the one given (not an activity, so none is leaked). */
    public static void initialize(Context context) {
        AudienceNetworkAds.context = context.getApplicationContext();
    }
}
