/*
 * Stand-in for the Facebook Audience Network SDK (the only served version, 5.6.0, lacks
 * AdSettings.setDataProcessingOptions): keeps the data processing options it is given.
 */
package com.facebook.ads;

/** Audience Network settings. */
public final class AdSettings {

    private static String[] dataProcessingOptions = new String[0];
    private static int dataProcessingCountry;
    private static int dataProcessingState;

    /** Keeps the options with no location (country and state 0). */
    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    /** Keeps the options and the country and state they apply to. */
    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options == null ? new String[0] : options.clone();
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}
