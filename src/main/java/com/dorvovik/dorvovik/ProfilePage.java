/*
 * Shows one user's profile: the header details, the follow state and a paged grid of that user's
 * videos. onCreate reads the login state from Paper storage and works out which user to show from
 * the intent (deep link, id extras, a serialized User2, a name search or a topic id). It then
 * either requests the profile by POST or, when a User2 is passed in, fills the header at once
 * through setProfileDetails. setProfileDetails ends by calling loadVideos, and after that the
 * scroll listener and pull-to-refresh ask for more pages or a full reload. Most state sits in
 * public fields (profileUserId, user, isLoading, pageNumber, noMoreVideos, the views), so the
 * listener and task classes built with this page can read and change it. The page also registers
 * itself as the upload service's listener in onResume and mirrors upload progress into the
 * download banner; onDestroy clears that registration.
 */
package com.dorvovik.dorvovik;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.ProfileViewUpdater;
import app.listeners.FacebookShareListener;
import app.listeners.ProfileFollowResponseListener;
import app.listeners.FollowingDialogListener;
import app.listeners.ProfileCoverClickListener;
import app.listeners.ProfileImageClickListener;
import app.listeners.ProfileShareClickListener;
import app.model.Video;
import app.model.User2;
import app.listeners.ImageLoadTask;
import app.listeners.ProfileResponseHandler;
import app.listeners.ProfileUiUpdateTask;
import app.listeners.ProfileErrorListener;
import app.listeners.ProfileVolleyErrorListener;
import app.listeners.ProfileFollowClickListener;
import app.listeners.ProfileUploadStartClickListener;
import app.listeners.ProfileDownloadDismissListener;
import app.listeners.ProfileAddLoadingItemTask;
import app.follower.dialog.FollowerDialogFragment;
import app.listeners.ProfileResponseListener;
import app.listeners.ProfileFallbackResponseListener;
import app.listeners.LinkedInShareListener;
import app.listeners.InstagramShareListener2;
import app.listeners.TelegramShareListener;
import app.listeners.FavoriteToggleErrorListener;
import app.listeners.FollowClickListener;
import app.listeners.ReportUserClickListener;
import app.listeners.ProfileErrorListener2;
import app.listeners.RemoteConfigFetchListener;
import app.listeners.ProfileVideosResponseListener;
import app.listeners.TwitterShareClick;
import app.listeners.ProfileToggleClick;
import app.listeners.CopyLinkClick;
import app.listeners.ProfileRetryClick;
import app.util.AppUtils;
import app.util.UpdateDialog;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import app.util.NotificationReporter;
import app.adapters.VideoGridAdapter;
import app.analytics.WebEngageEvents;
import app.cache.Cache;
import app.model.AppConfig;
import app.report.BanUserDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

/**
 * Refresh gestures come in through onRefresh, and upload progress through onProgress. Fields are
 * public so that collaborators such as ProfileResponseListener, ProfileVideosResponseListener and
 * ProfileUiUpdateTask, each constructed with this page, can reach them.
 */
public class ProfilePage extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, FollowerDialogFragment.FollowerCallback, UploadVideoService.ProgressListener {

    /**
     * Fallback for the long "user_id" extra. If that extra holds no long, profileUserId becomes
     * the string "0".
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set only when the intent has an action and a data URI. When true, the home button also
     * restarts the trending page, and onResume skips the session-timeout restart.
     */
    public boolean isDeepLink = false;

    /**
     * The shown user's id as a string. The deep link, the id extras or User2.userId set it, and
     * later sources in onCreate overwrite earlier ones. fetchUserProfile sends it, and
     * setProfileDetails compares it with followedIds. It stays null when the intent supplies none.
     */
    public String profileUserId;

    public RecyclerView recyclerView;
    public VideoGridAdapter videoGridAdapter;
    /**
     * Backing list handed to videoGridAdapter, so changes here show in the grid after a notify
     * call. onRefresh clears it.
     */
    public ArrayList<Video> videos;
    public ArrayList<String> likedUsers;

    public GridLayoutManager gridLayoutManager;

    public ImageView profilePic;
    public TextView nameText;
    public TextView bioText;
    public ImageView coverPic;
    public Button followButton;
    public Button unfollowButton;
    public TextView vbCountText;

    public TextView followerCount;
    public TextView followingCount;

    public TextView followersLabel;

    public ImageView expertIcon;
    public ImageView businessIcon;
    public ImageView superstarIcon;

    public ProgressBar progressBar;
    public RelativeLayout errorLayout;

    /**
     * loadVideos returns at once while this is true, and the scroll listener and onRefresh also do
     * nothing then. Within this class it is set true only when a page request is queued.
     */
    public boolean isLoading;

    public SwipeRefreshLayout swipeRefreshLayout;

