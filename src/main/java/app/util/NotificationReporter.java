/*
 * Reports a notification delivery with a POST carrying the notification id and the device's
 * ANDROID_ID as form fields, plus a bearer Authorization header when an access token is stored.
 */
package app.util;

import android.content.Context;
import android.provider.Settings;

import app.util.helpers.AppHelpers;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class NotificationReporter {
    /**
     * All calls share one Volley queue.
     */
    public static void reportDelivered(String shortId, Context context) {
        RequestQueue queue = AppUtils.getSharedRequestQueue(context);
        String url = "https://www.kathaa.example/jarvis/open_notification_delivered/";
        // Replies go to StringResponseListener.INSTANCE and errors to AppUtils.logVolleyError; the
        // caller gets nothing back.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                                                  StringResponseListener.INSTANCE,
                                                  AppUtils::logVolleyError) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read when Volley builds the headers, so a token saved after queuing
                // is still used.
                String accessToken = ((String) AppHelpers.readPaperValue(context, "access_token"));
                HashMap<String, String> params = new HashMap<>();
                if (accessToken != null && !accessToken.isEmpty()) {
                    AppHelpers.putConcatenated("Bearer ", accessToken, params, "Authorization");
                }
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("notification_id", shortId);
                // If ANDROID_ID cannot be read, dev_id is sent as "".
                String deviceId = "";
                try {
                    deviceId = Settings.Secure.getString(context.getContentResolver(),
                                                         Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("dev_id", deviceId);
                return map;
            }
        };
        queue.add(request);
    }
}
