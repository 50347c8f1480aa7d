/*
 * The share button builds a plain-text send intent from a string resource and opens the system
 * chooser. It then posts a share record with Volley at once, so the record is sent whether or not
 * the user picks a target. The access token is read from Paper when the request is sent.
 */
package com.dorvovik.dorvovik.bolo_action_info;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.share.ShareErrorListener;
import app.share.ShareResponseListener;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

/**
 * Invites friends to the app: the share sheet opens with the invite, and the share is recorded on
 * the server, where it counts among the user's actions.
 */
public class BoloActionSharePage extends AppCompatActivity {
    public final String tag = BoloActionSharePage.class.getSimpleName();
    public static final String SHARE_URL = "https://www.videoapp.example/api/v1/bolo_action/share/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolo_action_share);
        // Paper is set up before the request reads the token from its book.
        Paper.init(this);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        findViewById(R.id.btn_share).setOnClickListener(view -> share());
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.bolo_action_share_text));
        startActivity(Intent.createChooser(send, getString(R.string.bolo_action_share)));
        // A new request queue is made on every tap; ShareResponseListener and ShareErrorListener
        // receive the activity.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, SHARE_URL,
                new ShareResponseListener(this), new ShareErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // A missing or empty token sends the request without an Authorization header.
                String token = Paper.book().read("access_token");
                Map<String, String> headers = new HashMap<>();
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                // Volley sends these as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("medium", "share_sheet");
                return params;
            }
        });
    }
}
