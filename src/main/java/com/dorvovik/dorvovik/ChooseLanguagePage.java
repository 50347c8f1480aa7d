/*
 * Lets the user pick an app language from a list of rows and applies that choice. The language
 * name comes from the tapped view's tag and is saved under "language" in Paper. `resetLanguage`
 * then turns it into an FCM topic subscription, an app locale and a highlighted row. `onCreate`
 * applies the theme, gets the IP address if none is cached, reads the device ID and binds the
 * views. It then runs the update, permission and service checks, and finally `loadSavedLanguage`.
 * `selectedLanguage` and `selectedView` are shared across these steps: `resetLanguage` sets
 * `selectedView` from the saved name, which is what lets the tick button send a previously saved
 * language. Confirming sends the choice to the backend, through one of two request types depending
 * on whether an access token is stored.
 */
package com.dorvovik.dorvovik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.ChooseLanguageErrorHandler;
import app.listeners.ChooseLanguageErrorListener;
import app.listeners.ChooseLanguageErrorListener2;
import app.listeners.ChooseLanguageResponseListener;
import app.listeners.ChooseLanguageUpdateListener;
import app.listeners.FinishClickListener;
import app.listeners.IpResponseListener;
import app.listeners.LanguageLoginRequest;
import app.listeners.LanguageResponseListener;
import app.listeners.LanguageSettingsRequest;
import app.analytics.WebEngageEvents;
import app.util.AppUtils;
import app.util.JarvisUtils;
import app.util.UpdateDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.data.UserActions;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.CheckVersionService;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.json.JsonUtils;

import timber.log.Timber;

/**
 * Implements `View.OnClickListener` only for the tick button. `onClick` ignores every other view
 * ID, so the language rows must reach `chooseLanguage` some other way.
 */
public class ChooseLanguagePage extends AppCompatActivity implements View.OnClickListener
{

    //Layout-Views
    public ConstraintLayout englishLayout,hindiLayout, tamilLayout,teluguLayout, kannadaLayout, bengaliLayout,gujratiLayout,marathiLayout,malayalamLayout,punjabiLayout,oriyaLayout,bhojpuriLayout,haryanviLayout;

    //Language Text
    public TextView englishText, hindiText, tamilText, teluguText, kannadaText, bengaliText, gujratiText, marathiText, malayalamText,punjabiText,oriyaText,bhojpuriText,haryanviText, sinhalaText;

    //Language Icon
    public ImageView englishImage, hindiImage, tamilImage, teluguImage, kannadaImage, bengaliImage, marathiImage, gujratiImage, malayalamImage,punjabiImage,oriyaImage,bhojpuriImage,haryanviImage, sinhalaImage;

    //Language Tick
    public TextView hindiTick, tamilTick, teluguTick, kannadaTick, bengaliTick, marathiTick, gujratiTick, malayalamTick,punjabiTick,oriyaTick,bhojpuriTick,haryanviTick,englishTick, sinhalaTick;

    //Loader
    public ProgressBar progressBar;

    public ImageView logoImage;

    public ConstraintLayout sinhalaLayout;

    public static final int TAG_DEFAULT = 0x000;
    /**
     * An empty value means no language is chosen yet. It matches no case in either switch of
     * `resetLanguage`, so no row is highlighted, no topic is subscribed and the locale stays
     * unchanged.
     */
    public String selectedLanguage = "";

    //Back Button
    public ImageView backButton;

    //For Dark Mode
    public boolean darkMode = false;

    /**
     * Both start as empty strings. `onCreate` keeps them non-null: a missing cached IP is replaced
     * by "", and a failed ID lookup falls back to "".
     */
    public String android_id = "", ipAddress = "";

    /**
     * Stays null until `resetLanguage` matches a known language or `chooseLanguage` sets it.
     * `onClick` uses it to choose between the "Please select a language" toast and sending the
     * choice.
     */
    public View selectedView;
    public ImageView tickButton;

