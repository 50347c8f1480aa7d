/*
 * Shows a vertically paged, snapping feed of videos and feed items, fetches pages of popular
 * videos from the server, and hosts a comment panel with hashtag and mention suggestions and a
 * download-then-share flow. onCreateView reads session state from the Paper store (language, dark
 * mode, user id, follow and like lists, token, guest flag), wires views to small listener classes
 * and builds a FeedAdapter over the shared feedItems list, starting the first fetch when that list
 * is empty. The host activity is cast to Marker on attach and to TrendingFollowingPage wherever
 * playback, login or permissions are involved. Network calls share one lazily created Volley
 * queue, and isRequestPending lets only one feed, hashtag or mention request be added while it is
 * set. A share runs through checkPermissionAndDownload, startDownloadService and then the
 * onProgress, onVideoReady or onDownloadFailed callbacks, which all act on the dialog built in
 * startDownloadService.
 */
package app.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.WebEngageEvents;
import app.adapters.CommentAdapter;
import app.adapters.HashtagAdapter;
import app.adapters.MentionAdapter;
import app.model.AppConfig;
import app.model.Label;
import app.model.Post;
import app.model.ShareLink;
import app.model.Video;
import app.report.ReportDialog;
import app.util.AppUtils;
import app.util.helpers.AppHelpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.CachingCategoryService;
import com.dorvovik.dorvovik.servies.DownloadVideosService;
import com.dorvovik.dorvovik.servies.DwonloadVideoService;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.source.TrackGroupArray;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;
import app.util.json.JsonUtils;

/**
 * Of the player callbacks implemented here, each is either empty or defers to the interface
 * default, so the fragment itself reacts to no player event; playback is driven through the host
 * page instead.
 */
