/*
 * Stand-in for Firebase Performance Monitoring, which no registry here serves: a named trace
 * that measures the time from start to stop and logs it with its metrics.
 */
package com.google.firebase.perf.metrics;

import android.util.Log;
import java.util.LinkedHashMap;
import java.util.Map;

/** Times one piece of work and keeps named metrics for it. */
public final class Trace {

    private static final String TAG = "FirebasePerformance";

    private final String name;
    private final Map<String, Long> metrics = new LinkedHashMap<>();
    private long startNanos = -1;
    private boolean stopped;

    /** Made by {@link com.google.firebase.perf.FirebasePerformance}. */
    public Trace(String name) {
        this.name = name;
    }

    /** Starts timing; a second call is ignored. */
    public void start() {
        if (startNanos < 0) {
            startNanos = System.nanoTime();
        }
    }

    /** Keeps the metric, replacing any earlier value of the same name. */
    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    /** Stops timing and logs the duration and metrics; ignored if not started or already stopped. */
    public void stop() {
        if (startNanos < 0 || stopped) {
            Log.w(TAG, "trace " + name + ": stop without a running trace");
            return;
        }
        stopped = true;
        long durationMs = (System.nanoTime() - startNanos) / 1_000_000L;
        Log.i(TAG, "trace " + name + " duration=" + durationMs + "ms metrics=" + metrics);
    }
}