    /**
     * Order matters here. Paper must be initialised before any `read`. `setTheme` and
     * `requestWindowFeature` must run before `setContentView`, because the theme and window
     * features apply when the layout is inflated.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(this);

        /* Setting Dark Mode */
        String darkModeVal = Paper.book().read("dark_mode");
        // Only the exact string "yes" selects the dark theme. Null, empty or any other stored
        // value falls back to `AppTheme` with `darkMode` false.
        if (darkModeVal != null && !darkModeVal.isEmpty() && darkModeVal.equals("yes")) {
            setTheme(R.style.darkTheme);
            darkMode = true;
        } else {
            setTheme(R.style.AppTheme);
            darkMode = false;
        }

        // `requestWindowFeature` throws if called after content is set. Any exception here is
        // logged and the screen carries on without fullscreen.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch (Exception e)
        {
            Timber.tag("ChooseLangAct").e("onCreate: %s",e.toString());
        }
        setContentView(R.layout.activity_choose_language);


        /* Get IP Address */
        ipAddress = Paper.book().read("ip");
        // A cached IP address is reused and only logged. The network lookup below runs only when
        // the cache is null or empty, and `ipAddress` stays "" for the rest of this `onCreate`.
        if(ipAddress != null && !ipAddress.isEmpty()){
            Timber.tag("ChooseLangAct").d("onCreate: %s", ipAddress);
        }
        else {
            ipAddress = "";
            // Each call builds a fresh Volley queue. The IP response goes to the shared
            // `IpResponseListener.instance`, and failures go to `AppUtils.logVolleyError`.
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    "https://api6.ipify.org/?format=json", IpResponseListener.instance, AppUtils::logVolleyError);


