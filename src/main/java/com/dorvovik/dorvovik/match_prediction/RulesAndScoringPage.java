/*
 * Shows the rules and scoring text under its own heading, and back closes the page.
 */
package com.dorvovik.dorvovik.match_prediction;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvovik.dorvovik.R;

/**
 * A page of text about the prediction contest.
 */
public class RulesAndScoringPage extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the terms page, and only the two strings set below differ.
        setContentView(R.layout.activity_contest_text);
        ((TextView) findViewById(R.id.tv_heading_edit_prof)).setText(R.string.rules_and_scoring);
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.rules_and_scoring_text);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }
}
