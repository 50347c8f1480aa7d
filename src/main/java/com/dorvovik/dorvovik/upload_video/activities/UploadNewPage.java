/*
 * Collects the details for a recorded video (title, hashtags, categories, language and place) and
 * either hands them, with the video and thumbnail files, to UploadVideoService or appends them as
 * a draft record in Paper storage. onCreate builds the screen from the launch intent. It loads the
 * thumbnail, prefills trending hashtags that are not on a block list, restores fields when the
 * intent marks a draft, queues network requests for categories and the last used language, and
 * tries to get a device location. The bottom sheets and the location page report back through the
 * listener callbacks, which fill the shared selection fields. The done button reads those fields,
 * checks them in order and starts the upload.
 */
package com.dorvovik.dorvovik.upload_video.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.AuthHeaderRequest;
import app.picker.BackPressClickListener;
import app.picker.CategoryBottomSheet;
import app.picker.CategoryResponseListener2;
import app.picker.CharCountWatcher;
import app.picker.CloseDownloadClickListener;
import app.picker.ErrorLogListener;
import app.picker.ErrorReportListener;
import app.picker.ExitDraftClickListener;
import app.picker.GpsLocationListener;
import app.picker.HashtagBottomFrag;
import app.picker.LanguageBottomSheet;
import app.picker.LanguageResponseListener;
import app.upload.adapters.HashtagAdapter;
import app.model.Category;
import app.model.Sound;
import app.util.FeedJsonParser;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import androidx.transition.TransitionManager;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.transitionseverywhere.Recolor;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util.json.JsonUtils;

/**
 * Serves as the click listener for every control wired in onCreate and as the callback target of
 * the language, category and hashtag sheets, so each selection lands in this activity's fields.
 */
