/*
 * Shows one challenge identified by a hash: it fetches the challenge's details, pages its videos
 * into a three-column grid, and offers a search box that swaps the details panel for a suggestions
 * list. The hash comes from the launch intent and is read again by every later details or video
 * request, so it must be set before those requests go out. The page, isLoading and allLoaded
 * fields control paging, and the scroll listener and loadMoreVideos both check them. Recent
 * searches live in a Paper key as one comma-joined string, and server suggestions fill the same
 * list the adapter shows. Upload progress reaches the screen through UploadVideoService's static
 * listener and fields, which onResume attaches and onDestroy detaches.
 */
package com.dorvovik.dorvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.VideoThumbnailAdapter;
import app.download.AddLoadingItemRunnable;
import app.download.AuthorizedChallengeRequest;
import app.download.BackClickListener;
import app.download.ChallengeDetailsErrorListener;
import app.download.ChallengeDetailsListener;
import app.download.ChallengeErrorListener;
import app.download.ChallengeHeadersRequest;
import app.download.CloseDownloadClickListener;
import app.download.LogResponseListener;
import app.download.PerformClickListener;
import app.download.PickVideoClickListener;
import app.download.ProgressUpdateRunnable;
import app.download.RecordClickListener;
import app.download.RefreshListener;
import app.download.ReloadClickListener;
import app.download.SearchFocusListener;
import app.download.ShareClickListener;
import app.download.ShowTextRunnable;
import app.download.StartUploadClickListener;
import app.download.SuggestionResponseListener;
import app.download.VideoListErrorListener;
import app.download.VideoListListener;
import app.model.AppConfig;
import app.model.Keyword;
import app.model.Tag;
import app.model.Video;
import app.search.SearchAdapter;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import app.util.NotificationReporter;
import app.util.UpdateDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.search.SearchResultsPage;
import com.dorvovik.dorvovik.servies.CheckVersionService;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import androidx.core.content.res.ResourcesCompat;
import app.util.json.JsonUtils;

/**
 * Registers itself as the search adapter's selection listener, the speech recognition listener and
 * the upload service's progress listener, so all three kinds of callback arrive on this activity.
 */
public class ChallengePage extends AppCompatActivity implements SearchAdapter.SearchSelectionListener, RecognitionListener, UploadVideoService.ProgressListener {
    /**
     * Set only when the launch intent carries a "challenge" extra; its text seeds challengeHash.
     */
    public Tag challenge;
    public LinearLayout retryLayout;

    public TextView retryText;
    /**
     * Numeric id sent as language_id to the challenge endpoints, mapped in onCreate from the
     * stored "language" preference.
     */
    public String languageId;
    public RecyclerView vbList;
    public FloatingActionButton createChallengeButton;
    public Button inviteFriendsButton;
    public ImageView backButton;
    public VideoThumbnailAdapter mAdapter;

    /**
     * Not read anywhere in this class.
     */
    public static final int DEFAULT_INDEX = 0;

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number placed in the video list URL; it starts at 1, and any value above 1 makes
     * loadMoreVideos show a loading row first.
     */
    public int page = 1;

    /**
     * Backing list shared with mAdapter, so it must be changed in place rather than replaced, or
     * the grid stops seeing updates.
     */
    public ArrayList<Video> videos;
    public Button retryUploadButton;

    /**
     * Set when the user starts dragging the grid and cleared once a near-end check fires, so each
     * drag can trigger at most one page load.
     */
    public Boolean scrollFlag = false;
    /**
     * True from the moment a video request is queued; while it is set, both the scroll listener
     * and loadMoreVideos skip issuing another request.
     */
    public boolean isLoading = false;
    /**
     * Once true, the scroll listener stops asking for more pages.
     */
    public boolean allLoaded = false;
    public String language;

    public FeedJsonParser feedParser;
    public TextView viewsText;
    public TextView aboutText;
    public GridLayoutManager gridLayoutManager;
    public ProgressBar progressBar;

