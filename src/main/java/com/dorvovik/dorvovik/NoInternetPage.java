/*
 * Sets the layout and hands the retry button to NoInternetRetryListener, built with this activity.
 * The connection check and the choice of screen happen in that listener, not here.
 */
package com.dorvovik.dorvovik;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.NoInternetRetryListener;

/**
 * Shown when a screen finds no network. Its retry button goes back to the home screen once a
 * connection is there, and otherwise says there is none.
 */
public class NoInternetPage extends AppCompatActivity {
    /** The last toast shown, kept so a new one replaces it. */
    public Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        findViewById(R.id.btn_retry).setOnClickListener(new NoInternetRetryListener(this));
    }
}