            try {
                // The policy gives a 10-second timeout with 0 retries. With no retries, the 2f
                // backoff multiplier never takes effect.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        0,
                        2f
                ));
            }catch (Exception e){e.printStackTrace();}

            requestQueue.add(stringRequest);
        }

        /* Get Unique Device ID */
        try {
            // Reads the platform ANDROID_ID. If the lookup throws, `android_id` is reset to ""
            // rather than left unchanged.
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            android_id = "";
            e.printStackTrace();
        }

        String at = Paper.book().read("access_token");
        // Masks the token in logs. When the token is null or empty it is logged as is, since
        // nothing secret is present; any real value prints as "***".
        Timber.tag("ChooseLangAct").i("1 access_token= %s", at == null || at.isEmpty() ? at : "***");
        //Drawing-Views
        englishLayout = (ConstraintLayout) findViewById(R.id.relative_english);
        sinhalaText = (TextView) findViewById(R.id.text_sinhala);
        sinhalaLayout = (ConstraintLayout) findViewById(R.id.relative_sihala);
        englishText = (TextView) findViewById(R.id.text_english);
        hindiText = (TextView) findViewById(R.id.text_hindi);
        tamilText = (TextView) findViewById(R.id.text_tamil);
        teluguText = (TextView) findViewById(R.id.text_telugu);
        kannadaText = (TextView) findViewById(R.id.text_kannad);
        bengaliText = (TextView) findViewById(R.id.text_bengali);
        gujratiText = (TextView) findViewById(R.id.text_gujrati);
        marathiText = (TextView) findViewById(R.id.text_marathi);
        punjabiText = (TextView) findViewById(R.id.text_punjabi);
        oriyaText = (TextView) findViewById(R.id.text_oriya);
        bhojpuriText = (TextView) findViewById(R.id.text_bhojpuri);
        haryanviText = (TextView) findViewById(R.id.text_haranyvi);
        malayalamText = (TextView) findViewById(R.id.text_malayalam);
        hindiLayout = (ConstraintLayout) findViewById(R.id.relative_hindi);
        tamilLayout = (ConstraintLayout) findViewById(R.id.relative_tamil);
        teluguLayout = (ConstraintLayout) findViewById(R.id.relative_telugu);
        kannadaLayout = (ConstraintLayout) findViewById(R.id.relative_kannad);
        bengaliLayout = (ConstraintLayout) findViewById(R.id.relative_bengali);
        gujratiLayout = (ConstraintLayout) findViewById(R.id.relative_gujrati);
        malayalamLayout = (ConstraintLayout) findViewById(R.id.relatvie_malayam);
        marathiLayout = (ConstraintLayout) findViewById(R.id.relative_marathi);
        punjabiLayout = (ConstraintLayout) findViewById(R.id.relatvie_punjabi);
        oriyaLayout = (ConstraintLayout) findViewById(R.id.relative_oriya);
        bhojpuriLayout = (ConstraintLayout) findViewById(R.id.relative_bhojpuri);
        haryanviLayout = (ConstraintLayout) findViewById(R.id.relative_harayanvi);
        englishImage = (ImageView) findViewById(R.id.english);
        sinhalaImage = (ImageView) findViewById(R.id.sihalaimg);
        sinhalaTick = (TextView) findViewById(R.id.sinhala_tick);
        hindiImage = (ImageView) findViewById(R.id.hindi);
        tamilImage = (ImageView) findViewById(R.id.tamil);
        teluguImage = (ImageView) findViewById(R.id.telugu);
        kannadaImage = (ImageView) findViewById(R.id.kannada);
        bengaliImage = (ImageView) findViewById(R.id.bengali);
        marathiImage = (ImageView) findViewById(R.id.marathi);
        gujratiImage = (ImageView) findViewById(R.id.gujrati);
        malayalamImage = (ImageView) findViewById(R.id.malayalam);
        punjabiImage = (ImageView) findViewById(R.id.punjabi);
        oriyaImage = (ImageView) findViewById(R.id.oriya);
        bhojpuriImage = (ImageView) findViewById(R.id.bhojpuri);
        haryanviImage = (ImageView) findViewById(R.id.haryanvi);
        hindiTick = (TextView) findViewById(R.id.hindi_tick);
        tamilTick = (TextView) findViewById(R.id.tamil_tick);
        teluguTick = (TextView) findViewById(R.id.telugu_tick);
        kannadaTick = (TextView) findViewById(R.id.kannad_tick);
        bengaliTick = (TextView) findViewById(R.id.bengali_tick);
        gujratiTick = (TextView) findViewById(R.id.gujrati_tick);
        marathiTick = (TextView) findViewById(R.id.marathi_tick);
        malayalamTick = (TextView) findViewById(R.id.malayam_tick);
        punjabiTick = (TextView) findViewById(R.id.punjabi_tick);
        oriyaTick = (TextView) findViewById(R.id.oriya_tick);
        bhojpuriTick = (TextView) findViewById(R.id.bhojpuri_tick);
        haryanviTick = (TextView) findViewById(R.id.haranvi_tick);
        englishTick = (TextView) findViewById(R.id.english_tick);

        //Loader
        progressBar = (ProgressBar)findViewById(com.dorvovik.bolo.R.id.progress_bar);

        //Logo finding
        logoImage = (ImageView) findViewById(R.id.logo);
        RelativeLayout rlContinueArrow = findViewById(R.id.rl_continue_arrow);
        //Back Button
        backButton = (ImageView)findViewById(com.dorvovik.bolo.R.id.iv_back);
        tickButton = (ImageView)findViewById(com.dorvovik.bolo.R.id.iv_tick);
        // The tick is the only view registered with this activity as its click listener.
        tickButton.setOnClickListener(this);

        //Logo setting
        if(darkMode) {
            Glide.with(ChooseLanguagePage.this).load(R.drawable.dorvovik_logo_new_white).into(logoImage);
        }
        else {
            Glide.with(ChooseLanguagePage.this).load(R.drawable.dorvovik_logo_new).into(logoImage);
        }



        /* Check for app Updates */
        UpdateDialog updateDialog = new UpdateDialog();
        // Starts an update check through `UpdateDialog`, before the permission and service steps.
        updateDialog.checkUpdate(this);

        //Disabling the Support Action Bar
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // The check runs when the flag is null, empty or "yes". Every branch writes "yes", so in
        // practice it runs on every `onCreate`; only some other stored value would skip it.
        String permissionChecked = Paper.book().read("has_permission_granted");
        if(permissionChecked == null || permissionChecked.isEmpty() || permissionChecked.equals("yes")) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck3 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int permissionCheck4 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            // All four permissions must be granted. If any one is missing, the request asks for
            // all four together.
            boolean isPermissionAllowed = permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED && permissionCheck3 == PackageManager.PERMISSION_GRANTED && permissionCheck4 == PackageManager.PERMISSION_GRANTED;
            if (!isPermissionAllowed) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                // Request code 1000 is not examined in `onRequestPermissionsResult`. The flag is
                // written as "yes" right after the system dialog is requested, without waiting for
                // the user's answer.
                int REQUEST_EXTERNAL_STORAGE = 1000;
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_EXTERNAL_STORAGE);
                Paper.book().write("has_permission_granted", "yes");
            } else
                Paper.book().write("has_permission_granted", "yes");
        }

        // Starts `CheckVersionService` only when `AppUtils` reports it is not running. The
        // `IllegalStateException` that Android can throw for background service starts is caught
        // and printed.
        if (!AppUtils.isServiceRunning(CheckVersionService.class,this)) {
            Intent startServiceIntent = new Intent(getApplicationContext(), CheckVersionService.class);
            try {
                getApplicationContext().startService(startServiceIntent);
            }
            catch (IllegalStateException e)
            {e.printStackTrace();}

        }

        // Must run after the views are bound, because `resetLanguage` touches every row, text and
        // tick view.
        loadSavedLanguage();
        backButton.setOnClickListener(new FinishClickListener(this)); //Onclick Listener Event
    }

    /**
     * If nothing is saved, the current `selectedLanguage` is kept, which is "" on a fresh start.
     * `resetLanguage` runs in every case, so topics and highlights are always refreshed.
     */
    public void loadSavedLanguage() {
            String language = Paper.book().read("language");
            if (language != null && !language.isEmpty()) {
                this.selectedLanguage = language;
            }
            resetLanguage();
    }

    /**
     * Saves the language, then applies it locally through `resetLanguage` (topics, locale,
     * highlight). After that it records the user action and the analytics event, and finally sends
     * the choice to the backend. `view.getTag()` must be non-null and equal one of the case names
     * such as "Hindi"; a null tag throws `NullPointerException`.
     */
    public void chooseLanguage(View view) {
        selectedView=view;
        // When called from `onClick`, the view is the row layout that `resetLanguage` stored, so
        // that layout's tag carries the language name.
        selectedLanguage = view.getTag().toString();
        //Saving it to local database
        Paper.book().write("language", selectedLanguage);
        resetLanguage(); //Calling reset language


        // Records the language name as a user action event before the network request is built.
        UserActions userActions = JarvisUtils.getUserActions(this);
        userActions.recordEvent(selectedLanguage);
        String at = Paper.book().read("access_token");
        Timber.tag("ChooseLangAct").i("2 access_token= %s", at == null || at.isEmpty() ? at : "***");
        new WebEngageEvents().logLanguageSelectedEvent(selectedLanguage);
        // A stored token selects `LanguageSettingsRequest`, which reports to
        // `ChooseLanguageUpdateListener` or `ChooseLanguageErrorHandler`. Without a token, the
        // else branch sends `LanguageLoginRequest` to the same endpoint, with
        // `ChooseLanguageResponseListener` or `ChooseLanguageErrorListener`. Both branches show
        // the progress bar, and `hideProgress` is public for hiding it again.
        if (at != null && !at.isEmpty()) {
            /* Sending the selected language to the backend */
            progressBar.setVisibility(View.VISIBLE);
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            LanguageSettingsRequest session_req = new LanguageSettingsRequest(this, Request.Method.POST,
                    "https://api.shortvideo.example/api/v1/fb_profile_settings/", new ChooseLanguageUpdateListener(this), new ChooseLanguageErrorHandler(this));


            // Uses a 10-second timeout and no retries. Failures while setting the policy are
            // printed, and the request is still queued.
            try {
                session_req.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        0,
                        2f
                ));
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestQueue.add(session_req);
        } else {
            // Reads the token again for a separate masked log line in the guest path.
            String atNew = Paper.book().read("access_token");
            Timber.tag("ChooseLangAct").i("3 access_token= %s", atNew == null || atNew.isEmpty() ? atNew : "***");
            /* Getting language and sending to backend */
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            LanguageLoginRequest authenticateGuest = new LanguageLoginRequest(
                    this, Request.Method.POST,
                    "https://api.shortvideo.example/api/v1/fb_profile_settings/",
                    new ChooseLanguageResponseListener(this),
                    new ChooseLanguageErrorListener(this));

            Timber.tag("ChooseLangAct").d( "addGuestUser: ");
            //Loader
            progressBar.setVisibility(View.VISIBLE);

            // The guest login gets a longer 40-second timeout, still with 0 retries. Unlike the
            // other requests, setting this policy is not wrapped in a try.
            authenticateGuest.setRetryPolicy(new DefaultRetryPolicy(
                    40000,
                    0,
                    2f
            ));

            requestQueue.add(authenticateGuest);
        }
    }

    /**
     * Only delegates to the default back behaviour.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Re-initialises Paper, stamps a STARTED time for this screen's class name and reloads the
     * saved language. Returning to the screen therefore reapplies the locale, topics and
     * highlight.
     */
    @Override
    public void onResume() {

        super.onResume();
        Paper.init(this);

        /* Record user interest event */
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");  //Update the Time Stamp

        loadSavedLanguage();
    }


    /**
     * Stamps a PAUSED time under the same class name, before calling `super.onPause`.
     */
    @Override
    public void onPause() {
        //  Record user interest event
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        super.onPause();
    }


    /**
     * Ignores `requestCode`, `permissions` and `grantResults`. The flag becomes "yes" whether or
     * not the user granted anything.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Paper.book().write("has_permission_granted","yes");
    }


    /**
     * Builds a header from the device name, the SDK level and a fixed APK version string, and
     * posts it with the trace as `error_log` with `log_type` "guest_user_data". For example, a
     * device named X on SDK 33 sends "\nDevice name : X\nAndroid Version : 33\nCurrent Apk Version
     * : …\n" followed by the trace.
     */
    public final void sendErrorLog(String errorTrace){
        String device_name = AppUtils.getDeviceName();
        String os_version = "";
        try {
            // `SDK_INT` is appended to an empty string, so `os_version` becomes its decimal text,
            // such as "33".
            os_version += "" + Build.VERSION.SDK_INT;
        }catch (Exception e) {e.printStackTrace();}
        String current_apk = "6.0.15";
        String fullLog = "\nDevice name : " + device_name + "\nAndroid Version : " + os_version + "\nCurrent Apk Version : " + current_apk + "\n";

        try {
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest log_req = new StringRequest(Request.Method.POST,
                    "https://api.shortvideo.example/api/v1/save_android_logs/", LanguageResponseListener.INSTANCE, ChooseLanguageErrorListener2.INSTANCE){
                @Override
                public Map<String, String> getHeaders() {
                    // Headers are built when Volley sends the request, so the token is read from
                    // Paper at send time. An Authorization Bearer header is added only when a
                    // non-empty token exists.
                    Paper.init(ChooseLanguagePage.this.getApplicationContext());
                    String auth = Paper.book().read("access_token");
                    Map<String, String> headers = new HashMap<>();
                    if (auth != null && !auth.isEmpty()) headers.put("Authorization",  "Bearer " + auth);
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Java string concatenation turns a null `errorTrace` into the text "null"
                    // instead of throwing.
                    params.put("error_log", fullLog + errorTrace);
                    params.put("log_type", "guest_user_data");
                    return params;
                }
            };

            // Uses a 30-second timeout with 0 retries. A failure while configuring or queueing is
            // printed, not rethrown.
            try {
                log_req.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        0,
                        2f
                ));
                requestQueue.add(log_req);
            }
            catch (Exception e) {e.printStackTrace();}
        }
        catch (Exception e) {e.printStackTrace();}

    }


    public final void resetLanguageHighlight(ConstraintLayout layout, TextView lanName, TextView lanTick) {
        // Colours change only when JsonUtils.isDarkModeEnabled(this) is true. Otherwise the row keeps its current look.
        if(JsonUtils.isDarkModeEnabled(this)) {
            layout.setBackgroundResource(R.drawable.langurage_border_white);
            lanName.setTextColor(getResources().getColor(R.color.black));
            lanTick.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /* Function to highlight the currently chosen layout */
    public final void highlightLanguage(ConstraintLayout layout, TextView lanName, TextView lanTick) {
        // The same condition as the reset applies, so a highlight appears only when JsonUtils.isDarkModeEnabled(this) is
        // true.
        if(JsonUtils.isDarkModeEnabled(this)) {
            layout.setBackgroundResource(R.drawable.langurage_border_green);
            lanName.setTextColor(getResources().getColor(R.color.text_change_green));
            lanTick.setTextColor(getResources().getColor(R.color.text_change_green));
        }
    }

    /* Function to reset all language highlights */
    public final void resetLanguage() {

        //Resetting all backgrounds & text colours
        resetLanguageHighlight(englishLayout, englishText, englishTick);
        resetLanguageHighlight(hindiLayout, hindiText, hindiTick);
        resetLanguageHighlight(tamilLayout, tamilText, tamilTick);
        resetLanguageHighlight(teluguLayout, teluguText, teluguTick);
        resetLanguageHighlight(bengaliLayout, bengaliText, kannadaTick);
        resetLanguageHighlight(kannadaLayout, kannadaText, bengaliTick);
        resetLanguageHighlight(marathiLayout, marathiText, marathiTick);
        resetLanguageHighlight(malayalamLayout, malayalamText, gujratiTick);
        resetLanguageHighlight(gujratiLayout, gujratiText, malayalamTick);
        resetLanguageHighlight(punjabiLayout, punjabiText, punjabiTick);
        resetLanguageHighlight(oriyaLayout, oriyaText, oriyaTick);
        resetLanguageHighlight(bhojpuriLayout, bhojpuriText, bhojpuriTick);
        resetLanguageHighlight(haryanviLayout, haryanviText, haryanviTick);
        resetLanguageHighlight(sinhalaLayout, sinhalaText, sinhalaTick);


        /* Unsubscribe from the language topics, then subscribe to the selected one */
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_1");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_2");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_3");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_4");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_5");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_6");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_7");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_8");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_9");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_10");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_11");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_12");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_13");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_language_14");
            switch (selectedLanguage) {
                case "English":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_1");
                    break;
                case "Hindi":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_2");
                    break;
                case "Tamil":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_3");
                    break;
                case "Telugu":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_4");
                    break;
                case "Bengali":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_5");
                    break;
                case "Kannada":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_6");
                    break;
                case "Malayalam":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_7");
                    break;
                case "Gujrati":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_8");
                    break;
                case "Marathi":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_9");
                    break;
                case "Punjabi":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_10");
                    break;
                case "Oriya":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_11");
                    break;
                case "Bhojpuri":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_12");
                    break;
                case "Haryanvi":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_13");
                    break;
                case "Sinhala":
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_language_14");
                    break;
            }
        }
        catch (Exception e){e.printStackTrace();}

        // Maps the same language names to locale codes and stores the matching row in
        // `selectedView`. "Haryanvi" reuses the "hi" locale. An unmatched name leaves the locale,
        // `selectedView` and highlights untouched.
        switch (selectedLanguage)
        {
            case "English":
                setAppLocale("en");
                selectedView=englishLayout;
                highlightLanguage(englishLayout, englishText, englishTick);
                break;

            case "Hindi":
                setAppLocale("hi");
                selectedView=hindiLayout;
                highlightLanguage(hindiLayout, hindiText, hindiTick);
                break;

            case "Tamil":
                setAppLocale("ta");
                selectedView=tamilLayout;
                highlightLanguage(tamilLayout, tamilText, tamilTick);
                break;

            case "Telugu":
                setAppLocale("te");
                selectedView=teluguLayout;
                highlightLanguage(teluguLayout, teluguText, teluguTick);
                break;

            case "Bengali":
                setAppLocale("bn");
                selectedView=bengaliLayout;
                highlightLanguage(bengaliLayout, bengaliText, bengaliTick);
                break;

            case "Kannada":
                setAppLocale("kn");
                selectedView=kannadaLayout;
                highlightLanguage(kannadaLayout, kannadaText, kannadaTick);
                break;

            case "Gujrati":
                setAppLocale("gu");
                selectedView=gujratiLayout;
                highlightLanguage(gujratiLayout, gujratiText, gujratiTick);
                break;

            case "Marathi":
                setAppLocale("mr");
                selectedView=marathiLayout;
                highlightLanguage(marathiLayout, marathiText, marathiTick);
                break;

            case "Malayalam":
                setAppLocale("ml");
                selectedView=malayalamLayout;
                highlightLanguage(malayalamLayout, malayalamText, malayalamTick);
                break;

            case "Punjabi":
                setAppLocale("pa");
                selectedView=punjabiLayout;
                highlightLanguage(punjabiLayout, punjabiText, punjabiTick);
                break;

            case "Oriya":
                setAppLocale("or");
                selectedView=oriyaLayout;
                highlightLanguage(oriyaLayout, oriyaText, oriyaTick);
                break;

            case "Bhojpuri":
                setAppLocale("bh");
                selectedView=bhojpuriLayout;
                highlightLanguage(bhojpuriLayout, bhojpuriText, bhojpuriTick);
                break;

            case "Haryanvi":
                setAppLocale("hi");
                selectedView=haryanviLayout;
                highlightLanguage(haryanviLayout, haryanviText, haryanviTick);
                break;

            case "Sinhala":
                setAppLocale("si");
                selectedView=sinhalaLayout;
                highlightLanguage(sinhalaLayout, sinhalaText, sinhalaTick);
                break;
        }
    }

    @Override
    public void onClick(View view) {
         // Only the tick button is handled. It shows a toast when no row has been chosen or
         // restored, and otherwise re-sends the language of `selectedView`.
         if(view.getId()==com.dorvovik.bolo.R.id.iv_tick){
             if(selectedView==null) {
                 Toast.makeText(this, "Please select a language", Toast.LENGTH_SHORT).show();
             }else
                 chooseLanguage(selectedView);


         }
    }

    /* Function to set app locale */
    public final void setAppLocale(String localeCode){
        // Changes the locale in the shared Resources configuration in place and calls
        // `onConfigurationChanged` directly. The activity is not restarted, so strings are re-read
        // only where later code loads them again.
        Locale locale=new Locale(localeCode);
        Resources resources=getResources();
        DisplayMetrics displayMetrics=resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();
        configuration.locale=locale;
        resources.updateConfiguration(configuration,displayMetrics);
        onConfigurationChanged(configuration);
    }

    /**
     * Hides the loader fully, without keeping its layout space.
     */
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called with the server's answer (or the error body) once the guest login for the chosen
     * language is done; the home screen opens in either case, and it signs in a guest itself when
     * no token was stored.
     */
    public void onLoginResult(String response) {
        // Logs the response and opens the home screen whatever the response contains.
        Timber.tag("ChooseLangAct").d("onLoginResult: %s", response);
        openTrendingPage();
    }

    /**
     * Opens `TrendingFollowingPage` as a new, cleared task, so this screen and the rest of the
     * back stack are removed. Back from the home screen does not return here.
     */
    public final void openTrendingPage(){
        Intent intent = new Intent(this, TrendingFollowingPage.class);
        // `FLAG_ACTIVITY_CLEAR_TASK` works only together with `FLAG_ACTIVITY_NEW_TASK`, which is
        // why both are set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