    public TextView postsText;
    public LinearLayout firstPostLayout;
    public Button createVideoButton;
    public ProgressBar uploadProgressBar;
    public String userId;
    public TextView upperTitle;
    public GifImageView progressView;
    public ImageView hashImage;
    public SearchView searchView;
    public Button recordButton;
    /**
     * Search history shown when the query is empty, persisted by saveRecentSearches under the
     * "searched_text" key.
     */
    public ArrayList<Keyword> recentSearches;
    /**
     * List owned by searchAdapter; it holds either the recent searches or server suggestions, and
     * is cleared and refilled in place.
     */
    public ArrayList<Keyword> suggestions;
    public SearchAdapter searchAdapter;
    public RecyclerView searchedTextRv;
    public ImageView challengeImage;
    public TextView hashTitle;
    public RelativeLayout challengeDetailLayout;
    public Intent speechIntent;
    public ImageView vbImage;
    public RelativeLayout downloadProgressLayout;
    public Button closeButton;
    /**
     * Read from JsonUtils in onCreate and used only to pick searchLanguageId, separate from the
     * language preference behind languageId.
     */
    public String languageName = "Hindi";
    public String lastQuery = "";
    /**
     * Hash sent to both the details and video list endpoints; empty until the intent supplies one.
     */
    public String challengeHash = "";
    /**
     * language_id used for server search suggestions; it defaults to "2", the same fallback the
     * switch uses.
     */
    public String searchLanguageId = "2";
    /**
     * True only when a non-empty access token is stored and guest_user is not "1"; recomputed in
     * onResume and forced true by request code 1555.
     */
    public boolean isLoggedIn = false;
    /**
     * Created on the first suggestion lookup and reused for later ones, so onDestroy can stop any
     * suggestion requests still pending.
     */
    private RequestQueue suggestQueue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper must be initialised before any book() read, and the theme and language reads
        // follow straight after.
        Paper.init(this);

        String dark = Paper.book().read("dark_mode");
        // Any value other than exactly "yes", including a missing one, selects the light theme;
        // the theme has to be set before setContentView inflates the layout.
        if (dark == null || dark.isEmpty() || !dark.equals("yes"))
            setTheme(R.style.AppTheme);
        else
            setTheme(R.style.darkTheme);


        String lang = Paper.book().read("language");
        // A missing or empty preference falls back to "Hindi", which the switch then maps to "2".
        if (lang == null || lang.isEmpty()) {
            language = "Hindi";
        } else {
            language = lang;
        }
        // Maps the language name to the server id, for example "Tamil" gives "3". Any name not
        // listed, including a different spelling, falls to the default "2".
        switch (language) {
            case "Hindi":
                languageId = "2";
                break;
            case "Bengali":
                languageId = "5";
                break;
            case "Marathi":
                languageId = "9";
                break;
            case "Telugu":
                languageId = "4";
                break;
            case "Tamil":
                languageId = "3";
                break;
            case "Gujrati":
                languageId = "8";
                break;
            case "Sinhala":
                languageId = "14";
                break;
            case "Malayalam":
                languageId = "7";
                break;
            case "Kannada":
                languageId = "6";
                break;
            case "Oriya":
                languageId = "11";
                break;
            case "Punjabi":
                languageId = "10";
                break;
            case "Haryanvi":
                languageId = "13";
                break;
            case "English":
                languageId = "1";
                break;
            case "Bhojpuri":
                languageId = "12";
                break;
            default:
                languageId = "2";
        }
        // savedUserId, code and ip are normalised to empty strings but not used later in this
        // method.
        String savedUserId = Paper.book().read("user_id");

        if (savedUserId == null) savedUserId = "";

        String code = Paper.book().read("code");

        if (code == null) code = "";

        String ip = Paper.book().read("ip");

        if (ip == null) ip = "";

