/*
 * Lets the user view and pick content categories, with the theme and locale taken from values in
 * Paper storage. onCreate applies the theme, builds a three-column grid backed by categoryList,
 * restores previously chosen categories from a comma-separated stored string, wires the continue,
 * back and tick buttons to listener classes that receive this activity, and fetches the
 * sub-category list with a GET request. saveCategorySettings posts the selectedCategoryIds string
 * together with the language id and an optional bearer token. onPause and onResume record screen
 * time, and onResume jumps to the trending feed when the gap since the last pause exceeds
 * AppConfig.sessionTimeoutMillis.
 */
package com.dorvovik.dorvovik;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.listeners.CategoriesResponseListener;
import app.listeners.CategoryBackClick;
import app.listeners.CategoryContinueListener;
import app.listeners.CategoryErrorListener;
import app.listeners.CategoryErrorListener2;
import app.listeners.CategorySavedListener;
import app.listeners.CategorySubmitListener;
import app.adapters.CategoryAdapter;
import app.model.AppConfig;
import app.model.Category;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import app.util.UpdateDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.util.json.JsonUtils;

/**
 * The activity itself is the adapter's CategoryListener. The listener classes built in onCreate
 * get the activity instance, and the fields are public, so they can reach its state.
 */
public class CategoryPage extends AppCompatActivity implements CategoryAdapter.CategoryListener {

    public CategoryAdapter adapter;
    public RecyclerView categoryRecycler;
    /**
     * This starts empty and is replaced in onCreate by the stored comma-separated list when one
     * exists.
     */
    public ArrayList<String> selectedCategories;
    public Button submitButton;
    /**
     * The adapter is given this exact list instance, so changes made to it later are what the grid
     * shows.
     */
    public ArrayList<Category> categoryList;
    public RequestQueue requestQueue;
    public String languageCode;
    public TextView pleaseSelectText;
    public ProgressBar progressBar;
    public ImageView backButton, tickButton;
    /**
     * This is sent as the "categories" form parameter by saveCategorySettings; it is empty until
     * something assigns it.
     */
    public String selectedCategoryIds = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paper must be initialised before the theme and other values are read from Paper.book().
        Paper.init(this);

        String currentTheme = Paper.book().read("dark_mode");
        // Only the exact stored value "yes" selects the dark theme; null, empty or anything else
        // falls back to AppTheme. The theme is set before setContentView so that the inflated
        // views use it.
        if (currentTheme != null && !currentTheme.isEmpty() && currentTheme.equals("yes")) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        try {
            // Android requires window features to be requested before setContentView. A failure
            // here is logged and the screen carries on without fullscreen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            timber.log.Timber.tag("CategoryAct").e("onCreate: %s", e.toString());
        }
        setContentView(R.layout.activity_category);
        new UpdateDialog().checkUpdate(this);
        // Throws if getUserActions returns null, but only when getUserId's result is non-empty.
        if (!JsonUtils.getUserId(this).isEmpty()) {
            Objects.requireNonNull(JarvisUtils.getUserActions(this));
        }

        categoryList = new ArrayList<>();
        selectedCategories = new ArrayList<>();
        // The progress bar, back and tick ids come from the com.dorvovik.bolo R class, while the
        // other ids use this package's R.
        progressBar = findViewById(com.dorvovik.bolo.R.id.progress_bar);

        pleaseSelectText = (TextView) findViewById(R.id.please_select_category);
        submitButton = (Button) findViewById(R.id.submit_category);
        backButton = (ImageView) findViewById(com.dorvovik.bolo.R.id.iv_back);
        tickButton = (ImageView) findViewById(com.dorvovik.bolo.R.id.iv_tick);

        categoryRecycler = findViewById(R.id.category_selection_rv);
        // This lays the categories out as three vertical columns of varying height.
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CategoryAdapter(categoryList,this);
        categoryRecycler.setAdapter(adapter);
        // Item callbacks go to this activity's CategoryListener methods.
        adapter.listener = this;