public class UploadNewPage extends AppCompatActivity
        implements View.OnClickListener, LanguageBottomSheet.LanguageListener,
        CategoryBottomSheet.CategorySelectionListener, HashtagBottomFrag.HashtagListener {

    public String language;
    public Intent launchIntent;
    /**
     * Holds category ids, not names; whether an id is present decides if onCategorySelected adds
     * or removes its chip.
     */
    public Set<String> selectedCategories;
    public ImageView thumbnailView;
    public TextView locationText, categoryText, hashtagText, languageText, charCountText;
    public CategoryBottomSheet categorySheet;
    /**
     * Both files come from the launch intent and are passed to the upload service and stored as
     * paths in drafts; each stays null when its extra is absent.
     */
    public File thumbnailFile, videoFile;
    public String filename,selectedLanguageName,selectedLanguageCode, username;
    /**
     * Language id meaning none chosen; handleLanguageId skips it, which is why languageNames has
     * an empty entry at index 0.
     */
    public static final int ZERO_VALUE = 0;
    public LinearLayout locationButton, languageButton, hashtagContainer, selectedCategoriesLayout;
    public RecyclerView hashtagRecyclerView;
    public EditText titleEdit;
    public LanguageBottomSheet languageSheet;
    public HashtagBottomFrag hashtagSheet;
    public String[] languageNames;
    public Location currentLocation;
    public FeedJsonParser feedParser;
    /**
     * selectedHashtags is the same list given to hashtagAdapter, so appending to it and notifying
     * the adapter updates the grid.
     */
    public ArrayList<String> savedCategories, selectedHashtags, trendingHashtags, blockedHashes;
    public ArrayList<Category> categoryList;
    public HashtagAdapter hashtagAdapter;
    /**
     * Stays empty unless the activity was opened on a draft that carried an id_draft extra.
     */
    public String trendingHashtagsList,draftId="";
    /**
     * Starts empty and is rebuilt on each successful location pick; its string form goes to the
     * service as the location extra.
     */
    public JSONArray locationJson;
    public ImageView locationPinView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        if (JsonUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        try {
            // Window features have to be requested before content is set; a failure here is only
            // logged and the screen continues with the default window.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            timber.log.Timber.tag( "UploadNewAct")
                    .e("onCreate:  %s", e.toString());
        }
        setContentView(R.layout.activity_upload_new);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        // Paper must be initialised before the username and block-list reads further down.
        Paper.init(this);

        // initialize views
        LinearLayout hashtagsButton;
        LinearLayout categLabel;
        RelativeLayout helpLayout;
        ImageView previewIcon;
        LinearLayout draftLL;
        helpLayout=findViewById(R.id.rl_red_cards);
        previewIcon=findViewById(R.id.iv_back);
        // previewIcon is reused to look up two views; exitIcon keeps the back icon and doneIcon
        // the tick icon.
        ImageView exitIcon = previewIcon;
        previewIcon=findViewById(R.id.iv_tick);
        ImageView doneIcon = previewIcon;
        locationButton = findViewById(R.id.ll_add_location);
        categLabel = findViewById(R.id.ll_add_category);
        hashtagsButton = findViewById(R.id.ll_add_hashtags);
        languageButton = findViewById(R.id.ll_select_language);
        locationText = findViewById(R.id.tv_add_location);
        categoryText = findViewById(R.id.tv_choose_categ);
        hashtagText = findViewById(R.id.tv_add_hashtags);
        languageText = findViewById(R.id.tv_select_language);
        hashtagContainer = findViewById(R.id.ll_container);
        selectedCategoriesLayout = findViewById(R.id.ll_selected_categs);
        hashtagRecyclerView = findViewById(R.id.rv_selected_hashtags);
        titleEdit = findViewById(R.id.et_vid_title);
        charCountText = findViewById(R.id.tv_bio_char_count);
        thumbnailView = findViewById(R.id.iv_thumbnail);
        locationPinView = findViewById(R.id.iv_location_pin);
        draftLL = findViewById(R.id.draft_ll);

        // Uses the same dark-mode check as the theme choice to darken the option rows.
        if (JsonUtils.isDarkModeEnabled(this)) {
            categLabel.setBackgroundColor(getResources().getColor(R.color.slightly_less_black));
            hashtagsButton.setBackgroundColor(getResources().getColor(R.color.slightly_less_black));
            languageButton.setBackgroundColor(getResources().getColor(R.color.slightly_less_black));
            locationButton.setBackgroundColor(getResources().getColor(R.color.slightly_less_black));
            draftLL.setBackgroundColor(getResources().getColor(R.color.slightly_less_black));
        }

        // set onClicks!
        locationButton.setOnClickListener(this);
        languageButton.setOnClickListener(this);
        hashtagsButton.setOnClickListener(this);
        categLabel.setOnClickListener(this);
        exitIcon.setOnClickListener(this);
        doneIcon.setOnClickListener(this);
        draftLL.setOnClickListener(this);

        // get saved values for previous categories and current app language
        feedParser = new FeedJsonParser();
        savedCategories = feedParser.getSavedCategories(UploadNewPage.this);
        language = feedParser.getLanguage(UploadNewPage.this);

        // language names indexed by language id; index 0 is left empty
        languageNames = new String[]{"", "English", "हिंदी", "தமிழ்", "తెలుగు", "বাংলা", "ಕನ್ನಡ", "മലയാളം", "ગુજરાતી",
                "मराठी", "ਪੰਜਾਬੀ", "ଓଡ଼ିଆ", "भोजपुरी", "हरियाणवी", "සිංහල"};

        // handle video data from IntentObject
        username = Paper.book().read("username");
        // The username is embedded in the storage keys built on submit, so spaces become
        // underscores, for example "jo ann" gives "jo_ann".
        username = username.replaceAll(" ", "_");
        launchIntent = getIntent();
        String root = Environment.getExternalStorageDirectory().toString() + "/saved_images";
        // The thumbnail path is the saved_images folder on external storage with the intent's
        // thumbnail_address appended.
        Bitmap myBitmap = BitmapFactory.decodeFile(root + launchIntent.getStringExtra("thumbnail_address"));
        Glide.with(this).load(myBitmap)
                .into(thumbnailView);
        // The File extras are optional; when thumbnail_file is absent, thumbnailFile stays null.
        if (launchIntent.hasExtra("thumbnail_file"))
            thumbnailFile = (File) launchIntent.getSerializableExtra("thumbnail_file");
        if (launchIntent.hasExtra("filename")) {
            filename = getIntent().getStringExtra("filename");
            videoFile = new File(filename);
        }

        // initialize Bottom Sheet dialogs
        categorySheet = new CategoryBottomSheet();
        languageSheet = new LanguageBottomSheet();
        hashtagSheet = new HashtagBottomFrag();
        categoryList = new ArrayList<>();
        selectedCategories = new HashSet<>();
        // categoryList starts empty here; the request below carries a CategoryResponseListener2
        // bound to this activity, and the category sheet is handed categoryList each time it
        // opens.
        RequestQueue categoryQueue = Volley.newRequestQueue(this);
        StringRequest categoryReq = new StringRequest(0,
                "https://www.videoapp.example/api/v1/get_sub_category",
                new CategoryResponseListener2(this), ErrorLogListener.INSTANCE);
        app.util.helpers.AppHelpers.setRetryPolicy(5000, 3, 2f, categoryReq);
        categoryQueue.add(categoryReq);

        // initialize hashtags
        selectedHashtags = new ArrayList<>();
        trendingHashtags = new ArrayList<>();
        blockedHashes = new ArrayList<>();
        // The stored block list is a comma-separated string. When the list ends up empty, for
        // example when nothing is stored, six built-in spellings are blocked instead.
        String blockHashes = Paper.book().read("block_hashes");
        if (blockHashes != null) {
            List<String> hashes = Arrays.asList(blockHashes.split(","));
            blockedHashes.addAll(hashes);
        }
        if (blockedHashes.size() == 0) {
            blockedHashes.add("trending");
            blockedHashes.add("Trending");
            blockedHashes.add("videoapp");
            blockedHashes.add("videoApp");
            blockedHashes.add("Videoapp");
            blockedHashes.add("VideoApp");
        }
        // The adapter receives selectedHashtags itself rather than a copy of its contents, so
        // later edits appear after notifyDataSetChanged.
        hashtagAdapter = new HashtagAdapter(selectedHashtags, this,
                JsonUtils.isDarkModeEnabled(this),
                true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        hashtagRecyclerView.setAdapter(hashtagAdapter);
        hashtagRecyclerView.setLayoutManager(layoutManager);
        if (launchIntent.hasExtra("trending_hashtags_list")) {
            trendingHashtagsList = getIntent().getStringExtra("trending_hashtags_list");
            if (trendingHashtagsList != null && !trendingHashtagsList.isEmpty()) {
                try {
                    // Every tag read counts toward the limit, including blocked ones. For example,
                    // "a,trending,b,c,d" adds a, skips trending, adds b and c, then reaches d with
                    // count 4, shows the toast and stops, leaving [a, b, c].
                    String[] hashtagArray = trendingHashtagsList.split(",");
                    int count = 0;
                    for (String tag : hashtagArray) {
                        if (count >= 4) {
                            Toast.makeText(UploadNewPage.this,
                                    "You can only select upto 4 hashtags, make sure they are relevant.",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (!blockedHashes.contains(tag)) {
                            if (trendingHashtags != null) {
                                trendingHashtags.add(tag);
                            }
                        }
                        count++;
                    }
                    // Shows the hashtag grid even when every trending tag was blocked.
                    if (hashtagRecyclerView.getVisibility() == View.GONE) {
                        hashtagRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // trendingHashtags is filled only in the loop above; its tags become the
                    // starting selection.
                    selectedHashtags.addAll(trendingHashtags);
                    hashtagAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } else {
            trendingHashtagsList = "";
        }
        // loc
        locationJson = new JSONArray();
        // CharCountWatcher receives this activity; the title text is also read by
        // checkHashtagLimit for # characters.
        titleEdit.addTextChangedListener(new CharCountWatcher(this));
        // A draft restores its title, categories, language and id; otherwise the user's last video
        // language is requested from the server.
        if (launchIntent.getBooleanExtra("draft_video", false)) {
            if (launchIntent.hasExtra("title_vid_draft")) {
                titleEdit.setText(launchIntent.getStringExtra("title_vid_draft"));
            }
            if (launchIntent.hasExtra("categ_id_vid_draft")) {
                // Ids and names are parallel comma lists. Ids past the end of the names list are
                // selected with an empty name. Each pair goes through the toggle in
                // onCategorySelected, so an id listed twice ends up deselected.
                String[] categories = launchIntent.getStringExtra("categ_id_vid_draft").split(",");
                if (launchIntent.hasExtra("categ_lang_vid_draft")) {
                    String[] categoryNames = launchIntent.getStringExtra("categ_lang_vid_draft").split(",");
                    for (int i = 0; i < categories.length; i++) {
                        onCategorySelected(categories[i], i < categoryNames.length ? categoryNames[i] : "");
                    }
                }
            }
            if (launchIntent.hasExtra("lang_vid_draft")) {
                // Goes through handleLanguageId, so a non-numeric or zero id leaves the language
                // unset.
                handleLanguageId(launchIntent.getStringExtra("lang_vid_draft"));
            }
            if (launchIntent.hasExtra("id_draft")) {
                draftId = launchIntent.getStringExtra("id_draft");
            }
        } else {
            RequestQueue queue = Volley.newRequestQueue(this);
            String url="https://www.videoapp.example/api/v1/get_user_last_vid_lang/";
            // The language request carries an auth header and a LanguageResponseListener bound to
            // this activity.
            AuthHeaderRequest stringRequest = new AuthHeaderRequest(this,
                    0, url, new LanguageResponseListener(this), ErrorReportListener.INSTANCE);
            queue.add(stringRequest);
        }
        // The location lookup runs only when fine location permission is already granted;
        // otherwise currentLocation stays null and no coordinates are sent.
        if (androidx.core.content.ContextCompat.checkSelfPermission(UploadNewPage.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // The last known network fix is used first. Only when there is none are updates
                // requested from both the GPS and network providers, with zero interval and
                // distance, each through its own GpsLocationListener holding the manager.
                currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (currentLocation == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, new GpsLocationListener(this, locationManager));
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, new GpsLocationListener(this, locationManager));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the location label to its normal color; it is turned blue when the location page
        // is opened.
        if (locationText != null)
            setLabelColor(locationText, false);
    }

    /**
     * <h2>onClick</h2>
     * <p>handles the following IDs:</p>
     * <ul>
     * <li>ll_add_location</li>
     * <li>ll_add_category</li>
     * <li>ll_add_hashtags</li>
     * <li>ll_select_language</li>
     * <li>iv_tick</li>
     * <li>iv_back</li>
     * <li>draft_ll</li>
     * </ul>
     */
    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager;
        InputMethodManager inputMethodManager;
        View focusView;
        Intent intent;
        StringBuilder titleBuilder;
        StringBuilder categoryBuilder;
        int id = v.getId();
        switch (id) {
            case R.id.iv_tick:
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // hide keyboard if its showing up
                focusView = getCurrentFocus();
                // When nothing has focus, a new View is used so getWindowToken has a receiver and
                // no NullPointerException is thrown.
                if (focusView == null)
                    focusView = new View(this);
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                // launch upload service after gathering info
                intent = new Intent(getApplicationContext(), UploadVideoService.class);
                // Every extra from the launch intent is copied first, so the service gets what the
                // recorder passed along with the fields added below.
                intent.putExtras(launchIntent);
                titleBuilder = new StringBuilder(titleEdit.getText().toString().trim());
                // Checks run in order: title, hashtag limit, categories, then language. The first
                // failing check returns or shakes its label, and nothing is started.
                if (titleBuilder.length() == 0) {
                    titleEdit.requestFocus();
                    titleEdit.setError("Please provide a title to the video");
                    return;
                }
                // Passing false counts only the already selected tags plus the # characters in the
                // title.
                if (!checkHashtagLimit(false)){
                    return;
                }
                // Selected hashtags are appended to the title, for example "Trip" with [a, b]
                // becomes "Trip #a #b".
                if (selectedHashtags != null && !selectedHashtags.isEmpty()) {
                    for (String hashtag : selectedHashtags) {
                        titleBuilder.append(" #").append(hashtag);
                    }
                }
                intent.putExtra("title", titleBuilder.toString());
                categoryBuilder = new StringBuilder();
                // At least one category is required. The ids are joined with a trailing comma, for
                // example {5, 9} gives "5,9," in set order.
                if (selectedCategories != null && !selectedCategories.isEmpty()) {
                    for (String category : selectedCategories) {
                        categoryBuilder.append(category).append(",");
                    }
                    intent.putExtra("category_list", categoryBuilder.toString());
                    // The location extra is always sent; it is "[]" when no place was picked.
                    intent.putExtra("location", locationJson.toString());
                    if (selectedLanguageCode != null && !selectedLanguageCode.isEmpty()) {
                        intent.putExtra("selected_language", selectedLanguageCode);
                        // add latitude and longitude if those are available
                        try {
                            if (currentLocation != null) {
                                intent.putExtra("latitude_video", "" + currentLocation.getLatitude());
                                intent.putExtra("longitude_video", "" + currentLocation.getLongitude());
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        intent.putExtra("aws_thumbnail_file", thumbnailFile);
                        // Both keys combine the username with the current time in milliseconds,
                        // under separate prefixes for the jpeg thumbnail and the mp4 video.
                        intent.putExtra("aws_thumb_key", "public/video_byte_thumbnails/" + username + "_" + System.currentTimeMillis() + ".jpeg");
                        intent.putExtra("aws_file_key", "public/video_bytes/" + username + "_" + System.currentTimeMillis() + ".mp4");
                        intent.putExtra("aws_video_file", videoFile);
                        if (getIntent().hasExtra("music_item")){
                            intent.putExtra("music_item",(Sound)getIntent().getSerializableExtra("music_item"));
                        }
                        startService(intent);
                        // Writes "no" under close_download in Paper, then reports RESULT_OK to the
                        // caller before the activity closes.
                        Paper.book().write("close_download","no");
                        setResult(Activity.RESULT_OK);
                        // kill the UploadNewPage activity
                        finish();
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                        languageText.startAnimation(shake);
                    }
                } else {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    categoryText.startAnimation(shake);
                }
                break;
            case R.id.ll_add_location:
                // The label stays blue until onResume or a successful result resets it; request
                // code 321 is the one onActivityResult checks.
                setLabelColor(locationText, true);
                intent = new Intent(UploadNewPage.this, AddLocationPage.class);
                startActivityForResult(intent, 321);
                break;
            case R.id.ll_add_category:
                try {
                    setLabelColor(categoryText, true);
                    fragmentManager = getSupportFragmentManager();
                    // The sheet shares the live selectedCategories set, and the category list is
                    // handed over after show is called.
                    categorySheet.selectedCategories = selectedCategories;
                    categorySheet.show(fragmentManager, "brf");
                    categorySheet.setCategoryList(categoryList);
                } catch (Exception e) {

                    timber.log.Timber.tag( "UploadNewAct")
                            .e("ll_add_category %s", e.toString());
                }
                break;
            case R.id.ll_add_hashtags:
                try {
                    setLabelColor(hashtagText, true);
                    fragmentManager = getSupportFragmentManager();
                    // Dismissing this sheet calls onSheetDismissed, which resets the hashtag label
                    // color.
                    hashtagSheet.show(fragmentManager, "hbf");
                } catch (Exception e) {

                    timber.log.Timber.tag( "UploadNewAct")
                            .e("ll_add_hashtags %s", e.toString());
                }
                break;
            case R.id.ll_select_language:
                try {
                    setLabelColor(languageText, true);
                    fragmentManager = getSupportFragmentManager();
                    // Dismissing this sheet calls onLanguageSheetDismissed, which resets the
                    // language label color.
                    languageSheet.show(fragmentManager, "lbf");
                } catch (Exception e) {

                    timber.log.Timber.tag( "UploadNewAct")
                            .e("ll_select_language %s", e.toString());
                }
                break;
            case R.id.iv_back:
                // The back icon and the system back button both go through the same confirmation
                // dialog.
                showExitDialog();
                break;
            case R.id.draft_ll:
                saveVideoToDraft();
                break;
        }
    }


    @Override
    public void onCategorySelected(String categoryId, String categoryName) {
        TextView categoryView;
        // Toggles the id: a known id loses its chip and an unknown one gains a chip, so the same
        // callback both selects and deselects.
        if (selectedCategories.contains(categoryId)) {
            selectedCategories.remove(categoryId);
            TransitionManager.beginDelayedTransition(hashtagContainer, null);
            // Each chip is tagged with its category id when created, which is how it is found
            // again here.
            categoryView = selectedCategoriesLayout.findViewWithTag(categoryId);
            selectedCategoriesLayout.removeView(categoryView);
            // The chip row is hidden once the last category is removed and shown again on the next
            // add.
            if (selectedCategories.isEmpty()) {
                selectedCategoriesLayout.setVisibility(View.GONE);
            }
        } else {
            if (selectedCategoriesLayout.getVisibility() == View.GONE) {
                selectedCategoriesLayout.setVisibility(View.VISIBLE);
            }
            selectedCategories.add(categoryId);
            categoryView = new TextView(this);
            categoryView.setText(categoryName);
            categoryView.setTag(categoryId);
            if (JsonUtils.isDarkModeEnabled(this)) {
                categoryView.setTextColor(getResources().getColor(R.color.light_grey));
            } else {
                categoryView.setTextColor(getResources().getColor(R.color.very_dark_grey));
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted, for example 15 dp at density 2.75 becomes 41
            // px.
            layoutParams.setMargins(dpToPx(15), dpToPx(3), 0, dpToPx(3));
            TransitionManager.beginDelayedTransition(hashtagContainer, null);
            // Inserting at index 0 puts the newest chip first.
            selectedCategoriesLayout.addView(categoryView, 0, layoutParams);
        }
        timber.log.Timber.tag("UploadNewAct")
                .d("selectedCategViewChange: %s", selectedCategories);
    }

    @Override
    public void onLanguageSelected(String langName, String langId) {
        // The code, not the name, is what gets sent as selected_language and saved in drafts.
        selectedLanguageName = langName;
        selectedLanguageCode = langId;
        androidx.transition.Fade fade = new androidx.transition.Fade();
        fade.setMode(3);
        // Both transitions are started on languageButton before the text changes, so the label
        // swap animates.
        TransitionManager.beginDelayedTransition(languageButton, fade);
        TransitionManager.beginDelayedTransition(languageButton, new Recolor());
        languageText.setText(selectedLanguageName);
    }

    // counts the selected hashtags (plus the one being added) and the # in the title; more than 4 is refused
    public final boolean checkHashtagLimit(boolean addCurrentToSelectedList) {
        // For example, with 3 tags selected, adding one gives 4; a title "Hi #fun" adds 1 more for
        // 5, which is over 4, so the toast shows and false is returned.
        int hashesAdded = 0;
        if (addCurrentToSelectedList) {
            hashesAdded = selectedHashtags.size() + 1;
        } else {
            hashesAdded = selectedHashtags.size();
        }
        String title = titleEdit.getText().toString().trim();
        for (int i = 0; i < title.length(); i++) {
            if (title.charAt(i) == '#') {
                hashesAdded++;
            }
        }
        if (hashesAdded > 4) {
            Toast.makeText(UploadNewPage.this, "You can only select upto 4 hashtags, make sure they are relevant.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onHashtagSelected(String hashtag) {
        // The transition starts and the grid is shown before the limit check, so both happen even
        // when the tag is refused.
        TransitionManager.beginDelayedTransition(hashtagContainer, null);
        if (hashtagRecyclerView.getVisibility() == View.GONE) {
            hashtagRecyclerView.setVisibility(View.VISIBLE);
        }
        if (!checkHashtagLimit(true)) {
            return;
        }
        selectedHashtags.add(hashtag);
        // Assigns the same list the adapter already holds, then refreshes the grid.
        hashtagAdapter.hashtags = selectedHashtags;
        hashtagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a location result with RESULT_OK is handled; a cancelled pick leaves the previous
        // place and locationJson as they were.
        if (requestCode == 321 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setLabelColor(locationText, false);
                Place locationObject = data.getParcelableExtra("location");
                String locationString = locationObject.getName();
                locationText.setText(locationString);
                TransitionManager.beginDelayedTransition(hashtagContainer, null);
                locationPinView.setVisibility(View.VISIBLE);
                // make json array for location object
                locationJson = new JSONArray();
                // add country, state and city values to json arrays
                for (AddressComponent component : locationObject.getAddressComponents().asList()) {
                    JsonObject block = new JsonObject();
                    // Only the first type of each address component is checked. Country entries
                    // are kept as "country", first-level administrative areas as "state", and all
                    // others are dropped.
                    switch (component.getTypes().get(0)) {
                        case "country":
                            block.addProperty("level", "country");
                            block.addProperty("name", component.getName());
                            locationJson.put(block);
                            break;
                        case "administrative_area_level_1":
                            block.addProperty("level", "state");
                            block.addProperty("name", component.getName());
                            locationJson.put(block);
                            break;
                    }
                }
                // The picked place itself is always appended last as the "city" entry with its
                // name and place id, after the country and state entries in component order.
                JsonObject block = new JsonObject();
                block.addProperty("level", "city");
                block.addProperty("name",locationObject.getName());
                block.addProperty("place_id",locationObject.getId());
                locationJson.put(block);
                timber.log.Timber.tag("UploadNewAct")
                        .d("parseLocation: %s", locationJson.toString());
            } else {
                Toast.makeText(this, "Looks like something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }
        // The superclass is called for every request code, after the location handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each dismissal callback returns its picker's label to the normal color chosen by
     * setLabelColor.
     */
    @Override
    public void onSheetDismissed() {
        setLabelColor(hashtagText, false);
    }

    @Override
    public void onLanguageSheetDismissed() {
        setLabelColor(languageText, false);
    }

    @Override
    public void onSheetDismissed2() {
        setLabelColor(categoryText, false);
    }

    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // The cast truncates toward zero, for example 3 dp at density 1.5 gives 4.5, which becomes
        // 4.
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Blue marks a label whose picker is open. Otherwise the label is white when JsonUtils.isDarkModeEnabled is
     * true and black when it is false, the same condition used to pick the theme.
     */
    public final void setLabelColor(TextView textView, boolean setBlue) {
        if (setBlue) {
            textView.setTextColor(getResources().getColor(R.color.blue));
        } else {
            if (JsonUtils.isDarkModeEnabled(this)) {
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * selects the language whose id is given as a string; ids that don't parse are ignored
     */
    public final void handleLanguageId(String languageId) {
        // A failed parse leaves langId at 0, which the check below treats as no language.
        int langId = 0;
        try {
            langId = Integer.parseInt(languageId);
        } catch (Exception e) {
            timber.log.Timber.tag( "UploadNewAct")
                    .d("onResponse: %s", e.toString());
        }
        if (langId != ZERO_VALUE) {
            // The id indexes languageNames, and the same number is passed back as the code, for
            // example "2" selects languageNames[2] with code "2".
            String language = languageNames[langId];
            onLanguageSelected(language, "" + langId);
        }
    }

    public void showExitDialog() {
        // "Yes" is handled by BackPressClickListener; "No" has no listener and only closes the
        // dialog.
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(UploadNewPage.this, R.style.AppCompatAlertDialogStyle);
        exitDialog.setMessage("Are you sure you want to exit?");
        exitDialog.setPositiveButton("Yes", new BackPressClickListener(UploadNewPage.this));
        exitDialog.setNegativeButton("No", null);
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the dialog instead of closing the screen directly.
        showExitDialog();
    }

    public final void saveVideoToDraft() {
        try {
            // Drafts are kept as a single JSON array string; a missing or empty value starts a new
            // array, and a parse failure is only logged.
            String savedVideosString = (String) Paper.book().read("saved_draft_videos");
            JSONArray array = null;
            JSONObject verbJsonObj = new JSONObject();
            if (savedVideosString == null || savedVideosString.isEmpty()) {
                array = new JSONArray();
            } else {
                try {
                    array = new JSONArray(savedVideosString);
                } catch (Exception e) {
                    timber.log.Timber.tag( "UploadNewAct")
                            .e( "saveVideoToDraft:  %s", e.toString());
                }
            }
            // A fresh object is filled from the current screen state and appended to the loaded
            // array.
            saveDraftJson(verbJsonObj, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The confirmation is built after the try block, so it appears even when saving logged an
        // exception. It cannot be cancelled, so the user must pick Done or Go to Drafts.
        AlertDialog.Builder builder = new AlertDialog.Builder(UploadNewPage.this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("Video successfully saved to drafts.");
        builder.setCancelable(false);
        builder.setPositiveButton("Done", new CloseDownloadClickListener(UploadNewPage.this));
        builder.setNegativeButton("Go to Drafts", new ExitDraftClickListener(UploadNewPage.this));
        builder.show();
    }

    public final void saveDraftJson(JSONObject verbJsonObj, JSONArray array) {
        try {
            // The title is stored trimmed and without hashtags. Hashtags go under their own key as
            // a comma list with a trailing comma, and that key is left out when none are selected.
            verbJsonObj.put("title_vid_draft", titleEdit.getText().toString().trim());
            StringBuilder builder = new StringBuilder();
            if (selectedHashtags != null && !selectedHashtags.isEmpty()) {
                for (String hashtag : selectedHashtags) {
                    builder.append(hashtag).append(",");
                }
                verbJsonObj.put("hashtags_vid_draft", builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            StringBuilder categId = new StringBuilder();
            StringBuilder categoryTitles = new StringBuilder();
            if (selectedCategories != null && !selectedCategories.isEmpty()) {
                for (String category : selectedCategories) {
                    // A title is appended only when the id is found in categoryList, so the names
                    // list can be shorter than the ids list.
                    for (Category category1 : categoryList) {
                        if (category1.categoryId.equals(category)) {
                            categoryTitles.append(category1.title).append(",");
                            break;
                        }
                    }
                    // Ids are always appended, for example {5, 9} gives "5,9,", the same format
                    // the draft restore in onCreate splits.
                    categId.append(category).append(",");
                }
                verbJsonObj.put("categ_id_vid_draft", categId.toString());
                verbJsonObj.put("categ_lang_vid_draft", categoryTitles.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The language is saved only after one was chosen, either by the user or by
            // handleLanguageId.
            if (selectedLanguageCode != null && !selectedLanguageCode.isEmpty()) {
                verbJsonObj.put("lang_vid_draft", selectedLanguageCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each remaining field has its own try, so a null file or failing put skips only that
            // key and the rest of the record is still saved.
            verbJsonObj.put("video_file_draft", videoFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            verbJsonObj.put("thumbnail_file_draft", thumbnailFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            verbJsonObj.put("emoji_draft", launchIntent.getStringExtra("saved_filter_image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            verbJsonObj.put("audio_path_draft", launchIntent.getStringExtra("audio_path"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            verbJsonObj.put("filter_draft", launchIntent.getStringExtra("filter"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The record id is the current time in milliseconds as a string; it is separate from
            // draftId.
            verbJsonObj.put("id", System.currentTimeMillis() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            verbJsonObj.put("duration", launchIntent.getStringExtra("duration"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When the intent has no size extras, the thumbnail size defaults to 1280 by 800.
            verbJsonObj.put("thumb_width", launchIntent.getIntExtra("thumb_width", 1280));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            verbJsonObj.put("thumb_height", launchIntent.getIntExtra("thumb_height", 800));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole array, including earlier drafts, is written back under the same key.
        array.put(verbJsonObj);
        Paper.book().write("saved_draft_videos", array.toString());
    }
}
