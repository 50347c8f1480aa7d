/*
 * Runs the main discover screen: a themed, localized page with a category tab pager, a search box
 * with saved history and server suggestions, a navigation drawer, a floating add-video menu and an
 * upload progress banner. On create it reads stored preferences and login state, applies theme and
 * locale, builds the views, wires listener objects that receive this activity, and requests the
 * category list. It also receives callbacks from the upload service, the speech recognizer, the
 * KYC status checker, the search adapter and the picture dialogs, and moves those that touch views
 * onto the UI thread. Search terms persist as one comma-joined string that both the query listener
 * and the suggestion list read and write. Pausing and resuming track a stored pause time, so a
 * long absence restarts the app at the trending page.
 */
package com.dorvovik.dorvovik.discover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.dialog.DialogUtils;
import app.search.SearchAdapter;
import app.model.Keyword;
import app.discover.DiscoverProfileClick;
import app.discover.SuggestionResponseListener;
import app.discover.CloseDownloadClick;
import app.discover.DiscoverPurchaseClickListener;
import app.discover.DiscoverUploadClickListener;
import app.discover.DiscoverCategoryErrorListener;
import app.discover.FollowingClickListener;
import app.discover.DarkModeCheckListener;
import app.discover.RemoteConfigCompleteListener;
import app.discover.BackClickListener;
import app.discover.AddVideoClickListener;
import app.discover.RetryDiscoverClickListener;
import app.discover.StartUploadClickListener;
import app.discover.DrawerOpenClickListener;
import app.discover.ProgressUpdateRunnable;
import app.discover.DismissDialogClickListener;
import app.discover.KycChooserListener;
import app.discover.SearchFocusListener;
import app.discover.CategoryFragment;
import app.discover.DrawerOpenClickListener2;
import app.discover.CacheClearDialogListener;
import app.discover.DrawerCloseClickListener;
import app.discover.ActivityResultClickListener;
import app.discover.AuthRequest;
import app.discover.CategoryResponseListener;
import app.discover.UploadClickListener2;
import app.discover.HashFragment;
import app.discover.DrawerClickListener;
import app.discover.BoloActionClickListener;
import app.discover.ImageErrorRunnable;
import app.discover.DiscoverMessageUpdater;
import app.discover.DiscoverErrorListener;
import app.kyc.flow.KycStatusChecker;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import app.model.Category;
import app.model.AppConfig;
import app.util.helpers.AppHelpers;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessaging;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;
import com.dorvovik.dorvovik.CategoryPage;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.EarnMoneyPage;
import com.dorvovik.dorvovik.KYC.BasicInfoPage;
import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;
import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;
import com.dorvovik.dorvovik.KYC.PaymentMethodPage;
import com.dorvovik.dorvovik.KYC.TakeSelfiePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.TermsOfServicePage;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.search.SearchResultsPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import app.util.json.JsonUtils;

/**
 * Implements many callback interfaces so helpers can hold this single activity as their listener;
 * most helper listener classes are built with this instance and work on its public fields.
 */
