// Stand-in for Firebase Cloud Messaging's service base (not served by Maven Central).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service base (not served on Maven Central). A push
 * message arrives as the intent that starts the service: its extras are the message, read by
 * RemoteMessage, and each one is handed to onMessageReceived(RemoteMessage).
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any start with extras counts as a message here, whereas Firebase checks the intent's
        // action first.
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    /**
     * Called for each message received.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
