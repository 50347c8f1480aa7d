/*
 * Runs a vertically paged, full-screen video feed with a comment panel and share, download and
 * upload-progress handling. onCreate builds the item list from intent extras, from one fetched
 * topic, from a user's videos or from the popular feed, and attaches a PlayerAdapter to a snapping
 * RecyclerView. Playback uses one ExoPlayer at a time. playVideo releases the old player and picks
 * a source from the local HLS cache or the CDN. onPlayerStateChanged binds the player to the
 * active row, logs start events and calls playNextVideo when a video ends. For cached playlists,
 * readHlsPlaylist and PrepareHlsTask walk the playlist one segment at a time, fetch missing
 * segments and fall back to playFromCdn.
 */
package com.dorvovik.dorvovik.landing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CommentAdapter;
import app.adapters.HashtagAdapter;
import app.adapters.MentionAdapter;
import app.analytics.WebEngageEvents;
import app.feed.FeedItem;
import app.feed.PositionProvider;
import app.feed.ShareBottomSheet;
import app.feed.UserTag;
import app.landing.AuthHeaderRequest;
import app.landing.AvatarDownloadCallback;
import app.landing.ClearSearchClickListener;
import app.landing.CommentAddedResponseListener;
import app.landing.CommentErrorListener;
import app.landing.CommentLoadClickListener;
import app.landing.CommentPageResponseListener;
import app.landing.CommentResponseListener;
import app.landing.DeleteCommentClickListener;
import app.landing.DismissDownloadClickListener;
import app.landing.EditCommentClickListener;
import app.landing.GifPickerClickListener;
import app.landing.HashtagErrorListener;
import app.feed.HashtagSearchRequest;
import app.landing.HashtagsResponseListener;
import app.landing.HlsFileWriter;
import app.landing.IgnoreResponse;
import app.landing.LandingCommentDeleteListener;
import app.landing.LandingProgressUpdater;
import app.landing.LoginClickListener;
import app.landing.LoginGateClickListener;
import app.landing.LoginRequiredClickListener;
import app.feed.MentionSearchRequest;
import app.landing.MentionTextWatcher;
import app.landing.MentionUsersListener;
import app.landing.MentionUsersRequest;
import app.landing.NoOpErrorListener;
import app.landing.PlayerProgressUpdater;
import app.landing.PlayerScrollListener;
import app.landing.PopularErrorListener;
import app.landing.ProgressHideErrorListener;
import app.landing.ReloadClickListener;
import app.landing.ShowCaptionRunnable;
import app.landing.ResetLoadingErrorListener;
import app.landing.SpinnerErrorListener;
import app.landing.TopicErrorListener;
import app.landing.TopicResponseListener;
import app.landing.TopicsRequest;
import app.landing.TopicsResponseListener;
import app.landing.UploadResumeClickListener;
import app.landing.UserProfileResponseListener;
import app.landing.VideoListResponseListener;
import app.landing.VideoScrollListener;
import app.model.AppConfig;
import app.model.Category;
import app.model.Label;
import app.model.Post;
import app.model.ShareLink;
import app.model.Video;
import app.player.listener.PlayerAdapter;
import app.report.ReportDialog;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.util.UpdateDialog;
import app.util.JarvisUtils;
import app.util.VbSeenReporter;
import app.widget.TranscoderApi;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.Player.EventListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;

import com.dorvovik.dorvovik.NoInternetPage;
import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.CachingCategoryService;
import com.dorvovik.dorvovik.servies.DownloadVideosService;
import com.dorvovik.dorvovik.servies.DwonloadVideoService;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import app.util.json.JsonUtils;

/**
 * Implements the callbacks of the player adapter, the download and upload services, the comment
 * adapter, the GIF picker and ExoPlayer, so each of them reports back to this one activity and
 * shares its fields.
 */
public class LandingPage extends AppCompatActivity implements PlayerAdapter.PlayerHost, DwonloadVideoService.DownloadCallback, CommentAdapter.CommentActionListener, CommentAdapter.MentionListener, Player.EventListener, View.OnClickListener, CommentAdapter.SelectionClearListener, UploadVideoService.ProgressListener, GiphyDialogFragment.GifSelectionListener {
    public static final int DEFAULT_POSITION = 0;
    /**
     * A user's videos are loaded instead of the popular feed when this holds the "user_id" extra
     * and no items came in with the intent. loadUserVideos also passes it to the profile page when
     * that user has no videos.
     */
    public String userId = "";
    /**
     * Item that comments, share counts, analytics and playback act on. getPosition() 101 marks a
     * FeedItem. getItemId treats any other value as a Video, and most branches here test for 102.
     */
    public PositionProvider currentItem;
    /**
     * Read by logTimePlayed to tag the TimePlayed event.
     */
    public PositionProvider playingItem;
    public RecyclerView playerRecycler;
    public PlayerAdapter adapter;
    /**
     * Feed list, shared by reference with PlayerAdapter. Loaders append to it in place, so any
     * change must be followed by a notify call on adapter.
     */
    public ArrayList<PositionProvider> items;
    /**
     * Null between releasePlayer and the next build in playVideo or playFromCdn, which is why most
     * uses check it first.
     */
    public ExoPlayer player;
    public Uri currentUri;
    /**
     * Index into comments of the comment picked by onCommentLongPressed.
     */
    public int selectedPosition = 0;
    public RecyclerView commentRecycler;
    public CommentAdapter commentAdapter;
    public ArrayList<Post> comments;
    /**
     * Shared gate for the hashtag and mention searches, loadPopularVideos and loadFeed. While it
     * is true, those methods build their request but never enqueue it, so a call made during
     * another load sends nothing.
     */
    public boolean requestInFlight = false;
    public RecyclerView suggestionsRecycler;
    public ArrayList<Label> suggestions;
    public ArrayList<String> mentions;
    public ArrayList<String> hashtags;
    /**
     * Ids already added from the "video_bytes" extra, so a repeated id is added to items only
     * once.
     */
    public ArrayList<String> seenTopicIds;
    public RelativeLayout userCommentLayout, commentPanel, progressLayout, downloadProgressLayout;
    /**
     * Set when the launching link contains "topic/". onBackPressed then returns to
     * TrendingFollowingPage instead of only finishing.
     */
    public boolean fromTopicLink = false;
    /**
     * Empty unless it comes from the "id" extra or a deep link. A non-empty value makes onCreate
     * fetch that single topic, and openTopic uses it in the comment-id URL.
     */
    public String topicId = "";
    /**
     * When non-empty, openTopic fetches comments around this comment id. onBackPressed then
     * finishes without first closing the comment panel.
     */
    public String commentId = "";
    public boolean replyMode = false;
    public boolean commentPosting = false;
    /**
     * Index in items of the playing row. It starts from the "position" extra and drops by one for
     * each skipped entry of the extra list.
     */
    public int currentIndex = 0;
    /**
     * Next page number sent by the feed loaders. loadUserVideos increments it after each response
     * that leaves items non-empty.
     */
    public int pageNumber = 1;
    /**
     * Reset by releasePlayer and again on the first READY state. Subtracting it from the current
     * time gives the start delay and the wall-clock time played.
     */
    public long playStartTime = 0L;
    public String fromHome = "";
    public String androidId = "";
    /**
     * While true, the comment panel is open and playNextVideo does not advance to the next item.
     */
    public boolean commentsVisible = false;
    public ProgressBar commentProgress, uploadProgress;
    public ImageView vbImage;
    public TextView commentTitle, firstCommentHint, postingText, duplicateText, uploadPercentText, upperTitle;
    public RelativeLayout downloadLayout;
    /**
     * Runs nextRunnable. It is posted with zero delay each time the player reaches READY.
     */
    public Handler handler = new Handler();
    public Runnable nextRunnable = new PlayerProgressUpdater(this);
    /**
     * False after releasePlayer and true from the first READY state of a player onward. It keeps
     * StartPlaying to one event per player and gates the TimePlayed logging.
     */
    public boolean playbackStarted = false;
    /**
     * True between onResume and onPause, and set false while a download runs. onPlayerError only
     * tries to recover while it is true.
     */
    public boolean resumed;
    /**
     * Either "cache" or "cdn". It is appended to the StartPlaying event name, and onResume only
     * restarts the segment walk when it contains "cache".
     */
    public String streamSource = "cache";
    /**
     * Set in onPause and cleared at the end of onResume. While it is set, doInBackground does no
     * work and playFromCdn leaves the new player paused.
     */
    public boolean pausedFlag = false;
    public EditText commentInput;
    /**
     * Reader over the cached playlist. Its position is the cursor of the segment walk, because
     * each readHlsPlaylist call reads on from where the last one stopped.
     */
    public BufferedReader hlsReader;
    /**
     * GIF chosen in onGifSelected. postReply's getParams sends it in place of text and then clears
     * it.
     */
    public ShareLink selectedGif;
    public Button closeDownloadButton, retryUploadButton;
    public Category category;
    public Giphy gifPicker;
    /**
     * The comment scroll listener compares it with comments.size() before loading more. openTopic
     * resets it to zero.
     */
    public int commentPage = 0;
    /**
     * Page multiplier for comment offsets: 15 per page in loadComments and 10 per page in the
     * comment-id URL, so 2 gives offset 30 or 20.
     */
    public int commentOffsetPage = 0;
    public boolean loggedIn = false;
    /**
     * Set when the comment list starts being dragged, and cleared when the list reaches its end,
     * so one drag loads at most one more page.
     */
    public boolean userScrolling;
    public Button loadPreviousButton, loadNextButton, deleteCommentButton, editCommentButton;
    public RelativeLayout selectedCommentLayout;
    public ImageView commentBackIcon, closeSelectedIcon, submitIcon, userProfileImage, gifIcon;
    public GifImageView gifLoadingView;
    public RequestQueue requestQueue;
    public String accessToken, languageName, languageId;
    /**
     * Platform code handed to DwonloadVideoService. onCreate ends by setting 5439, and
     * onVideoReady treats that value as a plain save with no hand-off to another app.
     */
    public int shareTarget = 0;
    public Dialog downloadDialog, shareDialog, preparingDialog;
    /**
     * Stays "none" until shareOnWhatsapp sets a package. onVideoReady shares the file only when
     * this is not "none".
     */
    public String packageName = "none";
    /**
     * Ids read from the comma-joined "like_user" entry. addCommentFromJson checks each parsed
     * comment against it.
     */
    public ArrayList<String> likedUserIds;
    public Post selectedComment;
    public MentionAdapter mentionAdapter;
    public HashtagAdapter hashtagAdapter;
    public ProgressBar uploadProgressBar;
    /**
     * True from playNextVideo until the next READY state. It blocks a second advance while a
     * switch is still pending.
     */
    public Boolean transitioning = Boolean.FALSE;
    public long pendingTime = 0L;
    public String challengeHash = "";
    /**
     * At most one segment walk task is kept. Each new walk cancels the previous task before
     * starting, and onPause cancels it too.
     */
    public PrepareHlsTask prepareTask;

