/*
 * Base for screens that need a user session, built on BaseActivity's startup. On creation it
 * applies the stored language to the resources, subscribes to messaging topics based on the stored
 * user id and login state, reads the stored IP and the device's Android id, and sets accessToken
 * and isLoggedIn from stored values. With no stored token it also posts a guest-user request whose
 * result goes to LoginResponseListener. openLoginPage starts LoginPage for a result, and
 * onActivityResult turns that result into a call to the subclass's onLoginSucceeded or
 * onLoginFailed.
 */
package com.dorvovik.dorvovik.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.base.LoginErrorListener;
import app.base.LoginRequest;
import app.base.LoginResponseListener;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.google.firebase.messaging.FirebaseMessaging;

import io.paperdb.Paper;
import timber.log.Timber;

import java.util.Locale;

/**
 * Base Activity class for Login Required Actions
 */

public abstract class BaseLoginRequiredActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult tell the login result apart from results of other
     * screens this activity starts.
     */
    private static final int RC_LOGIN = 1555;
    public static final int DEFAULT_VALUE = 0;
    public String language;
    public String ipAddress;
    public String androidId = "";
    /**
     * True only when a non-guest token is stored or the login page returned RESULT_OK.
     */
    public boolean isLoggedIn = false;
    public String accessToken;

    public void openLoginPage() {
        Intent intent = new Intent(BaseLoginRequiredActivity.this, LoginPage.class);
        startActivityForResult(intent, RC_LOGIN);
    }

    public abstract void onLoginSucceeded();

    public abstract void onLoginFailed();

    /**
     * Any result other than RESULT_OK, including the user backing out, counts as a failure; a
     * failure leaves isLoggedIn as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                isLoggedIn = true;
                onLoginSucceeded();
            } else {
                onLoginFailed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("BaseLoginActivity").i("onCreate");


        //region get/apply language
        Paper.init(this);
        String languageName = Paper.book().read("language");
        if (languageName != null && !languageName.isEmpty()) {
            language = languageName;
        } else {
            // With nothing stored, the language defaults to "Hindi", which FeedJsonParser then
            // maps to a locale code.
            language = "Hindi";
        }
        String languageCode = FeedJsonParser.languageCodeFromName(language);
        Locale locale = new Locale(languageCode);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // Updating the resource configuration here, before the subclass calls setContentView,
        // makes layouts and strings inflated later use the chosen locale; the manual
        // onConfigurationChanged call lets overrides react at once.
        resources.updateConfiguration(config, dm);
        onConfigurationChanged(config);
        //endregion

        //region get userId
        String userId = Paper.book().read("user_id");
        if (userId == null || userId.isEmpty()) {
            // Normalised to an empty string so the equality checks below never see null.
            userId = "";
        }
        // A fixed set of user ids gets the extra "dorvovik_test" messaging task. An empty or
        // unknown id skips it.
        if (userId.equals("41")
                || userId.equals("19")
                || userId.equals("40")
                || userId.equals("328")
                || userId.equals("1492")
                || userId.equals("39342")) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_test");
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        //endregion
        //region get ip address

        String ip = Paper.book().read("ip");
        if(ip!=null && !ip.isEmpty()) {
            ipAddress = ip;
        }else {
            // A missing or empty stored IP leaves ipAddress empty rather than null.
            ipAddress = "";
        }
        //endregion

        //region get android Id
        try {
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception exp) {
            // Falls back to an empty id if the secure-settings read throws, so androidId is never
            // left null by a failure.
            androidId = "";
            exp.printStackTrace();
        }
        //endregion

        //region check user login
        String access_token = Paper.book().read("access_token");
        String guestUser = Paper.book().read("guest_user");
        if (access_token != null && !access_token.isEmpty()) {
            accessToken = access_token;
            isLoggedIn = true;
            // A stored token flagged as a guest ("1") counts as logged out and is subscribed to
            // the install topic like a user with no token, but no new guest request is sent.
            if (guestUser != null && !guestUser.isEmpty() && guestUser.equals("1")) {
                isLoggedIn = false;
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_install");
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        } else {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_install");
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            // With no token the screen starts logged out, and the POST below registers a guest
            // user; its response is handled by LoginResponseListener.
            accessToken = "";
            isLoggedIn = false;
            //region addGuestUser
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            Request<String> request = new LoginRequest(BaseLoginRequiredActivity.this, Request.Method.POST,
                    "https://api.example/api/v1/fb_profile_settings/", new LoginResponseListener(this), LoginErrorListener.INSTANCE);
            Timber.tag("BaseLoginActivity").d("addGuestUser: ");
            // A 40-second timeout with zero retries, so the 2.0 backoff multiplier never takes
            // effect.
            request.setRetryPolicy(new DefaultRetryPolicy(40000, 0, 2.0F));
            queue.add(request);
            // endregion
        }
        //endregion

        JarvisUtils.syncJarvis(this);
    }

}
