/*
 * Stand-in for the Vungle SDK, which no registry here serves: keeps the CCPA consent it is
 * given.
 */
package com.vungle.warren;

/** Vungle privacy settings. */
public final class Vungle {

    /** The last CCPA consent given; null before any. */
    private static Consent ccpaStatus;

    /** Whether the user allows the sale of their data. */
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    /** Keeps the CCPA consent. */
    public static void updateCCPAStatus(Consent consent) {
        ccpaStatus = consent;
    }
}
