/*
 * Switches between a suggestion list, shown while the user types, and a results view.
 * setSearchQuery shows the results: first the top results in fl_all_results, then, after
 * selectTab, the tabbed ViewPager. The search history is one comma-joined string under
 * "searched_text" in Paper. onCreate loads it, and saveSearchHistory writes it back after each
 * change. From onResume to onDestroy the page is UploadVideoService.fourthListener, and its
 * progress callbacks are moved to the main thread to update the upload banner. onActivityResult
 * feeds the first speech result back through the search view.
 */
package com.dorvovik.dorvovik.search;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.match.search.SearchAllFragment;
import app.match.search.SearchFragment;
import app.match.search.SearchHashtagFragment;
import app.match.search.SearchUserFragment;
import app.model.Keyword;
import app.search.BackClickListener;
import app.search.CloseDownloadListener;
import app.search.SearchAdapter;
import app.search.SearchClickListener;
import app.search.SearchFocusListener;
import app.search.SearchQueryListener;
import app.search.SearchUiRunnable;
import app.search.UploadClickListener;
import app.search.UploadProgressRunnable;
import app.search.VoiceSearchClickListener;
import app.util.AppUtils;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Search results for the term in the "searched_term" extra: the top results of every kind first,
 * then videos, users and hashtags each in a tab. Typing shows suggestions and past searches, a
 * chosen or submitted term searches again; a running upload's state shows in the banner.
 */
public class SearchResultsPage extends AppCompatActivity implements SearchAllFragment.SearchAllHost, SearchUserFragment.UserHost, SearchHashtagFragment.HashtagHost, SearchAdapter.SearchSelectionListener, UploadVideoService.ProgressListener {
    public static final String TAG = "SearchResultsActivity";
    public SearchView searchView;
    public AppBarLayout appBarLayout;
    public RecyclerView searchedTextRecycler;
    public ProgressBar progressBar;
    /**
     * displayedItems is the list the adapter shows. searchHistory is kept apart and is the only
     * list that gets saved.
     */
    public ArrayList<Keyword> displayedItems;
    public ArrayList<Keyword> searchHistory;
    public SearchAdapter searchResultsAdapter;
    public FrameLayout allResultsLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Starts empty, and setSearchQuery sets it to each term it shows.
     */
    public String searchedTerm = "";
    public Intent speechIntent;
    public RelativeLayout downloadProgressLayout;
    public TextView upperTitle;
    public Button closeButton, retryButton;
    public ImageView vbImage;
    public ProgressBar uploadProgressBar;
    /**
     * The Handler is made with the activity on the main thread, so anything posted to it runs
     * there.
     */
    public Handler handler = new Handler();
    /**
     * Hides the upload banner and remembers that it was closed.
     */
    public Runnable hideDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag persists in Paper, so onResume keeps the banner hidden on later visits
            // unless an upload is running.
            Paper.book().write("close_download", "yes");
            // The null check lets this run even before onCreate has found the view.
            if (downloadProgressLayout != null) {
                downloadProgressLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper is initialised before the language and history reads below.
        Paper.init(this);
        setContentView(R.layout.activity_search_results);

        searchView = findViewById(R.id.search_user_and_topic);
        appBarLayout = findViewById(R.id.app_bar);
        searchedTextRecycler = findViewById(R.id.searched_text_rv);
        progressBar = findViewById(R.id.progress_bar);
        allResultsLayout = findViewById(R.id.fl_all_results);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        downloadProgressLayout = findViewById(R.id.download_progress);
        upperTitle = findViewById(R.id.upper_title);
        closeButton = findViewById(R.id.close);
        retryButton = findViewById(R.id.retry_upload);
        vbImage = findViewById(R.id.vb_image);
        uploadProgressBar = findViewById(R.id.progress_uploading);

        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.iv_search).setOnClickListener(new SearchClickListener(this));
        findViewById(R.id.iv_voice_search).setOnClickListener(new VoiceSearchClickListener(this));
        closeButton.setOnClickListener(new CloseDownloadListener(this));
        retryButton.setOnClickListener(new UploadClickListener(this));

        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String language = Paper.book().read("language");
        // When no language is stored, or it is empty, speech recognition defaults to "Hindi".
        AppUtils.setSpeechLanguage(speechIntent, language == null || language.isEmpty() ? "Hindi" : language);

