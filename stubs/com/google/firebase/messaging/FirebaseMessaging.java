// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the FCM host can't be reached from
// here). The registration token is made on this machine and kept in the app's own preferences, as
// the library keeps its own. Like the library's auto-init, the first use makes a token when none is
// stored and hands it to the app's messaging service (the service declared for
// com.google.firebase.MESSAGING_EVENT) through onNewToken. Topic subscriptions are recorded in
// memory only, so no message is ever delivered through them.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {

    private static final String STORE = "com.google.firebase.messaging";

    private static FirebaseMessaging instance;

    private Context context;
    private String token;
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static synchronized FirebaseMessaging getInstance() {
        // One instance per application, as the library has one per process (a new application is a new process).
        if (instance == null || instance.context != currentApplication()) {
            instance = new FirebaseMessaging();
            instance.context = currentApplication();
            if (instance.context != null) {
                instance.token = instance.store().getString("token", null);
            }
            instance.ensureToken();
        }
        return instance;
    }

    /** The current registration token; a new one is made after deleteToken. */
    public synchronized Task<String> getToken() {
        ensureToken();
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        if (context != null) {
            store().edit().remove("token").apply();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** Makes a token when there is none, stores it and tells the app's messaging services. */
    private void ensureToken() {
        if (token != null) {
            return;
        }
        token = UUID.randomUUID().toString().replace("-", "");
        if (context == null) {
            return;
        }
        store().edit().putString("token", token).apply();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
                service.deliverNewToken(context, token);
            } catch (ReflectiveOperationException | ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    private SharedPreferences store() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
