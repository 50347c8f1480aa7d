/*
 * Builds one Places autocomplete session per visit and a results list. LocationTextWatcher
 * receives this activity and works through its public fields (client, session token, hint text and
 * adapter), and a chosen prediction comes back through the PredictionListener that this activity
 * implements.
 */
package com.dorvovik.dorvovik.upload_video.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.LocationTextWatcher;
import app.upload.listeners.location.PlacePredictionAdapter;

import com.dorvovik.dorvovik.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

/**
 * Searches places as the user types (from three letters on) and returns the chosen place to
 * UploadNewPage as the "location" extra.
 */
public class AddLocationPage extends AppCompatActivity implements PlacePredictionAdapter.PredictionListener {

    public static final int ZERO_VALUE = 0;

    public PlacesClient placesClient;
    public AutocompleteSessionToken sessionToken;
    public TextView minCharactersText;
    public RecyclerView searchResultsView;
    public PlacePredictionAdapter resultsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Places must be initialized before createClient; the check skips a second initialize on
        // later visits in the same process.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.places_api_key));
        }
        placesClient = Places.createClient(this);
        // One token serves the whole visit, so every keystroke's query belongs to a single
        // autocomplete session.
        sessionToken = AutocompleteSessionToken.newInstance();

        minCharactersText = findViewById(R.id.tv_min_chars);
        searchResultsView = findViewById(R.id.rv_predictions);
        // The list starts empty, and the adapter reports taps to this activity, which is set both
        // in the constructor and on its listener field.
        resultsAdapter = new PlacePredictionAdapter(new ArrayList<>(), this);
        resultsAdapter.listener = this;
        searchResultsView.setLayoutManager(new LinearLayoutManager(this));
        searchResultsView.setAdapter(resultsAdapter);

        EditText searchEdit = findViewById(R.id.et_search_location);
        searchEdit.addTextChangedListener(new LocationTextWatcher(this));
        // Back closes the screen without setting a result, so the caller gets RESULT_CANCELED.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }
}