        String access = Paper.book().read("access_token");
        String isGuest = Paper.book().read("guest_user");
        // Same login rule as onResume: a token alone is not enough, since a guest flag of "1"
        // still counts as logged out.
        if (access == null || access.isEmpty()) {
            isLoggedIn = false;
        } else {
            if (isGuest == null || isGuest.isEmpty() || !isGuest.equals("1")) {
                isLoggedIn = true;
            } else {
                isLoggedIn = false;
            }
        }


        // Window features must be requested before setContentView, which is why this block comes
        // first; any failure is logged and the screen keeps its title and status bar.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception logBasic) {
            timber.log.Timber.tag("ChallengeAct").e("onCreate: %s", logBasic.toString());
        }


        setContentView(R.layout.activity_challenge);

        // userId stays null when no id is stored, and the thumbnail adapter below receives that
        // value.
        String userId2 = (String) Paper.book().read("user_id");

        if (userId2 != null && !userId2.isEmpty()) userId = userId2;
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Starts the version-check service only when it is not already running; an
        // IllegalStateException from startService, for example when the app is not allowed to
        // start a background service at that moment, is printed and ignored.
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.checkUpdate(this);
        if (!AppUtils.isServiceRunning(CheckVersionService.class, this)) {
            Context applicationContext = getApplicationContext();
            Intent versionService = new Intent(applicationContext, CheckVersionService.class);
            try {
                applicationContext.startService(versionService);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Three columns; the span lookup below lets some rows take the full width.
        gridLayoutManager = new GridLayoutManager(this, 3);

        videos = new ArrayList<>();

        feedParser = new FeedJsonParser();


        languageName = JsonUtils.getLanguageName(this);
        // Same name-to-id table as above, but keyed on JsonUtils.getLanguageName and stored as the
        // suggestion language; unknown names give "2".
        switch (languageName) {
            case "Hindi":
                searchLanguageId = "2";
                break;
            case "Bengali":
                searchLanguageId = "5";
                break;
            case "Marathi":
                searchLanguageId = "9";
                break;
            case "Telugu":
                searchLanguageId = "4";
                break;
            case "Tamil":
                searchLanguageId = "3";
                break;
            case "Gujrati":
                searchLanguageId = "8";
                break;
            case "Sinhala":
                searchLanguageId = "14";
                break;
            case "Malayalam":
                searchLanguageId = "7";
                break;
            case "Kannada":
                searchLanguageId = "6";
                break;
            case "Oriya":
                searchLanguageId = "11";
                break;
            case "Punjabi":
                searchLanguageId = "10";
                break;
            case "Haryanvi":
                searchLanguageId = "13";
                break;
            case "English":
                searchLanguageId = "1";
                break;
            case "Bhojpuri":
                searchLanguageId = "12";
                break;
            default:
                searchLanguageId = "2";
        }
        retryLayout = findViewById(R.id.retry_ll);
        retryText = findViewById(R.id.tv_retry);
        vbList = findViewById(R.id.vb_list);
        createChallengeButton = findViewById(R.id.create_challenge);
        inviteFriendsButton = findViewById(R.id.invite_friends);
        backButton = findViewById(com.dorvovik.bolo.R.id.iv_back);
        swipeRefreshLayout = findViewById(R.id.pullToRefresh);
        challengeDetailLayout = findViewById(R.id.challenge_detail_rl);
        viewsText = findViewById(R.id.views);
        aboutText = findViewById(R.id.about);
        progressBar = findViewById(R.id.progress);
        postsText = findViewById(R.id.posts);
        firstPostLayout = findViewById(R.id.rl_be_the_first);
        createVideoButton = findViewById(R.id.create_video);
        hashImage = findViewById(R.id.challenge_Image_hash);
        searchView = findViewById(R.id.search_user_and_topic);
        progressView = findViewById(R.id.progress_rl);
        challengeImage = findViewById(R.id.challenge_Image);
        hashTitle = findViewById(R.id.hash_title);
        recordButton = findViewById(R.id.record);
        downloadProgressLayout = findViewById(R.id.download_progress);
        closeButton = findViewById(R.id.close);
        retryUploadButton = findViewById(R.id.retry_upload);
        upperTitle = findViewById(R.id.upper_title);
        vbImage = findViewById(R.id.vb_image);
        uploadProgressBar = findViewById(R.id.progress_uploading);
        // The adapter holds the same videos list that the response listeners fill, so their
        // notifications update this grid.
        mAdapter = new VideoThumbnailAdapter(this, videos, userId);
        vbList.setLayoutManager(gridLayoutManager);
        vbList.setAdapter(mAdapter);
        try {
            // Items whose view type is 1 span all 3 columns and all others take one cell, so for
            // example a loading row fills a whole line beneath the thumbnails.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (mAdapter.getItemViewType(position) == 1 ? 3 : 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeButton.setOnClickListener(new CloseDownloadClickListener(this));
        retryUploadButton.setOnClickListener(new StartUploadClickListener(this));
        // Each source that supplies a hash starts its own details request, so an intent with both
        // "challenge" and "hash" extras sends two, and the later one sets the hash that stays.
        if (getIntent().hasExtra("challenge")) {
            challenge = (Tag) getIntent().getSerializableExtra("challenge");
            challengeHash = challenge.text;
            fetchChallengeDetails();
        }
        if (getIntent().hasExtra("hash")) {
            challengeHash = getIntent().getStringExtra("hash");
            fetchChallengeDetails();
        }

        // Banner launches also post to the banner-response endpoint on their own queue; the
        // response is only logged.
        if (getIntent() != null && getIntent().hasExtra("from_banner")) {
            RequestQueue queue2 = Volley.newRequestQueue(ChallengePage.this);
            StringRequest log = new ChallengeHeadersRequest(this, 1 /* POST */, "https://www.video-app.example/api/v1/save_banner_response/", LogResponseListener.INSTANCE, AppUtils::logVolleyError);
            queue2.add(log);
        }

        // Any intent with an action is treated as a link: its data must be non-null, and the path
        // after the challenge or trending prefix becomes the hash.
        if (getIntent().getAction() != null) {
            Uri uri = getIntent().getData();
            if (uri.toString().contains("challenge/")) challengeHash = uri.toString().replace("https://www.video-app.example/challenge/", "");
            else
                challengeHash = uri.toString().replace("https://www.video-app.example/trending/", "");
            fetchChallengeDetails();
        }

        // Reports the notification as delivered when the activity was opened from one.
        if (getIntent().hasExtra("notification_id"))
            NotificationReporter.reportDelivered(getIntent().getStringExtra("notification_id"), ChallengePage.this);

        searchedTextRv = findViewById(R.id.searched_text_rv);
        vbList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    scrollFlag = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition gives the last visible index and getItemCount the
                // total. With 30 items and index 24 visible, 30 <= 24 + 6 holds and a page load
                // starts.
                int firstVis = gridLayoutManager.findLastVisibleItemPosition();
                int visCount = gridLayoutManager.getItemCount();

                // load the next page once the user drags within six items of the end
                if (scrollFlag && !allLoaded && visCount <= firstVis + 6) {
                    if (!isLoading) loadMoreVideos();
                    // Cleared even when a load is already running, so the user has to drag again
                    // before the next check.
                    scrollFlag = false;
                }
            }
        });

        backButton.setOnClickListener(new BackClickListener(this));
        createChallengeButton.setOnClickListener(new RecordClickListener(this));
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        retryText.setOnClickListener(new ReloadClickListener(this));
        inviteFriendsButton.setOnClickListener(new ShareClickListener(this));
        recentSearches = new ArrayList<>();
        suggestions = new ArrayList<>();
        searchAdapter = new SearchAdapter(suggestions, this);
        searchedTextRv.setLayoutManager(new LinearLayoutManager(searchedTextRv.getContext(), LinearLayoutManager.VERTICAL, false));
        searchedTextRv.setAdapter(searchAdapter);
        // Set explicitly in addition to the constructor argument, so taps on suggestions reach
        // onSearchSelected.
        searchAdapter.selectionListener = this;
        // Fills the suggestions list with stored history up front, though the list stays hidden
        // until showSuggestions is called.
        loadRecentSearches();
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                timber.log.Timber.tag("ChallengeAct").d("onQueryTextChange: %s", newText);
                // The else on the next line pairs with the inner if: empty text shows history when
                // some is stored and the details panel otherwise, while any non-empty text shows
                // the suggestions list.
                if (newText.isEmpty()) if (loadRecentSearches()) showSuggestions();
                else showChallengeDetail();
                else showSuggestions();
                // Server suggestions are fetched only from 3 characters up. Shorter non-empty text
                // clears the list, so stale results from a longer query do not stay on screen.
                if (newText.length() >= 3) getServerSuggestions(newText);
                else if (!newText.isEmpty()) {
                    suggestions.clear();
                    searchAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                AppUtils.hideKeyboard(ChallengePage.this);
                // Records the raw query before the trim, and does so whether or not the device is
                // online.
                JarvisUtils.getUserActions(getApplicationContext()).recordInput(query);
                if (isInternetAvailable()) {
                    String cleanQuery = query.trim();
                    // New terms go to the front so the latest search is listed first; a term
                    // already present keeps its place and is not saved again.
                    if (!AppUtils.containsById(recentSearches, cleanQuery)) {
                        recentSearches.add(0, new Keyword(cleanQuery, 1));
                        saveRecentSearches();
                    }
                    openSearchResults(cleanQuery);
                } else
                    showToast(getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
                return true;
            }
        });
        if (JsonUtils.isDarkModeEnabled(ChallengePage.this))
            searchView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_serach_dark, getTheme()));
        else
            searchView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_serach, getTheme()));

        // Reaches the SearchView's text field by child position (0, then 2, then 1, then 0), so
        // the cast depends on the widget's internal layout order.
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) searchView.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0);

        searchTextView.setTextSize(13);
        if (JsonUtils.isDarkModeEnabled(ChallengePage.this)) {
            searchTextView.setTextColor(Color.parseColor("#e6e6e6"));
            searchTextView.setHintTextColor(Color.parseColor("#e6e6e6"));
        } else {
            searchTextView.setTextColor(Color.parseColor("#000000"));
            searchTextView.setHintTextColor(Color.parseColor("#000000"));

        }
        // The recognizer created here is not kept; voice input goes through speechIntent, whose
        // language follows the stored preference.
        SpeechRecognizer.createSpeechRecognizer(this);
        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        AppUtils.setSpeechLanguage(speechIntent, language);
        recordButton.setOnClickListener(new PickVideoClickListener(this));
        createVideoButton.setOnClickListener(new PerformClickListener(this));
        // Starts with the details panel shown and the suggestions list hidden.
        showChallengeDetail();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the upload service's static callback so progress updates
        // stop arriving once the activity is gone.
        UploadVideoService.secondListener = null;
        if (suggestQueue != null) suggestQueue.stop();
    }

    /**
     * Posts the hash and language id to the details endpoint on a new queue; the result goes to
     * ChallengeDetailsListener and failures to ChallengeDetailsErrorListener.
     */
    public final void fetchChallengeDetails() {
        timber.log.Timber.tag("ChallengeAct").i("getChallengeDetails %s", "https://www.video-app.example/api/v1/get_challenge_details/");
        RequestQueue queue6 = Volley.newRequestQueue(ChallengePage.this);
        StringRequest getChallengeDetails = new StringRequest(1 /* POST */, "https://www.video-app.example/api/v1/get_challenge_details/", new ChallengeDetailsListener(this), new ChallengeDetailsErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read each time the request asks for headers, and the Authorization
                // header is left out entirely when none is stored.
                String auth = (String) Paper.book().read("access_token");

                HashMap<String, String> headers = new HashMap<>();

                if (auth != null && !auth.isEmpty()) headers.put("Authorization", "Bearer " + auth);
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the body, so it sends the challengeHash value
                // current at that moment.
                Map<String, String> param = new HashMap<>();
                param.put("ChallengeHash", challengeHash);
                param.put("language_id", languageId);
                timber.log.Timber.tag("ChallengeAct").i("getChallengeDetails: getParams %s", param);

                return param;
            }
        };

        // The retry layout is hidden and the progress animation shown as soon as the request is
        // queued.
        retryLayout.setVisibility(View.GONE);
        queue6.add(getChallengeDetails);

        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false, leaving both lists untouched, when nothing is stored. Otherwise it rebuilds
     * recentSearches from the comma-separated string, so "cat,dog" gives two keywords, and copies
     * them into the visible suggestions.
     */
    public final boolean loadRecentSearches() {
        String keywords = Paper.book().read("searched_text");
        if (keywords == null || keywords.isEmpty()) return false;
        ArrayList<String> items = new ArrayList<>(Arrays.asList(keywords.split(",")));
        recentSearches = new ArrayList<>();
        for (String key : items)
            recentSearches.add(new Keyword(key, 1));

        suggestions.clear();
        suggestions.addAll(recentSearches);
        searchAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Clears focus and the query without submitting it, and restores the details panel first, so
     * this screen is back in its resting state when the user returns.
     */
    public final void openSearchResults(String cleanQuery) {
        searchView.clearFocus();
        searchView.setQuery("", false);
        showChallengeDetail();
        Intent openSearch = new Intent(ChallengePage.this, SearchResultsPage.class);
        openSearch.putExtra("searched_term", cleanQuery);
        startActivity(openSearch);

    }

    /**
     * INVISIBLE rather than GONE keeps the details panel's space, so the layout does not jump when
     * switching views.
     */
    public final void showSuggestions() {
        searchedTextRv.setVisibility(View.VISIBLE);
        challengeDetailLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends a GET with the Uri-encoded term and searchLanguageId. The listener receives the typed
     * text along with the response.
     */
    private void getServerSuggestions(String newText) {
        if (suggestQueue == null) suggestQueue = Volley.newRequestQueue(ChallengePage.this);
        AuthorizedChallengeRequest suggest = new AuthorizedChallengeRequest(this, 0 /* GET */, "https://www.video-app.example/api/v1/get_search_suggestion/?term="
                + Uri.encode(newText)
                + "&language_id=" + searchLanguageId, new SuggestionResponseListener(this, newText), new ChallengeErrorListener(this));
        suggestQueue.add(suggest);

    }

    /**
     * Centred toast built on the application context.
     */
    public final void showToast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Inverse of showSuggestions; it also drops search focus so the keyboard-driven search state
     * ends.
     */
    public final void showChallengeDetail() {
        searchView.clearFocus();
        searchedTextRv.setVisibility(View.INVISIBLE);
        challengeDetailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int progress, String progressMsg, boolean showUrl, String url) {
        try {
            runOnUiThread(new ProgressUpdateRunnable(this, url, progressMsg, progress, showUrl));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            runOnUiThread(new ShowTextRunnable(this, message));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    /**
     * Joins every stored word with commas and removes the trailing one, so ["cat", "dog"] is
     * written as "cat,dog" and an empty list as an empty string.
     */
    public final void saveRecentSearches() {
        StringBuilder builder = new StringBuilder();
        for (Keyword s : recentSearches)
            builder.append(s.word).append(",");
        if (builder.length() == 0) Paper.book().write("searched_text", "");
        else Paper.book().write("searched_text", builder.substring(0, builder.length() - 1));
    }

    @Override
    public void onSearchSelected(int position, int action) {
        if (action == 1) {
            try {
                // Removes by the keyword object taken from the visible list; each removal has its
                // own try, so a miss in one list does not stop the other.
                recentSearches.remove(suggestions.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.suggestions.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchAdapter.notifyDataSetChanged();
            saveRecentSearches();
        } else {
            try {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null when nothing has focus; the resulting exception is
                // caught so the search still runs.
                imm.hideSoftInputFromWindow(ChallengePage.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception igonre) {
                igonre.printStackTrace();
            }
            try {

                // Moves the tapped keyword to the top of the visible list and, if it is new, to
                // the front of history before opening results.
                Keyword selectedTag = this.suggestions.get(position);
                selectedTag.count = 1;
                this.suggestions.remove(position);
                this.suggestions.add(0, selectedTag);
                if (!recentSearches.contains(selectedTag)) {
                    recentSearches.add(0, selectedTag);
                    saveRecentSearches();
                }
                openSearchResults(selectedTag.word);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 201 carries speech results; the first match is set as the query with submit
        // true, which runs onQueryTextSubmit.
        if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchView.setQuery(results.get(0), true);
        }
        // A successful result for request code 1555 marks the user as logged in without rereading
        // stored values.
        if (requestCode == 1555 && resultCode == RESULT_OK) isLoggedIn = true;
    }

    @Override
    public void onBackPressed() {
        // While suggestions are showing, Back clears the query and returns to the details panel
        // instead of leaving the activity.
        if (searchedTextRv.getVisibility() == View.VISIBLE) {
            searchView.setQuery("", false);
            showChallengeDetail();
        } else
            super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onReadyForSpeech(Bundle arg0) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Acts on the first partial match, appending it to the end of history even if already
        // present and opening results at once. A later onResults can open the search again.
        ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches == null) return;
        recentSearches.add(new Keyword(matches.get(0), 1));
        saveRecentSearches();
        String spokenText = matches.get(0);
        showChallengeDetail();
        Intent openSearch = new Intent(this, SearchResultsPage.class);
        openSearch.putExtra("searched_term", spokenText);
        startActivity(openSearch);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onResults(Bundle results) {
        // Uses the top match: appends it to history without a duplicate check, saves, and opens
        // the results page directly instead of going through the search box.
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches == null) return;
        recentSearches.add(new Keyword(matches.get(0), 1));
        saveRecentSearches();
        String spokenText = matches.get(0);
        showChallengeDetail();
        Intent openSearch = new Intent(this, SearchResultsPage.class);
        openSearch.putExtra("searched_term", spokenText);
        startActivity(openSearch);
    }

    @Override
    public void onPause() {
        super.onPause();
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        // Drops a pending hide of the upload banner so it cannot run while paused.
        if (handler != null && hideDownloadRunnable != null) handler.removeCallbacks(hideDownloadRunnable);
        // Stored as a string of epoch milliseconds; onResume reads it back to measure how long the
        // app was away.
        Paper.book().write("paused_time", "" + System.currentTimeMillis());
    }

    /**
     * Built when the activity is constructed, on the thread that constructs it, so posted
     * runnables run there.
     */
    public Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
        // Only a GONE or VISIBLE suggestions list resets the search; INVISIBLE, the usual state
        // after showChallengeDetail, is left alone.
        if (searchedTextRv != null && (searchedTextRv.getVisibility() == View.VISIBLE || searchedTextRv.getVisibility() == View.GONE)) {
            suggestions.clear();
            searchAdapter.notifyDataSetChanged();
            showChallengeDetail();
        }
        Paper.init(this);
        String pausedTimeString = Paper.book().read("paused_time");
        if (pausedTimeString != null && !pausedTimeString.isEmpty()) try {
            long pausedTime = Long.parseLong(pausedTimeString);
            // When the time away exceeds AppConfig.sessionTimeoutMillis, the task is cleared and
            // restarted at TrendingFollowingPage. For example, paused at 1,000 ms with a 500 ms
            // limit, a resume at 1,600 ms restarts. An unparsable value is printed and ignored.
            if ((System.currentTimeMillis() - pausedTime) > AppConfig.sessionTimeoutMillis) {
                Intent login = new Intent(ChallengePage.this, TrendingFollowingPage.class);
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
            }
        } catch (Exception long_parse_error) {
            long_parse_error.printStackTrace();
        }
        String access = Paper.book().read("access_token");
        String isGuest = Paper.book().read("guest_user");
        if (access == null || access.isEmpty()) {
            isLoggedIn = false;
        } else {
            if (isGuest == null || isGuest.isEmpty() || !isGuest.equals("1")) {
                isLoggedIn = true;
            } else {
                isLoggedIn = false;
            }
        }
        // A stored "yes" keeps the upload banner hidden; the running-service check below can still
        // show it again.
        String cD = Paper.book().read("close_download");
        if (cD != null && cD.equals("yes")) {
            if (downloadProgressLayout != null) downloadProgressLayout.setVisibility(View.GONE);
        }
        // Registered before reading the service's static fields, so updates after that read arrive
        // through onProgress and onMessage.
        UploadVideoService.secondListener = this;
        try {
            if (AppUtils.isServiceRunning(UploadVideoService.class, ChallengePage.this)) {
                if (downloadProgressLayout != null) downloadProgressLayout.setVisibility(View.VISIBLE);
                if (retryUploadButton != null) retryUploadButton.setVisibility(View.GONE);
                // A finished upload leaves a lastMessage to show with the close button; otherwise
                // the current progress message and percent are shown.
                if (UploadVideoService.lastMessage != null && !UploadVideoService.lastMessage.isEmpty()) {
                    if (upperTitle != null) upperTitle.setText(UploadVideoService.lastMessage);
                    if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
                } else {
                    if (upperTitle != null) upperTitle.setText(UploadVideoService.progressMessage);
                    if (uploadProgressBar != null) uploadProgressBar.setProgress(UploadVideoService.progressPercent);
                }
                if (vbImage != null && UploadVideoService.lastThumbPath != null)
                    vbImage.setImageURI(Uri.parse(UploadVideoService.lastThumbPath));
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network, or when the active one is not connected.
     */
    public final boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Requests the current page with the region of the last loaded video sent as vb_score; with no
     * videos loaded, that parameter is left out.
     */
    public final void loadMoreVideos() {
        if (!isLoading) {
            String language = "";
            if (videos != null && videos.size() > 0)
                language = "&vb_score=" + videos.get(videos.size() - 1).region;
            timber.log.Timber.tag("ChallengeAct").d("fetchVideoBytes: https://www.video-app.example/api/v1/get_challenge/?page=" + page + "&challengehash=" + challengeHash + language + "&language_id=" + languageId);
            RequestQueue queue4 = Volley.newRequestQueue(this);
            StringRequest feedList = new StringRequest(0 /* GET */, "https://www.video-app.example/api/v1/get_challenge/?page=" + page + "&challengehash=" + Uri.encode(challengeHash) + language + "&language_id=" + languageId, new VideoListListener(this), new VideoListErrorListener(this)) {
                @Override
                public Map<String, String> getHeaders() {
                    String auth = (String) Paper.book().read("access_token");

                    HashMap<String, String> headers = new HashMap<>();

                    if (auth != null && !auth.isEmpty()) headers.put("Authorization", "Bearer " + auth);
                    return headers;
                }
            };
            // On later pages, a loading row is added through a post so the grid is not changed
            // during the scroll callback that called this method.
            if (page > 1) vbList.post(new AddLoadingItemRunnable(this));
            if (firstPostLayout != null) firstPostLayout.setVisibility(View.GONE);
            // Set before queueing, so a second scroll event cannot start a duplicate request.
            isLoading = true;
            queue4.add(feedList);
        }
    }

    /**
     * Writes the close flag before hiding the banner, so onResume keeps it hidden after the
     * activity returns.
     */
    public Runnable hideDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            Paper.book().write("close_download", "yes");
            if (downloadProgressLayout != null) downloadProgressLayout.setVisibility(View.GONE);
        }
    };
}
