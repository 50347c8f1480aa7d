/*
 * onCreate reads the extras, configures the WebView and loads the url. Back presses first walk the
 * WebView's own history, then either ask the back_title question or close normally. Only a yes in
 * that dialog reaches leave, which opens the screen chosen by navigateTo before finishing.
 */
package com.dorvovik.dorvovik.bolo_new.ui.bookings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.events.ui.PermissionGrantTask;
import app.events.ui.WebViewBackListener;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseActivity;
import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.AllRedemptionsActivity;
import com.dorvovik.dorvovik.bolo_new.ui.orders.MyOrdersPage;
import com.dorvovik.dorvovik.bookings.MyBookingsPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a page of the web site: a session to join or a payment to make. Extras: "url", and
 * optionally "access_token" (sent as a bearer token), "back_title" (asked before leaving) and
 * "navigate_to" (the list opened on leaving: 1 bookings, 2 orders, 3 redemptions).
 */
public class WebViewPage extends BaseActivity {
    public static final String TAG = WebViewPage.class.getSimpleName();
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Null unless passed; when null, back closes the page without asking.
     */
    public String backTitle;
    /**
     * 0 when the extra is absent, and leave treats that like any unlisted value: nothing is
     * opened.
     */
    public int navigateTo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.pb);
        findViewById(R.id.iv_back).setOnClickListener(new WebViewBackListener(this));

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String accessToken = intent.getStringExtra("access_token");
        backTitle = intent.getStringExtra("back_title");
        navigateTo = intent.getIntExtra("navigate_to", 0);
        timber.log.Timber.tag(TAG).i("url = %s", url);

        // The page's scripts and DOM storage are enabled, and media may play without a tap.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // Hides the spinner when any page finishes, including later navigations; nothing
                // here shows it again.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Each permission request the page makes goes to PermissionGrantTask on the UI
                // thread.
                runOnUiThread(new PermissionGrantTask(request));
            }
        });
        // A missing url leaves the WebView empty.
        if (url != null) {
            Map<String, String> headers = new HashMap<>();
            // A null or empty token sends no Authorization header. The header map goes with this
            // first load only, not with links followed later.
            if (accessToken != null && !accessToken.isEmpty()) {
                headers.put("Authorization", "Bearer " + accessToken);
            }
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void onBackPressed() {
        // After following two links, for example, two back presses return to the first page before
        // the dialog or close happens.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (backTitle != null) {
            new AlertDialog.Builder(this)
                    .setMessage(backTitle)
                    .setPositiveButton("Yes", (dialog, which) -> leave())
                    .setNegativeButton("No", null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the page, opening the list that the "navigate_to" extra names.
     */
    public void leave() {
        Class<?> target = null;
        switch (navigateTo) {
            case 1:
                target = MyBookingsPage.class;
                break;
            case 2:
                target = MyOrdersPage.class;
                break;
            case 3:
                target = AllRedemptionsActivity.class;
                break;
        }
        // For navigate_to 2, MyOrdersPage opens and this page finishes; for 0 or any other value,
        // the page only finishes.
        if (target != null) {
            startActivity(new Intent(this, target));
        }
        finish();
    }

    @Override
    public void setupLayout() {
    }
}