    /**
     * Current playlist line. After readHlsPlaylist it holds a segment line, or null once the
     * playlist is exhausted.
     */
    public String hlsLine;
    public boolean isMyProfile = false;
    /**
     * Cache directory used by PrepareHlsTask. It is created on first use if onCreate did not
     * already make it.
     */
    public File contentDir;
    /**
     * Playlist file of the current cached video. onResume reopens it to restart the segment walk.
     */
    public File currentHlsFile;
    /**
     * mediaBasePath is the CDN URL with its last path segment removed and a trailing slash kept.
     * PrepareHlsTask builds remote segment paths from it.
     */
    public String pendingUrl = "", lastUrl = "", commentUrl = "", mediaBasePath;

    public boolean commentsLoading = false;
    public int spareIndex = 0;
    /**
     * Set true in playVideo just before the pending segment download is checked for cancellation.
     */
    public boolean callActive;
    /**
     * Limits video_error reports to one per player. playVideo and playFromCdn clear it, and
     * onPlayerError sets it after reporting.
     */
    public boolean errorReported = false;
    public Handler uiHandler = new Handler();
    /**
     * Created on first use by PrepareHlsTask and reused for later segment fetches.
     */
    public TranscoderApi transcoderService;
    /**
     * In-flight download of one segment. It is cancelled before a new walk starts and on pause, so
     * a late result does not feed the wrong walk.
     */
    public retrofit2.Call<ResponseBody> hlsCall;