        displayedItems = new ArrayList<>();
        searchHistory = new ArrayList<>();
        // "a,b,c" becomes three Keywords, each with count 1. A term that contains a comma comes
        // back as two terms.
        String saved = Paper.book().read("searched_text");
        if (saved != null && !saved.isEmpty()) {
            for (String word : Arrays.asList(saved.split(","))) {
                searchHistory.add(new Keyword(word, 1));
            }
        }
        searchResultsAdapter = new SearchAdapter(displayedItems, this);
        // Row taps and remove taps come back to onSearchSelected.
        searchResultsAdapter.selectionListener = this;
        searchedTextRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        searchedTextRecycler.setAdapter(searchResultsAdapter);

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));

        // setupWithViewPager follows later adapter changes, so the tabs are rebuilt each time
        // setSearchQuery sets a new adapter.
        tabLayout.setupWithViewPager(viewPager);

        String term = getIntent().getStringExtra("searched_term");
        // A missing extra still builds results, using the empty term.
        setSearchQuery(term == null ? "" : term);
    }

    /**
     * Shows the results for the term: the top results of every kind, with the tabs built anew
     * for it.
     */
    public void setSearchQuery(String query) {
        searchedTerm = query;
        // setQuery would otherwise notify the query listener as if the user had typed, so the
        // listener is removed first and then a new one is attached.
        searchView.setOnQueryTextListener(null);
        searchView.setQuery(query, false);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.clearFocus();
        searchedTextRecycler.setVisibility(View.GONE);
        progressBar.setVisibility(View.INVISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);

        SearchAllFragment allFragment = new SearchAllFragment();
        allFragment.query = query;
        allFragment.listener = this;
        // commitAllowingStateLoss lets the swap happen even after the state has been saved, at the
        // cost of losing it if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_all_results, allFragment).commitAllowingStateLoss();
        // A new adapter is set for each term, so every tab's fragment is built again with the new
        // query.
        viewPager.setAdapter(new ResultsPagerAdapter(getSupportFragmentManager(), query));
        // The top results show while the tabs stay hidden until selectTab is called.
        allResultsLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * Leaves the top results for one kind's tab: 0 videos, 1 users, 2 hashtags.
     */
    public void selectTab(int position) {
        allResultsLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // ViewPager clamps the index, so 5 lands on tab 2. Positions match
        // ResultsPagerAdapter.getItem.
        viewPager.setCurrentItem(position);
    }

    public final void saveSearchHistory() {
        StringBuilder sb = new StringBuilder();
        for (Keyword keyword : searchHistory) {
            sb.append(keyword.word).append(",");
        }
        // Joins the terms with commas and drops the last comma. For example, ["a","b"] gives
        // "a,b,", which is stored as "a,b", and an empty history is stored as "". The order is
        // kept, so the newest term is still first when loaded.
        Paper.book().write("searched_text", sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1));
    }

    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure here is only printed, and the search still goes on.
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when the network exists but is
        // not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void showToast(String message) {
        // A new toast is made for each call and centred on the screen.
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Type 1 is a row's remove button: the term leaves the list and the history. Any other type
     * searches the term.
     */
    @Override
    public void onSearchSelected(int position, int type) {
        // Positions outside the displayed list are ignored.
        if (position < 0 || position >= displayedItems.size()) {
            return;
        }
        Keyword keyword = displayedItems.get(position);
        if (type == 1) {
            displayedItems.remove(position);
            // The history removal goes by Keyword equality, so a displayed term that is not in the
            // history leaves the history unchanged.
            searchHistory.remove(keyword);
            searchResultsAdapter.notifyDataSetChanged();
            saveSearchHistory();
        } else {
            hideKeyboard();
            // A new term goes to the front with count 1, which keeps the history newest first. A
            // term already in the history is not moved.
            if (!searchHistory.contains(keyword)) {
                searchHistory.add(0, new Keyword(keyword.word, 1));
                saveSearchHistory();
            }
            setSearchQuery(keyword.word);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code this page treats as a speech recognition result.
        if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
            // The recogniser lists its best match first, and that is the one used.
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // Submitting goes through the same history and network checks as typed text.
                searchView.setQuery(results.get(0), true);
            }
        }
    }

    @Override
    public void onProgress(int percentage, String message, boolean stop, String thumbPath) {
        // The upload service calls from its own thread, so the view changes are posted to the main
        // thread.
        runOnUiThread(new UploadProgressRunnable(this, thumbPath, message, percentage, stop));
    }

    @Override
    public void onMessage(String message) {
        runOnUiThread(new SearchUiRunnable(this, message));
    }

    @Override
    public void onResume() {
        super.onResume();
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
        // Registered on every resume and cleared only in onDestroy, so updates keep arriving while
        // the page is paused.
        UploadVideoService.fourthListener = this;
        String closeDownload = Paper.book().read("close_download");
        if (closeDownload != null && closeDownload.equals("yes")) {
            downloadProgressLayout.setVisibility(View.GONE);
        }
        // A running upload shows the banner even if it was closed before, because this check comes
        // after the closed flag.
        if (AppUtils.isServiceRunning(UploadVideoService.class, this)) {
            downloadProgressLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // A non-empty lastMessage is shown with the close button. Otherwise the banner shows
            // the progress message and percent.
            if (UploadVideoService.lastMessage != null && !UploadVideoService.lastMessage.isEmpty()) {
                upperTitle.setText(UploadVideoService.lastMessage);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                upperTitle.setText(UploadVideoService.progressMessage);
                uploadProgressBar.setProgress(UploadVideoService.progressPercent);
            }
            if (UploadVideoService.lastThumbPath != null) {
                vbImage.setImageURI(Uri.parse(UploadVideoService.lastThumbPath));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        // A pending hideDownloadRunnable is dropped, so the banner is not hidden and the flag not
        // written while the page is paused.
        handler.removeCallbacks(hideDownloadRunnable);
    }

    @Override
    public void onDestroy() {
        // The listener is cleared only if it is still this page, so a page that registered later
        // stays hooked up.
        if (UploadVideoService.fourthListener == this) {
            UploadVideoService.fourthListener = null;
        }
        super.onDestroy();
    }

    /**
     * The video, user and hashtag results of one term, each in its tab.
     */
    public class ResultsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Each adapter is tied to one term, and a new term gets a new adapter.
         */
        public final String query;

        public ResultsPagerAdapter(FragmentManager fm, String query) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.query = query;
        }

        @Override
        public Fragment getItem(int position) {
            // Tab 0 gets the term as searchTerm. Tabs 1 and 2 also get this page as their
            // listener, and any position above 1 gives hashtags.
            switch (position) {
                case 0:
                    SearchFragment videos = new SearchFragment();
                    videos.searchTerm = query;
                    return videos;
                case 1:
                    SearchUserFragment users = new SearchUserFragment();
                    users.query = query;
                    users.listener = SearchResultsPage.this;
                    return users;
                default:
                    SearchHashtagFragment hashtags = new SearchHashtagFragment();
                    hashtags.query = query;
                    hashtags.listener = SearchResultsPage.this;
                    return hashtags;
            }
        }

        @Override
        public int getCount() {
            // Three tabs, matching the positions selectTab uses.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.videos);
                case 1:
                    return getString(R.string.users);
                default:
                    return getString(R.string.hashtags);
            }
        }
    }
}
