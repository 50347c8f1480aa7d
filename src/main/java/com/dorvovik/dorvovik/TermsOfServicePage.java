/*
 * Shows the terms of service in a full-screen web view themed from the stored dark_mode flag,
 * loading its HTML through a shared helper that also receives the progress view. onPause and
 * onResume share a timestamp in Paper storage. The pause time is written as a decimal string, and
 * on return a gap longer than the configured session timeout sends the user to the trending screen
 * in a fresh task.
 */
package com.dorvovik.dorvovik;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.AppConfig;
import app.util.AppUtils;
import app.util.JarvisUtils;
import app.util.UpdateDialog;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import pl.droidsonroids.gif.GifImageView;

import androidx.core.content.res.ResourcesCompat;

public class TermsOfServicePage extends AppCompatActivity {

    /**
     * Set in onCreate from the stored theme flag and passed to the HTML loader along with the web
     * view.
     */
    public boolean isDarkMode;
    public WebView termsWebView;
    public GifImageView progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Paper.init(TermsOfServicePage.this);
        String mode = (String) Paper.book().read("dark_mode");
        if(mode != null && !mode.isEmpty() && mode.equals("yes")){
            setTheme(R.style.darkTheme);
            isDarkMode = true;
        } else {
            setTheme(R.style.AppTheme);
            isDarkMode = false;
        }

        try {
            // requestWindowFeature has to run before setContentView or the platform throws. The
            // exception is logged so it does not stop the page from opening.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            timber.log.Timber.tag("TermsOfServAct").e(e, "onCreate: ");
        }

        setContentView(R.layout.activity_terms_of_service);

        try {
            // getSupportActionBar returns null under a theme with no action bar. The resulting
            // exception is logged and the title and back arrow are simply not set.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Terms of Service</font>"));
            Drawable d = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_back_arrow,this.getTheme());
            getSupportActionBar().setHomeAsUpIndicator(d);
        } catch (Exception e){
            timber.log.Timber.tag("TermsOfServAct").e("action bar %s", e.toString());
        }

        termsWebView =  findViewById(com.dorvovik.bolo.R.id.tv_terms);
        progressView = findViewById(R.id.progress_rl);

        AppUtils.loadHtmlContent(this,termsWebView,"terms_and_condition",progressView,isDarkMode);

        // A transparent background lets the activity's themed background show behind the loaded
        // page.
        termsWebView.setBackgroundColor(Color.TRANSPARENT);

        new UpdateDialog().checkUpdate(this);

    }


    @Override
    public void onPause() {
        JarvisUtils.getUserActions(getApplicationContext()).updateTimeRecord(getClass().getSimpleName(), "PAUSED");

        // Stored as a string because onResume reads it back with Long.parseLong.
        Paper.book().write("paused_time",System.currentTimeMillis()+"");
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Paper.init(TermsOfServicePage.this);
        String timeStr = (String) Paper.book().read("paused_time");

        // A missing or empty value skips the timeout check. A non-numeric value makes parseLong
        // throw NumberFormatException, which is printed and ignored.
        if(timeStr != null && !timeStr.isEmpty()){
            try {
                long cTime = System.currentTimeMillis();
                long pausedTime = Long.parseLong(timeStr);
                long lag = cTime - pausedTime;
                // For example, with a timeout of 300000 ms, a pause at 1000000 and a resume at
                // 1400000 give a lag of 400000, which opens the trending page. A resume at 1200000
                // stays here.
                if(lag > AppConfig.sessionTimeoutMillis){

                    // move to TrendingPage
                    Intent intent = new Intent(this, TrendingFollowingPage.class);
                    // CLEAR_TASK combined with NEW_TASK discards every activity in the current
                    // task, so back cannot return to this page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