    public RelativeLayout noVideoLayout;
    public LinearLayout followingLayout;
    public LinearLayout followerLayout;

    public TextView retryText;

    public User2 user;
    public Dialog shareDialog;
    public Dialog confirmDialog;
    public Dialog reportDialog;
    public Button retryUploadButton;

    public RelativeLayout downloadProgressLayout;
    public Button closeButton;

    public TextView upperTitle;
    public ImageView vbImage;
    public ProgressBar uploadProgressBar;

    public TextView viewsCount;

    public String topicId = "";
    /**
     * Makes sure the topic-id lookup in onCreate is queued at most once for this instance.
     */
    public boolean topicFetched;
    public FeedJsonParser feedJsonParser ;
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    public MenuItem banUserItem;
    /**
     * Ids of users the viewer follows, as returned by JsonUtils. It is re-read in
     * setProfileDetails so follow changes made since onCreate are picked up.
     */
    public ArrayList<String> followedIds;
    public FollowerDialogFragment followerDialog;
    // The follower and following dialogs show follow buttons only when this page shows its own.
    public boolean showFollowButton = true;
    /**
     * One queue shared by fetchUserProfile and loadVideos, so onDestroy can stop both kinds of
     * request together.
     */
    private RequestQueue pageRequestQueue;

    /**
     * Creates the queue on first use. Because onDestroy sets the field back to null, a call after
     * that would build a new queue.
     */
    private RequestQueue getPageRequestQueue() {
        if (pageRequestQueue == null) {
            pageRequestQueue = Volley.newRequestQueue(this);
        }
        return pageRequestQueue;
    }

