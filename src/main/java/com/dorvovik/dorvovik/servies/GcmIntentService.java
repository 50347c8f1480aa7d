/*
 * Logs the extras of each intent delivered to it; IntentService runs onHandleIntent on a worker
 * thread and stops itself once its queue is empty.
 */
package com.dorvovik.dorvovik.servies;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import timber.log.Timber;

public class GcmIntentService extends IntentService {

    public final String tag = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // Restart deliveries can pass a null intent, which is skipped here.
        if (intent != null) {

            Bundle extras = intent.getExtras();

            Timber.tag(tag).d("data onHandleIntent: %s", extras.toString());
        }
    }
}