    /**
     * Stores the "close_download" flag and hides the download banner. onPause removes it from
     * uiHandler so it cannot run while the activity is paused.
     */
    public Runnable closeDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            Paper.book().write("close_download", "yes");
            if (downloadProgressLayout != null) {
                downloadProgressLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Topic waiting on the storage permission request with code 10101. onRequestPermissionsResult
     * starts its download once permission is granted.
     */
    public Video pendingDownloadTopic;

    /**
     * Looks for the first tag whose username is "brand_partner", parses that tag's name as a long
     * id and logs a "skipped" event. It returns after that first match, whether or not parsing
     * succeeds. A name of "123" logs id 123; a name of "abc" throws, and the exception is only
     * logged.
     */
    public static void reportBrandPartnerSkip(LandingPage page, FeedItem item) {
        if (item.tags != null) {
            for (int i = 0; i < item.tags.size(); i++) {
                if (item.tags.get(i).username.equals("brand_partner")) {
                    String partnerId = item.tags.get(i).name;
                    try {
                        new WebEngageEvents().logBrandPartnerEvent("skipped", Long.parseLong(partnerId), "ad");
                        return;
                    } catch (Exception e) {
                        timber.log.Timber.tag("popularVideoPl").e("brand partner %s", e.toString());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sends a POST (method 1) with the query to the hashtag suggestion endpoint.
     * HashtagsResponseListener receives the update flag and the edit text. Each call creates a new
     * request queue.
     */
    public static void searchHashtags(LandingPage page, String query, EditText editText, boolean update) {
        RequestQueue requestQueue = Volley.newRequestQueue(page);
        com.android.volley.Request<String> request = new HashtagSearchRequest(null, 1, "https://www.vidapp.example/api/v1/hashtag_suggestion/",
                new HashtagsResponseListener(page, update, editText), new HashtagErrorListener(page), query);
        if (!page.requestInFlight) {
            page.requestInFlight = true;
            try {
                // Timeout of 30 s with zero retries, so a slow suggestion lookup fails once rather
                // than being sent again.
                request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, 2.0F));
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestQueue.add(request);
        }
    }

    /**
     * Same gating as searchHashtags, but the mention request keeps Volley's default retry policy.
     */
    public static void searchMentions(LandingPage page, String query, EditText editText, boolean update) {
        RequestQueue requestQueue = Volley.newRequestQueue(page);
        MentionSearchRequest request = new MentionSearchRequest(null, 1, "https://www.vidapp.example/api/v1/mention_suggestion/",
                new MentionUsersListener(page, update, editText), new HashtagErrorListener(page), query);
        if (!page.requestInFlight) {
            page.requestInFlight = true;
            requestQueue.add(request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper must be initialised before any of the book reads below.
        Paper.init(this);
        // Falls back to "Hindi" when no language is stored or the stored value is empty, then maps
        // the name to the id used in API calls and to a locale code.
        languageName = Paper.book().read("language");
        if (languageName != null && !languageName.isEmpty()) {

        } else {
            languageName = "Hindi";
        }
        languageId = FeedJsonParser.languageIdFromName(languageName);
        String languageCode = FeedJsonParser.languageCodeFromName(languageName);
        Locale locale = new Locale(languageCode);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Changing the resource locale before setContentView makes the layout inflate strings in
        // the chosen language.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        onConfigurationChanged(configuration);
        // The theme only applies to views inflated after it is set, so this must come before
        // setContentView.
        String darkMode = (String) Paper.book().read("dark_mode");
        if (darkMode != null && !darkMode.isEmpty() && darkMode.equals("yes")) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Without a network, opens NoInternetPage and returns before any view, list or adapter is
        // set up.
        if (!AppUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NoInternetPage.class));
            return;
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen size is stored in AppConfig. The comment panel height is derived from it
            // further down.
            AppConfig.screenHeight = metrics.heightPixels;
            AppConfig.screenWidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = (String) Paper.book().read("access_token");
        String isGuest = (String) Paper.book().read("guest_user");
        // Logged in only with a non-empty token and a guest_user entry other than "1". For
        // example, token "t" with guest_user "1" gives false, and token "t" with no guest entry
        // gives true.
        if (access_token != null && !access_token.isEmpty()) {
            accessToken = access_token;
            loggedIn = isGuest == null || isGuest.isEmpty() || !isGuest.equals("1");
        } else {
            accessToken = "";
            loggedIn = false;
        }
        try {
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gifLoadingView = (GifImageView) findViewById(R.id.gif_bolo);
        com.bumptech.glide.Glide.with(this)
                .load(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.progress_logo_white, getTheme()))
                .into(gifLoadingView);
        seenTopicIds = new ArrayList<>();
        items = new ArrayList<>();
        comments = new ArrayList<>();
        // "like_user" holds comma-joined ids, so "4,9" becomes [4, 9].
        String like_user_list = (String) Paper.book().read("like_user");
        if (like_user_list != null) {
            likedUserIds = new ArrayList<>(Arrays.asList(like_user_list.split(",")));
        } else {
            likedUserIds = new ArrayList<>();
        }
        if (getIntent().hasExtra("my_profile")) {
            isMyProfile = getIntent().getBooleanExtra("my_profile", false);
        }
        if (getIntent().hasExtra("id")) {
            topicId = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("comment_id")) {
            commentId = getIntent().getStringExtra("comment_id");
        }
        if (getIntent().hasExtra("from_home")) {
            fromHome = getIntent().getStringExtra("from_home");
        }
        // A single "topic" extra becomes the first item and the current item.
        if (getIntent().hasExtra("topic")) {
            Video topic = (Video) getIntent().getSerializableExtra("topic");
            currentItem = topic;
            items.add(topic);
        }
        StringBuilder topic_ids = new StringBuilder();
        currentIndex = getIntent().getIntExtra("position", 0);
        if (getIntent().hasExtra("video_bytes")) {
            ArrayList<Video> videoBytes = (ArrayList<Video>) getIntent().getSerializableExtra("video_bytes");
            if (videoBytes != null) {
                for (Video topic : videoBytes) {
                    timber.log.Timber.tag("popularVideoPl").i("oncreate topic.getId()= " + topic.id + " topic.getVideo_cdn()= " + topic.status + " || topic.getType()=" + topic.getSubtitle());
                    // Entries whose subtitle is "1" are left out. Every such entry, wherever it
                    // sits in the list, lowers currentIndex by one while it is above zero, so
                    // position 3 with two skipped entries gives index 1.
                    if (topic.getSubtitle() != null && topic.getSubtitle().equals("1")) {
                        if (currentIndex > 0) {
                            currentIndex--;
                        }
                        continue;
                    }
                    if (!seenTopicIds.contains(topic.id)) {
                        items.add(topic);
                        seenTopicIds.add(topic.id);
                        // Cache directory for playlists and segments under the external storage
                        // root. It is created with owner-only read and write when missing.
                        File contentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
                        if (!contentDir.exists()) {
                            contentDir.mkdirs();
                            contentDir.setWritable(true, true);
                            contentDir.setReadable(true, true);
                        }
                        // status holds the CDN URL. Without it, the item is still listed but is
                        // neither checked in the cache nor queued for prefetch.
                        String cdnUrl = topic.status;
                        if (cdnUrl == null) {
                            continue;
                        }
                        // Removes backslashes and keeps the last path segment as the cache file
                        // name. For example, "a/b/v.m3u8" gives "/v.m3u8", which File resolves
                        // inside contentDir.
                        String mediaLink = cdnUrl.replaceAll("\\\\", "");
                        String[] mediaParts = mediaLink.split("/");
                        String mediaFile = "/" + mediaParts[mediaParts.length - 1];
                        File cachedFile = new File(contentDir, mediaFile);
                        // Ids of items with no cached file are collected comma-separated for one
                        // batch playlist request.
                        if (!cachedFile.exists()) {
                            topic_ids.append(topic.id);
                            topic_ids.append(",");
                        }
                    }
                }
            }
        }
        String contentIds = topic_ids.toString();
        if (contentIds != null && contentIds.length() > 0) {
            try {
                // Drops the trailing comma, so "5,7," becomes "5,7".
                contentIds = contentIds.substring(0, contentIds.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            String hlsUrl = "https://www.vidapp.example/api/v1/get_m3u8_of_ids/?ids=" + contentIds;
            // GET (method 0) whose body HlsFileWriter handles. Errors are ignored, with a 10 s
            // timeout and no retry, because this is only a prefetch.
            com.android.volley.toolbox.StringRequest m3u8Req = new com.android.volley.toolbox.StringRequest(0, hlsUrl, new HlsFileWriter(this), NoOpErrorListener.instance);
            m3u8Req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 2.0F));
            requestQueue.add(m3u8Req);
        }
        // The permission check runs once. The flag is written whether the permissions were already
        // granted or only requested.
        String pp = (String) Paper.book().read("has_permission_granted");
        if (pp == null || pp.isEmpty()) {
            boolean permissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                Paper.book().write("has_permission_granted", "yes");
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 1000);
                Paper.book().write("has_permission_granted", "yes");
            }
        }
        if (getIntent() != null && getIntent().hasExtra("category")) {
            category = (Category) getIntent().getSerializableExtra("category");
        }
        if (getIntent() != null && getIntent().hasExtra("page_no")) {
            // Read only when the extra exists; otherwise the feed loaders start from page 1.
            pageNumber = getIntent().getIntExtra("page_no", 2);
        }
        if (getIntent() != null && getIntent().hasExtra("challengehash")) {
            challengeHash = getIntent().getStringExtra("challengehash");
        }
        // Any intent with an action is treated as a deep link. After the video-bytes prefix is
        // removed, the second path segment is the topic id. Links containing "topic/" instead use
        // the first segment after the topic prefix. A null data URI throws here; the exception is
        // caught and topicId is kept.
        if (getIntent().getAction() != null) {
            Uri data = getIntent().getData();
            try {
                timber.log.Timber.tag("popularVideoPl").i("data.toString() = %s", data.toString());
                topicId = data.toString().replace("https://www.vidapp.example/video_bytes/", "").split("/")[1];
                if (data.toString().contains("topic/")) {
                    fromTopicLink = true;
                    topicId = data.toString().replace("https://www.vidapp.example/topic/", "").split("/")[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getIntent().hasExtra("user_id")) {
            userId = getIntent().getStringExtra("user_id");
        }
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.checkUpdate(this);
        duplicateText = (TextView) findViewById(R.id.text_duplicate);
        commentTitle = (TextView) findViewById(R.id.comment_text);
        firstCommentHint = (TextView) findViewById(R.id.be_the_first_to_comment);
        commentProgress = (ProgressBar) findViewById(R.id.progress);
        suggestionsRecycler = (RecyclerView) findViewById(R.id.suggetions_rv);
        commentInput = (EditText) findViewById(R.id.edit_title_et);
        downloadLayout = (RelativeLayout) findViewById(R.id.download);
        postingText = (TextView) findViewById(R.id.tv_posting_comment);
        postingText.setVisibility(View.GONE);
        playerRecycler = (RecyclerView) findViewById(R.id.player_rv);
        commentRecycler = (RecyclerView) findViewById(R.id.comment_rv);
        commentPanel = (RelativeLayout) findViewById(R.id.comment_rl);
        userCommentLayout = (RelativeLayout) findViewById(R.id.user_comment);
        commentBackIcon = (ImageView) findViewById(R.id.iv_back_comment);
        uploadPercentText = (TextView) findViewById(R.id.progress_bar_uploading_precent);
        submitIcon = (ImageView) findViewById(R.id.submit);
        gifIcon = (ImageView) findViewById(R.id.iv_gif);
        selectedCommentLayout = (RelativeLayout) findViewById(R.id.ll_selected_comment);
        loadPreviousButton = (Button) findViewById(R.id.load_previous);
        loadNextButton = (Button) findViewById(R.id.load_next);
        closeSelectedIcon = (ImageView) findViewById(R.id.iv_close_selected_comment);
        deleteCommentButton = (Button) findViewById(R.id.iv_delete_comment);
        editCommentButton = (Button) findViewById(R.id.iv_edit_comment);
        userProfileImage = (ImageView) findViewById(R.id.iv_user_profile_pic);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_rl);
        LinearLayout layout = (LinearLayout) findViewById(R.id.popular_video_ll);
        downloadProgressLayout = (RelativeLayout) findViewById(R.id.download_progress);
        closeDownloadButton = (Button) findViewById(R.id.close);
        retryUploadButton = (Button) findViewById(R.id.retry_upload);
        upperTitle = (TextView) findViewById(R.id.upper_title);
        vbImage = (ImageView) findViewById(R.id.vb_image);
        uploadProgress = (ProgressBar) findViewById(R.id.progress_uploading);
        if (topicId.isEmpty() && items == null) {
            items = new ArrayList<>();
        }
        closeDownloadButton.setOnClickListener(new DismissDownloadClickListener(this));
        retryUploadButton.setOnClickListener(new UploadResumeClickListener(this));
        timber.log.Timber.tag("popularVideoPl").i("isMyProfile2 = %s", isMyProfile);
        timber.log.Timber.tag("popularVideoPl").i("current_item_position %s || %s", currentIndex, items.size());
        // When currentIndex points into items, the adapter starts with that item's id as the
        // active one and currentItem falls back to it. Otherwise the adapter gets an empty id.
        if (currentIndex < items.size()) {
            adapter = new PlayerAdapter(items, this, getItemId(items.get(currentIndex)), loggedIn, accessToken);
            if (isMyProfile) {
                adapter.hideLink = true;
            }
            adapter.activity = this;
            if (currentItem == null) {
                currentItem = items.get(currentIndex);
            }
        } else {
            adapter = new PlayerAdapter(items, this, "", loggedIn, accessToken);
            if (isMyProfile) {
                adapter.hideLink = true;
            }
            adapter.activity = this;
        }
        playerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // PagerSnapHelper makes each fling settle on exactly one full-screen row.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(playerRecycler);
        playerRecycler.setAdapter(adapter);
        adapter.host = this;
        if (currentIndex < items.size()) {
            playerRecycler.scrollToPosition(currentIndex);
        }
        // Loading a user's videos skips the comment setup below.
        setup:
        {
            // Four routes: items from the intent pick a current item; no items and a userId load
            // user videos and skip the comment wiring; no items otherwise load the popular feed; a
            // topicId fetches that one topic.
            if (topicId.isEmpty()) {
                if (items.size() > 0) {
                    if (currentItem == null) {
                        currentItem = items.get(0);
                    }
                } else {
                    progressLayout.setVisibility(View.VISIBLE);
                    if (userId != null && !userId.isEmpty()) {
                        pageNumber = 1;
                        timber.log.Timber.tag("popularVideoPl").d("topic_page: %s", pageNumber);
                        loadUserVideos();
                        break setup;
                    }
                    loadPopularVideos();
                }
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                RequestQueue topicQueue = Volley.newRequestQueue(this);
                String get_topis = "https://www.vidapp.example/api/v1/notification_topic/?topic_id=" + topicId;
                timber.log.Timber.tag("popularVideoPl").i("getParticularTopic: %s", get_topis);
                com.android.volley.Request<String> req = new MentionUsersRequest(this, 0, get_topis, new TopicResponseListener(this), new TopicErrorListener(this));
                // The topic is fetched only when no "topic" extra supplied the item. When a Video
                // extra is present, it is given an empty Category, added and made active, and the
                // popular feed is appended after it.
                if (currentItem == null) {
                    int socketTimeout = 60000;
                    com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 0, 2f);
                    req.setRetryPolicy(policy);
                    topicQueue.add(req);
                } else if (currentItem.getPosition() == 102) {
                    Video topic = (Video) currentItem;
                    topic.category = new Category();
                    items.add(topic);
                    adapter.setCurrentPosition(getItemId(items.get(0)));
                    adapter.notifyDataSetChanged();
                    loadPopularVideos();
                }
            }
            String profile_picture = (String) Paper.book().read("user_image");
            try {
                if (profile_picture != null && !profile_picture.isEmpty()) {
                    com.bumptech.glide.Glide.with(this).asDrawable().load(profile_picture).into(userProfileImage);
                } else {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.ic_profile_red).into(userProfileImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ViewGroup.LayoutParams layoutParams = commentPanel.getLayoutParams();
            double screenHeight = AppConfig.screenHeight;
            // The comment panel takes half the screen height, for example 1000 px on a 2000 px
            // screen.
            layoutParams.height = (int) (screenHeight * 0.5);
            commentBackIcon.setOnClickListener(new ClearSearchClickListener(this));
            loadPreviousButton.setOnClickListener(new CommentLoadClickListener(this));
            loadNextButton.setOnClickListener(new LandingCommentDeleteListener(this));
            deleteCommentButton.setOnClickListener(new DeleteCommentClickListener(this));
            editCommentButton.setOnClickListener(new EditCommentClickListener(this));
            closeSelectedIcon.setOnClickListener(new ReloadClickListener(this));
            playerRecycler.addOnScrollListener(new VideoScrollListener(this));
            submitIcon.setOnClickListener(new LoginGateClickListener(this));
            gifIcon.setOnClickListener(new GifPickerClickListener(this));
            userCommentLayout.setOnClickListener(new LoginClickListener(this));
            // Guests get TYPE_NULL input so no keyboard opens, and the click listener handles the
            // tap instead. onResume restores text input once a login is found.
            if (!loggedIn) {
                commentInput.setInputType(InputType.TYPE_NULL);
            }
            commentInput.setOnClickListener(new LoginRequiredClickListener(this));
            commentInput.addTextChangedListener(new MentionTextWatcher(this));
        }
        // The follow and like list is requested as a POST on every route, including the
        // user-videos route that skipped the comment setup.
        RequestQueue followQueue = Volley.newRequestQueue(this);
        String subscription_data_url = "https://www.vidapp.example/api/v1/get_user_follow_and_like_list/";
        com.android.volley.Request<String> following = new TopicsRequest(this, 1, subscription_data_url, new UserProfileResponseListener(this), AppUtils::logVolleyError);
        int socketTimeout = 30000;
        com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 0, 2f);
        following.setRetryPolicy(policy);
        followQueue.add(following);
        // Set after everything else, so the 5439 code is in place before any download callback
        // compares against it.
        shareTarget = 5439;
    }

    /**
     * Requests up to 15 comments of the topic, starting at commentOffsetPage * 15, so page 2
     * starts at 30. The topic goes to the response listener, and the spinner shows until a
     * listener hides it. It uses a 15 s timeout with 3 retries.
     */
    public final void loadComments(Video topic) {
        RequestQueue requestQueueLoadComments = Volley.newRequestQueue(this);
        String comment_url = "https://www.vidapp.example/api/v1/topics/ddwd/";
        String get_likes_url = comment_url + topic.id + "/comments?limit=15&offset=" + commentOffsetPage * 15;
        com.android.volley.Request<String> loadCommentsRequest = new com.android.volley.toolbox.StringRequest(0, get_likes_url, new CommentPageResponseListener(this, topic), new PopularErrorListener(this));
        commentProgress.setVisibility(View.VISIBLE);
        commentTitle.setText("Comments");
        int socketTimeout = 15000;
        com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 3, 2f);
        loadCommentsRequest.setRetryPolicy(policy);
        requestQueueLoadComments.add(loadCommentsRequest);
    }

    /**
     * Requests the popular feed page for the stored language and current pageNumber.
     * VideoListResponseListener handles the response and ResetLoadingErrorListener the error. The
     * request is only queued when requestInFlight was false.
     */
    public void loadPopularVideos() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String get_topics_url = "https://www.vidapp.example/api/v3/get_popular_video_bytes/?language_id=" + FeedJsonParser.languageIdFromPrefs(this) + "&page=" + pageNumber;
        com.android.volley.Request<String> req = new com.android.volley.toolbox.StringRequest(0, get_topics_url, new VideoListResponseListener(this), new ResetLoadingErrorListener(this)
        ) {

            // Volley calls this when it sends the request, so the token is read at that moment.
            // When no token is stored, no Authorization header is sent.
            @Override
            public Map<String, String> getHeaders() {
                String access_token = (String) Paper.book().read("access_token");
                HashMap<String, String> params = new HashMap<>();
                if (access_token != null && !access_token.isEmpty()) {
                    timber.log.Timber.tag("popularVideoPl").d("getAuthHeader");
                    String authHeader = "Bearer " + access_token;
                    params.put("Authorization", authHeader);
                }
                return params;
            }
        };
        if (!requestInFlight) {
            requestInFlight = true;
            int socketTimeout = 15000;
            com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 3, 2f);
            req.setRetryPolicy(policy);
            queue.add(req);
        }
    }

    /**
     * Loads 15 of userId's videos for pageNumber. Unlike the other feed loaders it does not check
     * or set requestInFlight, so each call sends a request.
     */
    public final void loadUserVideos() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String get_topics_url = "https://www.vidapp.example/api/v1/get_vb_list/?user_id=" + userId + "&page=" + pageNumber + "&limit=15";
        com.android.volley.Request<String> req = new com.android.volley.toolbox.StringRequest(0, get_topics_url, new PlayerListSetup() {
            @Override
            public void onResponse(String response) {
                String fixedString = AppUtils.fixUtf8(response);
                try {
                    JSONObject jsonResponse = new JSONObject(fixedString);
                    JSONArray videos = jsonResponse.getJSONArray("results");
                    Category category = new Category();
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject topic = videos.getJSONObject(i);
                        items.add(FeedJsonParser.parseVideo(topic, category));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // items.size() counts earlier pages too, so the profile redirect only happens when
                // no videos were ever loaded.
                if (items.size() > 0) {
                    adapter.notifyDataSetChanged();
                    // On the first page only, adds the paging scroll listener and sets currentItem
                    // from currentIndex, so later pages neither add a second listener nor move the
                    // current item.
                    if (pageNumber == 1) {
                        playerRecycler.addOnScrollListener(new PlayerScrollListener(this));
                        currentItem = items.get(currentIndex);
                    }
                    progressLayout.setVisibility(View.GONE);
                    pageNumber++;
                } else {
                    Intent intent = new Intent(LandingPage.this, ProfilePage.class);
                    intent.putExtra("user_id_following", userId);
                    startActivity(intent);
                    finish();
                }
            }

        }, new ProgressHideErrorListener(this)
        ) {

            @Override
            public Map<String, String> getHeaders() {
                String access_token = (String) Paper.book().read("access_token");
                HashMap<String, String> params = new HashMap<>();
                if (access_token != null && !access_token.isEmpty()) {
                    String authHeader = "Bearer " + access_token;
                    params.put("Authorization", authHeader);
                }
                return params;
            }
        };
        int socketTimeout = 15000;
        com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 3, 2f);
        req.setRetryPolicy(policy);
        queue.add(req);
    }

    /**
     * Returns the id as text: a FeedItem's id for type 101, and the Video id for any other type. A
     * non-Video item with another type code would fail the cast.
     */
    public final String getItemId(PositionProvider p) {
        return p.getPosition() == 101 ? ((FeedItem) p).id.toString() : ((Video) p).id;
    }

    @Override
    public void onProgress(int progressPercent, String progressMessage, boolean error, String thumbPath) {
        try {
            runOnUiThread(new LandingProgressUpdater(this, thumbPath, progressMessage, progressPercent, error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectionCleared() {
        timber.log.Timber.tag("popularVideoPl").i("showLogInDialog 8");
        showLoginDialog();
    }

    /**
     * Posts the typed comment or the selected GIF for a Video item. commentPosting is set here,
     * and a call made while it is true does nothing. It uses a 60 s timeout and zero retries, so
     * one comment is never sent twice by Volley.
     */
    public final void postReply() {
        if (commentPosting == false) {
            commentPosting = true;
            if (currentItem.getPosition() == 102) {
                Video video = (Video) currentItem;
                WebEngageEvents logEvent = new WebEngageEvents();
                boolean isGif = selectedGif != null;
                logEvent.logVideoCommented(video, isGif);
            }
            RequestQueue queue = Volley.newRequestQueue(this);
            String url = "https://www.vidapp.example/api/v1/reply_on_topic";
            com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(1, url,
                new CommentAddedResponseListener(this), new CommentErrorListener(this)) {
                @Override
                public Map<String, String> getHeaders() {
                    String access_token = (String) Paper.book().read("access_token");
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (access_token != null && !access_token.isEmpty()) {
                        String authHeader = "Bearer " + access_token;
                        params.put("Authorization", authHeader);
                    }
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (currentItem.getPosition() == 102) {
                        Video topic = (Video) currentItem;
                        if (selectedGif != null) {
                            params.put("comment", "\"\"");
                            params.put("language_id", languageId);
                            params.put("gify_details", selectedGif.toString());
                            params.put("topic_id", topic.id);
                            selectedGif = null;
                        } else {
                            params.put("comment", commentInput.getText().toString());
                            params.put("language_id", languageId);
                            params.put("topic_id", topic.id);
                            params.put("gify_details", "{}");
                        }
                    }
                    timber.log.Timber.tag("popularVideoPl").d("getParams: %s", params);
                    return params;
                }
            };
            int socketTimeout = 60000;
            com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 0, 2f);
            request.setRetryPolicy(policy);
            queue.add(request);
        }
    }

    /**
     * URIs containing ".m3u8" become HLS sources. Any other URI, or an HLS source that throws
     * while being created, falls through to a progressive source.
     */
    public final com.google.android.exoplayer2.source.MediaSource buildMediaSource(Uri uri) {
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, "vidapp");
        try {
            if (uri.toString().contains(".m3u8")) {
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
    }

    /**
     * Without write permission, the topic is held and the result arrives in
     * onRequestPermissionsResult under code 10101. Otherwise the download starts at once.
     */
    public final void checkDownloadPermission(Video topic) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            pendingDownloadTopic = topic;
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10101);
        } else {
            startDownload(topic);
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            runOnUiThread(new ShowCaptionRunnable(this, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        try {
            String exceptionLog = Log.getStackTraceString(error);
            timber.log.Timber.tag("popularVideoPl").d("onPlayerError: %s", exceptionLog);
            if (resumed) {
                String cdn;
                String cacheCdn;
                String backupUrl;
                // A FeedItem streams from imageUrl and has no fallbacks. A Video streams from
                // status, with note as backup and videoUrl as the cache CDN.
                if (currentItem.getPosition() == 101) {
                    cdn = ((FeedItem) currentItem).imageUrl;
                    cacheCdn = "";
                    backupUrl = "";
                } else {
                    Video video = (Video) currentItem;
                    cdn = video.status;
                    backupUrl = video.note;
                    cacheCdn = video.videoUrl;
                }
                if (exceptionLog.contains("ENOENT (No such file or directory)") && !exceptionLog.contains(".ts")) {
                    playFromCdn(cdn);
                } else {
                    try {
                        // The item id is put in front of the trace, so the report carries it. The
                        // id digits are part of the text checked below.
                        String errorTag = (currentItem != null && getItemId(currentItem) != null ? "" + getItemId(currentItem) : "") + Log.getStackTraceString(error);
                        if (errorTag.contains("#EXTM3U header")) {
                            playFromCdn(cdn);
                        } else if (errorTag.contains(".ts")) {
                            if (errorTag.contains("0.0ts") && currentUri != null) {
                                try {
                                    playFromCdn(currentUri.toString());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                if (player != null) {
                                    player.retry();
                                }
                            }
                        } else if (!errorTag.contains("404") && !errorTag.contains("403")) {
                            if (player != null) {
                                player.retry();
                            }
                        } else {
                            if (currentUri != null && currentUri.toString().contains("cloudfront.net")) {
                                playFromCdn(cacheCdn);
                            } else {
                                playFromCdn(backupUrl);
                            }
                        }
                        // Reports at most once per player build, because playVideo and playFromCdn
                        // clear the flag.
                        if (!errorReported) {
                            errorReported = true;
                            JsonUtils.logApiError(getApplicationContext(), errorTag, "video_error", androidId);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the next page for the category. "0" gets the popular feed, "-1" and "-2" hand off to
     * loadUserVideos, and "-4" gets recent videos, each by GET. Any other id is a POST to the base
     * API with page, category and language fields. category must be set before calling.
     */
    public void loadFeed() {
        String url;
        int method;
        switch (category.categoryId) {
            case "0":
                url = "https://www.vidapp.example/api/v3/get_popular_video_bytes/?language_id=" + FeedJsonParser.languageIdFromPrefs(this) + "&page=" + pageNumber;
                method = 0;
                break;
            case "-1":
            case "-2":
                loadUserVideos();
                return;
            case "-4":
                url = "https://www.vidapp.example/api/v1/get_recent_videos/?language_id=" + FeedJsonParser.languageIdFromPrefs(this) + "&page=" + pageNumber;
                method = 0;
                break;
            default:
                url = "https://www.vidapp.example/api/v1/";
                method = 1;
                break;
        }
        RequestQueue queue = Volley.newRequestQueue(this);
        com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(method, url, new TopicsResponseListener(this), new ResetLoadingErrorListener(this)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                String access_token = (String) Paper.book().read("access_token");
                HashMap<String, String> params = new HashMap<String, String>();
                if (access_token != null && !access_token.isEmpty()) {
                    timber.log.Timber.tag("popularVideoPl").d("getAuthHeader");
                    String authHeader = "Bearer " + access_token;
                    params.put("Authorization", authHeader);
                }
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("page", "" + pageNumber);
                params.put("category_id", category.categoryId);
                params.put("language_id", FeedJsonParser.languageIdFromPrefs(LandingPage.this));
                return params;
            }
        };

        // Unlike loadPopularVideos, the flag is set after the request is queued. The effect is the
        // same, since both run on one thread.
        if (!requestInFlight) {
            int socketTimeout = 50000;
            com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 3, 2f);
            request.setRetryPolicy(policy);
            queue.add(request);
            requestInFlight = true;
        }
    }

    /**
     * Counts as playing only when the state is neither ENDED (4) nor IDLE (1) and playWhenReady is
     * set. Any exception gives false.
     */
    public final boolean isPlaying() {
        boolean playing = false;
        try {
            Player currentPlayer = player;
            if (currentPlayer != null && currentPlayer.getPlaybackState() != 4 && player.getPlaybackState() != 1 && player.getPlayWhenReady()) {
                playing = true;
            }
        } catch (Exception e) {
        }
        return playing;
    }

    /**
     * Needs a next item and no pending transition. It rewinds and pauses the current video, and
     * advances only while the comment panel is closed. With 5 items, index 3 moves to 4; at index
     * 4 nothing happens.
     */
    public void playNextVideo() {
        try {
            if (items != null && currentIndex >= 0 && currentIndex < items.size() - 1 && !transitioning) {
                if (player != null) {
                    ((com.google.android.exoplayer2.BasePlayer) player).seekTo(0L);
                    player.setPlayWhenReady(false);
                }
                if (!commentsVisible) {
                    timber.log.Timber.tag("popularVideoPl").d("CURRENT %s", currentIndex);
                    currentIndex++;
                    transitioning = Boolean.TRUE;
                    currentItem = items.get(currentIndex);
                    // The new id is set before the row is rebound, so notifyItemChanged binds that
                    // row as the active one.
                    adapter.setCurrentPosition(getItemId(items.get(currentIndex)));
                    playerRecycler.scrollToPosition(currentIndex);
                    adapter.notifyItemChanged(currentIndex);
                    player.setPlayWhenReady(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the list to currentIndex, which the caller has just set, and rebinds that row, so its
     * holder becomes the active one and starts playback as in playNextVideo.
     */
    public void scrollToCurrentPosition() {
        if (items != null && currentIndex >= 0 && currentIndex < items.size()) {
            currentItem = items.get(currentIndex);
            adapter.setCurrentPosition(getItemId(currentItem));
            playerRecycler.scrollToPosition(currentIndex);
            adapter.notifyItemChanged(currentIndex);
        }
    }

    /**
     * Main playback entry. It logs the previous play, cancels segment work, releases the player,
     * links the active holder, logs ClickOnPlay, picks the cache or the CDN, then builds and
     * prepares a new player.
     */
    public void playVideo() {
        try {
            if (player != null) {
                ((com.google.android.exoplayer2.BasePlayer) player).seekTo(0L);
                player.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentItem == null) {
            if (items != null && items.size() > 0 && currentIndex < items.size()) {
                currentItem = items.get(currentIndex);
            }
        }
        timber.log.Timber.tag("popularVideoPl").d("playVideo: " + getItemId(currentItem) + " : " + System.currentTimeMillis());
        // Logs TimePlayed for the outgoing video before releasePlayer resets the timer and the
        // started flag.
        if (playbackStarted) {
            String networkSpeed;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                int type = activeNetwork.getType();
                int subType = activeNetwork.getSubtype();
                networkSpeed = AppUtils.describeNetworkSpeed(type, subType);
            } catch (Exception e) {
                e.printStackTrace();
                networkSpeed = "";
            }
            try {
                logTimePlayed(networkSpeed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callActive = true;
        try {
            // Cancels the pending segment download and walk task so neither acts on the new item.
            if (hlsCall != null && hlsCall.isExecuted() && callActive) {
                hlsCall.cancel();
            }
            if (prepareTask != null) {
                prepareTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        releasePlayer();
        try {
            // Links the row's holder only when none is set yet: a VideoHolder for type 102 and a
            // SponsoredHolder for type 101, clearing the other. A row not yet laid out gives null,
            // and the link is left unchanged.
            if (items.get(currentIndex).getPosition() == 102 && adapter.activeHolder == null) {
                PlayerAdapter.VideoHolder holder = (PlayerAdapter.VideoHolder) playerRecycler.findViewHolderForAdapterPosition(currentIndex);
                timber.log.Timber.tag("popularVideoPl").i("setViewHolder holder= %s", holder);
                if (holder != null) {
                    adapter.activeHolder = holder;
                    adapter.activeSponsoredHolder = null;
                }
            } else if (items.get(currentIndex).getPosition() == 101 && adapter.activeSponsoredHolder == null) {
                PlayerAdapter.SponsoredHolder holder = (PlayerAdapter.SponsoredHolder) playerRecycler.findViewHolderForAdapterPosition(currentIndex);
                timber.log.Timber.tag("popularVideoPl").i("setViewHolder ad holder= %s", holder);
                if (holder != null) {
                    adapter.activeSponsoredHolder = holder;
                    adapter.activeHolder = null;
                }
            }
        } catch (Exception e) {
            timber.log.Timber.tag("popularVideoPl").e("setViewHolder e= %s", e.toString());
        }
        try {
            long video_clicked = System.currentTimeMillis();
            String networkSpeed;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                int type = activeNetwork.getType();
                int subType = activeNetwork.getSubtype();
                networkSpeed = AppUtils.describeNetworkSpeed(type, subType);
            } catch (Exception e) {
                e.printStackTrace();
                networkSpeed = "";
            }
            JsonUtils.recordPlayerEvent(this, getItemId(currentItem), "" + video_clicked, "ClickOnPlay", networkSpeed, new JSONArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean service_running;
        try {
            // While UploadVideoService runs, the cached playlist is bypassed and the CDN is used.
            service_running = AppUtils.isServiceRunning(UploadVideoService.class, this);
        } catch (Exception e) {
            e.printStackTrace();
            service_running = false;
        }
        try {
            String cdn;
            String backupUrl;
            if (currentItem.getPosition() == 101) {
                cdn = ((FeedItem) currentItem).imageUrl;
                backupUrl = "";
            } else {
                Video video = (Video) currentItem;
                cdn = video.status;
                backupUrl = video.note;
            }
            // Splits the CDN URL. For "x/a/b/v.m3u8", mediaBasePath becomes "x/a/b/" and mediaFile
            // becomes "v.m3u8".
            String[] mediaSplit = cdn.split("/");
            mediaBasePath = "";
            for (int i = 0; i < mediaSplit.length - 1; i++) {
                mediaBasePath = mediaBasePath + mediaSplit[i] + "/";
            }
            String mediaFile = mediaSplit[mediaSplit.length - 1];
            File contentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
            if (!contentDir.exists()) {
                contentDir.mkdirs();
                contentDir.setWritable(true, true);
                contentDir.setReadable(true, true);
            }
            File cachedFile = new File(contentDir, mediaFile);
            // Video tracks are capped at 30,000,000 bit/s and 1098 by 1080 pixels.
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(this);
            parametersBuilder.setForceLowestBitrate(false);
            parametersBuilder.setMaxVideoBitrate(30000000);
            parametersBuilder.setMaxVideoSize(1098, 1080);
            trackSelector.setParameters(parametersBuilder.build());
            // Allows one error report for this player instance. The onPlayerError handler sets
            // the flag again once it has reported.
            errorReported = false;
            // Buffers between 32768 and 65536 ms of media. Playback starts, or restarts after a
            // rebuffer, once 1024 ms are buffered. There is no byte target and no back buffer, and
            // memory is allocated in 64 KiB units.
            com.google.android.exoplayer2.upstream.DefaultAllocator allocator = new com.google.android.exoplayer2.upstream.DefaultAllocator(true, 65536);
            com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(32768, 65536, 1024, 1024).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(false).setBackBuffer(0, false).build();
            SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this);
            playerBuilder.setLoadControl(loadControl);
            playerBuilder.setTrackSelector(trackSelector);
            player = playerBuilder.build();
            Uri video_cache;
            // When the backup URL is on the media host, the CDN URL is played directly with no
            // cache lookup.
            if (backupUrl.contains("media.vidapp.example")) {
                video_cache = Uri.parse(cdn);
            } else if (!cdn.contains("transcoder/lambda/et/")) {
                currentHlsFile = new File(contentDir, "/hls2000k/" + mediaSplit[mediaSplit.length - 2] + ".m3u8");
                // The cache is used only when that playlist exists, no upload is running and its
                // first line is non-empty and does not contain "null".
                if (currentHlsFile.exists() && !service_running) {
                    try {
                        FileInputStream inputStream = new FileInputStream(currentHlsFile);
                        hlsReader = new BufferedReader(new InputStreamReader(inputStream));
                        hlsLine = hlsReader.readLine();
                        if (hlsLine != null && !hlsLine.isEmpty() && !hlsLine.contains("null")) {
                            // The player gets the cached file while readHlsPlaylist starts walking
                            // the segments it needs.
                            video_cache = Uri.fromFile(cachedFile);
                            streamSource = "cache";
                            readHlsPlaylist();
                        } else {
                            video_cache = Uri.parse(cdn);
                        }
                    } catch (FileNotFoundException e) {
                        video_cache = Uri.parse(cdn);
                        streamSource = "cdn";
                        e.printStackTrace();
                    }
                    streamSource = "cache";
                } else {
                    video_cache = Uri.parse(cdn);
                    streamSource = "cdn";
                }
            } else {
                // For transcoder URLs, the cached file itself is the playlist.
                currentHlsFile = cachedFile;
                if (cachedFile.exists() && !service_running) {
                    try {
                        FileInputStream inputStream = new FileInputStream(cachedFile);
                        hlsReader = new BufferedReader(new InputStreamReader(inputStream));
                        hlsLine = hlsReader.readLine();
                        if (hlsLine != null && !hlsLine.isEmpty() && !hlsLine.contains("null")) {
                            video_cache = Uri.fromFile(cachedFile);
                            streamSource = "cache";
                            readHlsPlaylist();
                        } else {
                            video_cache = Uri.parse(cdn);
                        }
                    } catch (FileNotFoundException e) {
                        video_cache = Uri.parse(cdn);
                        streamSource = "cdn";
                        e.printStackTrace();
                    }
                    streamSource = "cache";
                } else {
                    video_cache = Uri.parse(cdn);
                    streamSource = "cdn";
                }
            }
            timber.log.Timber.tag("popularVideoPl").d("player: %s", video_cache);
            currentUri = video_cache;
            com.google.android.exoplayer2.source.MediaSource videoSource = buildMediaSource(video_cache);
            // playbackStarted is false after releasePlayer above, so the new player starts as soon
            // as it is ready.
            if (!playbackStarted) {
                player.setPlayWhenReady(true);
            }
            // The listener is added before prepare so the first state changes reach
            // onPlayerStateChanged. prepare resets the position but keeps state.
            player.addListener(this);
            player.prepare(videoSource, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the walk by one segment. It cancels pending work, reads past tag lines to the next
     * line containing ".ts", and starts a new task for it. The chain continues through
     * onProgressUpdate and stops when hlsLine becomes null.
     */
    public void readHlsPlaylist() {
        if (hlsCall != null && hlsCall.isExecuted() && callActive) {
            hlsCall.cancel();
        }
        if (prepareTask != null) {
            prepareTask.cancel(true);
        }
        long lineReaderNow = System.currentTimeMillis();
        try {
            hlsLine = hlsReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Skip playlist tags until the next segment line.
        while (hlsLine != null) {
            if (!hlsLine.contains(".ts")) {
                try {
                    timber.log.Timber.tag("popularVideoPl").d("readTsFileReader: %s", hlsLine);
                    hlsLine = hlsReader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        prepareTask = new PrepareHlsTask();
        prepareTask.execute();
    }

    /**
     * Prefers the player's position over wall-clock time. With no player, a start at 1000 ms and a
     * current time of 6000 ms log 5000.
     */
    public final void logTimePlayed(String networkSpeed) {
        long timePlayed = System.currentTimeMillis() - playStartTime;
        long playTime = player != null ? player.getCurrentPosition() : timePlayed;
        JsonUtils.recordPlayerEvent(this, getItemId(playingItem), "" + playTime, "TimePlayed", networkSpeed, new JSONArray(), "" + playStartTime);
    }

    /**
     * Rewinds, pauses and releases the player, then clears the field. The timer and the started
     * flag are reset even when there was no player.
     */
    public final void releasePlayer() {
        try {
            if (player != null) {
                ((com.google.android.exoplayer2.BasePlayer) player).seekTo(0L);
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
            playStartTime = System.currentTimeMillis();
            playbackStarted = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses playback before opening the report dialog for this video.
     */
    public void showVideoOptions(Video topic) {
        try {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            new ReportDialog(this, topic.id, accessToken, "video").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the action bar and clears the selection in the adapter, then redraws every row.
     */
    public final void hideSelectedComment() {
        selectedCommentLayout.setVisibility(View.INVISIBLE);
        commentAdapter.clearSelection();
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * The button's UserTag holds an end time in milliseconds as id and a label as username. For
     * example, id 1,000,000 gives 1000 s; with seconds 875, 125 remain and "02:05" is shown. At
     * exactly zero the button is enabled and relabelled. Negative values change nothing.
     */
    public final void updateCountdown(Button button, long seconds) {
        UserTag userTag = (UserTag) button.getTag();
        if (userTag.id > 0L) {
            long endSeconds = userTag.id / 1000L;
            int timeLeft = (int) (endSeconds - seconds);
            if (timeLeft > 0) {
                timber.log.Timber.tag("popularVideoPl").i("playerAdapter coutdown " + userTag.username + " " + userTag.id + " " + endSeconds + " " + timeLeft);
                String ct = String.format("%02d:%02d", Integer.valueOf(timeLeft / 60), Integer.valueOf(timeLeft % 60));
                timber.log.Timber.tag("popularVideoPl").i("playerAdapter coutdown " + userTag.username + " " + ct);
                button.setText(ct);
            } else if (timeLeft == 0) {
                button.setEnabled(true);
                button.setText(userTag.username);
            }
        }
    }

    @Override
    public void onMentionClicked(String mention) {
        if (!loggedIn) {
            timber.log.Timber.tag("popularVideoPl").i("showLogInDialog 7");
            showLoginDialog();
            return;
        }
        timber.log.Timber.tag("popularVideoPl").d("onReplyClicked: %s", mention);
        mention = "@" + mention + " ";
        replyMode = true;
        commentInput.setText(mention);
        commentInput.setSelection(commentInput.getText().length());
        commentInput.requestFocus();
        commentInput.getText().setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Streams the URL directly with a new player. Unlike playVideo, it keeps ExoPlayer's default
     * load control. It clears the error flag, releases the old player and starts playback unless
     * the activity is paused.
     */
    public final void playFromCdn(String url) {
        errorReported = false;
        releasePlayer();
        timber.log.Timber.tag("popularVideoPl").d("setExoPlayerFromCdn: %s", url);
        Uri video_cache = Uri.parse(url);
        currentUri = video_cache;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(this);
        parametersBuilder.setForceLowestBitrate(false);
        parametersBuilder.setMaxVideoBitrate(30000000);
        parametersBuilder.setMaxVideoSize(1098, 1080);
        trackSelector.setParameters(parametersBuilder.build());
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this);
        playerBuilder.setTrackSelector(trackSelector);
        player = playerBuilder.build();
        streamSource = "cdn";
        com.google.android.exoplayer2.source.MediaSource videoSource = buildMediaSource(video_cache);
        if (!pausedFlag) {
            player.setPlayWhenReady(true);
        }
        player.addListener(this);
        player.prepare(videoSource, true, false);
    }

    /**
     * Records the share, sets the package for onVideoReady and starts the download or permission
     * flow. It then adds one to the shown share count: "9" becomes "10". A count that is not a
     * number throws, and the exception is caught with the count unchanged.
     */
    public final void shareOnWhatsapp(Video topic, int platform) {
        shareTarget = platform;
        shareOnTimeline("whatsapp_share", topic);
        packageName = "com.whatsapp";
        checkDownloadPermission(topic);
        try {
            if (adapter.activeHolder != null && items.get(currentIndex).getPosition() == 102) {
                Video video = (Video) items.get(currentIndex);
                String shareCount = video.shareCount = "" + (Integer.parseInt(video.shareCount) + 1);
                PlayerAdapter.VideoHolder holder = adapter.activeHolder;
                try {
                    holder.shareCountView.setText(shareCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One POST with no response handling that records the share target for the topic. The auth
     * header and fields are read when Volley sends it.
     */
    public final void shareOnTimeline(String shareOn, Video topic) {
        Volley.newRequestQueue(this).add(new com.android.volley.toolbox.StringRequest(1, "https://www.vidapp.example/api/v1/shareontimeline/", IgnoreResponse.INSTANCE, NoOpErrorListener.instance) {
            @Override
            public Map<String, String> getHeaders() {
                String access_token = (String) Paper.book().read("access_token");
                HashMap<String, String> params = new HashMap<>();
                if (access_token != null && !access_token.isEmpty()) {
                    timber.log.Timber.tag("popularVideoPl").d("getAuthHeader");
                    params.put("Authorization", "Bearer " + access_token);
                }
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topic.id);
                params.put("share_on", shareOn);
                return params;
            }
        });
    }

    /**
     * Opens the comment panel for a topic with a fresh adapter and list. It then fetches either
     * the deep-linked comment page or the first regular page.
     */
    public void openTopic(Video topic) {
        // Comment paging restarts whenever an item is opened.
        comments = new ArrayList<>();
        commentPage = 0;
        commentOffsetPage = 0;
        currentItem = topic;
        commentsVisible = true;
        userCommentLayout.setVisibility(View.VISIBLE);
        commentPanel.setVisibility(View.VISIBLE);
        if (commentInput != null) {
            commentInput.setText("");
        }
        try {
            String profile_picture = (String) Paper.book().read("user_image");
            if (profile_picture != null && !profile_picture.isEmpty()) {
                com.bumptech.glide.Glide.with(this).asDrawable().load(profile_picture).into(userProfileImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        commentAdapter = new CommentAdapter(comments, this, topic);
        commentAdapter.enabled = loggedIn;
        commentAdapter.clearListener = this;
        commentAdapter.mentionListener = this;
        commentAdapter.commentListener = this;
        if (JsonUtils.isDarkModeEnabled(this)) {
            commentAdapter.nightMode = true;
        }
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        commentRecycler.setAdapter(commentAdapter);
        // Drag start (state 1) arms the listener. When the last row comes into view, childCount +
        // firstVisible equals itemCount and one more page is requested while commentPage exceeds
        // comments.size() - 1. For example, 15 with 15 comments loaded, since 15 > 14.
        commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 1) {
                    userScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int childCount = linearLayoutManager.getChildCount();
                int itemCount = linearLayoutManager.getItemCount();
                int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                if (userScrolling && childCount + firstVisible == itemCount) {
                    userScrolling = false;
                    if (commentPage > comments.size() - 1 && currentItem.getPosition() == 102) {
                        loadComments((Video) currentItem);
                    }
                }
            }
        });

        if (commentId != null && !commentId.isEmpty()) {
            // Sends again only when no URL was built yet or no load is running. It uses 10 per
            // page, topicId rather than the topic's id, and the comment_id parameter.
            if ((commentUrl.isEmpty() || !commentsLoading) && currentItem != null) {
                commentProgress.setVisibility(View.VISIBLE);
                commentsLoading = true;
                commentUrl = "https://www.vidapp.example/api/v1/topics/ddwd/" + topicId + "/comments/?limit=" + 10 + "&offset=" + (commentOffsetPage * 10);
                if (!commentId.isEmpty()) {
                    commentUrl = commentUrl + "&comment_id=" + commentId;
                }
                Volley.newRequestQueue(this).add(new AuthHeaderRequest(this, 0, commentUrl, new CommentResponseListener(this), new SpinnerErrorListener(this)));
            }
        } else {
            loadComments(topic);
        }
    }

    @Override
    public void onDismissed(GPHContentType gphContentType) {
        timber.log.Timber.tag("popularVideoPl").i("getGiphy: onDismissed = %s", gphContentType);
    }

    /**
     * Pauses playback and opens LoginPage. Its result comes back to onActivityResult under code
     * 1555.
     */
    public final void showLoginDialog() {
        timber.log.Timber.tag("popularVideoPl").i("showLogInDialog");
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        Intent i = new Intent(this, LoginPage.class);
        startActivityForResult(i, 1555);
    }

    public void requestLogin() {
        timber.log.Timber.tag("popularVideoPl").i("showLogInDialog 6");
        showLoginDialog();
    }

    /**
     * Only one share download can run at once. Other caching services are stopped first. The
     * service reports back through a static listener to a modal dialog, and resumed is cleared so
     * player errors are ignored meanwhile.
     */
    public final void startDownload(Video topic) {
        if (!AppUtils.isServiceRunning(DwonloadVideoService.class, this)) {
            try {
                if (AppUtils.isServiceRunning(DownloadVideosService.class, this)) {
                    DownloadVideosService.instance.stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (AppUtils.isServiceRunning(CachingCategoryService.class, this)) {
                    CachingCategoryService.instance.stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Context context = getApplicationContext();
            Intent intent = new Intent(context, DwonloadVideoService.class);
            if (topic != null) {
                intent.putExtra("topic", topic);
            }
            intent.putExtra("platform", shareTarget);
            intent.putExtra("package_name", packageName);
            DwonloadVideoService.listener = this;
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download);
            downloadDialog.setCancelable(false);
            uploadProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.progress_bar_uploading);
            // Points uploadPercentText at the dialog's label, so onProgress updates the dialog
            // instead of the banner.
            uploadPercentText = (TextView) downloadDialog.findViewById(R.id.progress_bar_uploading_precent);
            downloadDialog.show();
            resumed = false;
            try {
                context.startService(intent);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please wait another video is preparing for sharing.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Parses one comment, marks it verified when its likeCount as text is in likedUserIds, and
     * appends it. Only the new row is redrawn. A parse failure adds nothing.
     */
    public final void addCommentFromJson(JSONObject comment, Video topic) {
        try {
            Post c = JsonUtils.parseComment(comment);
            c.verified = likedUserIds.contains("" + c.likeCount);
            comments.add(c);
            commentAdapter.notifyItemInserted(comments.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Video's duration field holds the count shown in commentCountView. It is parsed,
     * increased by one and written back, so "4" becomes "5". Text that is not a number throws and
     * is caught.
     */
    public void updateCommentCount() {
        try {
            if (adapter.activeHolder != null && items.get(currentIndex).getPosition() == 102) {
                Video video = (Video) items.get(currentIndex);
                video.duration = "" + (Integer.parseInt(video.duration) + 1);
                PlayerAdapter.VideoHolder holder = adapter.activeHolder;
                String label = video.duration;
                try {
                    holder.commentCountView.setText(label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFailed() {
        try {
            downloadDialog.dismiss();
            downloadLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didSearchTerm(String s) {
        timber.log.Timber.tag("popularVideoPl").i("getGiphy: didSearchTerm = %s", s);
    }

    @Override
    public boolean onCommentLongPressed(int position, String title, boolean selected) {
        selectedComment = comments.get(position);
        selectedPosition = position;
        selectedCommentLayout.setVisibility(View.VISIBLE);
        if (selected) {
            editCommentButton.setVisibility(View.VISIBLE);
        } else {
            editCommentButton.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    @Override
    public void onProgress(int progress) {
        uploadPercentText.setText(progress + "%");
        uploadProgressBar.setProgress(progress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1555 && resultCode == RESULT_OK) {
            loggedIn = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (commentId != null && !commentId.isEmpty()) {
            try {
                if (player != null) {
                    player.addListener((EventListener) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                selectedCommentLayout.setVisibility(View.INVISIBLE);
                if (userCommentLayout.getVisibility() == View.VISIBLE) {
                    if (adapter != null) {
                        adapter.showOverlays();
                    }
                    commentsVisible = false;
                    userCommentLayout.setVisibility(View.GONE);
                    commentPanel.setVisibility(View.GONE);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fromHome != null && !fromHome.isEmpty() || fromTopicLink) {
                Intent intent = new Intent(this, TrendingFollowingPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (player != null) {
                player.setPlayWhenReady(false);
                releasePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadVideoService.seventhListener = null;
    }

    @Override
    public void onPause() {
        resumed = false;
        Paper.init(this);
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        Paper.init(this);
        Paper.book().write("stored_user_actions", JarvisUtils.getUserActions(this).toString());
        pausedFlag = true;
        if (playbackStarted) {
            String networkSpeed;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                int type = activeNetwork.getType();
                int subType = activeNetwork.getSubtype();
                networkSpeed = AppUtils.describeNetworkSpeed(type, subType);
            } catch (Exception e) {
                e.printStackTrace();
                networkSpeed = "";
            }
            try {
                long timePlayed = System.currentTimeMillis() - playStartTime;
                long playTime = player != null ? player.getCurrentPosition() : timePlayed;
                JsonUtils.recordPlayerEvent(this, getItemId(currentItem), "" + playTime, "TimePlayed", networkSpeed, new JSONArray(), "" + playStartTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        try {
            if (prepareTask != null) {
                prepareTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (hlsCall != null && hlsCall.isExecuted()) {
                hlsCall.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uiHandler != null && closeDownloadRunnable != null) {
            uiHandler.removeCallbacks(closeDownloadRunnable);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Paper.book().write("has_permission_granted", "yes");
        if (requestCode == 10101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingDownloadTopic != null) {
                    startDownload(pendingDownloadTopic);
                }
            } else {
                Toast.makeText(this, "Please give storage permission to download and share the video.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
        resumed = true;
        String access_token = (String) Paper.book().read("access_token");
        String isGuest = (String) Paper.book().read("guest_user");
        if (access_token != null && !access_token.isEmpty()) {
            accessToken = access_token;
            loggedIn = isGuest == null || isGuest.isEmpty() || !isGuest.equals("1");
            if (loggedIn) {
                if (adapter != null) {
                    adapter.accessToken = accessToken;
                    if (accessToken != null && !accessToken.isEmpty()) {
                        adapter.loggedIn = true;
                    }
                }
                try {
                    commentInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (commentAdapter != null) {
                        commentAdapter.enabled = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            accessToken = "";
            loggedIn = false;
        }
        if (pausedFlag && currentUri != null && streamSource.contains("cache")) {
            try {
                FileInputStream inputStream = new FileInputStream(currentHlsFile);
                hlsReader = new BufferedReader(new InputStreamReader(inputStream));
                hlsLine = hlsReader.readLine();
                if (hlsLine != null && !hlsLine.isEmpty() && !hlsLine.contains("null")) {
                    readHlsPlaylist();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pausedFlag = false;
        // Registering here and clearing in onDestroy keeps the upload service reporting to this
        // activity while it exists.
        UploadVideoService.seventhListener = this;
        try {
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
                    if (closeDownloadButton != null) {
                        closeDownloadButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (upperTitle != null) {
                        upperTitle.setText(UploadVideoService.progressMessage);
                    }
                    if (uploadProgress != null) {
                        uploadProgress.setProgress(UploadVideoService.progressPercent);
                    }
                }
                if (vbImage != null && UploadVideoService.lastThumbPath != null) {
                    vbImage.setImageURI(Uri.parse(UploadVideoService.lastThumbPath));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onGifSelected(Media media, String s, GPHContentType gphContentType) {
        timber.log.Timber.tag("popularVideoPl").i("getGiphy: gif selected = " + media.getId() + " " + media.getSlug() + " " + media.getType().name() + " " + media.getType().toString() + " " + media.getUrl());
        selectedGif = new ShareLink();
        selectedGif.linkId = media.getId();
        selectedGif.linkType = media.getType().name();
        if (loggedIn) {
            if (!commentPosting) {
                postingText.setVisibility(View.VISIBLE);
                postReply();
            }
        } else {
            timber.log.Timber.tag("popularVideoPl").i("showLogInDialog 5");
            showLoginDialog();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2:
                if (adapter.activeHolder != null) {
                    adapter.activeHolder.seekBar.setEnabled(false);
                    adapter.activeHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    adapter.activeSponsoredHolder.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (adapter.activeHolder != null) {
                    adapter.activeHolder.seekBar.setEnabled(true);
                    adapter.activeHolder.progressBar.setVisibility(View.GONE);
                    try {
                        adapter.activeHolder.videoImage.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The player is attached to the view only once it is ready, after the
                    // thumbnail is hidden, so the thumbnail shows while buffering.
                    adapter.activeHolder.playerView.setPlayer(player);
                } else {
                    adapter.activeSponsoredHolder.progressBar.setVisibility(View.GONE);
                    try {
                        adapter.activeSponsoredHolder.videoImage.setVisibility(View.GONE);
                        adapter.activeSponsoredHolder.playerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.activeSponsoredHolder.playerView.setPlayer(player);
                }
                transitioning = Boolean.FALSE;
                if (nextRunnable == null) {
                    nextRunnable = new PlayerProgressUpdater(this);
                }
                // Starts the progress runnable each time the player becomes ready.
                handler.postDelayed(nextRunnable, 0L);
                // Runs once per player. It logs StartPlaying plus the stream source with the delay
                // since release, reports a Video as seen, then restarts the timer for TimePlayed.
                if (!playbackStarted) {
                    String networkSpeed = "";
                    try {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                        int type = activeNetwork.getType();
                        int subType = activeNetwork.getSubtype();
                        networkSpeed = AppUtils.describeNetworkSpeed(type, subType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        long startDelay = System.currentTimeMillis() - playStartTime;
                        JsonUtils.recordPlayerEvent(this, getItemId(currentItem), AppUtils.formatDuration(startDelay), "StartPlaying" + streamSource, networkSpeed, new JSONArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (currentItem.getPosition() == 102) {
                        VbSeenReporter.reportVbSeen(this, (Video) currentItem);
                    }
                    playStartTime = System.currentTimeMillis();
                    playbackStarted = true;
                }
                break;
            case 4:
                try {
                    // Keep the ended video paused while the share sheet is open.
                    if (ShareBottomSheet.instance != null) {
                        if (player != null) {
                            ((com.google.android.exoplayer2.BasePlayer) player).seekTo(0L);
                            player.setPlayWhenReady(false);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (currentItem.getPosition() == 101) {
                        // A sponsored item that plays to its end is logged as watched in full
                        // before advancing.
                        new WebEngageEvents().logAdStopVideoEvent("Entire Video", ((FeedItem) currentItem).id, "");
                    }
                } catch (Exception e) {
                    timber.log.Timber.tag("popularVideoPl").e("nextVideo %s", e.toString());
                }
                playNextVideo();
                break;
        }
    }

    @Override
    public void onVideoReady(String fileName) {
        if (shareTarget != 5439 && !packageName.equals("none")) {
            File videosDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vidapp/Videos");
            if (!videosDir.exists()) {
                videosDir.mkdirs();
                videosDir.setWritable(true, true);
                videosDir.setReadable(true, true);
            }
            File videoFile = new File(videosDir, fileName);
            JsonUtils.shareVideoToApp(this,
                    Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(getApplicationContext(), "com.dorvovik.bolo.fileprovider", videoFile)
                    : Uri.fromFile(videoFile), shareTarget, packageName);
            downloadDialog.dismiss();
            downloadLayout.setVisibility(View.GONE);
        } else {
            try {
                downloadDialog.dismiss();
                downloadLayout.setVisibility(View.GONE);
                Toast toast = Toast.makeText(getApplicationContext(), "Video Saved", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception e) {
                downloadDialog.dismiss();
                downloadLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * The remaining Player.EventListener overrides either do nothing or defer to the interface
     * defaults. Playback handling lives in onPlayerStateChanged and onPlayerError.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onIsLoadingChanged(boolean value) {
        EventListener.super.onIsLoadingChanged(value);
    }

    @Override
    public void onRepeatModeChanged(int value) {
        EventListener.super.onRepeatModeChanged(value);
    }

    @Override
    public void onCommentDeselected(int position, String comment) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlaybackStateChanged(int value) {
        EventListener.super.onPlaybackStateChanged(value);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {
        EventListener.super.onShuffleModeEnabledChanged(value);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean value, int reason) {
        EventListener.super.onPlayWhenReadyChanged(value, reason);
    }

    @Override
    public void onSeekProcessed() {
        EventListener.super.onSeekProcessed();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {
        EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
        EventListener.super.onPlaybackSuppressionReasonChanged(value);
    }

    @Override
    public void onClick(View v) {
    }

    public void onExperimentalOffloadSchedulingEnabledChanged(boolean value) {
    }

    @Override
    public void onLoadingChanged(boolean value) {
    }

    @Override
    public void onPositionDiscontinuity(int value) {
        EventListener.super.onPositionDiscontinuity(value);
    }

    @Override
    public void onIsPlayingChanged(boolean value) {
    }

    /**
     * Response listener of loadUserVideos; its first page hands it to the PlayerScrollListener,
     * which reaches the page through landingPage.
     */
    public abstract class PlayerListSetup implements Response.Listener<String> {
        /**
         * Outer activity reference for listeners that receive this object.
         */
        public final LandingPage landingPage = LandingPage.this;
    }

    /**
     * Checks or fetches the one segment named by hlsLine. Its progress value tells the main thread
     * either to move on to the next segment or to fall back to the CDN.
     */
    public class PrepareHlsTask extends AsyncTask<Void, Boolean, Boolean> {

        /**
         * These three wrappers let code outside the task, which cannot call the protected
         * publishProgress, push a result into onProgressUpdate.
         */
        public static void postProgress(PrepareHlsTask task, Boolean[] values) {
            task.publishProgress(values);
        }

        public static void postProgressUpdate(PrepareHlsTask task, Boolean[] values) {
            task.publishProgress(values);
        }

        public static void postProgressValues(PrepareHlsTask task, Boolean[] values) {
            task.publishProgress(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (!pausedFlag) {
                try {
                    String cdn;
                    if (currentItem.getPosition() == 101) {
                        cdn = ((FeedItem) currentItem).imageUrl;
                    } else {
                        cdn = ((Video) currentItem).status;
                    }
                    if (hlsLine == null) {
                        return false;
                    }
                    if (hlsLine.contains(".ts")) {
                        if (contentDir == null) {
                            contentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
                            if (!contentDir.exists()) {
                                contentDir.mkdirs();
                                contentDir.setWritable(true, true);
                                contentDir.setReadable(true, true);
                            }
                        }
                        File tsFile;
                        // Transcoder segments sit directly in contentDir; others go under
                        // hls2000k.
                        if (currentItem != null && cdn != null && cdn.contains("transcoder/lambda/et/")) {
                            tsFile = new File(contentDir, hlsLine);
                        } else {
                            tsFile = new File(contentDir, "/hls2000k/" + hlsLine);
                        }
                        // Segment names are resolved canonically first. A line such as
                        // "../../x.ts" lands outside contentDir, reports false and falls back to
                        // the CDN.
                        if (!isWithinDir(contentDir, tsFile)) {
                            publishProgress(false);
                            return false;
                        }
                        if (tsFile.exists()) {
                            publishProgress(true);
                        } else {
                            if (transcoderService == null) {
                                transcoderService = TranscoderApi.retrofit.create(TranscoderApi.class);
                            }
                            // Download the missing segment into the cache.
                            if (currentItem != null && cdn != null && cdn.contains("transcoder/lambda/et/")) {
                                // The remote path is mediaBasePath with the transcoder prefix
                                // removed, plus the segment line. Non-transcoder items fetch from
                                // the hls1000k folder.
                                hlsCall = transcoderService.fetchFile(mediaBasePath.replace("https://cdn.vidapp.example/elastic-transcoder/", "") + hlsLine);
                            } else {
                                hlsCall = transcoderService.fetchFile(mediaBasePath.replace("https://cdn.vidapp.example/elastic-transcoder/", "") + "hls1000k/" + hlsLine);
                            }
                            // The callback receives the task and the target file, so it can write
                            // the segment and signal the task.
                            hlsCall.enqueue(new AvatarDownloadCallback(this, tsFile));
                        }
                    } else {
                        publishProgress(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return false;
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                timber.log.Timber.tag("popularVideoPl").d("doInBackground: %s", hlsLine);
                readHlsPlaylist();
            } else {
                cancel(true);
                String cdn;
                if (currentItem.getPosition() == 101) {
                    FeedItem item = (FeedItem) currentItem;
                    cdn = "";
                } else {
                    cdn = ((Video) currentItem).videoUrl;
                }
                playFromCdn(cdn);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }

        /**
         * A separator is appended to the base path so a sibling such as ".contentX" does not pass
         * as inside ".content".
         */
        private boolean isWithinDir(File dir, File file) throws IOException {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
    }
}
