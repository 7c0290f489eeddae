/*
 * When Firebase issues a new registration token, fetches it and reports it through EventTracker as
 * the value of a user_id event. The log records only that a refresh happened, not the token
 * itself.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service;

import android.util.Log;

import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String refreshedToken) {

        EventTracker.getInstance(this).trackEvent("user_id",refreshedToken);

    }
}
