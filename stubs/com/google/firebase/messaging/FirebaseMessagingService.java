// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the FCM host can't be reached
// from here). A plain Service: nothing delivers messages to it; the FirebaseMessaging stand-in hands
// it each new registration token; subclasses override the callbacks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each data message that reaches the app. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the registration token changes. */
    public void onNewToken(String token) {
    }

    /** As the library starts the service for a NEW_TOKEN event: created, then onNewToken. */
    void deliverNewToken(Context context, String token) {
        attachBaseContext(context);
        onCreate();
        onNewToken(token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
