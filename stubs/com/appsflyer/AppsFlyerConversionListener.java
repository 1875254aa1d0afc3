/*
 * Stand-in for the AppsFlyer SDK, which no registry here serves: the callback interface the app
 * implements to receive install attribution (conversion) data.
 */
package com.appsflyer;

import java.util.Map;

/** Receives this install's attribution data from {@link AppsFlyerLib}. */
public interface AppsFlyerConversionListener {

    /** Called on the main thread with the install's conversion data. */
    void onConversionDataSuccess(Map<String, Object> conversionData);

    /** Called when the conversion data could not be had. */
    void onConversionDataFail(String errorMessage);

    /** Called with attribution data when the app is opened through a deep link. */
    void onAppOpenAttribution(Map<String, String> attributionData);

    /** Called when app-open attribution could not be had. */
    void onAttributionFailure(String errorMessage);
}
