/*
 * Sets the theme and layout, then fetches the earn_money HTML with one Volley GET.
 * EarnMoneyHtmlListener gets the activity and a text colour, and EarnMoneyErrorListener handles a
 * failed request. Both listeners receive the activity, whose webView and progressBar fields are
 * public.
 */
package com.dorvovik.dorvovik;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.EarnMoneyErrorListener;
import app.listeners.EarnMoneyHtmlListener;
import app.util.json.JsonUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import io.paperdb.Paper;

/**
 * Explains how to earn money with the app: the "earn_money" HTML content from the server, shown in
 * a WebView in the theme's text colour.
 */
public class EarnMoneyPage extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(this);
        boolean darkMode = JsonUtils.isDarkModeEnabled(this);
        // The theme is set before setContentView so the views inflate with it.
        setTheme(darkMode ? R.style.darkTheme : R.style.AppTheme);
        setContentView(R.layout.activity_earn_money);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(view -> finish());

        // White text goes with the dark theme and black with the light one; a new request queue is
        // made for this one request.
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.app.example/get-html-content-app/?name=earn_money",
                new EarnMoneyHtmlListener(this, darkMode ? "#FFFFFF" : "#000000"),
                new EarnMoneyErrorListener(this));
        Volley.newRequestQueue(this).add(request);
    }
}
