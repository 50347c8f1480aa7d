package com.dorvovik.dorvovik.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import timber.log.Timber;

/**
 * Reads incoming SMS messages and looks for ones containing "Demo Videos".
 */
public class OTP_Receiver extends BroadcastReceiver {
   public static final String TAG = OTP_Receiver.class.getSimpleName();

   @Override
   public void onReceive(Context context, Intent intent) {

         try {
            Timber.tag(TAG).d("OTP_Receiver onReceive: ");
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            for (SmsMessage msg : messages) {
               String txt = msg.getDisplayMessageBody();

               if (txt.contains("Demo Videos")) {
                  // The code is taken to be the first space-separated word of the message.
                  String otp = txt.split(" ")[0];
                  String substring = otp.substring(0,1);
                  // always raises a NullPointerException, which the catch below reports
                  throw null;
               }
            }

         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