public class DiscoverPage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RecognitionListener, View.OnClickListener, KycStatusChecker.StatusCallback, SearchAdapter.SearchSelectionListener, UploadVideoService.ProgressListener, DialogUtils.UploadListener {
    // <editor-fold defaultstate="collapsed" desc="fields">
    public static final int DEFAULT_INDEX = 0;
    private static final String TAG = "DiscoverActi";
    /**
     * Display name of the chosen language, read from storage, falling back to "Hindi" when nothing
     * is stored.
     */
    public String language;
    /**
     * Language id derived from the language name and handed to each category fragment.
     */
    public String languageCode;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Categories line up with pager positions shifted by one, because position 0 is the home
     * fragment; category i belongs to pager position i + 1.
     */
    public ArrayList<Category> categories;
    /**
     * Unlike categories, tab titles are indexed by pager position directly, so entry 0 is the home
     * tab's title.
     */
    public ArrayList<String> tabTitles;
    public ArrayList<String> subCategoryNames;
    /**
     * Followed category entries, parsed from the comma-separated "categories" value in storage and
     * pushed into category fragments.
     */
    public ArrayList<String> selectedCategories;
    /**
     * Holds one fragment per category, in the same order and with the same one-lower offset as
     * categories.
     */
    public ArrayList<CategoryFragment> categoryFragments;
    public HashFragment homeFragment;
    public ImageView coinsIcon;
    public RelativeLayout obstructorLayout, moreLayout, profileSelfLayout, homeLayout;
    public RelativeLayout downloadProgressLayout;
    public ImageView addVideoButton, videoButton, liveButton;
    public Button recordButton;
    public Intent speechIntent;
    public TextView coinsText, uploadingStatusText, editSubmissionText, retryText;
    public LinearLayout retryLayout, coinsLayout;
    public NavigationView navigationView;
    public Switch nightModeSwitch;
    public Dialog dialog;
    /**
     * True only when a non-empty access token is stored and the "guest_user" value is not "1"; it
     * gates profile, feedback, KYC, insights, category settings and logout.
     */
    public boolean loggedIn;
    public boolean darkMode;
    public ImageView kycStatusImage;
    public CircleImageView profilePic;
    public ProgressBar uploadProgressBar;
    public SearchView searchView;
    /**
     * searchedTerms is the saved history, while suggestions is the list the adapter shows, which
     * holds either the history or server suggestions.
     */
    public ArrayList<Keyword> searchedTerms, suggestions;
    public SearchAdapter suggestionAdapter;
    public RecyclerView searchResultsList;
    public Button closeButton, retryUploadButton;
    public KycStatusChecker kycChecker;
    public AlertDialog alertDialog;
    public FirebaseRemoteConfig remoteConfig;
    public ProgressBar progressBar, uploadingProgress;
    /**
     * An empty string means no campaign was requested; when set, it is passed to the home
     * fragment.
     */
    public String campaignHash = "";
    /**
     * When true, onResume skips the session timeout check, so a campaign link is not redirected
     * away on return.
     */
    public boolean landingOnCampaign = false;
    public AppBarLayout appBarLayout;
    public DrawerLayout drawerLayout;
    public TextView uploadTitle;
    /**
     * Tracks whether the video and live buttons are expanded; toggleBottomBar flips it.
     */
    public boolean bottomBarVisible = false;
    public ImageView vbImage;
    public ImageView toolbarImage;
    /**
     * Dedicated queue for suggestion requests, kept so onDestroy can stop it.
     */
    private RequestQueue searchQueue;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on progress">
    @Override
    public void onProgress(int index, String message, boolean success, String url) {
        try {
            // The view update runs through runOnUiThread, so the service may call this from any
            // thread; the try keeps a failure here from reaching the caller.
            runOnUiThread(new ProgressUpdateRunnable(this, url, message, index, success));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="oncreate">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: stored preferences are read first, because the theme and the
        // requested window feature must be set before setContentView.
        super.onCreate(savedInstanceState);
        timber.log.Timber.tag(TAG).i("onCreate Discover");

        // An intent with an action is treated as a link with a URI; one without an action may
        // carry the campaign hash as an extra.
        Intent composeIntent = getIntent();
        String landingSource = composeIntent.getAction();
        if (landingSource != null) {
            Uri data = composeIntent.getData();
            if (data.toString().contains("campaign/")) {
                landingOnCampaign = true;
                // The hash is whatever follows the fixed campaign prefix; for example a link
                // ending in "campaign/abc" yields "abc".
                campaignHash = data.toString().replace("https://www.video-app.example/campaign/", "");
                timber.log.Timber.tag(TAG).i("land_on_campaign_hash = %s", campaignHash);
            }
        } else {

            if (composeIntent.hasExtra("campaign")) {
                landingOnCampaign = true;
                campaignHash = composeIntent.getStringExtra("campaign");
                timber.log.Timber.tag(TAG).i("from trending land_on_campaign_hash = %s", campaignHash);
            }
        }

        // Registers this activity as the upload service's static listener so progress and message
        // callbacks reach it; onDestroy clears it and onResume sets it again.
        UploadVideoService.thirdListener = this;

        // Paper must be initialized before any read below.
        Paper.init(this);

        String nightModeStatus = Paper.book().read("dark_mode");

        // Dark mode is on only when the stored value is exactly "yes"; a missing or other value
        // selects the light theme.
        if (nightModeStatus != null && !nightModeStatus.isEmpty() && (nightModeStatus.equals("yes"))) {
            darkMode = true;
            setTheme(R.style.darkTheme);
        } else {
            darkMode = false;
            setTheme(R.style.AppTheme);
        }

        String language_preference = Paper.book().read("language");
        if (language_preference != null && !language_preference.isEmpty()) {
            language = language_preference;
        } else {
            language = "Hindi";
        }

        // Two different helpers are used: one maps the name to the id used by fragments here, and
        // one maps it to the locale code used further down.
        languageCode = FeedJsonParser.languageIdFromName(language);


        String access_token = Paper.book().read("access_token");
        String isGuestUser = Paper.book().read("guest_user");
        // For example, a stored token with "guest_user" equal to "1" gives loggedIn false, while a
        // token with no guest flag gives true.
        if (access_token != null && !access_token.isEmpty()) {
            loggedIn = isGuestUser == null || isGuestUser.isEmpty() || !isGuestUser.equals("1");
        } else {
            loggedIn = false;
        }
        String code = Paper.book().read("code");
        if (code != null && !code.isEmpty()) {
        }

        String ip = Paper.book().read("ip");
        if (ip != null && !ip.isEmpty()) {
        }
        // A comma-separated string such as "a,b" becomes the list [a, b]; missing or empty storage
        // gives an empty list.
        String followedCatSring = Paper.book().read("categories");
        if (followedCatSring != null && !followedCatSring.isEmpty()) {
            selectedCategories = new ArrayList<>(Arrays.asList(followedCatSring.split(",")));
        } else {
            selectedCategories = new ArrayList<>();
        }

        // This local shadows the language field; it holds the locale code, while this.language
        // keeps the display name.
        String language = FeedJsonParser.languageCodeFromName(this.language);
        Locale locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Replaces the configuration's locale so resource strings load in the chosen language from
        // now on.
        resources.updateConfiguration(configuration, displayMetrics);

        onConfigurationChanged(configuration);

        // Requesting no title must happen before setContentView, or the framework rejects the
        // request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_discover);

        // Stores full screen pixel size in shared static config for use elsewhere.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int total_height = dm.heightPixels;
            int total_width = dm.widthPixels;

            AppConfig.screenHeight = total_height;
            AppConfig.screenWidth = total_width;
        } catch (Exception e) {
            e.printStackTrace();
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero cache expiration asks for fresh values on every creation; the listener is scoped
        // to this activity.
        remoteConfig.fetch(0).addOnCompleteListener(this, new RemoteConfigCompleteListener(this));

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager_courses);
        categories = new ArrayList<>();
        tabTitles = new ArrayList<>();
        subCategoryNames = new ArrayList<>();
        categoryFragments = new ArrayList<>();
        // The home fragment fills pager position 0 and receives the campaign hash only when one
        // was found.
        homeFragment = new HashFragment();
        if (!campaignHash.equals("")) {
            homeFragment.campaignHash = campaignHash;
        }
        obstructorLayout = (RelativeLayout) findViewById(R.id.obstructor);

        coinsText = (TextView) findViewById(com.dorvovik.bolo.R.id.tv_coins);
        coinsIcon = (ImageView) findViewById(R.id.iv_coins);

        ImageView homeIcon = (ImageView) findViewById(R.id.iv_home);
        ImageView discoverIcon = (ImageView) findViewById(R.id.iv_discover);
        ImageView moreIcon = (ImageView) findViewById(R.id.iv_more_lines);

        retryLayout = (LinearLayout) findViewById(R.id.retry_ll);
        retryText = (TextView) findViewById(R.id.tv_retry);
        recordButton = (Button) findViewById(R.id.record);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        homeLayout = (RelativeLayout) findViewById(R.id.rl_home);
        RelativeLayout rechargeLayout = (RelativeLayout) findViewById(R.id.rl_recharge);
        addVideoButton = (ImageView) findViewById(R.id.rl_add_video);
        videoButton = findViewById(R.id.btn_video);
        liveButton = findViewById(R.id.btn_live);
        progressBar = (ProgressBar) findViewById(com.dorvovik.bolo.R.id.progress_bar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        searchResultsList = (RecyclerView) findViewById(R.id.searched_text_rv);
        ImageView backIcon = (ImageView) findViewById(com.dorvovik.bolo.R.id.iv_back);

        // The suggestion queue is created once here and reused by every keystroke request.
        searchQueue = Volley.newRequestQueue(this);

        downloadProgressLayout = (RelativeLayout) findViewById(R.id.download_progress);
        closeButton = (Button) findViewById(R.id.close);
        retryUploadButton = (Button) findViewById(R.id.retry_upload);

        uploadTitle = (TextView) findViewById(R.id.upper_title);
        vbImage = (ImageView) findViewById(R.id.vb_image);
        uploadingProgress = (ProgressBar) findViewById(R.id.progress_uploading);

        searchView = (SearchView) findViewById(R.id.search_user_and_topic);
        profileSelfLayout = (RelativeLayout) findViewById(R.id.rl_profile_self);
        profilePic = (CircleImageView) findViewById(R.id.iv_vb_user_pic);
        coinsLayout = (LinearLayout) findViewById(R.id.ll_coins);

        // Both branches load the same home and discover icons; only the menu icon and the search
        // box background depend on the theme.
        if (darkMode) {
            Glide.with(this).load(R.drawable.ic_home_unselected).into(homeIcon);
            Glide.with(this).load(R.drawable.search_selected).into(discoverIcon);
            Glide.with(this).load(R.drawable.ic_three_lines_white).into(moreIcon);
            UpdateSearchUi(R.drawable.border_serach_dark);
        } else {
            Glide.with(this).load(R.drawable.ic_home_unselected).into(homeIcon);
            Glide.with(this).load(R.drawable.search_selected).into(discoverIcon);
            Glide.with(this).load(R.drawable.ic_three_lines).into(moreIcon);
            UpdateSearchUi(R.drawable.border_serach);
        }

        SpeechRecognizer.createSpeechRecognizer(this);

        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        AppUtils.setSpeechLanguage(speechIntent, this.language);

        // Walks the SearchView's internal child layouts by index (0, then 2, then 1) to reach its
        // text field; this depends on the support library's internal view layout.
        LinearLayout ll1 = (LinearLayout) searchView.getChildAt(DEFAULT_INDEX);
        LinearLayout ll2 = (LinearLayout) ll1.getChildAt(2);
        LinearLayout ll3 = (LinearLayout) ll2.getChildAt(1);

        AutoCompleteTextView autoComplete = (AutoCompleteTextView) ll3.getChildAt(DEFAULT_INDEX);
        autoComplete.setTextSize(13);

        // Text and hint colors are set by hand so the query stays readable on the dark or light
        // search background.
        if (darkMode) {
            autoComplete.setTextColor(Color.parseColor("#e6e6e6"));
            autoComplete.setHintTextColor(Color.parseColor("#e6e6e6"));
        } else {
            autoComplete.setTextColor(Color.parseColor("#000000"));
            autoComplete.setHintTextColor(Color.parseColor("#000000"));
        }

        searchedTerms = new ArrayList<>();

        suggestions = new ArrayList<>();

        // The adapter shows the suggestions list, so every change to that list needs
        // notifyDataSetChanged to appear.
        suggestionAdapter = new SearchAdapter(suggestions, this);

        AppHelpers.setLinearLayoutManager(LinearLayoutManager.VERTICAL, false, searchResultsList);

        searchResultsList.setAdapter(suggestionAdapter);

        suggestionAdapter.selectionListener = this;

        // Fills suggestions with saved history before the first keystroke; the return value is
        // ignored here.
        restoreSearchHistory();

        backIcon.setOnClickListener(new BackClickListener(this));

        closeButton.setOnClickListener(new CloseDownloadClick(this));

        retryUploadButton.setOnClickListener(new StartUploadClickListener(this));

        recordButton.setOnClickListener(new ActivityResultClickListener(this));

        coinsLayout.setOnClickListener(new BoloActionClickListener(this));

        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // query submitted
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Each submitted query is recorded before the network check, so offline
                // submissions are recorded too.
                JarvisUtils.getUserActions(getApplicationContext()).recordInput(query);
                hideKeyboard();
                if (AppUtils.isNetworkAvailable(DiscoverPage.this)) {
                    String t = query.trim();
                    // Only a term not already present is added, placed at the front and saved, so
                    // repeated searches do not create duplicates.
                    if (!AppUtils.containsById(searchedTerms, t)) {
                        Keyword k = new Keyword(t, 1);
                        searchedTerms.add(DEFAULT_INDEX, k);
                        saveSearchHistory();
                    }
                    // The results page opens with the trimmed text even when the term was already
                    // in history.
                    openSearchResults(t);
                } else {

                    Toast myToast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app), Toast.LENGTH_SHORT);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show();
                }
                return true;
            }

            // query text changed
            @Override
            public boolean onQueryTextChange(String newText) {
                timber.log.Timber.tag(TAG).d("onQueryTextChange: %s", newText);
                // Clearing the box shows saved history when there is any, and otherwise hides the
                // list and brings back the app bar.
                if (newText.isEmpty()) {
                    if (restoreSearchHistory()) {
                        showSearchResults();
                    } else {
                        hideSearchResults();
                    }
                } else {
                    showSearchResults();
                }

                // Suggestions are fetched only from three characters on; for example "ca" clears
                // the list while "cat" sends a request with the text URI-encoded.
                if (newText.length() >= 3)
                    searchQueue.add(new AuthRequest(DiscoverPage.this, Request.Method.GET, "https://www.video-app.example/api/v1/get_search_suggestion/?term=" + Uri.encode(newText), new SuggestionResponseListener(DiscoverPage.this, newText), DiscoverErrorListener.INSTANCE));
                else {
                    // With fewer than three characters any earlier suggestions are cleared, so
                    // stale server results do not stay on screen.
                    suggestions.clear();
                    suggestionAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.dl_drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view_dashboard);

        // The toggle is registered as a drawer listener and synced so its state matches whether
        // the drawer is open.
        ActionBarDrawerToggle aBDT = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(aBDT);
        aBDT.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Fills the drawer header and menu; onResume calls this again for logged-in users to
        // refresh the profile.
        setupNavigationDrawer();

        moreLayout.setOnClickListener(new DrawerCloseClickListener(this));

        homeLayout.setOnClickListener(new FollowingClickListener(this));

        rechargeLayout.setOnClickListener(new DiscoverPurchaseClickListener(this));

        addVideoButton.setOnClickListener(new AddVideoClickListener(this));

        videoButton.setOnClickListener(new DiscoverUploadClickListener(this));

        liveButton.setOnClickListener(new UploadClickListener2(this));

        retryText.setOnClickListener(new RetryDiscoverClickListener(this));
        profileSelfLayout.setOnClickListener(new DiscoverProfileClick(this));

        // Attaches the bounce animation to the coins icon.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        coinsIcon.setAnimation(myAnim);

        // Starts the category request that fills the tabs and pager; the retry layout is used if
        // it fails.
        loadSubCategories();

        // Video and live buttons start hidden until toggleBottomBar shows them.
        JsonUtils.hideInitially(videoButton);
        JsonUtils.hideInitially(liveButton);

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="delete older files">
    public final void deleteOldFiles(File root) {
        // Any exception while listing or deleting files is caught, so cleanup never interrupts the
        // caller.
        try {

            if (root.isDirectory()) {
                // Only direct children are checked; subdirectories are not descended into.
                for (File child : root.listFiles()) {
                    // checks if it is a file
                    if (child.isFile()) {
                        // finds timespan by subtracting last modified date from current date
                        long timespan = new Date().getTime() - child.lastModified();

                        // deletes files older than 2 days
                        if (timespan > (172800000)) {
                            // The limit is 2 × 24 × 3600 × 1000 = 172800000 ms; a file modified 49
                            // hours ago is deleted, and one modified 47 hours ago is kept.
                            child.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="load subcategories">
    public final void loadSubCategories() {
        timber.log.Timber.tag(TAG).d("loadCategory onResponse= 1");
        // Each call builds a new queue, so calling this again for a retry does not depend on
        // earlier requests.
        RequestQueue queue = Volley.newRequestQueue(DiscoverPage.this);
        StringRequest jsObjRequest = new StringRequest(Request.Method.GET, "https://www.video-app.example/api/v1/get_sub_category", new CategoryResponseListener(this), new DiscoverCategoryErrorListener(this));
        // The retry layout is hidden before each attempt; the error listener receives this
        // activity and can show it again.
        retryLayout.setVisibility(View.GONE);
        // A 30 second timeout with zero retries and a backoff of 1 means a single attempt.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        queue.add(jsObjRequest);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on call back cancelled">
    @Override
    public void onCancelled(int type) {
        // Only request type 1008 reopens the picture select dialog; 1008 is the same code that
        // onActivityResult and onUpload check, tying the picture pick, upload and live flow
        // together.
        if (type == 1008) {
            DialogUtils.showPictureSelectDialog(this, this, 1008);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on navigation item selected">
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each branch closes the drawer on its END side before any navigation; items gated on
        // loggedIn send guests to the login screen instead.
        Intent intent;

        switch (item.getItemId()) {

            case R.id.language_settings:
                drawerLayout.closeDrawer(GravityCompat.END);
                intent = new Intent(this, ChooseLanguagePage.class);
                startActivity(intent);
                break;

            case R.id.category_settings:
                drawerLayout.closeDrawer(GravityCompat.END);
                if (loggedIn) {
                    intent = new Intent(this, CategoryPage.class);
                    startActivity(intent);
                } else {
                    redirectToLogin();
                }
                break;

            case R.id.send_feedback:
                drawerLayout.closeDrawer(GravityCompat.END);
                if (loggedIn) {
                    intent = new Intent(this, FeedbackPage.class);
                    startActivity(intent);
                } else {
                    redirectToLogin();
                }
                break;

            case R.id.terms_of_service:
                drawerLayout.closeDrawer(GravityCompat.END);
                intent = new Intent(this, TermsOfServicePage.class);
                startActivity(intent);
                break;

            case R.id.kyc:
                drawerLayout.closeDrawer(GravityCompat.END);
                if (loggedIn) {
                    // The KYC dialog starts non-cancellable with a progress state;
                    // onStatusReceived later fills or replaces it using the views stored in fields
                    // here.
                    dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.layout_uploading_dialog);

                    uploadingStatusText = dialog.findViewById(R.id.tv_uploading_status);
                    editSubmissionText = dialog.findViewById(R.id.tv_edit_submission);

                    kycStatusImage = dialog.findViewById(R.id.iv_kyc_status);
                    uploadProgressBar = dialog.findViewById(R.id.upload_progress_bar);

                    editSubmissionText.setOnClickListener(new KycChooserListener(this));

                    uploadingStatusText.setText("Checking your KYC status...");

                    dialog.setCancelable(false);

                    dialog.show();

                    // A new checker is created per request and this activity is set as its
                    // callback, so the result comes back through onStatusReceived.
                    kycChecker = new KycStatusChecker(this);
                    kycChecker.callback = this;
                    kycChecker.fetchKycStatus();
                } else {
                    redirectToLogin();
                }
                break;

            case R.id.logout:
                drawerLayout.closeDrawer(GravityCompat.END);
                // Logout needs an explicit confirmation; for a guest the drawer just closes.
                if (loggedIn) {
                    AlertDialog.Builder builder;
                    // The dialog style follows the dark mode flag read through the helper rather
                    // than this activity's darkMode field.
                    if (JsonUtils.isDarkModeEnabled(this)) {
                        builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setTitle("Do you want to Logout?");
                    builder.setCancelable(false);
                    builder.setNegativeButton("Cancel", new DismissDialogClickListener(this));
                    builder.setPositiveButton("Yes", new CacheClearDialogListener(this));
                    alertDialog = builder.create();
                    alertDialog.show();
                }
                break;

            case R.id.boloactions_insights:
                drawerLayout.closeDrawer(GravityCompat.END);
                if (loggedIn) {
                    intent = new Intent(this, BoloActionBreakdownPage.class);
                    startActivity(intent);
                } else {
                    redirectToLogin();
                }
                break;

            case R.id.earn_with_bolo:
                drawerLayout.closeDrawer(GravityCompat.END);
                intent = new Intent(this, EarnMoneyPage.class);
                startActivity(intent);
                break;

        }
        // Returning true marks every item as handled, including ids not listed.
        return true;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="initial setup of drawer">
    public final void setupNavigationDrawer() {

        // Re-reading the followed categories here lets a change made elsewhere reach the visible
        // category fragment when the drawer is refreshed on resume.
        try {
            String followedCatSring = Paper.book().read("categories");
            if (followedCatSring != null && !followedCatSring.isEmpty()) {
                selectedCategories = new ArrayList<>(Arrays.asList(followedCatSring.split(",")));
            } else {
                selectedCategories = new ArrayList<>();
            }
            if (viewPager != null) {
                // Pager position 0 is the home fragment, so only positions above 0 map to
                // categoryFragments at position minus 1.
                if (viewPager.getCurrentItem() > 0) {
                    categoryFragments.get(viewPager.getCurrentItem() - 1).updateFollowedCategories(selectedCategories);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        View headerView = navigationView.getHeaderView(0);

        nightModeSwitch = headerView.findViewById(R.id.night_mode);

        // The switch mirrors the theme chosen at creation; its listener handles toggling.
        nightModeSwitch.setChecked(darkMode);

        nightModeSwitch.setOnCheckedChangeListener(new DarkModeCheckListener(this));

        ImageView userPic = (ImageView) headerView.findViewById(R.id.user_profile_drawer);
        TextView userName = headerView.findViewById(R.id.user_name);
        TextView viewProfile = headerView.findViewById(R.id.view_profile);
        // Both the drawer header picture and the top bar profile picture load from the same stored
        // image URL.
        loadUserImage(userPic);
        loadUserImage(profilePic);


        String username = Paper.book().read("name");
        if (username != null && !username.isEmpty()) {
            userName.setText(username);
        }
        userPic.setOnClickListener(new DrawerClickListener(this));

        userName.setOnClickListener(new DrawerOpenClickListener(this));
        viewProfile.setOnClickListener(new DrawerOpenClickListener2(this));
        // Business accounts do not see the earn and KYC items.
        if (Paper.book().read("is_business", false)) {
            Menu navMenu = navigationView.getMenu();
            navMenu.findItem(R.id.earn_with_bolo).setVisible(false);
            navMenu.findItem(R.id.kyc).setVisible(false);
        }
        // Logout appears only for logged-in users, matching the gate in onNavigationItemSelected.
        navigationView.getMenu().findItem(R.id.logout).setVisible(loggedIn);

        // Topic changes are wrapped so a messaging failure does not stop the drawer setup.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_signup");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_install");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on message">
    @Override
    public void onMessage(String message) {
        try {
            // Like onProgress, the text update is posted to the UI thread.
            runOnUiThread(new DiscoverMessageUpdater(this, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on click">
    @Override
    public void onClick(View v) {
        // Each KYC step row opens its page with the "onks" extra set to false; any other view id
        // opens nothing.
        Intent intent = null;
        switch (v.getId()) {

            case R.id.ll_basic_info:
                intent = new Intent(this, BasicInfoPage.class);
                intent.putExtra("onks", false);
                break;

            case R.id.ll_payment_submit:
                intent = new Intent(this, PaymentMethodPage.class);
                intent.putExtra("onks", false);
                break;

            case R.id.ll_doc_submit:
                intent = new Intent(this, DocumentSubmissionPage.class);
                intent.putExtra("onks", false);
                break;

            case R.id.ll_pan_submit:
                intent = new Intent(this, PANCardSubmissionPage.class);
                intent.putExtra("onks", false);
                break;

            case R.id.ll_selfie_submit:
                intent = new Intent(this, TakeSelfiePage.class);
                intent.putExtra("onks", false);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
    // </editor-fold>

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the static service listener so the service no longer calls back into a
            // destroyed activity, then stops pending suggestion requests.
            UploadVideoService.thirdListener = null;
            if (searchQueue != null)
                searchQueue.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the current user's profile, or the login screen for guests.
     */
    public final void openProfile() {
        if (loggedIn) {
            Intent in = new Intent(this, CurrentUserProfilePage.class);
            startActivity(in);
        } else {
            redirectToLogin();
        }
    }

    /**
     * Each call flips the state, so two calls restore the original layout; the overlay and button
     * animations follow the new value.
     */
    public final void toggleBottomBar() {
        bottomBarVisible = !bottomBarVisible;
        JsonUtils.rotateFab(addVideoButton, bottomBarVisible);
        if (bottomBarVisible) {
            setObstructorVisible(true);
            JsonUtils.showIn(videoButton);
            JsonUtils.showIn(liveButton);
        } else {
            setObstructorVisible(false);
            JsonUtils.showOut(videoButton);
            JsonUtils.showOut(liveButton);
        }
    }

    /**
     * The overlay is made clickable only while visible, so it can absorb touches behind the
     * expanded buttons and stops doing so once hidden.
     */
    public final void setObstructorVisible(boolean show) {
        if (show) {
            obstructorLayout.setVisibility(View.VISIBLE);
            obstructorLayout.setClickable(true);
        } else {
            obstructorLayout.setVisibility(View.INVISIBLE);
            obstructorLayout.setClickable(false);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="category pager adapter">
    public class CategoryPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        /**
         * Fixed at construction; getCount reports it, so it must not exceed the number of tab
         * titles or of categories plus one.
         */
        public int pageCount;

        /**
         * Behavior 0 is the FragmentPagerAdapter mode that uses user visible hints rather than
         * lifecycle limits.
         */
        public CategoryPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm, 0);
            this.pageCount = pageCount;
        }

        // returns the fragment shown at the given page
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // For example, position 3 uses categories[2] and categoryFragments[2], while position
            // 0 always returns the home fragment.
            if (position > 0) {
                timber.log.Timber.tag(TAG).i("categories = " + categories.get(position - 1) + " - " + categoryFragments.get(position - 1));
                fragment = categoryFragments.get(position - 1);
                // The fragment is set up and told to load each time the pager asks for this
                // position, then refreshed with the current followed categories.
                updateCategoryFragment((CategoryFragment) fragment, position);
                categoryFragments.get(position - 1).updateFollowedCategories(selectedCategories);
                return categoryFragments.get(position - 1);
            } else {
                fragment = homeFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the raw position, unlike getItem's position minus one.
            return tabTitles.get(position);
        }

        /**
         * Sets the category, context and language fields first, because loadCategory runs right
         * after and relies on them.
         */
        private void updateCategoryFragment(CategoryFragment fragment, int position) {
            Category category = categories.get(position - 1);
            String language = DiscoverPage.this.language;
            String languageCode = DiscoverPage.this.languageCode;
            fragment.category = category;
            fragment.mContext = DiscoverPage.this;
            fragment.lang = language;
            fragment.language_id = languageCode;
            boolean logged = loggedIn;
            fragment.loadCategory();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="speech recognition callbacks">


    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    /**
     * Takes the top partial hypothesis as a finished query and opens results right away.
     */
    @Override
    public void onPartialResults(Bundle partialResults) {
        // Nothing happens if the bundle holds no result list.
        ArrayList<String> strlist = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (strlist != null) {

            Keyword key = new Keyword(strlist.get(DEFAULT_INDEX), 1);

            // Unlike a typed search, speech appends to the end of history without a duplicate
            // check.
            searchedTerms.add(key);

            saveSearchHistory();

            String id = strlist.get(DEFAULT_INDEX);

            hideSearchResults();

            Intent intent = new Intent(this, SearchResultsPage.class);
            intent.putExtra("searched_term", id);
            startActivity(intent);
        }
    }

    // </editor-fold>

    @Override

    public void onResults(Bundle results) {
        // Same handling as partial results: the first hypothesis is saved to history and opens the
        // results page.
        ArrayList<String> strlist = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (strlist != null) {
            Keyword key = new Keyword(strlist.get(DEFAULT_INDEX), 1);

            searchedTerms.add(key);

            saveSearchHistory();

            String id = strlist.get(DEFAULT_INDEX);

            hideSearchResults();

            Intent intent = new Intent(this, SearchResultsPage.class);
            intent.putExtra("searched_term", id);
            startActivity(intent);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="onstart">
    @Override
    public void onStart() {
        super.onStart();
        try {
            // The coin count shows only for logged-in users and only when a stored value exists;
            // otherwise the text keeps its current value.
            if (loggedIn) {
                String bolo_score = Paper.book().read("total_bolocoins");
                timber.log.Timber.tag(TAG).i("setBoloScore = %s", bolo_score);
                if (bolo_score != null && !bolo_score.isEmpty()) {
                    coinsText.setText(bolo_score);
                }

            }
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).i("e= %s", e.toString());
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on pause">
    @Override
    public void onPause() {
        super.onPause();

        // Records the pause for this screen's usage time, paired with the STARTED record in
        // onResume.
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");

        // Cancels a pending banner close so it does not run while the activity is paused.
        if (handler != null && closeDownloadTask != null)
            handler.removeCallbacks(closeDownloadTask);
        // Stored as a millisecond string for onResume to compare against.
        Paper.book().write("paused_time", System.currentTimeMillis() + "");
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on resume">
    @Override
    public void onResume() {
        super.onResume();
        // Paper is initialized again in case storage is read before onCreate's setup in a new
        // process.
        Paper.init(this);
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
        String paused_time = Paper.book().read("paused_time");
        // Skipped for campaign landings and when no pause time exists, such as on first launch.
        if (!landingOnCampaign && paused_time != null && !paused_time.isEmpty()) {
            try {
                timber.log.Timber.tag(TAG).d("onResume: %s", paused_time);
                long curTime = System.currentTimeMillis();
                long pTime = Long.parseLong(paused_time);
                long diff = curTime - pTime;
                timber.log.Timber.tag(TAG).d("onResume: %s", diff);
                // For example, paused at 1000 and resumed at 1000 + sessionTimeoutMillis + 1 gives
                // a difference just over the limit, which restarts the app; a parse failure is
                // caught and skips this check.
                if (diff > AppConfig.sessionTimeoutMillis) {
                    Intent intent = new Intent(this, TrendingFollowingPage.class);
                    // These flags start the trending page as the root of a fresh task, clearing
                    // this screen and others from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Login state is recomputed because the user may have logged in or out on another screen.
        String access_token = Paper.book().read("access_token");
        String isGuestUser = Paper.book().read("guest_user");
        if (access_token != null && !access_token.isEmpty()) {
            loggedIn = true;
            // A guest token counts as logged out, and the profile picture is reloaded so it
            // reflects the guest state.
            if (isGuestUser != null && !isGuestUser.isEmpty() && (isGuestUser.equals("1"))) {
                loggedIn = false;
                loadUserImage(profilePic);
            }
        } else {
            loggedIn = false;
        }


        // The drawer is refreshed only for logged-in users, so a guest's drawer keeps what
        // onCreate set.
        if (loggedIn) {
            timber.log.Timber.tag(TAG).d("onResume: updating profile and setting nav bar");
            setupNavigationDrawer();
        }

        // A stored "yes" keeps the upload banner hidden after the user or the close task has
        // dismissed it.
        String close_download = Paper.book().read("close_download");
        if (close_download != null && close_download.equals("yes")) {
            if (downloadProgressLayout != null)
                downloadProgressLayout.setVisibility(View.GONE);
        }

        // Search results always start hidden after returning to this screen.
        hideSearchResults();

        // Set again because onDestroy of another instance may have cleared the shared static
        // listener.
        UploadVideoService.thirdListener = this;
        try {
            // While the upload service runs, the banner is restored from the service's static
            // state, since callbacks sent while paused may have been missed.
            if (AppUtils.isServiceRunning(UploadVideoService.class, this)) {
                if (downloadProgressLayout != null)
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                if (retryUploadButton != null)
                    retryUploadButton.setVisibility(View.GONE);

                // A non-empty last message means the upload reached a final message, so it is
                // shown with the close button; otherwise the in-progress text and percent are
                // shown.
                if (UploadVideoService.lastMessage != null && !UploadVideoService.lastMessage.isEmpty()) {
                    if (uploadTitle != null)
                        uploadTitle.setText(UploadVideoService.lastMessage);
                    if (closeButton != null)
                        closeButton.setVisibility(View.VISIBLE);
                } else {
                    if (uploadTitle != null)
                        uploadTitle.setText(UploadVideoService.progressMessage);
                    if (uploadingProgress != null)
                        uploadingProgress.setProgress(UploadVideoService.progressPercent);
                }

                if (vbImage != null) {
                    // The thumbnail is restored from the stored path only when one exists.
                    if (UploadVideoService.lastThumbPath != null) {
                        vbImage.setImageURI(Uri.parse(UploadVideoService.lastThumbPath));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="onstop">
    @Override
    public void onStop() {
        super.onStop();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="hide search results">
    public final void hideSearchResults() {
        // Clearing focus first stops the focus listener from keeping the list open, then the app
        // bar comes back in place of the list.
        searchView.clearFocus();
        searchResultsList.setVisibility(View.INVISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="hide keyboard">
    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure, such as no focused view, is caught and the keyboard is left as is.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="show search results">
    public final void showSearchResults() {
        // The list and the app bar share space, so showing one hides the other.
        searchResultsList.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.INVISIBLE);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="save search history">
    public final void saveSearchHistory() {
        // Joins words with commas and drops the trailing comma; for example [cat, dog] is stored
        // as "cat,dog".
        StringBuilder sb = new StringBuilder();
        for (Keyword termKey :
                searchedTerms) {
            sb.append(termKey.word).append(",");
        }
        // An empty history is saved as an empty string, which restoreSearchHistory treats like no
        // history.
        if (sb.length() == 0) {
            Paper.book().write("searched_text", "");
        } else {
            Paper.book().write("searched_text", sb.substring(0, sb.length() - 1));
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="restore search history">
    public final boolean restoreSearchHistory() {
        // Returns true and replaces both lists only when saved text exists; otherwise the
        // in-memory lists stay unchanged.
        String savedSearches = Paper.book().read("searched_text");
        if (savedSearches != null && !savedSearches.isEmpty()) {
            ArrayList<String> keys = new ArrayList<>(Arrays.asList(savedSearches.split(",")));
            // The history list is rebuilt from storage, so in-memory order now matches the saved
            // string.
            searchedTerms = new ArrayList<Keyword>();
            for (String tabTitle :
                    keys) {
                searchedTerms.add(new Keyword(tabTitle, 1));
            }
            // The shown list becomes exactly the history, replacing any server suggestions.
            suggestions.clear();
            suggestions.addAll(searchedTerms);
            suggestionAdapter.notifyDataSetChanged();
            // Callers use the result to decide whether the list is worth showing.
            return true;
        }
        return false;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="open search results">
    public final void openSearchResults(String text) {
        searchView.clearFocus();
        // Clears the query without submitting, so the listener does not run a second search.
        searchView.setQuery("", false);

        hideSearchResults();

        Intent searchResultsIntent = new Intent(this, SearchResultsPage.class);
        searchResultsIntent.putExtra("searched_term", text);
        startActivity(searchResultsIntent);

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="if user has not logged in">
    public void redirectToLogin() {
        // Request code 1555 is matched in onActivityResult, where a successful login sets
        // loggedIn.
        Intent loginIntent = new Intent(this, LoginPage.class);
        startActivityForResult(loginIntent, 1555);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="load user image">
    public final void loadUserImage(ImageView vbImage) {
        // The stored profile image URL is read on each call, so a change saved elsewhere shows on
        // the next call.
        final String userImage = Paper.book().read("user_image");
        try {
            if (userImage != null && !userImage.isEmpty()) {

                // Inserts the "50x50/" path segment after the bucket prefix to load a smaller
                // image; a URL without that prefix is loaded unchanged.
                String compressedUrl = userImage.replace("https://s3.amazonaws.com/media-bucket-prod/", "https://s3.amazonaws.com/media-bucket-prod/50x50/");

                timber.log.Timber.tag(TAG).i("setPicWithGlide cache= %s", compressedUrl);
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this).load(compressedUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        try {
                            // Failure handling is posted through the shared handler so the error
                            // runnable runs on the main thread.
                            handler.post(new ImageErrorRunnable(DiscoverPage.this, e, userImage));
                        } catch (Exception e2) {
                            timber.log.Timber.tag(TAG).e("setPicWithGlide %s", e2.toString());
                        }
                        // Returning false lets Glide continue its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded image on the view itself.
                        return false;
                    }
                });
                drawableRequestBuilder.into(vbImage);
            } else {
                // Without a stored image the bundled default profile picture is shown.
                Glide.with(this).load(R.drawable.profile).into(vbImage);
            }
        } catch (Exception ei) {
            ei.printStackTrace();
        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on activity result">
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1555 is the login request from redirectToLogin; a cancelled login leaves loggedIn
        // unchanged.
        if (requestCode == 1555) {
            if (resultCode == RESULT_OK) {
                loggedIn = true;
            }
        } else if (requestCode == 201 && resultCode == RESULT_OK && null != data) {

            ArrayList<String> strlist = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // Setting the query with submit true passes the first speech result through
            // onQueryTextSubmit, which saves it and opens results.
            searchView.setQuery(strlist.get(DEFAULT_INDEX), true);

        } else if (requestCode == 1008) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                try {
                    // A picked image for code 1008 is decoded to a bitmap and passed to the upload
                    // dialog, whose result returns through onUpload.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    DialogUtils.showPictureUploadDialog(this, this, 1008, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on kyc status">

    @Override
    public void onStatusReceived(int status) {
        // Status 0 shows an error, 1 completion and 2 submitted documents; each lets the dialog be
        // cancelled and replaces the progress bar with an icon.
        switch (status) {
            case 0:
                dialog.setCancelable(true);
                uploadingStatusText.setText("There was some error fetching your KYC details, please try againg later.");
                kycStatusImage.setVisibility(View.VISIBLE);
                uploadProgressBar.setVisibility(View.INVISIBLE);
                editSubmissionText.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.ic_sad_square).into(kycStatusImage);
                break;

            case 1:
                dialog.setCancelable(true);
                uploadingStatusText.setText("Your KYC is completed successfully!");
                kycStatusImage.setVisibility(View.VISIBLE);
                uploadProgressBar.setVisibility(View.INVISIBLE);
                editSubmissionText.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.ic_green_tick).into(kycStatusImage);
                break;

            case 2:
                dialog.setCancelable(true);
                uploadingStatusText.setText("You have successfully submitted all documents, we will let you know once they have been verified.");
                kycStatusImage.setVisibility(View.VISIBLE);
                uploadProgressBar.setVisibility(View.INVISIBLE);
                editSubmissionText.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.ic_yellow_tick).into(kycStatusImage);
                break;

            default:
                // For any other status the dialog closes and the next pending KYC step is started;
                // only when no step remains is the dialog shown again with the submitted message.
                dialog.dismiss();
                if (!KycStatusChecker.startNextPendingStep(-1, getApplicationContext())) {
                    if (dialog != null) {
                        dialog.setCancelable(true);
                        uploadingStatusText.setText("You have successfully submitted all documents, we will let you know once they have been verified.");
                        dialog.show();
                        kycStatusImage.setVisibility(View.VISIBLE);
                        uploadProgressBar.setVisibility(View.INVISIBLE);
                        editSubmissionText.setVisibility(View.GONE);
                        Glide.with(this).load(R.drawable.ic_yellow_tick).into(kycStatusImage);
                    }
                }
                break;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="on search selected">
    @Override
    public void onSearchSelected(int data, int position) {
        // A position of 1 removes the tapped entry; any other value selects it as a search.
        if (position == 1) {
            try {
                // Removal uses Keyword equality to find the same term in history; each removal is
                // wrapped so a miss in one list does not stop the other.
                searchedTerms.remove(suggestions.get(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                suggestions.remove(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            suggestionAdapter.notifyDataSetChanged();
            saveSearchHistory();
        } else {
            hideKeyboard();
            try {
                // The chosen term moves to the front of the shown list with its count reset to 1.
                Keyword termKey = suggestions.get(data);
                termKey.count = 1;
                suggestions.remove(data);
                suggestions.add(DEFAULT_INDEX, termKey);
                // The term is added to history and saved only if absent, then opened like a typed
                // search.
                if (!searchedTerms.contains(termKey)) {
                    searchedTerms.add(DEFAULT_INDEX, termKey);
                    saveSearchHistory();
                }
                openSearchResults(termKey.word);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // </editor-fold>

    private void UpdateSearchUi(int drawable) {
        // The background drawable is resolved against the current theme so themed attributes
        // inside it apply.
        searchView.setBackground(ResourcesCompat.getDrawable(getResources(), drawable, getTheme()));
    }

    /**
     * Marks the upload banner as closed in storage and hides it; onPause removes this task from
     * the handler if it is pending.
     */
    public Runnable closeDownloadTask = new Runnable() {
        @Override
        public void run() {
            Paper.book().write("close_download", "yes");
            if (downloadProgressLayout != null)
                downloadProgressLayout.setVisibility(View.GONE);

        }
    };
    /**
     * Created along with the activity, so it is bound to the thread that built the activity; image
     * failures and the close task are run through it.
     */
    public Handler handler = new Handler();

    @Override
    public void onUpload(int type, File file, String name) {
        // Only type 1008 opens the live screen with client role 1, adding the thumbnail file and
        // name when a file was given.
        if (type == 1008) {
            Intent intent = new Intent(this, LivePage.class);
            intent.putExtra("key_client_role", 1);
            if (file != null) {
                intent.putExtra("thumbnail_file", file);
                intent.putExtra("thumbnail_file_name", name);
            }
            startActivity(intent);
        }
    }
}
