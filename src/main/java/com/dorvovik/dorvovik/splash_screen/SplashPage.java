/*
 * Runs several independent network calls at launch on one Volley queue and hands each reply to a
 * listener class from app.onboarding, most of which receive this activity; those listeners read
 * its public fields and call back into afterReferral or onReferralFailed. onCreate has to set
 * things up in order: Paper before the sent_click read, the queue before any request, and
 * androidId before afterReferral builds its form. Moving on to the next screen starts from the
 * sound player's completion callback, not from any network reply.
 */
package com.dorvovik.dorvovik.splash_screen;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.onboarding.BranchReferralInitListener;
import app.onboarding.ErrorLoggingListener;
import app.onboarding.FcmTokenCompleteListener;
import app.onboarding.NoOpSplashErrorListener;
import app.onboarding.OnCompleteRemoteConfigListener;
import app.onboarding.OnboardingRouteCompletionListener;
import app.onboarding.ReferralErrorListener;
import app.onboarding.ReferralRequest;
import app.onboarding.ReferralResponseListener;
import app.onboarding.SaveIpListener;
import app.onboarding.SentClickMarkListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.branch.referral.Branch;
import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * The launcher screen. While its short sound plays it fetches the remote config, registers the
 * device's push token, logs the device's IP and, when the app was opened through a referral link
 * (query parameters referral_code and source), sends the referral once. When the sound ends,
 * OnboardingRouteCompletionListener opens onboarding, the language choice or the home screen.
 */
public class SplashPage extends AppCompatActivity {
    /** Shared state that the splash's stateless listeners read. */
    public static int splashFlag;

    public static final class Flags {
        public static int value;
    }

    public FirebaseRemoteConfig remoteConfig;
    public String firebaseId = "";
    /** The value that the next log request sends: the device's IP once it is known. */
    public String pendingParam = "";
    public String androidId = "";
    public MediaPlayer splashPlayer;
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper.book() needs Paper.init first, and it is read below for sent_click.
        Paper.init(this);
        setContentView(R.layout.activity_splash);
        requestQueue = Volley.newRequestQueue(this);
        try {
            // ANDROID_ID can come back null or the lookup can throw; both end as an empty string,
            // so androidId is never null when afterReferral puts it in the form.
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = "";
        }
        if (androidId == null) {
            androidId = "";
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // A fetch interval of 0 seconds makes Remote Config ask the server instead of using cached
        // values; the listener is tied to this activity and is dropped when it stops.
        remoteConfig.fetch(0L).addOnCompleteListener(this, new OnCompleteRemoteConfigListener(this));
        try {
            // The token comes from Play services; without them the device is not registered.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FcmTokenCompleteListener(this));
        } catch (Exception e) {
            Timber.tag("MainActivity").e("getInstanceId: %s", e.toString());
        }

        // The IP is saved and then sent to the log endpoint by SaveIpListener.
        Request<String> ipRequest = new StringRequest(Request.Method.GET, "https://api6.ipify.org/?format=json",
                new SaveIpListener(this), new ErrorLoggingListener(this));
        // A 10-second timeout with 0 retries, so the 2.0 backoff multiplier is never applied; a
        // slow lookup ends in ErrorLoggingListener after 10 s.
        ipRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0F));
        requestQueue.add(ipRequest);

        // The link is the intent's data URI; it is null when there is no intent or the intent
        // carries no data.
        Uri link = getIntent() != null ? getIntent().getData() : null;
        Branch.getAutoInstance(this).initSession(new BranchReferralInitListener(this), link, this);
        // getQueryParameter throws on opaque URIs such as mailto:x, so those count as having no
        // referral code.
        String referralCode = link != null && link.isHierarchical() ? link.getQueryParameter("referral_code") : null;
        String sentClick = Paper.book().read("sent_click", "");
        // Example: a link ending in ?referral_code=AB12 with no source, and nothing stored under
        // sent_click, calls sendReferral("AB12", "link"); an empty code or a stored value of sent
        // sends nothing.
        if (referralCode != null && !referralCode.isEmpty() && !sentClick.equals("sent")) {
            String source = link.getQueryParameter("source");
            sendReferral(referralCode, source == null ? "link" : source);
        }

        // MediaPlayer.create returns null when the sound cannot be opened or prepared.
        splashPlayer = MediaPlayer.create(this, R.raw.splash);
        if (splashPlayer != null) {
            splashPlayer.setOnCompletionListener(new OnboardingRouteCompletionListener(this));
            splashPlayer.start();
        } else {
            // Without a player for the sound the route is taken at once.
            new OnboardingRouteCompletionListener(this).onCompletion(null);
        }
    }

    /** Sends the referral code the app was opened with; the answer calls afterReferral or onReferralFailed. */
    public void sendReferral(String referralCode, String referralSource) {
        Request<String> request = new ReferralRequest(this, Request.Method.POST,
                "https://www.service.example/api/v1/referral/",
                new ReferralResponseListener(this, referralCode, referralSource),
                new ReferralErrorListener(this, referralCode, referralSource), referralCode);
        // A 30-second timeout with no retry, so a failure reaches ReferralErrorListener once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0F));
        requestQueue.add(request);
    }

    /** The server did not take the referral code; it is not sent again by this launch. */
    public void onReferralFailed(String referralCode, String referralSource) {
        Timber.tag("MainActivity").i("referral failed code= %s source= %s", referralCode, referralSource);
    }

    /** Records the referral click for this device; once the server has it, no later launch sends it again. */
    public void afterReferral(String userId) {
        Request<String> request = new StringRequest(Request.Method.POST,
                "https://www.service.example/api/v1/referral_click/",
                SentClickMarkListener.INSTANCE, NoOpSplashErrorListener.INSTANCE) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so androidId is read at
                // send time rather than when afterReferral runs.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("android_id", androidId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0F));
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        // Releasing frees the player's native resources; clearing the field keeps later code from
        // touching a released player.
        if (splashPlayer != null) {
            splashPlayer.release();
            splashPlayer = null;
        }
        super.onDestroy();
    }
}