public class FollowingFeedFragment extends Fragment implements
        com.google.android.exoplayer2.Player.EventListener,
        FeedAdapter.ActionListener,
        DwonloadVideoService.DownloadCallback,
        CommentAdapter.MentionListener,
        CommentAdapter.CommentActionListener,
        CommentAdapter.SelectionClearListener {

    // ── Constants ─────────────────────────────────────────────────────────────
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    // ── Feed state ────────────────────────────────────────────────────────────

    public String voteQuery;

    /** Currently active video/item. */
    public PositionProvider currentItem;

    /**
     * Index into feedItems of the item on screen; playNextVideo advances it by one, scrollToFirst
     * sets it to 0, and playCurrentVideo and the share counters read the item at this index.
     */
    public int currentPosition;
    /**
     * Page number of the comment list; loadComments multiplies it by 15 to get the offset, so page
     * 2 asks for comments 30 to 44.
     */
    public int commentPage;
    public int previousPosition;

    /** Current pagination page index. */
    public int page = 1;

    public boolean hasMore;

    /** Set by a drag of the feed or the comments; the next scroll near the end loads more. */
    public boolean isLoading;

    /** How many comments the open video has, as the server counts them. */
    public int totalComments;

    /** True while volley is already in-flight — prevents duplicate requests. */
    public boolean isRequestPending;

    /**
     * While true, playNextVideo returns without moving, so an open comment panel holds the feed on
     * its video; closeComments sets it back to false.
     */
    public boolean isCommentOpen;
    /**
     * Set on the first call of postComment, which returns early on every later call while it stays
     * true, so a double tap cannot send the same comment twice.
     */
    public boolean isCommentPosted;
    /**
     * Set by onMentionClicked just before it replaces the input text; the next onTextChanged
     * consumes it and returns, so inserting a mention does not start another suggestion lookup.
     */
    public boolean isMentionPending;

    // ── UI Views ──────────────────────────────────────────────────────────────

    public ImageView profileImage;
    public ImageView submitButton;
    public ImageView gifButton;
    public RelativeLayout commentLayout;
    public RelativeLayout userCommentLayout;

    // ── Download progress dialog ────────────────────────────────────────────

    public Dialog downloadDialog;
    public ProgressBar downloadProgress;

    public ProgressBar commentProgress;
    public ProgressBar loadingProgress;
    public TextView downloadPercentText;
    public TextView commentTitle;
    public TextView firstCommentHint;
    public TextView postingText;
    public TextView duplicateText;

    /**
     * Created on first need by whichever request method runs first, then reused by every request
     * this fragment sends.
     */
    public RequestQueue requestQueue;

    /**
     * Taken from the inflater in onCreateView; startDownloadService casts it to
     * TrendingFollowingPage, so the fragment must be inflated within that page.
     */
    public Context context;
    public EditText commentInput;

    // ── RecyclerViews & Adapters ──────────────────────────────────────────────

    public RecyclerView feedList;

    /** Reference to the containing page (TrendingFollowingPage). */
    public Marker pageListener;
    /** Told when the current video's view should show. */
    public VideoViewListener viewListener;

    public RecyclerView commentList;

    // ── Selected comment state ──────────────────────────────────────────────

    public Post selectedItem;

    public RecyclerView suggestionList;
    public RelativeLayout selectedCommentLayout;
    public FeedAdapter feedAdapter;
    public Button editButton;
    public CommentAdapter playerAdapter;
    public Button deleteButton;

    /** All feed items.  Shared with {@link FeedAdapter}. */
    public ArrayList<PositionProvider> feedItems;

    public ImageView closeSelectedButton;

    /** User IDs liked by the current session. */
    public ArrayList<String> likedUsers;

    public Dialog loginDialog;

    /** Hashtags highlighted in the comment input. */
    public ArrayList<String> hashtags;

    public Dialog optionsDialog;
    public ArrayList<String> mentions;

    /** User IDs followed by the current session. */
    public ArrayList<String> followedUsers;

    public LinearLayout retryLayout;
    public LinearLayout firstCommentLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Starts as 5439 at the end of onCreateView and is overwritten by shareToWhatsapp;
     * onVideoReady takes the direct-share path only when it differs from 5439.
     */
    public int platformCode;

    /** GIF metadata attached to the current comment. */
    public ShareLink gifDetails;

    public ArrayList<Label> mentionSuggestions;

    /** Comments of the open video.  Shared with {@link CommentAdapter}. */
    public ArrayList<Post> suggestionItems;

    public HashtagAdapter suggestionAdapter;
    public MentionAdapter commentAdapter;

    /** Whether dark-mode is active. */
    public boolean darkMode;

    /**
     * Holds the stored user id, or the empty string when none is stored, so code that reads it
     * never sees null after onCreateView.
     */
    public String userId;

    /** Current display language ID ("1"=English … "14"=Sinhala). */
    public String languageId;

    public String accessToken;

    // ── Login / Guest state ────────────────────────────────────────────────

    public boolean isLoggedIn = false;

    /**
     * Index of the long-pressed comment in suggestionItems, kept alongside selectedItem by
     * onCommentLongPressed.
     */
    public int selectedIndex = 0;
    /**
     * The value "none" means no target app was chosen; onVideoReady then only reports that the
     * video was saved instead of sharing it.
     */
    public String packageName = "none";
    /**
     * Set to the wall-clock time just before each feed request is built in loadPopularVideos.
     */
    public long logTime = 0L;
    public long startTime = 0L;
    public long elapsedTime = 0L;

    // ── Lifecycle ─────────────────────────────────────────────────────────

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.tag("Test_Player").d("onAttach: ");
        // Casting here throws ClassCastException at attach time when the host does not implement
        // Marker, rather than failing later during playback.
        pageListener = (Marker) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        context = inflater.getContext();

        // ── Resolve language ID ───────────────────────────────────────
        String language = (String) AppHelpers.readPaperValue(context, "language");
        // A missing language falls back to "Hindi", which has no case in the switch below, so it
        // reaches the default branch and gives languageId "2".
        if (language == null || language.isEmpty()) {
            language = "Hindi";
        }
        // Maps the stored language name to the numeric id sent as language_id with feed requests
        // and comments; the names must match the stored strings exactly, for example "Gujrati", or
        // they also fall to "2".
        switch (language) {
            case "English":
                languageId = "1";
                break;
            case "Tamil":
                languageId = "3";
                break;
            case "Telugu":
                languageId = "4";
                break;
            case "Marathi":
                languageId = "9";
                break;
            case "Malayalam":
                languageId = "7";
                break;
            case "Oriya":
                languageId = "11";
                break;
            case "Kannada":
                languageId = "6";
                break;
            case "Gujrati":
                languageId = "8";
                break;
            case "Bengali":
                languageId = "5";
                break;
            case "Punjabi":
                languageId = "10";
                break;
            case "Sinhala":
                languageId = "14";
                break;
            case "Bhojpuri":
                languageId = "12";
                break;
            case "Haryanvi":
                languageId = "13";
                break;
            default:
                languageId = "2";
                break;
        }

        // ── Dark-mode ─────────────────────────────────────────────────
        String darkModeFlag = (String) Paper.book().read("dark_mode");
        // Dark mode is on only when the stored flag is exactly "yes"; null, empty or any other
        // value turns it off.
        this.darkMode = darkModeFlag != null && !darkModeFlag.isEmpty()
                && darkModeFlag.equals("yes");

        // ── Read session state ────────────────────────────────────────
        String userId = (String) Paper.book().read("user_id");
        // Only a non-empty stored id is kept; otherwise the field becomes "" so FeedAdapter gets a
        // non-null id.
        if (userId != null && !userId.isEmpty()) {
            this.userId = userId;
        } else {
            this.userId = "";
        }

        feedList = view.findViewById(R.id.for_you_rv);
        profileImage = view.findViewById(R.id.iv_user_profile_pic);
        String userImage = (String) Paper.book().read("user_image");
        if (userImage != null && !userImage.isEmpty()) {
            Glide.with(context).asDrawable().load(userImage).into(profileImage);
        }

        // The stored list is comma-joined with a trailing comma by setFollowedUsers; String.split
        // drops trailing empty strings, so "a,b," reads back as two ids, while a stored empty
        // string gives a list with one empty entry.
        String followedUsersStr = (String) Paper.book().read("follow_user");
        if (followedUsersStr != null) {
            this.followedUsers = new ArrayList<>(Arrays.asList(followedUsersStr.split(",")));
        } else {
            this.followedUsers = new ArrayList<>();
        }

        String likedUsersStr = (String) Paper.book().read("like_user");
        if (likedUsersStr != null) {
            this.likedUsers = new ArrayList<>(Arrays.asList(likedUsersStr.split(",")));
        } else {
            this.likedUsers = new ArrayList<>();
        }

        String accessToken = (String) Paper.book().read("access_token");
        String guestModeFlag = (String) Paper.book().read("guest_user");
        // A user counts as logged in only with a non-empty token and a guest flag that is not "1";
        // a guest still keeps the token in accessToken for requests.
        if (accessToken != null && !accessToken.isEmpty()) {
            this.accessToken = accessToken;

            // A guest session counts as not logged in
            if (guestModeFlag == null || guestModeFlag.isEmpty() || !guestModeFlag.equals("1")) {
                this.isLoggedIn = true;
            } else {
                this.isLoggedIn = false;
            }
        } else {
            this.accessToken = "";
            isLoggedIn = false;
        }
        Timber.tag("Test_Player").d("onCreateView: ");

        // ── Find views ────────────────────────────────────────────────
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        retryLayout = view.findViewById(R.id.retry_ll);
        TextView retryButton = view.findViewById(R.id.tv_retry);
        commentList = view.findViewById(R.id.comment_rv);
        commentLayout = view.findViewById(R.id.comment_rl);
        commentTitle = view.findViewById(R.id.comment_text);
        userCommentLayout = view.findViewById(R.id.user_comment);
        commentProgress = view.findViewById(R.id.progress);
        firstCommentHint = view.findViewById(R.id.be_the_first_to_comment);
        loadingProgress = view.findViewById(R.id.progress_loading);
        ImageView closeCommentButton = view.findViewById(R.id.iv_back_comment);
        postingText = view.findViewById(R.id.tv_posting_comment);
        commentInput = view.findViewById(R.id.edit_title_et);
        duplicateText = view.findViewById(R.id.text_duplicate);
        suggestionList = view.findViewById(R.id.suggetions_rv);
        submitButton = view.findViewById(R.id.submit);
        gifButton = view.findViewById(R.id.iv_gif);
        firstCommentLayout = view.findViewById(R.id.rl_be_the_first);
        Button createButton = view.findViewById(R.id.create_video);
        // The posting indicator starts hidden and only shows while a comment is being sent.
        postingText.setVisibility(View.GONE);
        closeSelectedButton = view.findViewById(R.id.iv_close_selected_comment);
        deleteButton = view.findViewById(R.id.iv_delete_comment);
        editButton = view.findViewById(R.id.iv_edit_comment);
        selectedCommentLayout = view.findViewById(R.id.ll_selected_comment);

        submitButton.setOnClickListener(new CommentSubmitClick(this));
        gifButton.setOnClickListener(new GifsDialogClickListener(this));

        // With TYPE_NULL a guest cannot type into the comment box, and every attempt to edit it is
        // routed to the login prompt by the text watcher below.
        if (!isLoggedIn) {
            commentInput.setInputType(InputType.TYPE_NULL);
        }

        // The comment row and the input each get a listener that checks the login state before
        // letting the user comment.
        userCommentLayout.setOnClickListener(new LoginCheckClick2(this));
        commentInput.setOnClickListener(new LoginCheckClick(this));

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit a guest makes, even before the text changes, opens the login prompt
                // through notifyFeedRefresh.
                if (!isLoggedIn) {
                    notifyFeedRefresh();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For guests the watcher stops after opening the login prompt, so no suggestion
                // lookups run and the send buttons are not toggled.
                if (!isLoggedIn) {
                    notifyFeedRefresh();
                    return;
                }
                // The text set by onMentionClicked lands here once; consuming the flag skips the
                // button toggles and the lookup for that single change.
                if (isMentionPending) {
                    isMentionPending = false;
                    return;
                }
                // An empty box shows the GIF button in place of the send button and hides
                // suggestions; any text swaps them back.
                if (s.length() == 0) {
                    submitButton.setVisibility(View.GONE);
                    gifButton.setVisibility(View.VISIBLE);
                    suggestionList.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                    gifButton.setVisibility(View.GONE);
                }

                // Only the last space-separated token is inspected; split drops trailing empty
                // strings, so in "nice #dan " the last token is still "#dan" and is looked up
                // again unless it is already in hashtags.
                String[] tokens = s.toString().split(" ");
                if (mentions == null) {
                    mentions = new ArrayList<>();
                }
                if (hashtags == null) {
                    hashtags = new ArrayList<>();
                }

                // A last token starting with # asks for hashtag suggestions; one starting with @
                // asks for mention suggestions, and each call is dropped when another request is
                // pending.
                if (tokens.length > 0) {
                    if (tokens[tokens.length - 1].startsWith("#")
                            && !hashtags.contains(tokens[tokens.length - 1])) {
                        requestHashtags(
                                FollowingFeedFragment.this,
                                tokens[tokens.length - 1],
                                commentInput,
                                false);
                    }
                    if (tokens[tokens.length - 1].startsWith("@")
                            && !hashtags.contains(tokens[tokens.length - 1])) {
                        if (mentionSuggestions == null) {
                            mentionSuggestions = new ArrayList<>();
                        }
                        requestMentions(
                                FollowingFeedFragment.this,
                                tokens[tokens.length - 1],
                                commentInput,
                                false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolours every word found in hashtags, white in dark mode and red otherwise,
                // and makes it bold with the bundled font, each time the text changes.
                Spannable spannable = commentInput.getText();

                if (spannable.length() == 0 && suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }

                // charPos must track where each word starts in the text; it assumes words are
                // separated by exactly one space, so in "hi #tag" the span for "#tag" covers 3 to
                // 7.
                String[] words = AppHelpers.splitText(commentInput, " ");
                int charPos = 0;

                if (hashtags != null) {
                    Typeface boldFont = ResourcesCompat.getFont(context, R.font.proxima_nova_bold);
                    for (String word : words) {
                        if (hashtags.contains(word)) {
                            if (darkMode) {
                                spannable.setSpan(
                                        new ForegroundColorSpan(getResources()
                                                .getColor(R.color.white)),
                                        charPos, charPos + word.length(), 33);
                            } else {
                                spannable.setSpan(
                                        new ForegroundColorSpan(getResources().getColor(R.color.red)),
                                        charPos, charPos + word.length(), 33);
                            }
                            spannable.setSpan(
                                    new AppUtils.CustomTypefaceSpan(boldFont),
                                    charPos, charPos + word.length(), 33);
                        }
                        // Adds the word length plus one for the separating space; a double space
                        // in the input shifts every later span by one character.
                        charPos += (word + " ").length();
                    }
                }
                // The suggestion list is hidden after every change, so it only shows again when a
                // suggestion response shows it.
                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }
            }
        });

        retryButton.setOnClickListener(new ViewClick(this));

        // A failure while attaching the refresh listener is logged and the rest of the setup still
        // runs.
        try {
            swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        } catch (Exception e) {
            Timber.tag("Test_Player").e("swipe_refresh onRefresh %s", e.toString());
        }

        closeCommentButton.setOnClickListener(new ActionClickListener2(this));
        createButton.setOnClickListener(new ProxyClickListener(this));

        // ── Configure comment peek height ─────────────────────────────
        Timber.tag("Test_Player").d("setRecyclerView: ");
        ViewGroup.LayoutParams clp = commentLayout.getLayoutParams();
        double height = AppConfig.screenHeight;
        // The comment panel height is half of AppConfig.screenHeight, truncated toward zero. For
        // example, 1500 gives 750 px.
        clp.height = (int) (height * 0.5);

        // ── Set up feed adapter ────────────────────────────────────────
        if (feedItems == null) {
            feedItems = new ArrayList<>();
            page = 1;
        }
        // An empty list means a fresh start: the adapter gets no focused id and the first page is
        // fetched with the spinner showing; otherwise the kept items are shown again at once.
        if (feedItems.size() == 0) {
            feedAdapter = new FeedAdapter(
                    feedItems, context, this.userId, this.darkMode, "", this.accessToken, followedUsers,
                    isLoggedIn);
            feedAdapter.activity = getActivity();
            loadingProgress.setVisibility(View.VISIBLE);
            loadPopularVideos();
        } else {
            // With items already loaded, the next fetch asks for page 2 rather than fetching page
            // 1 again.
            page = 2;
            // Restores currentItem from currentPosition when it was lost, so getItemId below has
            // an item to read the focused id from.
            if (currentItem == null && currentPosition < feedItems.size()) {
                currentItem = feedItems.get(currentPosition);
            }
            loadingProgress.setVisibility(View.GONE);
            feedAdapter = new FeedAdapter(
                    feedItems, context, this.userId, this.darkMode,
                    getItemId(currentItem), this.accessToken, followedUsers, isLoggedIn);
            feedAdapter.activity = getActivity();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        feedList.setLayoutManager(layoutManager);
        // The snap helper makes each swipe settle on exactly one item, giving a full-screen,
        // one-video-per-page feed.
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(feedList);
        feedList.setAdapter(feedAdapter);

        // Scrolling the feed is handled by FeedScrollListener, which gets this fragment and can
        // read and change its paging state.
        feedList.addOnScrollListener(new FeedScrollListener(this));

        // ── Comment action listeners ───────────────────────────────────
        deleteButton.setOnClickListener(new DeleteDialogClick(this));
        editButton.setOnClickListener(new EditCommentClickListener(this));
        closeSelectedButton.setOnClickListener(new ActionClickListener(this));

        // The adapter reports item actions back to this fragment, which implements
        // FeedAdapter.ActionListener.
        feedAdapter.listener = this;
        // Resets the share target code on every view creation, so a new view starts on the
        // save-only path of onVideoReady.
        platformCode = 5439;

        return view;
    }

    @Override
    public void onDetach() {
        Timber.tag("Test_Player").d("onDetach: ");
        super.onDetach();
        // Clearing the host reference makes later calls that check pageListener skip the page
        // instead of touching a detached activity.
        pageListener = null;
    }

    /**
     * Starts the background video-download service.
     * Called after permission is confirmed.
     */
    public void startDownloadService(Video topic) {
        // Only one share download runs at a time; while DwonloadVideoService is running the user
        // gets a toast and nothing else happens.
        final boolean appRunning = AppUtils.isServiceRunning(DwonloadVideoService.class,
                (TrendingFollowingPage) context);

        if (appRunning) {
            AppUtils.showLongToast(context, "Please wait another video is preparing for sharing.");
            return;
        }

        try {
            // The two other download services are stopped if running, each inside its own try so a
            // failure stopping one still lets the other be checked.
            if (AppUtils.isServiceRunning(DownloadVideosService.class, (TrendingFollowingPage) context)) {
                DownloadVideosService.instance.stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (AppUtils.isServiceRunning(CachingCategoryService.class, (TrendingFollowingPage) context)) {
                CachingCategoryService.instance.stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Context appContext = context.getApplicationContext();
        Intent downloadIntent = new Intent(appContext, DwonloadVideoService.class);

        // The video is optional; the platform code and package name always go into the intent and
        // tell the service how the file will be shared.
        if (topic != null) {
            downloadIntent.putExtra("topic", topic);
        }
        downloadIntent.putExtra("platform", platformCode);
        downloadIntent.putExtra("package_name", packageName);

        // The service reports back through this static listener, so the most recent fragment to
        // start a download receives its progress and result callbacks.
        DwonloadVideoService.listener = this;

        final Dialog dialog = new Dialog(context);
        downloadDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download);
        // The dialog cannot be cancelled by the user; only onVideoReady or onDownloadFailed
        // dismiss it.
        dialog.setCancelable(false);

        downloadProgress = dialog.findViewById(R.id.progress_bar_uploading);
        downloadPercentText = dialog.findViewById(R.id.progress_bar_uploading_precent);
        dialog.show();

        // The host's player is paused so playback does not continue behind the progress dialog.
        Marker listener = this.pageListener;
        if (listener != null) {
            ((TrendingFollowingPage) listener).pausePlayer();
        }

        // startService can throw IllegalStateException when the app may not start services from
        // its current state; the dialog then stays open, since no callback will arrive.
        try {
            appContext.startService(downloadIntent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by {@link DwonloadVideoService} when the file is ready on disk.
     * Triggers the actual share intent if appropriate.
     */
    @Override
    public void onVideoReady(String fileName) {
        // Direct sharing needs both a changed platform code and a named package, as
        // shareToWhatsapp sets; otherwise the video only counts as saved.
        if (platformCode != 5439 && !packageName.equals("none")) {
            // Share directly via the target app
            File localFile = new File(AppHelpers.appendFileAbsolutePath(
                    Environment.getExternalStorageDirectory(),
                    new StringBuilder(),
                    "/dorvovik/Videos"
            ));
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
            File videoFile = new File(localFile, fileName);
            try {
                // From API 24 on, a file URI passed to another app throws, so the file is wrapped
                // in a content URI from the app's FileProvider; older versions use a plain file
                // URI.
                Uri videoUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        ? FileProvider.getUriForFile(context.getApplicationContext(),
                        "com.dorvovik.bolo.fileprovider", videoFile)
                        : Uri.fromFile(videoFile);

                JsonUtils.shareVideoToApp(context, videoUri, platformCode, packageName);
                downloadDialog.dismiss();
            } catch (Exception e) {
                downloadDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            // Default share (no specific app chosen) — just notify the user
            try {
                // The save notice is shown only while a context is still held; in either path the
                // dialog is dismissed, also when showing fails.
                if (context != null) {
                    downloadDialog.dismiss();
                    AppUtils.showLongToast(context, "Video Saved");
                }
            } catch (Exception e) {
                downloadDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /** Called by the download service to update the progress bar. */
    @Override
    public void onProgress(int percent) {
        // Expects a percentage from 0 to 100, which matches the progress bar's default maximum.
        downloadPercentText.setText(percent + "%");
        downloadProgress.setProgress(percent);
    }

    /** Dismisses the download dialog. */
    @Override
    public void onDownloadFailed() {
        try {
            // The dismiss sits in a try because the dialog may never have been created or may
            // already be gone.
            downloadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Hands the video at currentPosition to the host page and resumes playback there; currentItem
     * is filled from the list first if it is still empty.
     */
    public void playCurrentVideo() {
        Timber.tag("Test_Player").i("nextv playvideo");
        if (currentItem == null) {
            if (feedItems != null
                    && feedItems.size() > 0
                    && currentPosition < feedItems.size()) {
                currentItem = feedItems.get(currentPosition);
            }
        }

        // Without an attached host nothing plays; the page keeps its previous video in
        // playingVideo before currentVideo is replaced.
        Marker listener = this.pageListener;
        if (listener != null) {
            int position = currentPosition;
            TrendingFollowingPage page = (TrendingFollowingPage) listener;
            // The page's own feedAdapter field refers to a FollowingFeedFragment, whose feedItems
            // list supplies the item to play.
            page.playingVideo = page.currentVideo;
            FollowingFeedFragment fragment = page.feedAdapter;
            if (fragment != null) {
                ArrayList<PositionProvider> items = fragment.feedItems;
                if (items != null) {
                    // The page plays the item at the current position (101 is a FeedItem, 102 a
                    // Video).
                    if (position < page.feedAdapter.feedItems.size()) {
                        page.currentVideo = page.feedAdapter.feedItems.get(position);
                    }
                }
            }
            page.resumePlayback();
        }
    }

    public void playNextVideo() {
        try {
            // Does nothing at the last item, so with five items and currentPosition 4 the feed
            // stays put; a negative position is also ignored.
            if (feedItems == null
                    || currentPosition < 0
                    || currentPosition >= feedItems.size() - 1) {
                return;
            }

            // Auto-advance is blocked while comments are open, so the comment panel stays tied to
            // the video it was opened for.
            if (isCommentOpen) {
                return;
            }

            currentPosition += 1;
            Timber.tag("Test_Player").i("Diwali 3 current_item_position %s", currentPosition);

            currentItem = feedItems.get(currentPosition);
            // The adapter's focused id is updated before the scroll so the item bound at the new
            // position is treated as the focused one.
            feedAdapter.focusedTopicId = getItemId(feedItems.get(currentPosition));
            feedList.scrollToPosition(currentPosition);
            Timber.tag("Test_Player").i("nextVideo current_topic: %s", currentItem.getPosition());

            // Both runnables are queued on the list's message queue and run after the scroll, the
            // data refresh first and then the next-video step.
            feedList.post(new NotifyDataRunnable(this));
            feedList.post(new NextVideoTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showUpNext(int position) {
        // The position argument is ignored; the next video plays only while the fragment is
        // attached to its host.
        if (pageListener != null) {
            Timber.tag("Test_Player").i("Hi showUpNext");
            playNextVideo();
        }
    }

    public boolean closeComments() {
        try {
            // Returns false at once when the comment panel is not showing, so callers can tell
            // whether there was anything to close.
            if (userCommentLayout.getVisibility() != View.VISIBLE) {
                return false;
            }
            isCommentOpen = false;
            userCommentLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            FeedAdapter adapter = this.feedAdapter;
            // The video overlay is shown again only when no sponsored item is bound, since then
            // the video holder is the one on screen.
            if (adapter.sponsoredHolder == null) {
                adapter.videoHolder.showContent();
            }
            selectedCommentLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true after a close, even when a view call after the flag reset threw.
        return !isCommentOpen;
    }

    public void showShareDialog(Video video) {
        try {
            Marker listener = this.pageListener;
            if (listener != null) {
                ((TrendingFollowingPage) listener).pausePlayer();
            }

            // Pauses the host's player and opens a ReportDialog for the video's id with the
            // current token; a failure, such as a null video, is only logged.
            new ReportDialog(context, video.id, accessToken, "video").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkPermissionAndDownload(Video topic) {
        // When storage permission is not granted, the video and a pending flag are left on the
        // host page and the system prompt is shown; the download then depends on the page's
        // permission result.
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            Marker host = this.pageListener;
            if (host != null) {
                TrendingFollowingPage page = (TrendingFollowingPage) host;
                page.pendingShareVideo = topic;
                page.permissionPending = true;
                // Without an attached host nothing happens at all: no prompt is shown and no
                // download starts.
                ActivityCompat.requestPermissions(page,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10101);
            }
        } else {
            // With permission already granted the download starts right away.
            startDownloadService(topic);
        }
    }

    public final void loadComments(Video topic) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // Builds the comment page URL with a fixed limit of 15 and an offset of commentPage times
        // 15, such as offset 15 for page 1.
        String url = AppHelpers
                .newBuilderWith("https://www.videofeed.example/api/v1/topics/ddwd/")
                .append(topic.id)
                .append("/comments?limit=15&offset=")
                .append(commentPage * 15)
                .toString();

        Request<String> commentRequest = new StringRequest(
                Request.Method.GET, url,
                new CommentsResponseHandler(this, topic),
                new ErrorHandler(this));

        commentProgress.setVisibility(View.VISIBLE);
        commentTitle.setText("Comments");
        // Allows 60 seconds and no retries, so a slow or failed load goes straight to
        // ErrorHandler.
        commentRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 2f));
        requestQueue.add(commentRequest);
    }

    public final void postComment() {
        // Only the first call goes through while isCommentPosted is true; later calls return
        // without sending.
        if (isCommentPosted) {
            return;
        }
        isCommentPosted = true;
        // The analytics event is logged only when the current item is a video, and records whether
        // a GIF is attached.
        if (currentItem.getPosition() == 102) {
            Video video = (Video) currentItem;
            new WebEngageEvents().logVideoCommented(video, gifDetails != null);
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        Request<String> commentRequest = new StringRequest(
                Request.Method.POST,
                "https://www.videofeed.example/api/v1/reply_on_topic",
                new CommentAddResponseListener(this),
                new CommentErrorListener(this)) {

            @Override
            public Map<String, String> getHeaders() {
                String token = (String) Paper.book().read("access_token");
                HashMap<String, String> headers = new HashMap<>();
                if (token != null && !token.isEmpty()) {
                    AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
                }
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Parameters are filled only for a video; for any other current item the POST is
                // sent with no parameters.
                if (currentItem.getPosition() == 102) {
                    Video video = (Video) currentItem;
                    // A GIF comment sends the GIF details with a two-quote comment text, and
                    // gifDetails is cleared so the next comment is sent as plain text.
                    if (gifDetails != null) {
                        params.put("comment", "\"\"");
                        params.put("language_id", languageId);
                        params.put("gify_details", gifDetails.toString());
                        params.put("topic_id", video.id);
                        gifDetails = null;
                    } else {
                        params.put("comment", commentInput.getText().toString());
                        params.put("language_id", languageId);
                        params.put("topic_id", video.id);
                        params.put("gify_details", "{}");
                    }
                }
                Timber.tag("Test_Player").d("getParams: %s", params);
                return params;
            }
        };

        commentRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 2f));
        requestQueue.add(commentRequest);
    }

    public final void notifyFeedRefresh() {
        Marker listener = this.pageListener;
        if (listener != null) {
            TrendingFollowingPage page = (TrendingFollowingPage) listener;
            // Despite its name, this sets the page's pending tab to "1" and opens the login flow;
            // every guest interaction in this fragment goes through here.
            page.pendingTab = "1";
            page.openLogin();
        }
    }

    public final void addCommentFromJson(JSONObject data, Video topic) {
        try {
            Post comment = JsonUtils.parseComment(data);
            // The liked flag is true when the comment's id is in the liked-comments list.
            comment.verified = likedUsers.contains("" + comment.likeCount);
            suggestionItems.add(comment);
            // The comment is appended to the shared list and the adapter is told of one insertion
            // at its last index, so the list scrolls no existing rows.
            playerAdapter.notifyItemInserted(suggestionItems.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getItemId(PositionProvider item) {
        // Items with position 101 are cast to FeedItem and their id is converted to text.
        if (item.getPosition() == 101) {
            return ((FeedItem) item).id.toString();
        }
        // Every other item is cast to Video, so an item that is neither type throws
        // ClassCastException here.
        return ((Video) item).id;
    }

    public void loadPopularVideos() {
        voteQuery = "";
        // The last loaded item decides the vb_score parameter: a video supplies its region field,
        // any other item an empty value, and an empty feed sends no vb_score at all.
        if (feedItems != null && feedItems.size() > 0) {
            PositionProvider lastItem = feedItems.get(feedItems.size() - 1);
            String score;
            if (lastItem.getPosition() == 101) {
                FeedItem feedItem = (FeedItem) lastItem;
                score = "";
            } else {
                score = ((Video) lastItem).region;
            }
            voteQuery = AppHelpers.concatTwo("&vb_score=", score);
        }

        String lastUpdated = (String) Paper.book().read("last_updated");
        String updatedQuery = (lastUpdated != null && !lastUpdated.isEmpty())
                ? AppHelpers.concatTwo("&last_updated=", lastUpdated)
                : "";

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // A page of 0 is treated as 1, so the server is never asked for page 0.
        if (page == 0) {
            page = 1;
        }

        String uid = (String) Paper.book().read("user_id");
        String uidQuery = (uid != null && !uid.isEmpty())
                ? AppHelpers.concatTwo("&uid=", uid)
                : "";

        // The URL carries the language id and page, then vb_score, last_updated and uid when
        // present; language "2" on page 1 gives language_id=2&page=1 followed by those extras.
        String url = AppHelpers.appendThreeAndBuild(
                AppHelpers.newBuilderWith(
                        "https://www.videofeed.example/api/v3/get_popular_video_bytes/?language_id=")
                        .append(languageId).append("&page=").append(page),
                voteQuery, updatedQuery, uidQuery);

        Timber.tag("Test_Player").i("get_popular_video_bytes %s", url);

        logTime = System.currentTimeMillis();
        Timber.tag("Test_Player").i("logging time1 = %s", logTime);

        Request<String> videoRequest = new StringRequest(
                Request.Method.GET, url,
                new VideoBytesResponseListener(this),
                new VideoFetchErrorListener(this)) {

            @Override
            public Map<String, String> getHeaders() {
                String token = (String) Paper.book().read("access_token");
                HashMap<String, String> headers = new HashMap<>();
                if (token != null && !token.isEmpty()) {
                    AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
                }
                Timber.tag("Test_Player")
                        .e("fetchVideoBytes getHeaders %s", headers.keySet());
                return headers;
            }
        };

        // While another request is pending the built request is dropped without sending; otherwise
        // the retry row and first-comment hint are hidden and the request is sent with 30 seconds
        // and no retries.
        if (!isRequestPending) {
            if (firstCommentLayout != null) {
                firstCommentLayout.setVisibility(View.GONE);
            }
            // The full-screen spinner shows only for the first page, so later pages load without
            // covering the feed.
            if (page == 1) {
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
            }
            isRequestPending = true;
            retryLayout.setVisibility(View.GONE);
            videoRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2f));
            requestQueue.add(videoRequest);
        }
    }

    public final void updateCountdown(Button button, long currentSeconds) {
        UserTag tag = (UserTag) button.getTag();
        // The button's tag holds an end time in milliseconds; a tag of 0 or less leaves the button
        // untouched.
        if (tag.id > 0L) {
            // Converts the end time to seconds to compare with currentSeconds; 1000125000 ms
            // becomes 1000125 s, and with currentSeconds 1000000 there are 125 seconds left.
            long endSeconds = tag.id / 1000L;
            int remaining = (int) (endSeconds - currentSeconds);
            // A positive remainder is shown as minutes and seconds, so 125 becomes "02:05"; at
            // zero or below the button is enabled and shows the tag's picture text.
            if (remaining > 0) {
                Timber.tag("Test_Player")
                        .i(AppHelpers.newBuilderWith("playerAdapter coutdown ").append(tag.picture).append(" ")
                                .append(tag.id).append(" ").append(endSeconds).append(" ")
                                .append(remaining).toString());
                String time = String.format("%02d:%02d", Integer.valueOf(remaining / 60),
                        Integer.valueOf(remaining % 60));
                Timber.tag("Test_Player").i(AppHelpers.appendThreeAndBuild(
                        AppHelpers.newBuilderWith("playerAdapter coutdown "), tag.picture, " ", time));
                button.setText(time);
            } else {
                // The countdown ends by enabling the button, so it stays disabled only while time
                // remains.
                button.setEnabled(true);
                button.setText(tag.picture);
            }
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // A non-empty token marks the user as logged in; null or empty leaves isLoggedIn as it
        // was.
        if (accessToken != null && !accessToken.isEmpty()) {
            isLoggedIn = true;
        }
        FeedAdapter adapter = this.feedAdapter;
        if (adapter != null) {
            adapter.authToken = accessToken;
            if (accessToken != null && !accessToken.isEmpty()) {
                adapter.autoPlay = true;
            }
        }
        try {
            // Typing is enabled for any token passed in, reversing the TYPE_NULL set for guests in
            // onCreateView.
            commentInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CommentAdapter adapter2 = playerAdapter;
            if (adapter2 != null) {
                adapter2.enabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFollowedUsers(ArrayList<String> followedUsers) {
        // The field keeps the given list object, and the same ids are stored comma-joined with a
        // trailing comma, so [a, b] is written as "a,b,".
        this.followedUsers = followedUsers;
        StringBuilder builder = new StringBuilder();
        // Each id is followed by a comma; onCreateView splits the stored string on commas to
        // rebuild the list.
        for (String user : followedUsers) {
            builder.append(user);
            builder.append(",");
        }
        Paper.book().write("follow_user", builder.toString());
    }

    public static void requestMentions(
            FollowingFeedFragment feedFragment,
            String query,
            EditText editText,
            boolean isAutoMention) {

        if (feedFragment.requestQueue == null) {
            feedFragment.requestQueue = Volley.newRequestQueue(feedFragment.context);
        }

        MentionSearchRequest mentionRequest = new MentionSearchRequest(
                feedFragment, Request.Method.POST,
                "https://www.videofeed.example/api/v1/mention_suggestion/",
                new MentionUsersResponseListener(feedFragment, isAutoMention, editText),
                new ProfileErrorListener(feedFragment),
                query);

        // This shares isRequestPending with feed and hashtag requests, so while a feed page is
        // loading a typed "@ab" sends no lookup.
        if (!feedFragment.isRequestPending) {
            feedFragment.isRequestPending = true;
            feedFragment.requestQueue.add(mentionRequest);
        }
    }

    public static void requestHashtags(FollowingFeedFragment feedFragment,
                                       String query,
                                       EditText editText,
                                       boolean isAutoHash) {
        if (feedFragment.requestQueue == null) {
            feedFragment.requestQueue = Volley.newRequestQueue(feedFragment.context);
        }

        Request<String> hashtagRequest = new HashtagSearchRequest(
                feedFragment,
                Request.Method.POST,
                "https://www.videofeed.example/api/v1/hashtag_suggestion/",
                new HashTagResponse(feedFragment, isAutoHash, editText),
                new RequestErrorListener(feedFragment),
                query);

        // Like mentions, a hashtag lookup is dropped while another request is pending; when sent
        // it allows 30 seconds and no retries.
        if (!feedFragment.isRequestPending) {
            feedFragment.isRequestPending = true;
            try {
                hashtagRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0f));
            } catch (Exception e) {
                e.printStackTrace();
            }
            feedFragment.requestQueue.add(hashtagRequest);
        }
    }

    @Override
    public void onSelectionCleared() {
        // Clearing a comment selection sends the user to the login prompt, the same as other guest
        // actions.
        notifyFeedRefresh();
    }

    @Override
    public void onMentionClicked(String mention) {
        if (!isLoggedIn) {
            notifyFeedRefresh();
        } else {
            try {
                // Replaces the whole input with the mention and a trailing space, so clicking
                // "abc" leaves "@abc " in the box.
                mention = "@" + mention + " ";
                // Must be set before setText, because setText triggers onTextChanged, which
                // consumes the flag and skips the lookup.
                isMentionPending = true;
                commentInput.setText(mention);
                commentInput.setSelection(commentInput.getText().length());
                commentInput.requestFocus();
                // Colours the whole mention, including the @ and the trailing space, in blue.
                commentInput.getText().setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                        0, mention.length(), 33);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCommentLongPressed(int index, String userId, boolean showEdit) {
        // The index refers to suggestionItems, the list shared with the comment adapter, so it
        // must be within that list.
        selectedItem = suggestionItems.get(index);
        selectedIndex = index;
        selectedCommentLayout.setVisibility(View.VISIBLE);
        if (showEdit) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.INVISIBLE);
        }
        // Returns false so the long press is not reported as consumed.
        return false;
    }

    /** Clears any selected comment and hides the selected-comment panel. */
    public void clearSelectedComment() {
        try {
            selectedCommentLayout.setVisibility(View.INVISIBLE);
            // Clears the adapter's selection and redraws every row so no comment stays
            // highlighted.
            playerAdapter.clearSelection();
            playerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareToWhatsapp(Video topic, int platform) {
        // The code and package name are set before the download starts, so onVideoReady sees them
        // and takes the direct-share path.
        platformCode = platform;
        shareOnTimeline("whatsapp_share", topic);
        // Setting packageName after shareOnTimeline is fine because that call only queues a
        // request and does not read it.
        packageName = "com.whatsapp";
        checkPermissionAndDownload(topic);

        try {
            // Only when a video holder is bound and the current item is a video is the counter
            // shown; a non-numeric counter throws NumberFormatException, which is caught by the
            // outer try.
            if (feedAdapter.videoHolder != null
                    && feedItems.get(currentPosition).getPosition() == 102) {

                Video video = (Video) feedItems.get(currentPosition);
                // The counter is kept as a string in the mood field; it is parsed, incremented by
                // one, written back and also shown, so "7" becomes "8".
                String newCount = video.mood = "" + (Integer.parseInt(video.mood) + 1);
                FeedAdapter.VideoViewHolder holder = feedAdapter.videoHolder;
                try {
                    holder.downloadCountText.setText(newCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareOnTimeline(String shareOn, Video topic) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // Sent as fire-and-forget: both the response and the error are handed to shared empty
        // listeners, and isRequestPending is neither checked nor set.
        Request<String> shareRequest = new StringRequest(
                Request.Method.POST,
                "https://www.videofeed.example/api/v1/shareontimeline/",
                EmptyResponse.INSTANCE,
                NoOpErrorListener.INSTANCE) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("topic_id", topic.id);
                params.put("share_on", shareOn);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                String token = (String) Paper.book().read("access_token");
                Map<String, String> headers = new HashMap<>();
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization",
                            AppHelpers.invokeAndConcat(
                                    Timber.tag("Test_Player"),
                                    "getAuthHeader: %s",
                                    new Object[]{"***"},
                                    "Bearer ",
                                    token));
                }
                return headers;
            }
        };

        // Allows 30 seconds and no retries; a failure to set the policy is logged and the request
        // is still queued.
        try {
            shareRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestQueue.add(shareRequest);
    }

    public final void incrementCommentCount() {
        try {
            // Runs only when a video holder is bound and the item at currentPosition is a video;
            // parse failures are caught and logged.
            if (feedAdapter.videoHolder != null
                    && feedItems.get(currentPosition).getPosition() == 102) {

                Video video = (Video) feedItems.get(currentPosition);
                // The counter string is parsed as an integer and replaced by one more, so "12"
                // becomes "13".
                video.username = "" + (Integer.parseInt(video.username) + 1);
                FeedAdapter.VideoViewHolder holder = feedAdapter.videoHolder;
                String shareCount = video.shareCount;
                try {
                    holder.shareCountText.setText(shareCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void skipBrandPartnerAd(FollowingFeedFragment feedFragment, FeedItem adItem) {
        if (adItem.tags != null) {
            // Only the first tag whose username is "brand_partner" counts; its name is parsed as
            // the partner id and the loop returns after it.
            for (int j = 0; j < adItem.tags.size(); j++) {
                if (adItem.tags.get(j).username.equals("brand_partner")) {
                    String partnerId = adItem.tags.get(j).name;
                    try {
                        // A name that does not parse as a long is logged and the method returns
                        // without an event.
                        new WebEngageEvents().logBrandPartnerEvent("skipped", Long.parseLong(partnerId), "ad");
                        return;
                    } catch (Exception e) {
                        Timber.tag("Test_Player").e("brand partner %s", e.toString());
                        return;
                    }
                }
            }
        }
    }

    public void onFeedAction(int position, String id) {}

    /**
     * Player timeline, loading and state changes are forwarded to the interface defaults; the
     * other player callbacks below are empty.
     */
    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, Object manifest, int reason) {
        com.google.android.exoplayer2.Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {}

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        com.google.android.exoplayer2.Player.EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onRepeatModeChanged(int state) {}

    @Override
    public void onMediaItemTransition(com.google.android.exoplayer2.MediaItem mediaItem, int reason) {
        com.google.android.exoplayer2.Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {}

    @Override
    public void onPlaybackStateChanged(int reason) {
        com.google.android.exoplayer2.Player.EventListener.super.onPlaybackStateChanged(reason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {}

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        com.google.android.exoplayer2.Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onSeekProcessed() {}

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {}

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters parameters) {}

    @Override
    public void onPlaybackSuppressionReasonChanged(int mode) {}

    @Override
    public void onLoadingChanged(boolean enabled) {}

    @Override
    public void onPositionDiscontinuity(int reason) {}

    @Override
    public void onIsPlayingChanged(boolean enabled) {}

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {}

    /** Lets the page's player go on after a dialog that paused it. */
    public void restorePlayback() {
        // Playback resumes only when a host is attached and its player exists; otherwise nothing
        // happens.
        Marker listener = this.pageListener;
        if (listener != null && ((TrendingFollowingPage) listener).player != null) {
            ((TrendingFollowingPage) listener).player.setPlayWhenReady(true);
        }
    }

    /** Scrolls the feed back to its first item; true when it was somewhere else. */
    public boolean scrollToFirst() {
        // Returns false when there is no list or the feed is already at the first item;
        // currentItem is left as it was.
        if (feedList == null || currentPosition == 0) {
            return false;
        }
        // Sets the position before scrolling, so other code sees index 0 as soon as this returns.
        currentPosition = 0;
        feedList.scrollToPosition(0);
        return true;
    }

    /** Reloads the feed from its first page, as a pull to refresh does. */
    public void refreshFeed() {
        // Runs the same refresh path that a pull-down gesture triggers, through a new
        // RefreshListener for this fragment.
        new RefreshListener(this).onRefresh();
    }

    /**
     * An empty interface the host activity must implement; onAttach casts the context to it and
     * later code casts it to TrendingFollowingPage.
     */
    public interface Marker {}
}
