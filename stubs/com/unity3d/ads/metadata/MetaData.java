/*
 * Stand-in for the Unity Ads SDK, which no registry here serves: metadata entries are kept and,
 * on commit, stored as strings in the app's "unityads-metadata" preferences.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.LinkedHashMap;
import java.util.Map;

/** A batch of metadata entries for Unity Ads. */
public class MetaData {

    private static final String PREFS = "unityads-metadata";

    private final Context context;
    private final Map<String, Object> entries = new LinkedHashMap<>();

    /** Starts an empty batch for the app of this context. */
    public MetaData(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Keeps the entry until commit, replacing any earlier value of the same key. */
    public void set(String key, Object value) {
        entries.put(key, value);
    }

    /** Stores every kept entry, its value as a string. */
    public void commit() {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.commit();
    }
}
