/*
 * Discover tab that lists hashtag groups in a RecyclerView backed by HomeFeedAdapter and fills it
 * through Volley requests on a shared queue. onCreateView resolves a language id, seeds two
 * placeholder groups, wires the listeners and then starts the first discover page, the campaign
 * fetch and the shows fetch. The response and error listener classes receive this fragment and
 * work on its public fields, so the hashtags list, page counters and loading flags are shared
 * state. Loading flags are set just before a request is queued, and the visible flag limits
 * popular-hashtag requests to times when the tab is shown.
 */
package app.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;
import app.adapters.HomeFeedAdapter;
import app.bookings.BookedShowsRepository;
import app.campaign.model.Conversation;
import app.event.GetEventsResponse;
import app.model.Tag;
import app.model.TagGroup;
import app.util.helpers.AppHelpers;
import app.widget.IndexClickListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.activity.ChallengePage;
import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.BrandPage;
import com.dorvovik.dorvovik.discover.CampaignPage;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HashFragment extends Fragment implements IndexClickListener, HomeFeedAdapter.MoreShowsListener {
    public Button createVideoButton;
    public HomeFeedAdapter adapter;
    public ArrayList<Conversation> campaigns;
    public Context context;
    public RecyclerView hashRecyclerView;
    public ArrayList<TagGroup> hashtags;
    public String language;
    public String languageId;
    /**
     * Set when a discover page request is queued and cleared by HashVideosResponseListener, so
     * scrolling cannot queue a second page request while one is in flight.
     */
    public boolean loadingHashtagVideos = false;
    /**
     * Set only when a popular-hashtag request is actually queued; while it is true,
     * fetchPopularHashtags returns at once.
     */
    public boolean loadingPopular = false;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public ArrayList<GetEventsResponse> shows;
    /**
     * Next discover page to request, starting at 1; HashVideosResponseListener advances it after
     * each response except an empty first page.
     */
    public int page = 1;
    public int showsPage = 1;
    public String campaignHash = "";
    /**
     * While false, fetchShows queues nothing and only records pendingShows.
     */
    public boolean shouldLoadShows = false;
    public boolean pendingShows = false;
    public boolean showsLoading = false;
    /**
     * Mirrors the last setMenuVisibility value; popular hashtags are fetched only while it is
     * true.
     */
    public boolean visible = true;
    /**
     * Armed by a drag in the list's own scroll listener and cleared when a load is triggered, so
     * one drag loads at most one page.
     */
    public boolean userScrolled = false;
    /**
     * Armed on drag by HashScrollListener and cleared there when it calls fetchShows.
     */
    public boolean scrolledToBottom = false;
    /**
     * Counter that fetchPopularHashtags uses to stop after three tag ids: it starts at 1 and the
     * loop ends once it reaches 4.
     */
    public int popularCount = 4;

    /**
     * Queues a POST for campaigns that carries the stored access token as a bearer header; the
     * request start time is passed to both listeners.
     */
    public final void fetchCampaigns() {
        timber.log.Timber.tag("HashFrag").d("getCampaigns: Testing");
        long time = System.currentTimeMillis();
        RequestQueue queue = AppUtils.getSharedRequestQueue(context);
        Request<String> campaignsRequest = new StringRequest(1, "https://www.shortvideo.example/api/v2/get_campaigns/",
                new CampaignsResponseListener(this, time), new CampaignErrorListener(this, time)) {
            @Override
            public Map<String, String> getHeaders() {
                String token = (String) Paper.book().read("access_token");
                timber.log.Timber.tag("HashFrag").i("getCampaigns: getHeaders");
                HashMap<String, String> headers = new HashMap<>();
                if (token != null && !token.isEmpty()) {
                    AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
                }
                return headers;
            }
        };
        // 60-second timeout with one retry; the backoff multiplier of 1.0 keeps the retry at the
        // same timeout.
        campaignsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(campaignsRequest);
    }

    /**
     * Requests popularity data for up to three hashtag groups whose video list is non-null and
     * empty, sending their tag ids as one comma-separated list. Any exception is printed and
     * swallowed.
     */
    public final void fetchPopularHashtags() {
        try {
            // Returns early while a request is in flight, while the tab is hidden, before the list
            // exists, or when the list holds a single group.
            if (this.loadingPopular || !visible || hashtags == null || hashtags.size() == 1) {
                return;
            }
            StringBuilder topics = new StringBuilder();
            // The loop takes groups in list order until popularCount reaches 4. Example: the
            // placeholders at 0 and 1 have null videos and are skipped; groups with ids 5, 7, 9
            // and 11 and empty lists give 5,7,9, and 11 is left out.
            popularCount = 1;

            // make sure we have 3 valid ones to query
            for (int i = 0; i < hashtags.size() && popularCount != 4; i++) {
                if (hashtags.get(i).videos != null && hashtags.get(i).videos.size() == 0) { // a valid one to query
                    topics.append(hashtags.get(i).tag.type).append(",");
                    popularCount++;
                }
            }

            // When no group qualifies, nothing is queued and loadingPopular stays false.
            if (topics.length() > 0) {
                topics = new StringBuilder(topics.substring(0, topics.length() - 1)); // remove the last comma
                String url = "https://www.shortvideo.example/api/v1/get_popular_hash_tag/?hashtag_ids=" + topics + "&language_id=" + languageId;
                timber.log.Timber.tag("HashFrag").i("getPopularHashTag url = %s", url);
                RequestQueue requestQueue = AppUtils.getSharedRequestQueue(context);
                Request<String> stringRequest = new StringRequest(0, url, new HashTagResponseListener(this), new HashErrorListener(this));
                // Set before queueing so that a call made while this request is pending stops at
                // the guard above.
                loadingPopular = true;
                // Zero retries, so a timeout after 60 seconds goes straight to HashErrorListener.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 2.0f));
                requestQueue.add(stringRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next discover page of twelve hashtag groups in the current language;
     * HashVideosResponseListener appends the results and advances the page. While a request is in
     * flight, this does nothing.
     */
    public final void fetchHashtagVideos() {
        if (this.loadingHashtagVideos) {
            return;
        }
        String sb = "https://www.shortvideo.example/api/v1/get_hash_discover/?page=" + this.page +
                "&language_id=" + this.languageId +
                "&page_size=12";

        timber.log.Timber.tag("HashFrag").i("getPopularHashTagVideos url = %s", sb);
        RequestQueue requestQueue = AppUtils.getSharedRequestQueue(context);
        StringRequest recentHashRequest = new StringRequest(0, sb,
                new HashVideosResponseListener(this), new LoadErrorListener(this));
        // The empty-state layout is hidden each time a load starts; the response listener can show
        // it again for an empty first page.
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.GONE);
        }
        this.progressBar.setVisibility(View.VISIBLE);
        // Set before queueing; HashVideosResponseListener clears it when the response arrives.
        this.loadingHashtagVideos = true;
        AppHelpers.setRetryPolicy(60000, 0, 2.0f, recentHashRequest);
        requestQueue.add(recentHashRequest);
    }

    /**
     * Queues an authenticated GET for the current shows page when shows may load and bookings are
     * enabled. When shouldLoadShows is false the call is recorded in pendingShows; when bookings
     * are disabled nothing is queued or recorded.
     */
    public final void fetchShows() {
        if (this.shouldLoadShows) {
            if (BookedShowsRepository.isBookingsEnabled()) {
                timber.log.Timber.tag("HashFrag").d("getShows: Testing %s", this.showsPage);
                String url = "https://www.shortvideo.example/api/v2/events/?page=" + this.showsPage;
                timber.log.Timber.tag("HashFrag").d("getShows: url= %s", url);
                RequestQueue t = AppUtils.getSharedRequestQueue(context);
                Request<String> r0 = new StringRequest(0, url, new ShowsResponseListener(this), new ShowsErrorListener(this)) {
                    @Override
                    public Map<String, String> getHeaders() {
                        String token = (String) Paper.book().read("access_token");
                        timber.log.Timber.tag("HashFrag").i("getShows: getHeaders");
                        HashMap<String, String> headers = new HashMap<>();
                        if (token != null && !token.isEmpty()) {
                            AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
                        }
                        return headers;
                    }
                };
                r0.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                t.add(r0);
            }
        } else {
            this.pendingShows = true;
        }
    }

    /**
     * The muted flag picks the target: CampaignPage receives the whole campaign, otherwise
     * BrandPage receives the campaign's timestamp as a string brand_id. After the new screen
     * starts, the host activity is finished if the fragment is still attached.
     */
    public final void openCampaign(Conversation campaign) {
        Intent intent;
        if (campaign.muted) {
            intent = new Intent(this.context, CampaignPage.class);
            intent.putExtra("campaign", campaign);
        } else {
            intent = new Intent(this.context, BrandPage.class);
            intent.putExtra("brand_id", String.valueOf(campaign.timestamp));
            intent.putExtra("landing_source", "campaign");
        }
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onIndexSelected(int position) {
        // position indexes hashtags directly, so positions 0 and 1 are the two placeholder groups
        // added in onCreateView.
        startActivity(new Intent(context, ChallengePage.class)
                .putExtra("challenge", hashtags.get(position).tag));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.tag("HashFrag").i("HashFragment - onCreateView");
        View view = inflater.inflate(R.layout.fragment_hash, container, false);
        context = inflater.getContext();
        // An unset or empty stored language falls back to Hindi.
        String readLanguage = (String) AppHelpers.readPaperValue(context, "language");
        if (readLanguage != null && !readLanguage.isEmpty()) {
            language = readLanguage;
        } else {
            language = "Hindi";
        }
        // Names must match the stored value exactly; Hindi and any name not listed map to id 2.
        switch (language) {
            case "English":
                this.languageId = "1";
                break;
            case "Tamil":
                this.languageId = "3";
                break;
            case "Telugu":
                this.languageId = "4";
                break;
            case "Bengali":
                this.languageId = "5";
                break;
            case "Kannada":
                this.languageId = "6";
                break;
            case "Malayalam":
                this.languageId = "7";
                break;
            case "Gujrati":
                this.languageId = "8";
                break;
            case "Marathi":
                this.languageId = "9";
                break;
            case "Punjabi":
                this.languageId = "10";
                break;
            case "Oriya":
                this.languageId = "11";
                break;
            case "Bhojpuri":
                this.languageId = "12";
                break;
            case "Haryanvi":
                this.languageId = "13";
                break;
            case "Sinhala":
                this.languageId = "14";
                break;
            default:
                this.languageId = "2";
                break;
        }

        // Dark mode is on only when the stored value is exactly yes.
        String darkMode = (String) Paper.book().read("dark_mode");
        boolean isDarkMode = darkMode != null &&
                !darkMode.isEmpty() &&
                darkMode.equals("yes");

        hashRecyclerView = view.findViewById(R.id.hash_rv);
        progressBar = view.findViewById(R.id.progress_loading);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        emptyLayout = view.findViewById(R.id.rl_be_the_first);

        createVideoButton = view.findViewById(R.id.create_video);
        hashtags = new ArrayList<>();

        // Two placeholder groups with types -10 and -9 take indexes 0 and 1; their null video
        // lists keep them out of popular-hashtag queries.
        Tag followingTag = new Tag();
        followingTag.text = getResources().getString(R.string.following_boloinyans);
        followingTag.type = "-10";
        this.hashtags.add(0, new TagGroup(followingTag, null));

        followingTag = new Tag();
        followingTag.text = getResources().getString(R.string.following_boloinyans);
        followingTag.type = "-9";
        this.hashtags.add(1, new TagGroup(followingTag, null));

        this.adapter = new HomeFeedAdapter(this.hashtags, this.context, isDarkMode);

        AppHelpers.setLinearLayoutManager(RecyclerView.VERTICAL, false, hashRecyclerView);
        hashRecyclerView.setAdapter(this.adapter);
        this.adapter.clickListener = this;

        // Loads the next discover page after a user drag once the visible rows come within two
        // items of the end.
        hashRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // The names are crossed: firstVisibleItemPosition holds the visible child
                    // count and childCount holds the first visible position, so their sum is the
                    // index just past the last visible row. Example: 5 rows visible from position
                    // 8 with 14 items gives 13, which is at least 12, so a page loads.
                    int firstVisibleItemPosition = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int childCount = layoutManager.findFirstVisibleItemPosition();
                    if (userScrolled) {
                        int i2 = totalItemCount - 2;
                        if (firstVisibleItemPosition + childCount >= i2) {
                            userScrolled = false;
                            fetchHashtagVideos(); // Load more data
                        }
                    }
                }
            }
        });

        // On a fresh view the list holds only the two placeholders, so the first discover page is
        // requested here.
        if (hashtags != null && hashtags.size() == 2) {
            popularCount = 4;
            fetchHashtagVideos();
        }

        swipeRefresh.setOnRefreshListener(new DiscoverRefreshListener(this));
        createVideoButton.setOnClickListener(new UploadClickListener(this));
        campaigns = new ArrayList<>();
        fetchCampaigns();
        // Shows state is reset before fetchShows so that a recreated view starts again from page
        // 1.
        shows = new ArrayList<>();
        showsLoading = false;
        showsPage = 1;
        fetchShows();
        this.adapter.moreShowsListener = this;
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Stored before the fetch so that the visibility guard in fetchPopularHashtags sees the
        // new value.
        this.visible = menuVisible;

        if (menuVisible) {
            fetchPopularHashtags();
        }
    }
}
