/*
 * A started service that does no work, returns START_STICKY and refuses binding.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the battery saver, started by ServiceStarter with the other services. It
 * only keeps the app's process alive; the modes themselves are applied by the BT_ screens.
 */
public class BatteryService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it and call
        // onStartCommand again with a null intent, which this ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