        String categories = (String) Paper.book().read("categories");
        if (categories != null && !categories.isEmpty()) {
            // Arrays.asList is wrapped in an ArrayList so the selection can grow or shrink. For
            // example, "a,b,c" gives three entries and hides the hint, while "a" gives one entry
            // and shows it.
            selectedCategories = new ArrayList<>(Arrays.asList(categories.split(",")));
            // When no categories are stored, this check is skipped and the hint keeps whatever
            // visibility the layout gives it.
            if (selectedCategories.size() >= 3) {
                pleaseSelectText.setVisibility(View.INVISIBLE);
            } else {
                pleaseSelectText.setVisibility(View.VISIBLE);
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().hide();
        }
        //Define onClickListener for submit categories
        submitButton.setOnClickListener(new CategoryContinueListener(this));
        backButton.setOnClickListener(new CategoryBackClick(this));
        tickButton.setOnClickListener(new CategorySubmitListener(this));

        String language = (String) Paper.book().read("language");
        // This falls back to "Hindi" when no language is stored. The stored value is a name that
        // languageCodeFromName converts before the locale is applied.
        languageCode = "";
        if (language != null && !language.isEmpty()) {
            languageCode = language;
        } else {
            languageCode = "Hindi";
        }

        applyLocale(FeedJsonParser.languageCodeFromName(languageCode));

        // The spinner is shown before the request is sent; the response and error listeners
        // receive the activity.
        progressBar.setVisibility(View.VISIBLE);
        String sub_category_url = "https://www.app-host.example/api/v1/get_sub_category";
        // A new request queue is created for this single GET, with no headers or parameters.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, sub_category_url, new CategoriesResponseListener(this), new CategoryErrorListener2(this)));
    }

    @Override
    public void onPause() {
        // This marks the end of a screen-time interval that pairs with the "STARTED" record
        // written in onResume.
        JarvisUtils.getUserActions(this).updateTimeRecord(
            getClass().getSimpleName(),
            "PAUSED"
        );
        // The timestamp is stored as a string of milliseconds, and onResume parses it back with
        // Long.parseLong.
        Paper.book().write("paused_time", "" + System.currentTimeMillis());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Paper.init(this);
        // Return to the feed when the screen was paused for too long
        String pausedTime = (String) Paper.book().read("paused_time");
        if (pausedTime != null && !pausedTime.isEmpty()) {
            try {
                // For example, if the screen was paused at t = 1,000 ms and the timeout is T,
                // resuming after 1,000 + T ms opens the trending feed. A value that cannot be
                // parsed is caught and only logged. The redirect does not finish this activity,
                // and the rest of onResume still runs.
                if (System.currentTimeMillis() - Long.parseLong(pausedTime) > AppConfig.sessionTimeoutMillis) {
                    Intent intent = new Intent(this, TrendingFollowingPage.class);
                    intent.setFlags(335577088);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The language is read again here so that a change made while this screen was away takes
        // effect when it returns.
        String language = (String) Paper.book().read("language");
        languageCode = "";
        if (language != null && !language.isEmpty()) {
            languageCode = language;
        } else {
            languageCode = "Hindi";
        }

        applyLocale(FeedJsonParser.languageCodeFromName(languageCode));


        // Tracking activity screen time
        JarvisUtils.getUserActions(this).updateTimeRecord(
            getClass().getSimpleName(),
            "STARTED"
        );
    }

    /**
     * This replaces the resources' locale with one built from the given code, pushes it through
     * updateConfiguration, and then calls onConfigurationChanged directly with the new
     * configuration.
     */
    public final void applyLocale(String localeCode) {
        Locale locale = new Locale(localeCode);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        onConfigurationChanged(config);
    }


    /**
     * This creates its own queue and shows the spinner; the CategorySavedListener and
     * CategoryErrorListener classes receive the activity to handle the result.
     */
    public final void saveCategorySettings() {
        progressBar.setVisibility(View.VISIBLE);
        requestQueue = Volley.newRequestQueue(this);
        String url = "https://www.app-host.example/api/v1/fb_profile_settings/";
        StringRequest postReq = new StringRequest(Request.Method.POST, url, new CategorySavedListener(this), new CategoryErrorListener(this)) {
            @Override
            public Map<String, String> getParams() {
                // These are sent as form parameters of the POST body, with the language given as
                // an id read from stored preferences rather than as the name.
                HashMap<String, String> params = new HashMap<>();
                params.put("activity", "settings_changed");
                params.put("categories", selectedCategoryIds);
                params.put("language", FeedJsonParser.languageIdFromPrefs(CategoryPage.this));
                return params;
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // The Authorization header is added only when a non-empty access_token is stored;
                // otherwise the request is sent with no extra headers.
                String token = (String) Paper.book().read("access_token");
                HashMap<String, String> headers = new HashMap<>();

                if ((token != null) && (!token.isEmpty())) {
                    headers.put("Authorization", "Bearer " + token);
                    return headers;
                }
                return headers;
            }


            // This only delegates to the default StringRequest parsing, so responses are handled
            // exactly as the base class handles them.
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        // The request is sent once it is added to the queue; the listeners given in the
        // constructor handle the outcome.
        requestQueue.add(postReq);
    }

}
