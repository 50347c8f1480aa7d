package com.dorvovik.dorvovik.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Only logs the broadcast it receives; it starts nothing.
 */
public class StartServiceOnBootReciever extends BroadcastReceiver {
   public static final String TAG = StartServiceOnBootReciever.class.getSimpleName();
   
   @Override
   public void onReceive(Context context, Intent intent) {
      Timber.tag(TAG).d("StartAct onReceive: ");
   }
}
