/*
 * Stand-in for the AppsFlyer SDK, which no registry here serves: the callback told how an
 * event sent with trackEvent fared.
 */
package com.appsflyer;

/** Told whether an event handed to {@link AppsFlyerLib#trackEvent} was recorded. */
public interface AppsFlyerTrackingRequestListener {

    /** Called once the event has been recorded. */
    void onTrackingRequestSuccess();

    /** Called when the event could not be recorded. */
    void onTrackingRequestFailure(String errorMessage);
}
