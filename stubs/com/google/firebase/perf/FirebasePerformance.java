/*
 * Stand-in for Firebase Performance Monitoring, which no registry here serves: hands out
 * traces that time themselves and write the result to the log.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

/** Process-wide source of traces. */
public final class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {
    }

    /** Returns the single instance of this process. */
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    /** Returns a new, not yet started trace with this name. */
    public Trace newTrace(String name) {
        return new Trace(name);
    }

    /** Returns a new trace with this name, already started. */
    public static Trace startTrace(String name) {
        Trace trace = new Trace(name);
        trace.start();
        return trace;
    }
}
