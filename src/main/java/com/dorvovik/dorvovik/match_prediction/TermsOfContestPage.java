/*
 * Shows the contest terms under their own heading, and back closes the page.
 */
package com.dorvovik.dorvovik.match_prediction;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvovik.dorvovik.R;

/**
 * A page of text about the prediction contest.
 */
public class TermsOfContestPage extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the rules page, and only the two strings set below differ.
        setContentView(R.layout.activity_contest_text);
        ((TextView) findViewById(R.id.tv_heading_edit_prof)).setText(R.string.terms_of_contest);
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.terms_of_contest_text);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }
}
