// Stand-in for Firebase Crashlytics (its settings and report host can't be reached from here).
// Custom keys are kept in memory; nothing is sent.
package com.google.firebase.crashlytics;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    private volatile String userId;

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value == null ? "" : value);
    }
}
