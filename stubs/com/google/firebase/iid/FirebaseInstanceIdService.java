// Stand-in for Firebase instance id's service base (not served by Maven Central).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance id service base (not served on Maven Central). Each start
 * tells the subclass that the token was refreshed, through onTokenRefresh().
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start here, whereas Firebase calls onTokenRefresh only when the token
        // changes.
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    /**
     * Called when the token was refreshed.
     */
    public void onTokenRefresh() {
    }
}
