/*
 * Loads the last stored app-version JSON from Paper into appVersion, then POSTs to the app-version
 * endpoint and leaves the reply to the response and error listeners, which both receive this
 * service.
 */
package com.dorvovik.dorvovik.servies;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.model.Notice;
import app.upload.CheckVersionErrorListener;
import app.upload.CheckVersionResponseListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import io.paperdb.Paper;

public class CheckVersionService extends Service {

    public Notice appVersion;
    public CheckVersionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Paper must be initialised before the book read below.
        Paper.init(getApplicationContext());
        String strVersion = (String) Paper.book().read("app_version");
        // With no stored value, appVersion stays null.
        if (strVersion != null && !strVersion.isEmpty()){
            Gson gson = new Gson();
            appVersion = gson.fromJson(strVersion, Notice.class);
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.shortvideo.example/api/v1/my_app_version/",
                new CheckVersionResponseListener(this), new CheckVersionErrorListener(this));

        // A 15-second initial timeout and up to three retries, each with a longer timeout.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2.0F));

        queue.add(jsonObjReq);

        // START_STICKY lets the system restart the service after it is killed.
        return START_STICKY;
    }
}