    @Override
    public void onProgress(int percentage, String eventName, boolean uploadedSucessfully, String response) {
        try {
            runOnUiThread(new ProfileUiUpdateTask(this, response,eventName,percentage,uploadedSucessfully));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(this);
        // setTheme only affects views inflated afterwards, so it has to come before
        // setContentView.
        if (JsonUtils.isDarkModeEnabled(ProfilePage.this)) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        String access_token = Paper.book().read("access_token");
        String guestUser = Paper.book().read("guest_user");
        // The viewer counts as logged in only with a non-empty token and a guest flag that is not
        // "1". For example, token "abc" with guest flag "1" keeps the token but leaves isLoggedIn
        // false.
        if (access_token != null && !access_token.isEmpty()) {
            this.accessToken = access_token;
            isLoggedIn = guestUser == null || guestUser.isEmpty() || !(guestUser.equals("1"));
        } else {
            this.accessToken = "";
            isLoggedIn = false;

        }
        try {
            // requestWindowFeature throws if the content is already set, so this block stays ahead
            // of setContentView. Any failure is logged and the page carries on with a normal
            // window.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            timber.log.Timber.tag("ProfileActivty").e("onCreate: %s", e.toString());
        }
        setContentView(R.layout.activity_profile_4);

        String userId = Paper.book().read("user_id");

        if (userId != null && !userId.isEmpty()) {
        }

        String storedUserId = Paper.book().read("user_id");
        if (storedUserId != null && !storedUserId.isEmpty()) {
        }
        String promoCode = Paper.book().read("code");
        if (promoCode != null && !promoCode.isEmpty()) {
        }
        String referredBy = Paper.book().read("ip");
        if (referredBy != null && !referredBy.isEmpty()) {
        }
        profilePic  = findViewById(R.id.iv_profile_pic);
        // These two ids come from the com.dorvovik.bolo R class rather than this package's R, and
        // the layout must contain them.
        nameText = findViewById(com.dorvovik.bolo.R.id.tv_name);
        bioText = findViewById(R.id.tv_bio);
        coverPic = findViewById(R.id.iv_cover_pic);
        followButton = findViewById(R.id.follow);
        unfollowButton = findViewById(R.id.un_follow);

        followingCount = findViewById(R.id.user_following);

        followerCount = findViewById(R.id.follower);

        superstarIcon = findViewById(R.id.is_superstar);
        expertIcon = findViewById(R.id.is_expert);
        businessIcon = findViewById(R.id.is_business);
        progressBar = findViewById(com.dorvovik.bolo.R.id.progress_bar);
        vbCountText = findViewById(R.id.vb_count);
        recyclerView = findViewById(R.id.topic_rv);
        noVideoLayout = findViewById(R.id.no_video_bytes);
        followingLayout = findViewById(R.id.following_ll);
        followerLayout = findViewById(R.id.follower_ll);
        followersLabel = findViewById(R.id.tv_follower);

        retryText = findViewById(R.id.tv_retry);


        RequestQueue requestQueue = Volley.newRequestQueue(this);

        errorLayout = findViewById(R.id.error_in_fetching_data);
        swipeRefreshLayout = findViewById(R.id.pullToRefresh);

        viewsCount = findViewById(R.id.tv_views_count);
        // Picks outline drawables that contrast with the active theme: white outlines on dark,
        // black on light.
        if (JsonUtils.isDarkModeEnabled(ProfilePage.this)) {
            noVideoLayout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.border_white_outline,getTheme()));
            unfollowButton.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.border_curved_white_outline,getTheme()));
        } else {
            noVideoLayout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.border_black_outline,getTheme()));
            unfollowButton.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.border_curved_black,getTheme()));
        }


        //set isLoading to false initially
        isLoading = false;


        feedJsonParser = new FeedJsonParser();
        followedIds = JsonUtils.getFollowedUserIds(ProfilePage.this);
        new UpdateDialog().checkUpdate(this);

        // The branches below run one after another, not as alternatives. An intent carrying
        // several of these keys overwrites profileUserId each time and can queue several profile
        // requests.
        if (getIntent() != null) {

            // Runs for any intent that has an action, and it calls fetchUserProfile with whatever
            // profileUserId holds at that point.
            if (getIntent().getAction() != null) {
                Uri mUrl = getIntent().getData();
                if (mUrl != null) {
                    isDeepLink = true;
                    // For a user link, the prefix is stripped and the first path segment is taken;
                    // for example, a remainder of "42/jo-ann" gives "42". For an invite link, the
                    // second segment is taken, so "abc/42" gives "42". An invite path with a
                    // single segment throws, the exception is caught, and profileUserId keeps its
                    // earlier value.
                    if (mUrl.toString().contains("user")) {
                        String[] partsOfUSerId = mUrl.toString().replace("https://www.videoapp.example/user/", "").split("/");
                        profileUserId = partsOfUSerId[0];
                    } else {
                        try{
                            String[] partsOfUSerId = mUrl.toString().replace("https://www.videoapp.example/invite/", "").split("/");
                            profileUserId = partsOfUSerId[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                timber.log.Timber.tag("ProfileActivty").i("part_user_id= %s", profileUserId);
                fetchUserProfile();
            }
            if (getIntent().hasExtra("user_id_following")) {
                profileUserId = getIntent().getStringExtra("user_id_following");
                getIntent().getBooleanExtra("from_notification",false);
                fetchUserProfile();
            }
            if (getIntent().hasExtra("user_id")) {
                // The id extra arrives as a long and is turned into a decimal string, so 42L
                // becomes "42".
                profileUserId = getIntent().getLongExtra("user_id", DEFAULT_VALUE) + "";
                fetchUserProfile();
            }


            if (getIntent().hasExtra("notification_id")) {
                NotificationReporter.reportDelivered(getIntent().getStringExtra("notification_id"), this);

            }
            // A User2 passed in is shown straight away without a profile request.
            // setProfileDetails also starts the first video page for it.
            if (getIntent().hasExtra("user")) {
                user = (User2) getIntent().getSerializableExtra("user");
                profileUserId = user.userId + "";
                timber.log.Timber.tag("ProfileActivty").i("getIntent().hasExtra(user) %s", profileUserId);
                setProfileDetails();
            }
            if (getIntent().hasExtra("user_name")) {
                // A name search sends the term with spaces turned into '+' and offset 0.
                // ProfileResponseHandler receives the result.
                searchName = getIntent().getStringExtra("user_name");
                RequestQueue rq = Volley.newRequestQueue(this);
                String url = "https://www.videoapp.example/api/v1/search/users?term=" + this.searchName.replaceAll(" ", "+") + "&offset=0";
                StringRequest sr = new StringRequest(Request.Method.GET,url, new ProfileResponseHandler(this), AppUtils::logVolleyError);
                // Volley grows the timeout on each retry by timeout times the multiplier. With
                // 30000 ms, 3 retries and 2.0, the attempts wait 30, 90, 270 and 810 seconds.
                sr.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 2.0f));
                rq.add(sr);
            }
            if (getIntent().hasExtra("topic_id")) {
                topicId = getIntent().getStringExtra("topic_id");
                // The flag is set before the request is queued, so a second pass through here
                // cannot send the lookup again. Zero retries means a single attempt.
                if (!topicFetched) {
                    RequestQueue requestQueue1 = Volley.newRequestQueue(this);
                    String url = "https://www.videoapp.example/api/v1/get_user_details_from_topic_id/?id=" + this.topicId;
                    StringRequest request;
                    request = new StringRequest(Request.Method.GET, url, new ProfileFallbackResponseListener(this), new ProfileErrorListener2(this));
                    topicFetched = true;
                    request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0f));
                    requestQueue1.add(request);
                }
            }
        }
        likedUsers = feedJsonParser.getLikedUsers(this);


        // Three columns per row. The adapter gets whatever profileUserId holds at this moment,
        // which may still be null if the id only arrives from a later response.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        videos = new ArrayList<>();
        videoGridAdapter = new VideoGridAdapter(this, videos, profileUserId);
        recyclerView.setAdapter(videoGridAdapter);

        try {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // items of view type 1 take the whole row
                    if (videoGridAdapter.getItemViewType(i) == 1) {
                        // A span size of 3 is the full column count, so such an item spans the
                        // whole row.
                        return 3;
                    }
                    return 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        downloadProgressLayout = findViewById(R.id.download_progress);
        closeButton = findViewById(R.id.close);
        retryUploadButton = findViewById(R.id.retry_upload);
        upperTitle = findViewById(R.id.upper_title);
        vbImage = findViewById(R.id.vb_image);
        uploadProgressBar = findViewById(R.id.progress_uploading);

        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 1: the user is dragging the list
                if (newState == 1) {
                    // hasScrolled is never cleared, so once the user has dragged, later scrolls
                    // can load pages. Before the first drag, layout-driven scroll events do not
                    // trigger loading.
                    hasScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int currentItems = gridLayoutManager.findLastVisibleItemPosition();
                int totalItems = gridLayoutManager.getItemCount();

                // load the next page once the list is within 6 items of its end
                if (hasScrolled && !isLoading && !noMoreVideos) {
                    // Example: with 30 items and last visible position 24, 30 <= 30 triggers a
                    // load; with last visible position 23, 30 <= 29 does not.
                    if (totalItems <= currentItems + 6) {
                        loadVideos();
                    }
                }
            }
        });

        // Each listener is given this page and works through its public fields.
        retryText.setOnClickListener(new ProfileRetryClick(this));
        profilePic.setOnClickListener(new ProfileImageClickListener(this));
        closeButton.setOnClickListener(new ProfileDownloadDismissListener(this));
        retryUploadButton.setOnClickListener(new ProfileUploadStartClickListener(this));

        WebEngageEvents webEngageEvents = new WebEngageEvents();
        // When no User2 extra was given, user is null here, so reading its fields throws. The
        // catch logs the exception and no profile-viewed event is sent.
        User2 viewedUser = user;
        try {
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("Username", viewedUser.username);
            attributes.put("Name", viewedUser.getDisplayName());
            attributes.put("User Id", viewedUser.userId);
            attributes.put("User Type", webEngageEvents.getUserType(viewedUser));
            webEngageEvents.analytics.track("User Profile Viewed", attributes);
        } catch (Exception e) {
            timber.log.Timber.tag(WebEngageEvents.TAG).i("logUserProfileViewed %s", e.toString());
        }


        try {
            // Stores the screen size in AppConfig's static fields so other code can read it
            // without a display lookup.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            AppConfig.screenWidth = width;
            AppConfig.screenHeight = height;
        } catch (Exception e) {
            e.printStackTrace();
        }

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 seconds asks Firebase for fresh values rather than cached
        // ones. Binding the listener to this activity stops it firing after the activity is
        // destroyed.
        mFirebaseRemoteConfig.fetch(0L).addOnCompleteListener(this, new RemoteConfigFetchListener(this,mFirebaseRemoteConfig));

    }

    /**
     * Sends a form POST whose only field is user_id, and hands the reply to
     * ProfileResponseListener.
     */
    public final void fetchUserProfile() {
        RequestQueue rq = getPageRequestQueue();
        String url = "https://www.videoapp.example/api/v1/get_userprofile/";
        Request<String> sr = new StringRequest(Request.Method.POST, url, new ProfileResponseListener(this), new ProfileVolleyErrorListener(this)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                timber.log.Timber.tag("ProfileActivty").d("getParams: %s", profileUserId);
                stringStringHashMap.put("user_id", profileUserId);
                return stringStringHashMap;
            }
        };

        // 15000 ms with 3 retries and multiplier 2.0 gives attempt timeouts of 15, 45, 135 and 405
        // seconds.
        sr.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2.0f));
        rq.add(sr);
    }

    /**
     * With full true, the URL is rewritten to a sized variant, and a failed load schedules an
     * ImageLoadTask one second later with the original URL. With full false, the URL is loaded
     * unchanged. Returning false from both callbacks leaves Glide to set the result or error on
     * the view as usual.
     */
    public final void loadImage(ImageView imageView, boolean full, String url) {
        try {
            // Glide rejects loads started for a destroyed activity, so the method returns before
            // calling Glide.with once the page is finishing or destroyed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (full) {
                Glide.with(this)
                        .load(url.replace("https://media-prod.example/", "http://media-prod.example/200x300/"))
                        .timeout(60000)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // The handler uses the looper of the thread that runs the failure
                                // callback, and ImageLoadTask runs there after 1000 ms.
                                Handler handler = new Handler();
                                handler.postDelayed(new ImageLoadTask(ProfilePage.this,imageView,url), 1000);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                Glide.with(this)
                        .asDrawable()
                        .load(url)
                        .timeout(60000)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the header from user, settles the follow buttons and badges, wires the click
     * listeners, then starts the first video page. The spinner is hidden first, so it stays hidden
     * even when the page is finishing or user is null.
     */
    public final void setProfileDetails() {
        progressBar.setVisibility(View.GONE);
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user != null) {
            // profilePic must not be null here. When it is empty, the click listener is removed so
            // tapping the avatar does nothing.
            if (!user.profilePic.isEmpty()) {
                String profilePicUrl = user.profilePic;
                timber.log.Timber.tag("ProfileActivty").i("profile picture %s", profilePicUrl);
                loadImage(profilePic, true, profilePicUrl);
            } else {
                profilePic.setOnClickListener(null);
            }

            timber.log.Timber.tag("ProfileActivty").d("setProfileDetails: coverpic = %s", user.coverPic);

            if (user.coverPic != null && !user.coverPic.isEmpty()) {
                Glide.with(this).load(user.coverPic).into(coverPic);
            }
            nameText.setText(user.getDisplayName());

            if (getSupportActionBar() != null) {
                try {
                    String title = "@" + user.username;
                    // The title is wrapped in a font tag so the action bar shows it in white
                    // whatever the theme.
                    getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
                    Drawable upArrow = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_back_arrow,getTheme());
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                } catch (Exception e) {
                    timber.log.Timber.tag("ProfileActivty").e("action bar %s", e.toString());
                }
            }
            if (user.bio != null && !user.bio.isEmpty()) {
                bioText.setText(user.bio);
                bioText.setVisibility(View.VISIBLE);
            } else {
                bioText.setVisibility(View.GONE);
            }
            viewsCount.setText(user.viewsCount);
            

            // Uses the singular label only when the count equals the string "1". For example, "1"
            // shows follower, while "0" or "2" shows followers.
            if (user.followerCount.equals("1"))
                followersLabel.setText(getResources().getString(R.string.follower));
            else followersLabel.setText(getResources().getString(R.string.followers));

            // On the viewer's own profile both buttons are hidden, and showFollowButton tells the
            // follower dialogs to hide theirs too.
            if (JsonUtils.getUserId(this).equals("" + user.userId)) {
                followButton.setVisibility(View.GONE);
                unfollowButton.setVisibility(View.GONE);
                showFollowButton = false;
            } else {
                followButton.setVisibility(View.VISIBLE);
                unfollowButton.setVisibility(View.GONE);
                showFollowButton = true;
            }

            // Both listeners are set every time, even when the buttons are hidden.
            followButton.setOnClickListener(new ProfileFollowClickListener(this));
            unfollowButton.setOnClickListener(new ProfileToggleClick(this));

            // isFollowing is worked out twice. The first pass matches user.userId and also swaps the
            // buttons. The second pass matches profileUserId and decides the final value of the
            // flag.
            user.following = false;
            followedIds = JsonUtils.getFollowedUserIds(this);
            for (String id : followedIds) {
                if ((user.userId + "").equals(id)) {
                    followButton.setVisibility(View.GONE);
                    unfollowButton.setVisibility(View.VISIBLE);
                    user.following = true;
                }
            }
            followerCount.setText(String.valueOf(user.followerCount));
            followingCount.setText(String.valueOf(user.followCount));

            user.following = false;
            for (String id : followedIds) {
                if (profileUserId.equals(id)) {
                    user.following = true;
                }
            }
            if (!user.following) {
                // If this user is in the list from getFollowerUserIds, Follow is relabelled as Follow back.
                if (JsonUtils.getFollowerUserIds(this).contains(user.userId + "")) {
                    followButton.setText(getResources().getString(R.string.follow_back));
                }
            }

            vbCountText.setText(user.vbCount + "");


            // All three badges are cleared first, then at most one is shown, by priority business,
            // then superstar, then expert. A user flagged as both business and expert gets only
            // the business badge.
            expertIcon.setVisibility(View.GONE);
            businessIcon.setVisibility(View.GONE);
            superstarIcon.setVisibility(View.GONE);

            if (user.business) {
                businessIcon.setVisibility(View.VISIBLE);
            } else if (user.superStar) {
                superstarIcon.setVisibility(View.VISIBLE);
            } else if (user.expert) {
                expertIcon.setVisibility(View.VISIBLE);
            }


            // These open the follower and following lists. The dialog they open reads
            // showFollowButton from this page.
            followerLayout.setOnClickListener(new FollowClickListener(this));
            followingLayout.setOnClickListener(new FollowingDialogListener(this));

            // The cover only opens a viewer when a cover URL exists.
            if (user.coverPic == null || user.coverPic.isEmpty()) {
                coverPic.setOnClickListener(null);
            } else {
                coverPic.setOnClickListener(new ProfileCoverClickListener(this));
            }

            // This call starts paging with whatever pageNumber currently holds, 1 after onCreate
            // or onRefresh.
            loadVideos();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A reference to the ban item is kept so that updateBanMenuVisibility can show or hide it
        // later.
        getMenuInflater().inflate(R.menu.share_user, menu);
        banUserItem = menu.findItem(R.id.ban_user);

        return true;
    }
    public final void updateBanMenuVisibility(){
        Cache.Companion cache = Cache.Companion;
        String userId = cache.getUserId(this);
        // An empty cached id leaves AppConfig.superuser unchanged. banUserItem is null until the
        // menu has been inflated.
        if(!userId.isEmpty()){
            // Example: a cached id of "7" that appears in AppConfig.superusers makes superuser
            // true and shows the ban item; any other non-empty id hides it.
            AppConfig.superuser = AppConfig.superusers.contains(userId);
            if (banUserItem != null) {
                banUserItem.setVisible(AppConfig.superuser);
            }
        }
    }
    /**
     * Set in onCreate and onResume from the stored token and guest flag, and set true in
     * onActivityResult after a successful login. It decides whether reporting opens the dialog or
     * the login screen.
     */
    public Boolean isLoggedIn = false;
    @Override
    public void onDestroy() {
        UploadVideoService.sixthListener = null;
        if (pageRequestQueue != null) {
            pageRequestQueue.stop();
            pageRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home always goes back first. For a deep link, the else-if below also starts the trending
        // page.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        if (item.getItemId() == R.id.ban_user) {
            String concataedusername = "";
            // The name passed to the ban dialog is the display name when name is set, otherwise
            // username, otherwise "".
            if (user == null) {
                concataedusername = "";
            }
            else if(user.name!=null) {

                concataedusername = user.getDisplayName();
            }
            else if(user.username!=null)
                concataedusername = user.username;

            // A badge marker is appended only to a non-empty name, using the same priority as the
            // header badges. For example, a business user "Jo" becomes "Jo" followed by the
            // blue-tick marker.
            if (concataedusername != null && !concataedusername.isEmpty() && user != null) {
                String img = null;
                if(user != null) {
                    if (user.business) {
                        img = "[img src=bluetick/]";
                    } else if (user.superStar) {
                        img = "[img src=super_star/]";
                    } else if (user.expert) {
                        img = "[img src=redtick/]";
                    }
                }
                if(img != null){
                    concataedusername = concataedusername + img;
                }
            }
            // The dialog is shown even when no name could be built.
            new BanUserDialog(this, profileUserId, concataedusername, "Profile").show();
        } else if (isDeepLink && item.getItemId() == android.R.id.home) {
            timber.log.Timber.tag("ProfileActivty").i("start ForYouActivity onOptionsItemSelected");
            Intent intent = new Intent(this, TrendingFollowingPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        if (item.getItemId() == R.id.share_user) {
            if (user != null) {
                // The share link is built from the id and the username with spaces turned into
                // hyphens. For example, id 42 and "jo ann" end in "/42/jo-ann". username must not
                // be null here.
                String shareUrl = "https://www.videoapp.example/user/" + user.userId + "/" + user.username.replaceAll(" ", "-");

                    shareDialog = new Dialog(this);
                    shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    shareDialog.setContentView(R.layout.dialog_share);
                    shareDialog.findViewById(R.id.whatsapp_layout).setVisibility(View.VISIBLE);

                    Button whatsappButton = shareDialog.findViewById(R.id.whatsapp);
                    whatsappButton.setOnClickListener(new ProfileShareClickListener(this,shareUrl));
                    Button facebookButton = shareDialog.findViewById(R.id.facebook);
                    facebookButton.setOnClickListener(new FacebookShareListener(this,shareUrl));
                    Button twitterButton = shareDialog.findViewById(R.id.twitter);
                    twitterButton.setOnClickListener(new TwitterShareClick(this,shareUrl));
                    Button linkedInButton = shareDialog.findViewById(R.id.linkedin);
                    linkedInButton.setOnClickListener(new LinkedInShareListener(this,shareUrl));
                    Button shareMoreButton = shareDialog.findViewById(R.id.share_on_time_line);
                    shareMoreButton.setOnClickListener(new CopyLinkClick(this,shareUrl));

                    ImageView instagramIcon = shareDialog.findViewById(R.id.iv_insta);
                    instagramIcon.setOnClickListener(new InstagramShareListener2(this,shareUrl));
                    ImageView telegramIcon = shareDialog.findViewById(R.id.iv_telegram);
                    telegramIcon.setOnClickListener(new TelegramShareListener(this,shareUrl));
                    // Icons for share targets whose apps are not installed are hidden, so only
                    // usable options remain.
                    if (!AppUtils.isPackageInstalled("com.instagram.android", getPackageManager())) {
                        instagramIcon.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) telegramIcon.getLayoutParams();
                        telegramIcon.setLayoutParams(params);
                    }
                    if (!AppUtils.isPackageInstalled("org.telegram.messenger", getPackageManager())) {
                        telegramIcon.setVisibility(View.GONE);
                    }
                    shareDialog.show();
            }
        }
        else if(item.getItemId() == R.id.report_user){
            // Guests and logged-out viewers are sent to login instead. The result comes back
            // through onActivityResult with request code 1555.
            if(isLoggedIn) {
                reportDialog = new Dialog(this);
                reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                reportDialog.getWindow().setGravity(Gravity.TOP);
                reportDialog.setContentView(R.layout.dialog_report_user_dialog);
                Button reportButton = reportDialog.findViewById(R.id.report);
                reportButton.setOnClickListener(new ReportUserClickListener(this));
                reportDialog.show();
            } else {
                openLoginScreen();
            }
        }
        return true;
    }
    public final void openLoginScreen(){
        Intent intent = new Intent(ProfilePage.this, LoginPage.class);
        // Request code 1555 is the one onActivityResult checks for to mark the viewer as logged
        // in.
        startActivityForResult(intent, 1555);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen changes the state. The ban item is then
        // rechecked for the new account.
        if(requestCode == 1555 && resultCode == RESULT_OK){
            isLoggedIn = true;
            updateBanMenuVisibility();
        }
    }


    @Override
    public void onPause() {
        // The pause time is stored in milliseconds as a string, and onResume subtracts it from the
        // current time to measure how long the page was away.
        JarvisUtils.getUserActions(this).updateTimeRecord(this.getClass().getSimpleName(),"PAUSED");
        Paper.book().write("paused_time", "" + System.currentTimeMillis());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        JarvisUtils.getUserActions(this).updateTimeRecord(this.getClass().getSimpleName(),"STARTED");



        String pausedTimeStr;
        try {
            Paper.init(this);
            pausedTimeStr = Paper.book().read("paused_time");
            // Deep-link pages never time out. For others, being away longer than
            // AppConfig.sessionTimeoutMillis restarts at the trending page. For example, paused at
            // 1,000,000 ms and resumed more than the timeout later, the page restarts. A stored
            // value that does not parse is caught and ignored.
            if (!isDeepLink) {
                if (pausedTimeStr != null && !pausedTimeStr.isEmpty()) {
                    try {
                        if (System.currentTimeMillis() - Long.parseLong(pausedTimeStr) > AppConfig.sessionTimeoutMillis) {
                            timber.log.Timber.tag("ProfileActivty").i("start ForYouActivity onResume");
                            Intent intent = new Intent(this, TrendingFollowingPage.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                                                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Login state is read again because a login or logout may have happened while this
            // page was in the background.
            String access_token = Paper.book().read("access_token");
            String guestUser = Paper.book().read("guest_user");
            if (access_token != null && !access_token.isEmpty()) {
                this.accessToken = access_token;
                isLoggedIn = guestUser == null || guestUser.isEmpty() || !(guestUser.equals("1"));
            } else {
                this.accessToken = "";
                isLoggedIn = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored "yes" means the banner was dismissed, so it stays hidden on return.
        String close_download = Paper.book().read("close_download");
        if (close_download != null && close_download.equals("yes") ) {
            if (downloadProgressLayout != null) {
                downloadProgressLayout.setVisibility(View.GONE);
            }
        }



        // Registering here and clearing the listener in onDestroy lets the upload service report
        // progress to this page while it exists.
        UploadVideoService.sixthListener = this;

        try {
            // While the upload service runs, the banner is shown from the service's static state.
            // A non-empty lastMessage is shown with the close button; otherwise the progress
            // message and percentage are shown. The retry button stays hidden either way.
            if (AppUtils.isServiceRunning(UploadVideoService.class, this)) {
                if (downloadProgressLayout != null) {
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                }

                if (retryUploadButton != null) {
                    retryUploadButton.setVisibility(View.GONE);
                }

                if (UploadVideoService.lastMessage != null && !UploadVideoService.lastMessage.isEmpty()) {
                    if (upperTitle != null) {
                        upperTitle.setText(UploadVideoService.lastMessage);
                    }

                    if (closeButton != null) {
                        closeButton.setVisibility(View.VISIBLE);
                    }

                } else {

                    if (upperTitle != null) {
                        upperTitle.setText(UploadVideoService.progressMessage);
                    }

                    if (uploadProgressBar != null) {
                        uploadProgressBar.setProgress(UploadVideoService.progressPercent);
                    }

                }

                if (vbImage != null && UploadVideoService.lastThumbPath != null) {
                    vbImage.setImageURI(Uri.parse(UploadVideoService.lastThumbPath));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    @Override
    public void onMessage(String message) {
        try {
            runOnUiThread(new ProfileViewUpdater(this,message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasScrolled gates scroll-driven loading until the first drag. noMoreVideos stops further
     * pages, and pageNumber starts at 1 and is reset to 1 by onRefresh.
     */
    public Boolean hasScrolled = false;
    public Boolean noMoreVideos = false;
    public int pageNumber = 1;
    /**
     * Set true when a follow request is queued. While it is true, followUser still builds a
     * request but does not send it.
     */
    public boolean followInProgress = false;

    /**
     * Logs the follow event before the in-progress check, so every call is logged even when its
     * request is dropped. It then POSTs user_following_id with a bearer token if one is stored.
     */
    public final void followUser() {
        WebEngageEvents webEngageEvents = new WebEngageEvents();
        webEngageEvents.logUserFollowed(user);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request<String> stringRequest = new StringRequest(Request.Method.POST, "https://www.videoapp.example/api/v1/follow_user/", new ProfileFollowResponseListener(this), new FavoriteToggleErrorListener(this)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_following_id", user.userId + "");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The token is read from Paper when the request is sent, not from the accessToken
                // field. With no token, the request goes out without an Authorization header.
                String accessToken = Paper.book().read("access_token");
                Map<String, String> headers = new HashMap<>();
                if (accessToken != null && !accessToken.isEmpty()) {
                    headers.put("Authorization", "Bearer " + accessToken);
                }
                return headers;
            }

        };
        if (!followInProgress) {
            followInProgress = true;
            try {
                // A 10-second timeout with zero retries gives one attempt, which avoids sending a
                // duplicate follow.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0f));
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestQueue.add(stringRequest);
        }
    }

    public String searchName = "";
    /**
     * Appended verbatim after the page number in the video-list query, so a non-empty value must
     * start with '&' to form a valid query.
     */
    public String extraParams = "";

    /**
     * Requests one page of the shown user's videos and hands the reply to
     * ProfileVideosResponseListener. For user 42 on page 2, the query reads user_id=42&page=2
     * followed by extraParams.
     */
    public final void loadVideos() {

        if (isLoading) return;
        // For later pages, a loading item is added through a post, so the adapter change runs
        // after the current scroll callback, where RecyclerView does not allow adapter updates.
        // The first page uses the full-screen spinner instead.
        if (pageNumber > 1) {
            recyclerView.post(new ProfileAddLoadingItemTask(this));
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        try {
            RequestQueue rq = getPageRequestQueue();

            Request<String> sr;
            // user must not be null here. If it is, the exception is caught and logged, and
            // isLoading stays false, so a later call can try again.
            sr = new StringRequest(Request.Method.GET, "https://www.videoapp.example/api/v1/get_vb_list/?user_id=" + user.userId + "&page=" + pageNumber + extraParams, new ProfileVideosResponseListener(this), new ProfileErrorListener(this)) {
                        @Override
                        public Map<String, String> getHeaders() {
                            String accessToken = Paper.book().read("access_token");
                            Map<String, String> headers = new HashMap<>();
                            if (accessToken != null && !accessToken.isEmpty()) {
                                headers.put("Authorization", "Bearer " + accessToken);
                            }
                            return headers;
                        }
                    };

            // isLoading is set before the request is queued, so scroll events arriving meanwhile
            // cannot start a duplicate page.
            isLoading = true;
            noVideoLayout.setVisibility(View.GONE);

            // 15000 ms with 3 retries and multiplier 2.0 gives attempt timeouts of 15, 45, 135 and
            // 405 seconds.
            sr.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2.0f));
            rq.add(sr);

        } catch (Exception e) {

            timber.log.Timber.tag("ProfileActivty").e("fetchVideoBytesUser %s", e.toString());

        }
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while a page is loading. Otherwise paging is reset to page 1, the
        // grid is emptied and the profile is requested again.
        if (!isLoading) {
            pageNumber = 1;
            noMoreVideos = false;
            errorLayout.setVisibility(View.GONE);
            if (videos != null) {
                videos.clear();
                videoGridAdapter.notifyDataSetChanged();
            }
            fetchUserProfile();
        }
        // The swipe spinner is stopped at once, even when the refresh was skipped, because loading
        // is shown by the page's own progress views.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Mirrors the stored token, or holds "" when none is stored. Request headers read the token
     * from Paper rather than from this field.
     */
    public String accessToken = "";

}
