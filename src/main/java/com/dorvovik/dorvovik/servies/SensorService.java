/*
 * Logs one debug line each time it is started and stops itself at once; it does no other work and
 * refuses binding by returning null.
 */
package com.dorvovik.dorvovik.servies;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import timber.log.Timber;

/**
 * Started once a video byte was created on the server; the server tells the app by a push
 * message when it is published, so this only records the start and stops.
 */
public class SensorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.tag("SensorService").d("video byte created");
        stopSelf();
        // START_NOT_STICKY asks the system not to recreate the service after it is killed, which
        // fits a service that has already called stopSelf.
        return START_NOT_STICKY;
    }
}
