package com.dorvovik.dorvovik;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.EarnMoneyErrorListener;
import app.listeners.EarnMoneyHtmlListener;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import io.paperdb.Paper;

/**
 * Shows the "earn money" HTML content fetched from the server; opened from the side menu.
 */
public class EarnMoneyPage extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(this);
        // The text colour follows the theme, as on the other HTML content pages.
        boolean isDarkMode = "yes".equals(Paper.book().read("dark_mode"));
        setTheme(isDarkMode ? R.style.darkTheme : R.style.AppTheme);
        setContentView(R.layout.activity_earn_money);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.pb);
        webView.setBackgroundColor(Color.TRANSPARENT);

        StringRequest request = new StringRequest(Request.Method.GET, "https://www.app.example/get-html-content-app/?name=earn_money",
                new EarnMoneyHtmlListener(this, isDarkMode ? "#fff" : "#000"), new EarnMoneyErrorListener(this));
        Volley.newRequestQueue(this).add(request);
    }
}
