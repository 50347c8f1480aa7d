/*
 * An activity that hosts a two-page pager, a live page at index 0 and a video feed at index 1,
 * plus a side drawer, an add-video menu, a KYC status dialog and an upload-progress banner. It
 * owns one ExoPlayer for the feed entry in currentVideo. resumePlayback chooses between a cached
 * local playlist and the remote URL, and playVideo builds and attaches a fresh player.
 * startTsDownload and DownloadTsTask then prefetch one segment at a time by reading
 * playlistReader. onPlayerError either retries or falls back to a remote URL through
 * fallbackToCdn. Login state is read from the Paper store in onCreate and onResume, and actions
 * that need an account open the login page with request code 1555.
 */
package com.dorvovik.dorvovik.following_for_you;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.widget.TranscoderApi;
import app.feed.AddVideoClickListener;
import app.feed.CampaignClickListener;
import app.feed.ClearCacheClickListener;
import app.feed.CloseDownloadClickListener;
import app.feed.ConfigCompleteListener;
import app.feed.NotificationClick;
import app.feed.DismissClickListener;
import app.feed.DismissDialogListener;
import app.feed.DrawerClick;
import app.feed.FeedAdapter;
import app.feed.PositionProvider;
import app.feed.FeedItem;
import app.feed.FollowingFeedFragment;
import app.feed.FollowingTabClick;
import app.feed.FollowingPageClickListener;
import app.feed.GuestLoginResponse;
import app.feed.TabClickListener;
import app.feed.ImageLoadFailureRunnable;
import app.feed.KycDialogClickListener;
import app.feed.LoginRequest;
import app.feed.OpenDrawerClickListener;
import app.feed.NoOpClickListener;
import app.feed.PlaybackTickRunnable;
import app.feed.DiscoverClickListener;
import app.feed.ProfileClickListener;
import app.feed.DrawerToggleClick;
import app.feed.ProgressUpdateTask;
import app.feed.HomeClickListener;
import app.feed.DownloadCallback;
import app.feed.ShareBottomSheet;
import app.feed.TrendingAuthRequest;
import app.feed.TrendingPageChangeListener;
import app.feed.UpdateTitleRunnable;
import app.feed.UploadPageClickListener;
import app.feed.UploadServiceStarter;
import app.feed.OpenDrawerClickListener2;
import app.feed.UserProfileResponseListener;
import app.feed.VideoViewListener;
import app.feed.VolleyErrorListener;
import app.feed.VolleyErrorLogger;
import app.feed.WalletClickListener;
import app.kyc.flow.KycStatusChecker;
import app.ui.dialog.DialogUtils;
import app.golive.viewmodel.LiveFragment;
import app.model.AppConfig;
import app.model.ShareLink;
import app.model.User2;
import app.model.Video;
import app.notify.NotificationApi;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import app.util.VbSeenReporter;
import app.analytics.WebEngageEvents;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;
import com.dorvovik.dorvovik.CategoryPage;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.EarnMoneyPage;
import com.dorvovik.dorvovik.servies.DownloadVideosService;
import com.dorvovik.dorvovik.match_prediction.AllMatchesOnlyPage;
import com.dorvovik.dorvovik.KYC.BasicInfoPage;
import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;
import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;
import com.dorvovik.dorvovik.KYC.PaymentMethodPage;
import com.dorvovik.dorvovik.KYC.TakeSelfiePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.TermsOfServicePage;
import com.dorvovik.dorvovik.base.BaseUpdateCheckActivity;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity;
import com.dorvovik.dorvovik.bolo_new.ui.wallet.KnowMorePage;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.json.JsonUtils;

/**
 * The interfaces let the drawer, the KYC step rows, the KYC checker, the player, the upload
 * service, the Giphy dialog and the picture-upload dialog all send their events to this one
 * activity, which then updates the shared fields below.
 */
public class TrendingFollowingPage extends BaseUpdateCheckActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        KycStatusChecker.StatusCallback, FollowingFeedFragment.Marker, Player.EventListener, VideoViewListener,
        UploadVideoService.ProgressListener, GiphyDialogFragment.GifSelectionListener, DialogUtils.UploadListener {
    /** Index of the first page, read by the page's stateless listeners. */
    public static final int DEFAULT_INDEX = 0;
    /**
     * The drawer-header controls from here down are looked up once in onCreate or
     * setupDrawerHeader and are then used from many methods.
     */
    public Button liveButton;
    /**
     * The video whose download waits for storage permission; onRequestPermissionsResult passes it
     * to the feed fragment's download service when request 10101 is granted while
     * permissionPending is true.
     */
    public Video pendingShareVideo;
    public ImageView accountsIcon;
    public boolean permissionPending;
    /**
     * Overlay that setObstructorVisible shows and makes clickable while the add-video menu is
     * open, so taps behind the menu are absorbed.
     */
    public RelativeLayout popularLayout;
    public RelativeLayout obstructorLayout;
    public RelativeLayout profileSelfLayout;
    public RelativeLayout homeLayout;
    public CircleImageView vbUserPic;
    /**
     * Cache directory on external storage for playlists and segments, created on first use by
     * resumePlayback or DownloadTsTask; segment paths in both are resolved against it.
     */
    public File contentDir;
    public RequestQueue requestQueue;
    public MediaSource mediaSource;
    public DrawerLayout drawerLayout;
    /**
     * URI most recently handed to playVideo; resumePlayback sets it to null before choosing a new
     * source, and onResume and toggleAddMenu restart playback or prefetch only while it is
     * non-null.
     */
    public Uri playbackUri;
    public NavigationView navigationView;
    /**
     * Local playlist that the prefetcher reads line by line; toggleAddMenu reopens it to restart
     * the prefetch after the menu closes.
     */
    public File hlsCacheFile;
    public AlertDialog logoutDialog;
    public Dialog kycDialog;
    /**
     * The running segment-prefetch task; each segment gets a new instance, and the previous one is
     * cancelled first.
     */
    public DownloadTsTask tsDownloadTask;
    public TextView kycStatusText;
    /**
     * The network call fetching the current segment; pause, cancelDownloads and resumePlayback
     * cancel it once it has been executed.
     */
    public retrofit2.Call<ResponseBody> downloadCall;
    public TextView editSubmissionText;
    public TranscoderApi apiService;
    public ImageView kycStatusIcon;
    /**
     * The last line read from playlistReader; after startTsDownload it holds the next line that
     * contains ".ts", or null at the end of the playlist.
     */
    public String currentTsName;
    public ImageView extraIcon;
    public ProgressBar kycProgressBar;
    public KycStatusChecker kycChecker;
    public User2 currentUser;
    /**
     * The feed fragment shown on page 1, created lazily by HomePagerAdapter.getItem; nearly every
     * playback method reaches the current row's view holders through it.
     */
    public FollowingFeedFragment feedAdapter;
    public LiveFragment liveFragment;
    public ViewPager viewPager;
    /**
     * At most one player exists at a time; playVideo builds a new one, and releasePlayer releases
     * it and sets this field to null.
     */
    public ExoPlayer player;
    /**
     * The feed entry that picks the playback URL, the error fallbacks and the analytics ids;
     * entries whose getPosition is 101 are read as FeedItem, all others as Video.
     */
    public PositionProvider currentVideo;
    /**
     * Read only by resumePlayback, which reports the watched time for this entry before switching.
     */
    public PositionProvider playingVideo;
    public BufferedReader playlistReader;
    /**
     * Entries passed in through the "video_bytes" intent extra; HomePagerAdapter gives this list
     * to the feed fragment only if the fragment has no list yet.
     */
    public ArrayList<PositionProvider> videoList;
    /**
     * Created once on the first playVideo and reused for every media source after that.
     */
    public com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory;
    public boolean darkMode;
    public TextView upperTitle;
    public String languageCode;
    public Button closeButton;
    public String ip;
    public Button retryUploadButton;
    public String accessToken;
    public ProgressBar uploadProgress;
    /**
     * Gates playback: playVideo starts playing automatically, and cancelDownloads and
     * goToTrendingTab act, only according to this flag.
     */
    public boolean isTrending;
    public ImageView vbImage;
    public FirebaseRemoteConfig remoteConfig;
    public Giphy gifCore;
    /**
     * Makes onResume send the follow-and-like list request only once per activity instance.
     */
    public boolean followUpdated;
    public boolean firstLoad;
    public TextView popularText;
    public RelativeLayout profileCard;
    public LinearLayout toggleLayout;
    public RelativeLayout downloadProgressLayout;
    public ImageView addVideoButton;
    public ImageView videoButton;
    public Dialog campaignDialog;
    public ImageView liveIcon;
    public Button trendingButton;
    /**
     * True only when a stored access token exists and guest_user is not "1"; the guest token alone
     * never sets it.
     */
    public boolean isLoggedIn = false;
    public String androidId = "";
    /**
     * Either "cache" or "cdn"; it is appended to the StartPlaying event name, and toggleAddMenu
     * restarts the prefetch only for "cache".
     */
    public String playbackSource = "cache";
    /**
     * Stamped by releasePlayer and again on the first READY state, so it measures the startup
     * delay first and then the play time.
     */
    public long playStartTime = 0L;
    /**
     * Set on the first READY state after each release, so the StartPlaying event is recorded once
     * per playback attempt.
     */
    public boolean playbackStarted = false;
    /**
     * The current video URL up to and including its last "/", built in resumePlayback;
     * DownloadTsTask builds segment request paths from it.
     */
    public String baseUrl = "";
    /**
     * Time of the first back press in the exit window, or 0 when no window is open.
     */
    public long lastBackTime = 0L;
    /**
     * Set to "0" before every login prompt here; onActivityResult reloads the feed after a
     * successful login only when it equals "0".
     */
    public String pendingTab = "0";
    public Handler handler = new Handler();
    /**
     * Playback tick runnable; posted when the player becomes ready and removed in resumePlayback
     * before the player switches.
     */
    public Runnable progressRunnable = new PlaybackTickRunnable(this);
    /**
     * Set outside this code before the Giphy picker opens; onGifSelected acts only while it is
     * true and clears it afterwards.
     */
    public boolean awaitingGif = false;
    public boolean addMenuOpen = false;
    /**
     * Set after a picture is chosen, so that the next onResume leaves isPaused false and does not
     * restart playback behind the upload dialog.
     */
    public Boolean skipResume = Boolean.FALSE;
    /**
     * Diamond and bean counts handed to the purchase page as extras; both stay empty strings
     * unless set elsewhere.
     */
    public String diamondCount = "";
    public String beanCount = "";
    public Handler playbackHandler = new Handler();
    /**
     * Hides the upload banner and stores close_download as "yes", so onResume keeps the banner
     * hidden later on too.
     */
    public Runnable closeDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Persisted before the view change so that the choice also holds after the activity is
            // recreated.
            Paper.book().write("close_download", "yes");
            RelativeLayout relativeLayout = TrendingFollowingPage.this.downloadProgressLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * onResume sets this to true for the length of its own checks and clears it before returning;
     * while it is true, onPlayerError does nothing, DownloadTsTask skips its work and READY pauses
     * the player.
     */
    public boolean isPaused = false;
    /**
     * Guards restartApp so that a second call before finish() does not start another copy of the
     * activity.
     */
    public boolean restarting = false;
    /**
     * resumePlayback sets it to true, and startTsDownload cancels an executed segment call only
     * while it is true.
     */
    public boolean stopDownload = false;
    /**
     * Starts true, so no error is reported before the first playVideo; playVideo and fallbackToCdn
     * clear it, and onPlayerError reports one error and then sets it again.
     */
    public boolean errorReported = true;
    /** True while the live tab (page 0) is shown. */
    public boolean tabReady = false;
    /** The PAN step's tick in the KYC steps dialog, while that dialog is open. */
    public ImageView panTickIcon;

    /**
     * Upload-service progress is forwarded through runOnUiThread, so that ProgressUpdateTask
     * changes views on the main thread; if the call already comes from the main thread, the task
     * runs at once.
     */
    @Override
    public void onProgress(int i, String str, boolean z, String str2) {
        try {
            runOnUiThread(new ProgressUpdateTask(this, str2, str, i, z));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the overlay's layout space; clickability is toggled with it, so the overlay
     * only captures taps while it is shown.
     */
    public final void setObstructorVisible(boolean z) {
        if (z) {
            this.obstructorLayout.setVisibility(View.VISIBLE);
            this.obstructorLayout.setClickable(true);
        } else {
            this.obstructorLayout.setVisibility(View.INVISIBLE);
            this.obstructorLayout.setClickable(false);
        }
    }

    /**
     * Every branch closes the drawer first. Items that need an account check isLoggedIn and
     * otherwise set pendingTab to "0" and open the login page. The method always returns true, so
     * the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.boloactions_insights:
                this.drawerLayout.closeDrawer(8388613);
                if (this.isLoggedIn) {
                    startActivity(new Intent(this, BoloActionBreakdownPage.class));
                } else {
                    this.pendingTab = "0";
                    openLogin();
                }
                break;
            case R.id.category_settings:
                this.drawerLayout.closeDrawer(8388613);
                if (this.isLoggedIn) {
                    startActivity(new Intent(this, CategoryPage.class));
                } else {
                    this.pendingTab = "0";
                    openLogin();
                }
                break;
            case R.id.earn_with_bolo:
                this.drawerLayout.closeDrawer(8388613);
                startActivity(new Intent(this, EarnMoneyPage.class));
                break;
            case R.id.predictions:
                this.drawerLayout.closeDrawer(8388613);
                startActivity(new Intent(this, AllMatchesOnlyPage.class));
                break;
            case R.id.kyc:
                this.drawerLayout.closeDrawer(8388613);
                if (this.isLoggedIn) {
                    // A new dialog is built each time the KYC item is tapped; the views kept in
                    // fields are the ones onStatusReceived updates later.
                    this.kycDialog = new Dialog(this);
                    this.kycDialog.requestWindowFeature(1);
                    this.kycDialog.setContentView(R.layout.layout_uploading_dialog);
                    this.kycStatusText = (TextView) this.kycDialog.findViewById(R.id.tv_uploading_status);
                    this.editSubmissionText = (TextView) this.kycDialog.findViewById(R.id.tv_edit_submission);
                    this.kycStatusIcon = (ImageView) this.kycDialog.findViewById(R.id.iv_kyc_status);
                    this.kycProgressBar = (ProgressBar) this.kycDialog.findViewById(R.id.upload_progress_bar);
                    this.editSubmissionText.setOnClickListener(new KycDialogClickListener(this));
                    this.kycStatusText.setText("Checking your KYC status...");
                    // The dialog can't be dismissed while the check is running; each branch of
                    // onStatusReceived makes it cancelable again.
                    this.kycDialog.setCancelable(false);
                    this.kycDialog.show();
                    KycStatusChecker kycStatusChecker = new KycStatusChecker(this);
                    this.kycChecker = kycStatusChecker;
                    // The callback must be set before fetchKycStatus runs, or the result would not
                    // reach onStatusReceived.
                    kycStatusChecker.callback = this;
                    kycStatusChecker.fetchKycStatus();
                } else {
                    this.pendingTab = "0";
                    openLogin();
                }
                break;
            case R.id.language_settings:
                this.drawerLayout.closeDrawer(8388613);
                startActivity(new Intent(this, ChooseLanguagePage.class));
                break;
            case R.id.logout:
                this.drawerLayout.closeDrawer(8388613);
                if (this.isLoggedIn) {
                    // The dark-mode check chooses the dialog style so that the logout prompt
                    // matches the active theme.
                    AlertDialog.Builder builder = JsonUtils.isDarkModeEnabled(this) ? new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle) : new AlertDialog.Builder(this);
                    builder.setTitle("Do you want to Logout?");
                    builder.setCancelable(false);
                    builder.setNegativeButton("Cancel", new DismissDialogListener(this));
                    builder.setPositiveButton("Yes", new ClearCacheClickListener(this));
                    // Kept in a field because clearCacheAndReset dismisses this dialog after
                    // wiping the store.
                    this.logoutDialog = builder.create();
                    this.logoutDialog.show();
                } else {
                    this.pendingTab = "0";
                    openLogin();
                }
                break;
            case R.id.send_feedback:
                this.drawerLayout.closeDrawer(8388613);
                if (this.isLoggedIn) {
                    startActivity(new Intent(this, FeedbackPage.class));
                } else {
                    this.pendingTab = "0";
                    openLogin();
                }
                break;
            case R.id.terms_of_service:
                this.drawerLayout.closeDrawer(8388613);
                startActivity(new Intent(this, TermsOfServicePage.class));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Deletes only the plain files directly inside the directory; subdirectories and their
     * contents stay. A path that is missing or not a directory is left alone, and any exception,
     * including a null file list, is caught and printed.
     */
    public void deleteFilesIn(File file) {
        try {
            if (file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    if (file2.isFile()) {
                        file2.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Deletes cached files older than two days.
    public final void deleteOldFilesIn(File file) {
        try {
            if (file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    // 172,800,000 ms is 2 × 24 × 3,600,000, so a file last modified 49 hours ago
                    // is deleted and one from 47 hours ago is kept.
                    if (file2.isFile() && new Date().getTime() - file2.lastModified() > 172800000L) {
                        file2.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 101 takes the FeedItem id through toString, and every other type takes the Video id
     * string; an entry whose type code does not match its class throws ClassCastException.
     */
    public final String getVideoId(PositionProvider feedEntry) {
        return feedEntry.getPosition() == 101 ? ((FeedItem) feedEntry).id.toString() : ((Video) feedEntry).id;
    }

    /**
     * Only request 1008 is handled: downloads stop and the picture-select dialog opens again, so
     * cancelling an upload goes back to choosing a picture.
     */
    @Override
    public void onCancelled(int i) {
        if (i == 1008) {
            cancelDownloads();
            DialogUtils.showPictureSelectDialog(this, this, 1008);
        }
    }

    /**
     * Does nothing when the feed is already current. Otherwise it closes the add menu and moves
     * the pager to page 1; any pager exception is logged, not thrown.
     */
    public void goToTrendingTab() {
        if (!this.isTrending) {
            if (this.addMenuOpen) {
                toggleAddMenu(true);
            }
            try {
                ViewPager viewPager = this.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
            } catch (Exception e) {
                timber.log.Timber.tag("TrendingLiveTest").e("goToTrending %s", e.toString());
            }
        }
    }

    /**
     * The upload-service message goes to the main thread, where UpdateTitleRunnable applies it.
     */
    @Override
    public void onMessage(String str) {
        try {
            runOnUiThread(new UpdateTitleRunnable(this, str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out by wiping the Paper store. Language, dark_mode and code are read first and written
     * back after the destroy, with language defaulting to "Hindi" and the others to "". The cache
     * folders are emptied, and the activity restarts.
     */
    public void clearCacheAndReset() {
        Paper.init(this);
        String str = (String) Paper.book().read("language");
        String str2 = (String) Paper.book().read("dark_mode");
        if (str == null || str.isEmpty()) {
            str = "Hindi";
        }
        String str3 = (String) Paper.book().read("code");
        if (str3 == null || str3.isEmpty()) {
            str3 = "";
        }
        if (str2 == null || str2.isEmpty()) {
            str2 = "";
        }
        // The cache directory is created if missing, so that the deletes below always have a real
        // directory to work on.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
        if (!file.exists()) {
            file.mkdirs();
            file.setWritable(true, true);
            file.setReadable(true, true);
        }
        deleteFilesIn(file);
        deleteFilesIn(new File(file, "/hls2000k"));
        deleteFilesIn(new File(file, "/hlsAudio"));
        // The store is destroyed only after the three kept values are in local variables;
        // reversing these steps would lose them.
        Paper.book().destroy();
        Paper.book().write("language", str);
        Paper.book().write("dark_mode", str2);
        Paper.book().write("code", str3);
        this.isLoggedIn = false;
        this.accessToken = "";
        // logoutDialog must already exist, since this is reached from the logout prompt that the
        // drawer builds.
        this.logoutDialog.dismiss();
        restartApp();
    }

    /**
     * When logged in, this closes the add menu and opens the profile page, passing currentUser as
     * an extra only if it has loaded; otherwise it goes through the login prompt.
     */
    public final void openCurrentUserProfile() {
        if (this.isLoggedIn) {
            if (this.addMenuOpen) {
                toggleAddMenu(true);
            }
            if (this.currentUser != null) {
                startActivity(new Intent(this, CurrentUserProfilePage.class).putExtra("current_user", this.currentUser));
            } else {
                startActivity(new Intent(this, CurrentUserProfilePage.class));
            }
        } else {
            this.pendingTab = "0";
            openLogin();
        }
    }

    /**
     * Chooses a recovery by checking text in the stack trace. A missing local file that is not a
     * segment, or a bad playlist header, falls back to a remote URL. Segment errors retry. For
     * type 102, other errors retry unless the text has 404 or 403, which switch URLs. Nothing
     * happens while isPaused is true.
     */
    @Override
    public void onPlayerError(ExoPlaybackException exoPlaybackException) {
        String stackTraceString = Log.getStackTraceString(exoPlaybackException);
        timber.log.Timber.tag("TrendingLiveTest").d("onPlayerError: %s", stackTraceString);
        if (!this.isPaused) {
            // currentVideo must be set here; the URL fields used below depend on its type.
            int type = this.currentVideo.getPosition();
            String videoUrl;
            String fallbackUrl;
            String s3Url;
            if (type == 101) {
                videoUrl = ((FeedItem) this.currentVideo).imageUrl;
                fallbackUrl = "";
                s3Url = "";
            } else {
                Video video = (Video) this.currentVideo;
                videoUrl = video.status;
                s3Url = video.note;
                fallbackUrl = video.videoUrl;
            }
            // A missing-file error whose trace has no ".ts" means the cached top playlist is gone,
            // so playback goes to the remote video URL without logging an error.
            if (stackTraceString.contains("ENOENT (No such file or directory)") && !stackTraceString.contains(".ts")) {
                fallbackToCdn(videoUrl);
            } else {
                try {
                    PositionProvider feedEntry = this.currentVideo;
                    // The video id is put in front of the trace so that the logged error says
                    // which video failed; the text checks below run on this combined string.
                    String str = (feedEntry != null && getVideoId(feedEntry) != null ? "" + getVideoId(this.currentVideo) : "") + Log.getStackTraceString(exoPlaybackException);
                    if (str.contains("#EXTM3U header")) {
                        fallbackToCdn(videoUrl);
                    } else if (str.contains(".ts")) {
                        ExoPlayer l0Var = this.player;
                        if (l0Var != null) {
                            l0Var.retry();
                        }
                    } else if (this.currentVideo.getPosition() == 102) {
                        // For type 102 with a 404 or 403, the alternate URL is chosen by the
                        // current host: a cloudfront URI moves to video.videoUrl, and any other
                        // moves to video.note.
                        if (!str.contains("404") && !str.contains("403")) {
                            ExoPlayer l0Var2 = this.player;
                            if (l0Var2 != null) {
                                l0Var2.retry();
                            }
                        } else {
                            Uri uri = this.playbackUri;
                            if (uri != null && uri.toString().contains("cloudfront.net")) {
                                fallbackToCdn(fallbackUrl);
                            } else {
                                fallbackToCdn(s3Url);
                            }
                        }
                    }
                    // Only the first error after each playVideo or fallbackToCdn is sent to the
                    // server; later errors in the same attempt are only retried or redirected.
                    if (!this.errorReported) {
                        this.errorReported = true;
                        JsonUtils.logApiError(getApplicationContext(), str, "video_error", this.androidId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Seeks to 0 before stopping, so the next play starts the video from the beginning, not from
     * where it was paused.
     */
    public final void pausePlayer() {
        ExoPlayer l0Var = this.player;
        if (l0Var != null) {
            ((com.google.android.exoplayer2.BasePlayer) l0Var).seekTo(0L);
            this.player.setPlayWhenReady(false);
        }
    }

    /**
     * Only on the feed page: it cancels the prefetch task, cancels any executed segment call, then
     * rewinds and stops the player. Each cancel has its own try block, so one failure does not
     * skip the others.
     */
    public final void cancelDownloads() {
        if (this.isTrending) {
            try {
                AsyncTask asyncTask = this.tsDownloadTask;
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                retrofit2.Call<ResponseBody> dVar = this.downloadCall;
                if (dVar != null && dVar.isExecuted()) {
                    this.downloadCall.cancel();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            pausePlayer();
        }
    }

    // A second back press within five seconds exits the app.
    public final void handleBackExit() {
        // Example: presses at 0 ms and 3,000 ms exit the process; presses at 0 ms and 6,000 ms do
        // not, and the second press starts a new five-second window.
        if (this.lastBackTime != 0L && System.currentTimeMillis() - this.lastBackTime < 5000L) {
            this.lastBackTime = 0L;
            System.exit(0);
            return;
        }
        timber.log.Timber.tag("TrendingLiveTest").i("Hi play next then exit");
        // On the feed page, the first press also moves to the next video before the hint toast
        // appears.
        if (this.isTrending) {
            FollowingFeedFragment followingFeedFragment = this.feedAdapter;
            if (followingFeedFragment != null) {
                followingFeedFragment.playNextVideo();
            }
        }
        this.lastBackTime = System.currentTimeMillis();
        Toast toastMakeText = Toast.makeText(this, "Tap again to exit", 1);
        toastMakeText.setGravity(17, 0, 0);
        toastMakeText.show();
    }

    /**
     * Switches playback to currentVideo. It reports time played for playingVideo, cancels
     * prefetching, releases the player, derives the base URL and the cache paths, and then plays
     * from cache or remote. Finally it clears pending ticks and binds the visible row's view
     * holder, if missing, for the player to attach to.
     */
    public void resumePlayback() {
        try {
            pausePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.playbackStarted && this.playingVideo != null) {
            String strF;
            try {
                // getActiveNetworkInfo returns null when offline; the resulting exception is
                // caught and the network label becomes "".
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
                strF = AppUtils.describeNetworkSpeed(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype());
            } catch (Exception e2) {
                e2.printStackTrace();
                strF = "";
            }
            try {
                // The played time is the player's position when a player exists, and otherwise the
                // wall-clock time since playStartTime.
                long jCurrentPosition = System.currentTimeMillis() - this.playStartTime;
                Player currentPlayer = this.player;
                long played = currentPlayer != null ? currentPlayer.getCurrentPosition() : jCurrentPosition;
                JsonUtils.recordPlayerEvent(this, getVideoId(this.playingVideo), "" + played, "TimePlayed", strF, new JSONArray(), "" + this.playStartTime);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // Set first so that the cancel condition just below holds for an executed call.
        this.stopDownload = true;
        try {
            retrofit2.Call<ResponseBody> dVar = this.downloadCall;
            if (dVar != null && dVar.isExecuted() && this.stopDownload) {
                this.downloadCall.cancel();
            }
            AsyncTask asyncTask = this.tsDownloadTask;
            if (asyncTask != null) {
                asyncTask.cancel(true);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // The old player must be released before a new one is built, because playVideo always
        // creates a fresh player and overwrites the field.
        releasePlayer();
        boolean zQ;
        try {
            // While the upload service runs, the cache branches below are skipped and playback
            // always uses the remote URL.
            zQ = AppUtils.isServiceRunning(UploadVideoService.class, this);
        } catch (Exception e5) {
            e5.printStackTrace();
            zQ = false;
        }
        String videoUrl;
        String s3Url;
        if (this.currentVideo.getPosition() == 101) {
            videoUrl = ((FeedItem) this.currentVideo).imageUrl;
            s3Url = "";
        } else {
            Video video = (Video) this.currentVideo;
            videoUrl = video.status;
            s3Url = video.note;
        }
        try {
            // Example: "a/b/c/index.m3u8" splits into a, b, c and index.m3u8. The loop builds
            // baseUrl "a/b/c/", str3 becomes "index.m3u8", and the playlist name below is built
            // from "c".
            String[] strArrSplit = videoUrl.split("/");
            String str3 = strArrSplit[strArrSplit.length - 1];
            this.baseUrl = "";
            for (int i = 0; i < strArrSplit.length - 1; i++) {
                this.baseUrl = this.baseUrl + strArrSplit[i] + "/";
            }
            if (this.contentDir == null) {
                this.contentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
                if (!this.contentDir.exists()) {
                    this.contentDir.mkdirs();
                    this.contentDir.setWritable(true, true);
                    this.contentDir.setReadable(true, true);
                }
            }
            File file = new File(this.contentDir, str3);
            // Type 102 videos whose note names that host play straight from the status URL, with
            // no cache lookup or prefetch.
            if (this.currentVideo.getPosition() == 102 && s3Url.contains("videos.example")) {
                playVideo(Uri.parse(videoUrl));
            } else if (!videoUrl.contains("transcoder/lambda/et/")) {
                // For other URLs, the prefetch playlist is hls2000k/<parent folder>.m3u8, while
                // cached playback opens the top-level file named by the last path part. With the
                // example above, these are hls2000k/c.m3u8 and index.m3u8.
                this.hlsCacheFile = new File(this.contentDir, "/hls2000k/" + strArrSplit[strArrSplit.length - 2] + ".m3u8");
                Uri uri = Uri.parse(videoUrl);
                this.playbackSource = "cdn";
                this.playbackUri = null;
                this.stopDownload = true;
                if (this.hlsCacheFile.exists() && !zQ) {
                    try {
                        FileInputStream stream = new FileInputStream(this.hlsCacheFile);
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
                        this.playlistReader = bufferedReader;
                        String line = bufferedReader.readLine();
                        this.currentTsName = line;
                        // The first line must be non-empty and not contain "null" for the cache to
                        // count; the reader stays open and positioned, so startTsDownload
                        // continues from the second line.
                        if (line != null && !line.isEmpty() && !this.currentTsName.contains("null")) {
                            this.playbackSource = "cache";
                            uri = Uri.fromFile(file);
                            playVideo(uri);
                            startTsDownload();
                        } else {
                            playVideo(uri);
                        }
                    } catch (FileNotFoundException e6) {
                        playVideo(uri);
                        e6.printStackTrace();
                    }
                } else {
                    playVideo(uri);
                }
            } else {
                // For transcoder URLs, the playlist that is played and the one that is prefetched
                // are the same file in the cache directory.
                this.hlsCacheFile = file;
                Uri uri = Uri.parse(videoUrl);
                this.playbackSource = "cdn";
                this.playbackUri = null;
                this.stopDownload = true;
                if (file.exists() && !zQ) {
                    try {
                        FileInputStream stream = new FileInputStream(file);
                        BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(stream));
                        this.playlistReader = bufferedReader2;
                        String line2 = bufferedReader2.readLine();
                        this.currentTsName = line2;
                        if (line2 != null && !line2.isEmpty() && !this.currentTsName.contains("null")) {
                            this.playbackSource = "cache";
                            uri = Uri.fromFile(file);
                            playVideo(uri);
                            startTsDownload();
                        } else {
                            playVideo(uri);
                        }
                    } catch (FileNotFoundException e7) {
                        playVideo(uri);
                        e7.printStackTrace();
                    }
                } else {
                    playVideo(uri);
                }
            }
        } catch (Exception e8) {
            e8.printStackTrace();
        }
        // Pending ticks from the previous video are removed; the next READY state posts them
        // again.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.progressRunnable);
        }
        FollowingFeedFragment followingFeedFragment = this.feedAdapter;
        if (followingFeedFragment != null) {
            try {
                // The player attaches only to the view holder stored in the feed adapter, so the
                // current row's holder is looked up when none is stored. The holder of the other
                // kind is cleared so that playVideo and the state callbacks pick the right one. A
                // row that is not laid out yet returns null and leaves both as they are.
                if (followingFeedFragment.feedItems.get(followingFeedFragment.currentPosition).getPosition() == 102 && followingFeedFragment.feedAdapter.videoHolder == null) {
                    FeedAdapter.VideoViewHolder videoHolder = (FeedAdapter.VideoViewHolder) followingFeedFragment.feedList.findViewHolderForAdapterPosition(followingFeedFragment.currentPosition);
                    timber.log.Timber.tag("Test_Player").i("setViewHolder holder= %s", videoHolder);
                    if (videoHolder != null) {
                        FeedAdapter feedAdapterInstance = followingFeedFragment.feedAdapter;
                        feedAdapterInstance.videoHolder = videoHolder;
                        feedAdapterInstance.sponsoredHolder = null;
                    }
                } else if (followingFeedFragment.feedItems.get(followingFeedFragment.currentPosition).getPosition() == 101 && followingFeedFragment.feedAdapter.sponsoredHolder == null) {
                    FeedAdapter.SponsoredViewHolder adHolder = (FeedAdapter.SponsoredViewHolder) followingFeedFragment.feedList.findViewHolderForAdapterPosition(followingFeedFragment.currentPosition);
                    timber.log.Timber.tag("Test_Player").i("setViewHolder ad holder= %s", adHolder);
                    if (adHolder != null) {
                        FeedAdapter feedAdapterInstance = followingFeedFragment.feedAdapter;
                        feedAdapterInstance.sponsoredHolder = adHolder;
                        feedAdapterInstance.videoHolder = null;
                    }
                }
            } catch (Exception e9) {
                timber.log.Timber.tag("Test_Player").e("setViewHolder e= %s", e9.toString());
            }
        }
    }

    /**
     * Builds a new player for every call, so callers must release the previous one first, as
     * resumePlayback and fallbackToCdn do. It clears errorReported to allow one error report per
     * attempt, and it records the URI as playbackUri.
     */
    public final void playVideo(Uri uri) {
        this.errorReported = false;
        this.playbackUri = uri;
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(this);
        // The track selector is limited to a 30,000,000 bit/s bitrate and a 1098 by 1080 video
        // size, and does not go past those limits.
        defaultTrackSelector.setParameters(defaultTrackSelector.buildUponParameters()
                .setExceedVideoConstraintsIfNecessary(false)
                .setMaxVideoBitrate(30000000)
                .setMaxVideoSize(1098, 1080));
        // Both buffer-for-playback values are 1024 ms, the minimum buffer is 32768 ms and the
        // maximum 65536 ms; the load-control builder checks that each is at least the one before.
        com.google.android.exoplayer2.upstream.DefaultAllocator allocator = new com.google.android.exoplayer2.upstream.DefaultAllocator(true, 65536);
        com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(32768, 65536, 1024, 1024).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(false).setBackBuffer(0, false).build();
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
        builder.setLoadControl(loadControl);
        builder.setTrackSelector(defaultTrackSelector);
        this.player = builder.build();
        timber.log.Timber.tag("TrendingLiveTest").d("playVideo : " + this.playbackSource + " " + uri);
        // One data source factory serves every player this activity creates.
        if (this.dataSourceFactory == null) {
            this.dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, "mediaapp");
        }
        BaseMediaSource k_2Var = null;
        try {
            // Any URI containing ".m3u8" is tried as HLS; if that fails, or for any other URI, a
            // progressive source is used.
            if (uri.toString().contains(".m3u8")) {
                k_2Var = new HlsMediaSource.Factory(this.dataSourceFactory).createMediaSource(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (k_2Var == null) {
            k_2Var = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(this.dataSourceFactory).createMediaSource(uri);
        }
        this.mediaSource = k_2Var;
        // prepare resets the position to the start and keeps no earlier state.
        this.player.prepare(k_2Var, true, false);
        FollowingFeedFragment followingFeedFragment = this.feedAdapter;
        if (followingFeedFragment != null) {
            ExoPlayer currentPlayer = this.player;
            try {
                FeedAdapter feedAdapterInstance = followingFeedFragment.feedAdapter;
                // The sponsored holder takes the player when it is set, and otherwise the video
                // holder does; if neither is set, the exception is caught and the player runs with
                // no view until READY binds it.
                FeedAdapter.SponsoredViewHolder adHolder = feedAdapterInstance.sponsoredHolder;
                if (adHolder != null) {
                    adHolder.playerView.setPlayer(currentPlayer);
                } else {
                    feedAdapterInstance.videoHolder.playerView.setPlayer(currentPlayer);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Playback starts on its own only on the feed page and while not paused; otherwise the
        // prepared player waits.
        if (!this.isPaused && this.isTrending) {
            this.player.setPlayWhenReady(true);
        }
        // The listener is added last; releasePlayer removes it, so events from a released player
        // never reach this activity.
        this.player.addListener(this);
    }

    // Skips playlist lines up to the next segment and prefetches it.
    public void startTsDownload() {
        System.currentTimeMillis();
        retrofit2.Call<ResponseBody> dVar = this.downloadCall;
        // An executed segment call is cancelled only while stopDownload is true, and the previous
        // task is always cancelled before the reader moves on.
        if (dVar != null && dVar.isExecuted() && this.stopDownload) {
            this.downloadCall.cancel();
        }
        AsyncTask asyncTask = this.tsDownloadTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        try {
            this.currentTsName = this.playlistReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        while (true) {
            String str = this.currentTsName;
            if (str == null || str.contains(".ts")) {
                break;
            }
            try {
                timber.log.Timber.tag("TrendingLiveTest").d("readTsFileReader: %s", this.currentTsName);
                this.currentTsName = this.playlistReader.readLine();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // An AsyncTask instance can run only once, so each segment gets a new task.
        this.tsDownloadTask = new DownloadTsTask();
        this.tsDownloadTask.execute(new Void[0]);
    }

    /**
     * Code 0 shows a fetch error, 1 shows a completed KYC, and 2 shows that documents are
     * submitted and awaiting verification. Any other code closes the dialog and asks
     * startNextPendingStep to open the next unfinished step. Only when that returns false is the
     * dialog shown again with the submitted message.
     */
    @Override
    public void onStatusReceived(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    this.kycDialog.dismiss();
                    if (!KycStatusChecker.startNextPendingStep(-1, getApplicationContext())) {
                        Dialog dialog = this.kycDialog;
                        if (dialog != null) {
                            dialog.setCancelable(true);
                            this.kycStatusText.setText("You have successfully submitted all documents, we will let you know once they have been verified.");
                            this.kycDialog.show();
                            this.kycStatusIcon.setVisibility(View.VISIBLE);
                            this.kycProgressBar.setVisibility(View.INVISIBLE);
                            this.editSubmissionText.setVisibility(View.GONE);
                            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.ic_yellow_tick)).into(this.kycStatusIcon);
                        }
                    }
                } else {
                    this.kycDialog.setCancelable(true);
                    this.kycStatusText.setText("You have successfully submitted all documents, we will let you know once they have been verified.");
                    this.kycStatusIcon.setVisibility(View.VISIBLE);
                    this.kycProgressBar.setVisibility(View.INVISIBLE);
                    this.editSubmissionText.setVisibility(View.GONE);
                    com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.ic_yellow_tick)).into(this.kycStatusIcon);
                }
            } else {
                this.kycDialog.setCancelable(true);
                this.kycStatusText.setText("Your KYC is completed successfully!");
                this.kycStatusIcon.setVisibility(View.VISIBLE);
                this.kycProgressBar.setVisibility(View.INVISIBLE);
                this.editSubmissionText.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.ic_green_tick)).into(this.kycStatusIcon);
            }
        } else {
            this.kycDialog.setCancelable(true);
            this.kycStatusText.setText("There was some error fetching your KYC details, please try againg later.");
            this.kycStatusIcon.setVisibility(View.VISIBLE);
            this.kycProgressBar.setVisibility(View.INVISIBLE);
            this.editSubmissionText.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.ic_sad_square)).into(this.kycStatusIcon);
        }
    }

    /**
     * The string is the entry point recorded for the recharge event. When logged in, the add menu
     * is closed first, and the purchase page gets the diamond and bean counts.
     */
    public void openPurchase(String str) {
        if (this.isLoggedIn) {
            if (this.addMenuOpen) {
                toggleAddMenu(true);
            }
            new WebEngageEvents().logRechargeEntryPoint(str);
            startActivity(new Intent(this, MakePurchaseActivity.class).putExtra("diamonds", this.diamondCount).putExtra("beans", this.beanCount));
        } else {
            this.pendingTab = "0";
            openLogin();
        }
    }

    /**
     * Stops the player and removes this listener before release, so no callback arrives from a
     * dying player. It always restamps playStartTime and clears playbackStarted, even when no
     * player exists, so the next READY reports a fresh start.
     */
    public final void releasePlayer() {
        try {
            ExoPlayer l0Var = this.player;
            if (l0Var != null) {
                ((com.google.android.exoplayer2.BasePlayer) l0Var).seekTo(0L);
                this.player.setPlayWhenReady(false);
                this.player.removeListener(this);
                this.player.release();
                this.player = null;
            }
            this.playStartTime = System.currentTimeMillis();
            this.playbackStarted = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new instance of this activity and finishes the current one after releasing the
     * player; the restarting flag makes repeat calls do nothing.
     */
    public final void restartApp() {
        timber.log.Timber.tag("TrendingLiveTest").d("onCreateView1 restartApp: ");
        if (!this.restarting) {
            this.restarting = true;
            releasePlayer();
            startActivity(new Intent(getApplicationContext(), TrendingFollowingPage.class));
            finish();
        }
    }

    // Opens or closes the add-video menu; on close, playback may resume.
    public void toggleAddMenu(boolean resume) {
        ImageView imageView = this.addVideoButton;
        boolean z2 = !this.addMenuOpen;
        JsonUtils.rotateFab(imageView, z2);
        this.addMenuOpen = z2;
        if (z2) {
            cancelDownloads();
            setObstructorVisible(true);
            JsonUtils.showIn(this.videoButton);
            JsonUtils.showIn(this.liveIcon);
        } else {
            if (resume && this.isTrending) {
                if (this.feedAdapter != null && !this.isPaused) {
                    Player currentPlayer = this.player;
                    if (currentPlayer != null) {
                        currentPlayer.setPlayWhenReady(true);
                    }
                }
                // The playlist is reopened from its first line. startTsDownload then walks to the
                // first segment again, and segments already on disk are skipped quickly because
                // DownloadTsTask publishes TRUE for existing files.
                if (this.playbackUri != null && this.playbackSource.contains("cache")) {
                    try {
                        FileInputStream stream = new FileInputStream(this.hlsCacheFile);
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
                        this.playlistReader = bufferedReader;
                        String line = bufferedReader.readLine();
                        this.currentTsName = line;
                        if (line != null && !line.isEmpty() && !this.currentTsName.contains("null")) {
                            startTsDownload();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            setObstructorVisible(false);
            JsonUtils.showOut(this.videoButton);
            JsonUtils.showOut(this.liveIcon);
        }
    }

    /**
     * Releases the current player and plays the given URL as a "cdn" source; errorReported is
     * cleared so that the next failure can be reported. onPlayerError and DownloadTsTask use it
     * when the cache cannot serve the video.
     */
    public final void fallbackToCdn(String str) {
        this.errorReported = false;
        releasePlayer();
        Uri uri = Uri.parse(str);
        this.playbackSource = "cdn";
        playVideo(uri);
    }

    /**
     * Fills the drawer header from the Paper store: profile images, the stored name if any, and
     * click listeners. The profile card is only ever made visible here, never hidden. Business
     * accounts lose the earn and KYC items, and logout is visible only when logged in.
     */
    public final void setupDrawerHeader() {
        View viewC = this.navigationView.getHeaderView(0);
        RelativeLayout relativeLayout = this.profileCard = (RelativeLayout) viewC.findViewById(R.id.profile_card);
        if (this.isLoggedIn) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        ImageView imageView = (ImageView) viewC.findViewById(R.id.user_profile_drawer);
        TextView textView = (TextView) viewC.findViewById(R.id.user_name);
        TextView textView2 = (TextView) viewC.findViewById(R.id.view_profile);
        loadUserImage(imageView);
        loadUserImage(this.vbUserPic);
        String str = (String) Paper.book().read("name");
        if (str != null && !str.isEmpty()) {
            textView.setText(str);
        }
        imageView.setOnClickListener(new DrawerToggleClick(this));
        textView.setOnClickListener(new OpenDrawerClickListener2(this));
        textView2.setOnClickListener(new DrawerClick(this));
        if (Paper.book().read("is_business", Boolean.FALSE).booleanValue()) {
            Menu menu = this.navigationView.getMenu();
            menu.findItem(R.id.earn_with_bolo).setVisible(false);
            menu.findItem(R.id.kyc).setVisible(false);
        }
        this.navigationView.getMenu().findItem(R.id.logout).setVisible(this.isLoggedIn);
    }

    /**
     * A stored image URL is rewritten by string replacement to its 50x50 variant; a URL without
     * the expected prefix is loaded unchanged. With no stored URL, the default profile drawable is
     * used.
     */
    public final void loadUserImage(ImageView imageView) {
        String str = (String) Paper.book().read("user_image");
        try {
            if (str != null && !str.isEmpty()) {
                String strReplace = str.replace("https://media.example/prod/", "https://media.example/prod/50x50/");
                timber.log.Timber.tag("TrendingLiveTest").i("setPicWithGlide cache= %s", strReplace);
                com.bumptech.glide.Glide.with(this).load(strReplace).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                        try {
                            // On a failed load, ImageLoadFailureRunnable is posted to the handler
                            // with the error and the original, unresized URL. Returning false lets
                            // Glide go on with its own failure handling.
                            TrendingFollowingPage.this.handler.post(new ImageLoadFailureRunnable(TrendingFollowingPage.this, glideException, str));
                        } catch (Exception e) {
                            timber.log.Timber.tag("TrendingLiveTest").e("setPicWithGlide %s", e.toString());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, com.bumptech.glide.load.DataSource aVar, boolean z) {
                        return false;
                    }
                }).into(imageView);
            } else {
                com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.profile)).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the dialog with the given link (str) and image URL (str2). Once built,
     * the dialog is reused as it is: later calls only show it again, with no change, if it is
     * hidden, and their arguments are not read. The player is rewound and stopped before each
     * show.
     */
    public final void showCampaignDialog(String str, String str2) {
        try {
            Dialog dialog = this.campaignDialog;
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    pausePlayer();
                    this.campaignDialog.show();
                }
            } else {
                this.campaignDialog = new Dialog(this);
                this.campaignDialog.requestWindowFeature(1);
                this.campaignDialog.setContentView(R.layout.dialog_campaign);
                this.campaignDialog.setCancelable(true);
                // A transparent window background lets only the campaign image and its close
                // button show.
                this.campaignDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                this.campaignDialog.getWindow().addFlags(2);
                ImageView imageView = (ImageView) this.campaignDialog.findViewById(R.id.iv_picture);
                ImageButton imageButton = (ImageButton) this.campaignDialog.findViewById(com.dorvovik.bolo.R.id.btn_cross);
                ProgressBar progressBar = (ProgressBar) this.campaignDialog.findViewById(com.dorvovik.bolo.R.id.progress_bar);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this).asDrawable().load(str2).timeout(60000)).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, com.bumptech.glide.load.DataSource aVar, boolean z) {
                        // The spinner is hidden only on success; on failure, or after the 60,000
                        // ms timeout, it stays visible over the empty image.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                        return false;
                    }
                }).into(imageView);
                imageView.setOnClickListener(new CampaignClickListener(this, str));
                imageButton.setOnClickListener(new DismissClickListener(this));
                pausePlayer();
                this.campaignDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismissed(GPHContentType gPHContentType) {
        timber.log.Timber.tag("TrendingLiveTest").i("getGiphy: onDismissed = %s", gPHContentType);
    }

    /**
     * The player is stopped first; the 1555 result is handled in onActivityResult.
     */
    public void openLogin() {
        pausePlayer();
        startActivityForResult(new Intent(this, LoginPage.class), 1555);
    }

    @Override
    public void didSearchTerm(String str) {
        timber.log.Timber.tag("TrendingLiveTest").i("getGiphy: didSearchTerm = %s", str);
    }

    /**
     * Request 1008 with RESULT_OK loads the chosen image as a bitmap, stops downloads and opens
     * the upload dialog; skipResume keeps the next onResume from restarting the video. Request
     * 1555 with RESULT_OK marks the user logged in and refreshes the live list and the feed.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        timber.log.Timber.tag("TrendingLiveTest").i("onActivityResult handleRecharge requestCode= " + i + " || resultCode= " + i2 + " || " + this.liveFragment + " || " + this.firstLoad);
        if (i == 1008) {
            if (i2 == -1) {
                Uri data = intent.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
                    cancelDownloads();
                    this.skipResume = Boolean.TRUE;
                    DialogUtils.showPictureUploadDialog(this, this, 1008, bitmap);
                    timber.log.Timber.tag("TrendingLiveTest").i("onActivityResult %s", this.isPaused);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (i == 1555 && i2 == -1) {
            this.isLoggedIn = true;
            if (this.firstLoad) {
                LiveFragment liveFragment = this.liveFragment;
                // The live list is redrawn after login only for superusers, and only on the first
                // load.
                if (liveFragment != null && AppConfig.superuser) {
                    RecyclerView.Adapter adapter = liveFragment.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            FollowingFeedFragment feedAdapter = this.feedAdapter;
            if (feedAdapter != null) {
                feedAdapter.setAccessToken(this.accessToken);
                String str = this.pendingTab;
                // pendingTab "0" resets the feed. The player is released, the items are cleared
                // and redrawn empty, the list scrolls to the top, and loading starts again from
                // page 1.
                if (str != null && str.equals("0")) {
                    releasePlayer();
                    FollowingFeedFragment followingFeedFragment = this.feedAdapter;
                    ArrayList<PositionProvider> arrayList = followingFeedFragment.feedItems;
                    if (arrayList != null) {
                        arrayList.clear();
                    }
                    RecyclerView.Adapter adapter = followingFeedFragment.feedAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    followingFeedFragment.scrollToFirst();
                    followingFeedFragment.page = 1;
                    followingFeedFragment.loadPopularVideos();
                }
            }
            LiveFragment liveFragment2 = this.liveFragment;
            if (liveFragment2 != null && this.firstLoad) {
                liveFragment2.refreshLiveEvents();
            }
        }
    }

    /**
     * Checked in order: an open drawer closes first, then an open add menu closes. On the feed,
     * scrollToFirst returning false counts the press toward exit, and returning true refreshes the
     * feed. On the live page during the first load, back goes to the feed, or finishes if no live
     * fragment exists.
     */
    @Override
    public void onBackPressed() {
        timber.log.Timber.tag("TrendingLiveTest").i("onBackPressed ");
        if (this.drawerLayout.isDrawerOpen(8388613)) {
            this.drawerLayout.closeDrawer(8388613);
        } else if (this.addMenuOpen) {
            toggleAddMenu(true);
        } else {
            timber.log.Timber.tag("TrendingLiveTest").i("onBackPressed isTrending= %s", this.isTrending);
            if (this.isTrending) {
                try {
                    FollowingFeedFragment followingFeedFragment = this.feedAdapter;
                    if (followingFeedFragment != null) {
                        if (!followingFeedFragment.scrollToFirst()) {
                            handleBackExit();
                        } else {
                            this.feedAdapter.refreshFeed();
                        }
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    timber.log.Timber.tag("TrendingLiveTest").e("onBackpressed %s", e.toString());
                }
            } else if (this.firstLoad) {
                if (this.liveFragment != null) {
                    goToTrendingTab();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Each KYC step row opens its own page with the "onks" extra set to false; clicks on any other
     * view are ignored.
     */
    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.ll_basic_info:
                i = new Intent(this, BasicInfoPage.class);
                i.putExtra("onks", false);
                break;
            case R.id.ll_doc_submit:
                i = new Intent(this, DocumentSubmissionPage.class);
                i.putExtra("onks", false);
                break;
            case R.id.ll_pan_submit:
                i = new Intent(this, PANCardSubmissionPage.class);
                i.putExtra("onks", false);
                break;
            case R.id.ll_payment_submit:
                i = new Intent(this, PaymentMethodPage.class);
                i.putExtra("onks", false);
                break;
            case R.id.ll_selfie_submit:
                i = new Intent(this, TakeSelfiePage.class);
                i.putExtra("onks", false);
                break;
            default:
                i = null;
                break;
        }
        if (i != null) {
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Paper.init(this);
        // The intro page is shown at most once per period that isOlderThanOneDay allows. A missing
        // or unparsable last_intro_time counts as due. The stored time is rewritten only when the
        // intro is due, so skipped launches do not push the next showing back.
        if (AppConfig.showIntroVideo) {
            Paper.init(this);
            Date time = Calendar.getInstance().getTime();
            String str3 = (String) Paper.book().read("last_intro_time");
            timber.log.Timber.tag("HelperMethods").i("isWatchedBefore24Hours last_update_time " + str3);
            boolean zS;
            if (str3 != null && !str3.isEmpty()) {
                try {
                    long parseLong = Long.parseLong(str3);
                    zS = AppUtils.isOlderThanOneDay(time.getTime() - parseLong);
                    timber.log.Timber.tag("HelperMethods").i("isWatchedBefore24Hours updatePastOneDay " + zS);
                    if (zS) {
                        Paper.book().write("last_intro_time", String.valueOf(time.getTime()));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Paper.book().write("last_intro_time", String.valueOf(time.getTime()));
                    zS = true;
                }
            } else {
                Paper.book().write("last_intro_time", String.valueOf(time.getTime()));
                zS = true;
            }
            if (zS) {
                startActivity(new Intent(this, KnowMorePage.class).putExtra("type", "intro"));
            }
        }
        String language = (String) Paper.book().read("language");
        if (language != null && !language.isEmpty()) {
            this.languageCode = language;
        } else {
            this.languageCode = "Hindi";
        }
        // The stored language name is mapped to a locale code and applied to the resources before
        // setContentView, so the layout inflates with localized strings.
        String localeCode = FeedJsonParser.languageCodeFromName(this.languageCode);
        Locale locale = new Locale(localeCode);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        onConfigurationChanged(configuration);
        String darkModeSetting = (String) Paper.book().read("dark_mode");
        // setTheme must run before setContentView for the theme to apply to the inflated views.
        if (darkModeSetting != null && !darkModeSetting.isEmpty() && darkModeSetting.equals("yes")) {
            this.darkMode = true;
            setTheme(R.style.darkTheme);
        } else {
            this.darkMode = false;
            setTheme(R.style.AppTheme);
        }
        String str = (String) Paper.book().read("user_id");
        if (str == null || str.isEmpty()) {
            str = "";
        }
        // Only these six user ids join the test messaging topic; subscription failures are printed
        // and do not stop startup.
        if (str.equals("41") || str.equals("19") || str.equals("40") || str.equals("328") || str.equals("1492") || str.equals("39342")) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_test");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        String savedIp = (String) Paper.book().read("ip");
        if (savedIp != null && !savedIp.isEmpty()) {
            this.ip = savedIp;
        } else {
            this.ip = "";
        }
        try {
            // The device id goes with the error and analytics reports sent from this activity; it
            // is empty if the read fails.
            this.androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        } catch (Exception e3) {
            this.androidId = "";
            e3.printStackTrace();
        }
        String str4 = (String) Paper.book().read("access_token");
        timber.log.Timber.tag("TrendingLiveTest").i("testing guest access_token present =%s", str4 != null && !str4.isEmpty());
        String str5 = (String) Paper.book().read("guest_user");
        // A stored token means a logged-in user unless guest_user is "1"; guests join the install
        // topic. With no token at all, the install topic is joined and a guest-registration
        // request is sent.
        if (str4 != null && !str4.isEmpty()) {
            this.accessToken = str4;
            this.isLoggedIn = true;
            timber.log.Timber.tag("TrendingLiveTest").i("testing guest guest_user =%s", str5);
            if (str5 != null && !str5.isEmpty() && str5.equals("1")) {
                this.isLoggedIn = false;
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_install");
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } else {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_install");
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            this.accessToken = "";
            this.isLoggedIn = false;
            RequestQueue requestQueueT = Volley.newRequestQueue(getApplicationContext());
            com.android.volley.Request<String> loginRequest = new LoginRequest(this, 1, "https://api.example/api/v1/fb_profile_settings/", new GuestLoginResponse(this), VolleyErrorLogger.INSTANCE);
            timber.log.Timber.tag("TrendingLiveTest").d("addGuestUser: ");
            // A 40,000 ms timeout with zero retries, so the guest request is sent once; the
            // backoff multiplier has nothing to act on.
            loginRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(40000, 0, 2.0F));
            requestQueueT.add(loginRequest);
        }
        // Window features must be requested before setContentView; the title bar is removed and
        // the window goes full screen.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_for_you);
        try {
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
            // The screen size is stored in the shared AppConfig; onResume uses the width to size
            // the camera preview.
            AppConfig.screenHeight = displayMetrics2.heightPixels;
            AppConfig.screenWidth = displayMetrics2.widthPixels;
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero cache expiration makes the remote config fetch from the server on every launch;
        // ConfigCompleteListener handles the result.
        this.remoteConfig.fetch(0L).addOnCompleteListener(this, new ConfigCompleteListener(this));
        this.firstLoad = true;
        ArrayList<String> arrayList = new ArrayList<>();
        this.videoList = new ArrayList<>();
        this.requestQueue = Volley.newRequestQueue(this);
        if (getIntent() != null && getIntent().hasExtra("video_bytes")) {
            ArrayList arrayList2 = (ArrayList) getIntent().getSerializableExtra("video_bytes");
            if (arrayList2 != null) {
                this.videoList.addAll(arrayList2);
                // Ids from the intent are collected once each. Type 101 entries use the FeedItem id,
                // and all others use the Video id.
                for (PositionProvider next : this.videoList) {
                    String string;
                    if (next.getPosition() == 101) {
                        string = ((FeedItem) next).id.toString();
                    } else {
                        string = ((Video) next).id;
                    }
                    if (!arrayList.contains(string)) {
                        arrayList.add(string);
                    }
                }
            }
        }
        // Startup prunes files older than two days from the cache root and both stream folders, so
        // the cache does not grow without limit.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
        if (!file.exists()) {
            file.mkdirs();
            file.setWritable(true, true);
            file.setReadable(true, true);
        }
        deleteOldFilesIn(file);
        deleteOldFilesIn(new File(file, "/hls2000k"));
        deleteOldFilesIn(new File(file, "/hlsAudio"));
        // The pruned cache is filled again with the first segments of the popular videos.
        startService(new Intent(this, DownloadVideosService.class));
        JarvisUtils.getUserActions(this);
        this.toggleLayout = (LinearLayout) findViewById(R.id.toggle);
        this.popularText = (TextView) findViewById(R.id.popular_txt);
        this.downloadProgressLayout = (RelativeLayout) findViewById(R.id.download_progress);
        ImageView imageView = (ImageView) findViewById(R.id.iv_home);
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_discover);
        ImageView imageView3 = (ImageView) findViewById(R.id.iv_more_lines);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_more);
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.rl_expert);
        RelativeLayout relativeLayout3 = (RelativeLayout) findViewById(R.id.rl_recharge);
        this.popularLayout = (RelativeLayout) findViewById(R.id.rl_popular);
        this.addVideoButton = (ImageView) findViewById(R.id.rl_add_video);
        this.videoButton = (ImageView) findViewById(R.id.btn_video);
        this.liveIcon = (ImageView) findViewById(R.id.btn_live);
        this.profileSelfLayout = (RelativeLayout) findViewById(R.id.rl_profile_self);
        this.homeLayout = (RelativeLayout) findViewById(R.id.rl_home);
        this.obstructorLayout = (RelativeLayout) findViewById(R.id.obstructor);
        this.trendingButton = (Button) findViewById(R.id.trending);
        this.accountsIcon = (ImageView) findViewById(R.id.iv_accounts);
        this.liveButton = (Button) findViewById(R.id.live);
        this.profileCard = (RelativeLayout) findViewById(R.id.profile_card);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.dl_drawer_layout);
        this.navigationView = (NavigationView) findViewById(R.id.nav_view_dashboard);
        this.closeButton = (Button) findViewById(R.id.close);
        this.retryUploadButton = (Button) findViewById(R.id.retry_upload);
        this.upperTitle = (TextView) findViewById(R.id.upper_title);
        this.vbImage = (ImageView) findViewById(R.id.vb_image);
        this.uploadProgress = (ProgressBar) findViewById(R.id.progress_uploading);
        this.vbUserPic = (CircleImageView) findViewById(R.id.iv_vb_user_pic);
        // syncState matches the toggle to the drawer's current open or closed state.
        androidx.appcompat.app.ActionBarDrawerToggle aVar = new androidx.appcompat.app.ActionBarDrawerToggle(this, this.drawerLayout, R.string.open, R.string.close);
        this.drawerLayout.addDrawerListener(aVar);
        aVar.syncState();
        this.navigationView.setNavigationItemSelectedListener(this);
        setupDrawerHeader();
        // Both themes use the same home and search icons; only the menu-lines icon differs.
        if (this.darkMode) {
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.ic_home_selected)).into(imageView);
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.search_unselected)).into(imageView2);
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.ic_three_lines_white)).into(imageView3);
        } else {
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.ic_home_selected)).into(imageView);
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.search_unselected)).into(imageView2);
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.ic_three_lines)).into(imageView3);
        }
        this.closeButton.setOnClickListener(new CloseDownloadClickListener(this));
        this.retryUploadButton.setOnClickListener(new UploadServiceStarter(this));
        this.trendingButton.setOnClickListener(new TabClickListener(this));
        this.accountsIcon.setOnClickListener(new WalletClickListener(this));
        findViewById(R.id.iv_notification).setOnClickListener(new NotificationClick(this));
        this.liveButton.setOnClickListener(new FollowingTabClick(this));
        relativeLayout2.setOnClickListener(new ProfileClickListener(this));
        relativeLayout3.setOnClickListener(new HomeClickListener(this));
        relativeLayout.setOnClickListener(new OpenDrawerClickListener(this));
        this.popularLayout.setOnClickListener(new DiscoverClickListener(this));
        this.homeLayout.setOnClickListener(NoOpClickListener.INSTANCE);
        this.profileSelfLayout.setOnClickListener(new ProfileClickListener(this));
        this.addVideoButton.setOnClickListener(new AddVideoClickListener(this));
        this.videoButton.setOnClickListener(new UploadPageClickListener(this));
        this.liveIcon.setOnClickListener(new FollowingPageClickListener(this));
        // With two pages, an offscreen limit of 1 keeps both fragments alive, so switching tabs
        // does not recreate the live or feed page.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), 2));
        this.viewPager.setCurrentItem(0);
        this.viewPager.addOnPageChangeListener(new TrendingPageChangeListener(this));
        // The two add-menu buttons start hidden, and toggleAddMenu shows them.
        JsonUtils.hideInitially(this.videoButton);
        JsonUtils.hideInitially(this.liveIcon);
        // The static listener lets the upload service reach this activity; onDestroy clears it and
        // onResume sets it again.
        UploadVideoService.listener = this;
    }

    /**
     * The player is released before the static upload listener is cleared, so no callbacks reach a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        releasePlayer();
        timber.log.Timber.tag("TrendingLiveTest").d("onDestroy: ");
        try {
            UploadVideoService.listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Closes the add menu and records the pause time. It then sends the pending player_time JSON
     * array, with a final TimePlayed entry added if playback had started, and clears it. Last, it
     * saves the user-action log, cancels prefetching and rewinds the player.
     */
    @Override
    public void onPause() {
        timber.log.Timber.tag("TrendingLiveTest").i("onPause %s", this.isPaused);
        if (this.addMenuOpen) {
            toggleAddMenu(true);
        }
        Paper.init(this);
        Paper.book().write("paused_time", "" + System.currentTimeMillis());
        String str = (String) Paper.book().read("player_time");
        // Example: a stored "[]" becomes a one-entry array that is sent and then cleared. An empty
        // value sends nothing. Text that is not valid JSON fails to parse, but the raw text is
        // still sent and cleared.
        if (str != null && !str.isEmpty()) {
            if (this.playbackStarted && this.currentVideo != null) {
                String strF;
                try {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
                    strF = AppUtils.describeNetworkSpeed(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype());
                } catch (Exception e) {
                    e.printStackTrace();
                    strF = "";
                }
                try {
                    long jCurrentTimeMillis = System.currentTimeMillis() - this.playStartTime;
                    Player currentPlayer = this.player;
                    // The played time is the player's position, or the wall-clock time since
                    // playStartTime when no player exists.
                    long currentPosition = currentPlayer != null ? currentPlayer.getCurrentPosition() : jCurrentTimeMillis;
                    JSONArray jSONArray = new JSONArray(str);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("video_byte_id", getVideoId(this.currentVideo));
                    jSONObject.put("manufacturer", AppUtils.getManufacturer());
                    jSONObject.put("device_model", AppUtils.getModel());
                    jSONObject.put("miliseconds", currentPosition);
                    jSONObject.put("state", "TimePlayed");
                    jSONObject.put("net_speed", strF);
                    jSONObject.put("starting_time", this.playStartTime);
                    jSONObject.put("ping_speed", "");
                    jSONArray.put(jSONObject);
                    Paper.book().write("player_time", jSONArray.toString());
                    str = jSONArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JsonUtils.logApiError(this, str, "click2play", this.androidId);
            Paper.book().write("player_time", "");
        }
        timber.log.Timber.tag("TrendingLiveTest").i("onPause 2 %s", this.isPaused);
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        Paper.init(this);
        Paper.book().write("stored_user_actions", JarvisUtils.getUserActions(this).toString());
        try {
            AsyncTask asyncTask = this.tsDownloadTask;
            if (asyncTask != null) {
                asyncTask.cancel(true);
            }
        } catch (Exception e2) {
            timber.log.Timber.tag("TrendingLiveTest").e("onPause downloadTS %s", e2.toString());
        }
        try {
            retrofit2.Call<ResponseBody> dVar = this.downloadCall;
            if (dVar != null && dVar.isExecuted()) {
                this.downloadCall.cancel();
            }
        } catch (Exception e3) {
            timber.log.Timber.tag("TrendingLiveTest").e("onPause call %s", e3.toString());
        }
        timber.log.Timber.tag("TrendingLiveTest").i("onPause 3 %s", this.isPaused);
        pausePlayer();
        // super.onPause runs last, after playback and downloads have stopped.
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only the first result of request 10101 is checked; a grant starts the pending download
        // only if permissionPending is still true, and a denial shows a toast.
        if (i == 10101 && iArr.length > 0) {
            if (iArr[0] == 0) {
                FollowingFeedFragment feedAdapter = this.feedAdapter;
                if (feedAdapter != null && this.permissionPending) {
                    feedAdapter.startDownloadService(this.pendingShareVideo);
                }
            } else {
                Toast.makeText(this, "Please give storage permission to download and share the video.", 0).show();
            }
        }
    }

    /**
     * Reloads login state from the store, restarts playback of the last video on the feed page,
     * and restores the upload banner if the upload service is running. It requests the follow list
     * once and stores a camera preview size computed from the widest preview ratio.
     */
    @Override
    public void onResume() {
        if (this.skipResume.booleanValue()) {
            this.skipResume = Boolean.FALSE;
        } else {
            this.isPaused = true;
        }
        Paper.init(this);
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
        String str = (String) Paper.book().read("access_token");
        String str2 = (String) Paper.book().read("guest_user");
        // A real token logs the user in unless guest_user is "1". Without one, the guest token is
        // used for requests, but isLoggedIn stays false.
        if (str != null && !str.isEmpty()) {
            this.accessToken = str;
            this.isLoggedIn = str2 == null || str2.isEmpty() || !str2.equals("1");
        } else {
            String guestToken = (String) Paper.book().read("guest_access_token");
            if (guestToken != null && !guestToken.isEmpty()) {
                this.accessToken = guestToken;
            } else {
                this.accessToken = "";
            }
            this.isLoggedIn = false;
        }
        // Playback restarts only on the feed page and only if something had been played;
        // skipResume leaves isPaused false, which skips this step.
        if (this.isPaused && this.isTrending && this.playbackUri != null) {
            this.isPaused = false;
            resumePlayback();
        }
        if (this.isPaused) {
            this.isPaused = false;
        }
        if (this.isLoggedIn) {
            FollowingFeedFragment feedAdapter = this.feedAdapter;
            if (feedAdapter != null) {
                feedAdapter.setAccessToken(this.accessToken);
            }
        }
        String closeDownload = (String) Paper.book().read("close_download");
        if (closeDownload != null && closeDownload.equals("yes")) {
            RelativeLayout relativeLayout = this.downloadProgressLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
        UploadVideoService.listener = this;
        try {
            // While an upload runs, the banner shows either the service's last message with a
            // close button, or its progress message and percentage, plus the thumbnail when one
            // exists.
            if (AppUtils.isServiceRunning(UploadVideoService.class, this)) {
                RelativeLayout relativeLayout2 = this.downloadProgressLayout;
                if (relativeLayout2 != null) {
                    relativeLayout2.setVisibility(View.VISIBLE);
                }
                Button button = this.retryUploadButton;
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                String str4 = UploadVideoService.lastMessage;
                if (str4 != null && !str4.isEmpty()) {
                    TextView textView2 = this.upperTitle;
                    if (textView2 != null) {
                        textView2.setText(UploadVideoService.lastMessage);
                    }
                    Button button2 = this.closeButton;
                    if (button2 != null) {
                        button2.setVisibility(View.VISIBLE);
                    }
                } else {
                    TextView textView = this.upperTitle;
                    if (textView != null) {
                        textView.setText(UploadVideoService.progressMessage);
                    }
                    ProgressBar progressBar = this.uploadProgress;
                    if (progressBar != null) {
                        progressBar.setProgress(UploadVideoService.progressPercent);
                    }
                }
                ImageView imageView = this.vbImage;
                if (imageView != null) {
                    String lastThumbPath = UploadVideoService.lastThumbPath;
                    if (lastThumbPath != null) {
                        imageView.setImageURI(Uri.parse(lastThumbPath));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!this.followUpdated) {
            RequestQueue requestQueueT = Volley.newRequestQueue(this);
            com.android.volley.Request<String> trendingAuthRequest = new TrendingAuthRequest(this, 1, "https://api.example/api/v1/get_user_follow_and_like_list/", new UserProfileResponseListener(this), new VolleyErrorListener(this));
            this.followUpdated = true;
            // A 30,000 ms timeout with no retries.
            trendingAuthRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, 2.0F));
            requestQueueT.add(trendingAuthRequest);
        }
        int[] previewSize;
        try {
            // Opening the camera fails if it is in use or missing; the exception is logged and
            // nothing is stored.
            Camera cameraOpen = Camera.open();
            List<Camera.Size> supportedPreviewSizes = cameraOpen.getParameters().getSupportedPreviewSizes();
            float maxRatio = 0.0F;
            int maxIndex = 0;
            for (int index = 0; index < supportedPreviewSizes.size(); index++) {
                float ratio = (float) supportedPreviewSizes.get(index).width / supportedPreviewSizes.get(index).height;
                timber.log.Timber.tag("CameraUtils").d("calculatePreviewSize: * h = " + supportedPreviewSizes.get(index).height
                        + ", w = " + supportedPreviewSizes.get(index).width + ", r = " + ratio);
                // Only a strictly larger ratio replaces the choice, so the first size with the
                // highest ratio wins. Example: 1280x720, 640x480 and 1920x1080 give 1.78, 1.33 and
                // 1.78, so 1280x720 is kept.
                if (ratio > maxRatio) {
                    maxIndex = index;
                    maxRatio = ratio;
                }
            }
            Camera.Size size = supportedPreviewSizes.get(maxIndex);
            timber.log.Timber.tag("CameraUtils").d("calculatePreviewSize: Max height = " + size.height + ", width = " + size.width);
            int width = size.width;
            int height = size.height;
            // Width is made the longer side, so the ratio below is long side over short side.
            if (width <= height) {
                int swap = width;
                width = height;
                height = swap;
            }
            int screenWidth = AppConfig.screenWidth;
            // Example: 1280x720 with a 1080-pixel screen width gives 1280 × 1080 / 720 = 1920.
            // camera_height becomes 1920 and camera_width 1080.
            int previewHeight = width * screenWidth / height;
            timber.log.Timber.tag("CameraUtils").d("calculatePreviewSize: cph = " + previewHeight + ", chw = " + screenWidth);
            previewSize = new int[]{previewHeight, screenWidth};
            cameraOpen.release();
        } catch (Exception e2) {
            timber.log.Timber.tag("CameraUtils").d("calculatePreviewSize: %s", e2.getMessage());
            previewSize = null;
        }
        if (previewSize != null) {
            Paper.book().write("camera_height", previewSize[0]);
            Paper.book().write("camera_width", previewSize[1]);
        }
        // super.onResume runs only after all of the work above.
        super.onResume();
    }

    /**
     * Notification polling is scheduled only between onStart and onStop, so it runs only while the
     * activity is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            timber.log.Timber.tag("TrendingLiveTest").i("scheduleNotificationCounter");
            NotificationApi.getInstance().schedulePeriodicCall(this);
        } catch (Exception e) {
            timber.log.Timber.tag("TrendingLiveTest").i("scheduleNotificationCounter e= %s", e.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            NotificationApi.getInstance().cancelSchedule();
        } catch (Exception e) {
            timber.log.Timber.tag("TrendingLiveTest").i("e= %s", e.toString());
        }
    }

    /**
     * Acts only while a GIF is awaited. The chosen GIF's id and type go to the feed fragment. If
     * logged in and no comment has been posted yet, the posting text is shown and the comment is
     * sent; if not logged in, the feed is refreshed.
     */
    @Override
    public void onGifSelected(Media media, String str, GPHContentType gPHContentType) {
        timber.log.Timber.tag("TrendingLiveTest").i("getGiphy: gif selected = " + media.getId() + " " + media.getSlug() + " " + media.getType().name() + " " + media.getType().toString() + " " + media.getUrl());
        if (this.feedAdapter != null && this.awaitingGif) {
            ShareLink shareLink = new ShareLink();
            shareLink.linkId = media.getId();
            shareLink.linkType = media.getType().name();
            FollowingFeedFragment followingFeedFragment = this.feedAdapter;
            followingFeedFragment.gifDetails = shareLink;
            if (followingFeedFragment.isLoggedIn) {
                if (!followingFeedFragment.isCommentPosted) {
                    followingFeedFragment.postingText.setVisibility(View.VISIBLE);
                    followingFeedFragment.postComment();
                }
            } else {
                followingFeedFragment.notifyFeedRefresh();
            }
            this.awaitingGif = false;
        }
    }

    /**
     * Upload 1008 opens the live page with client role 1, adding the thumbnail file and name when
     * a file exists. The size is only logged, in whole kilobytes: for example, 20,480 bytes logs
     * 20.
     */
    @Override
    public void onUpload(int i, File file, String str) {
        if (i == 1008) {
            Intent intent = new Intent(this, LivePage.class);
            intent.putExtra("key_client_role", 1);
            if (file != null) {
                long length = Long.parseLong(String.valueOf(file.length() / 1024L));
                timber.log.Timber.tag("TrendingLiveTest").i("pictureSelected file_size= %s", length);
                intent.putExtra("thumbnail_file", file);
                intent.putExtra("thumbnail_file_name", str);
            }
            startActivity(intent);
        }
    }

    /**
     * Only true is handled. It hides the thumbnail and shows the player view, on the sponsored
     * holder when set and otherwise on the video holder; false changes nothing.
     */
    @Override
    public void onVideoViewToggled(boolean z) {
        FollowingFeedFragment followingFeedFragment = this.feedAdapter;
        if (followingFeedFragment != null) {
            if (z) {
                FeedAdapter feedAdapterInstance = followingFeedFragment.feedAdapter;
                FeedAdapter.SponsoredViewHolder adHolder = feedAdapterInstance.sponsoredHolder;
                if (adHolder != null) {
                    try {
                        adHolder.playerView.setVisibility(View.VISIBLE);
                        adHolder.videoThumbnail.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FeedAdapter.SponsoredViewHolder currentAdHolder = followingFeedFragment.feedAdapter.sponsoredHolder;
                    try {
                        currentAdHolder.videoThumbnail.setVisibility(View.GONE);
                        currentAdHolder.playerView.setVisibility(View.VISIBLE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    feedAdapterInstance.videoHolder.showPlayer();
                    FeedAdapter.VideoViewHolder videoHolder = followingFeedFragment.feedAdapter.videoHolder;
                    try {
                        videoHolder.videoThumbnail.setVisibility(View.GONE);
                        videoHolder.playerView.setVisibility(View.VISIBLE);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * State 2 disables seeking and shows the spinner. State 3 binds the player to the current
     * holder, posts a tick, and reports the first start. State 4 either holds the video while the
     * share sheet is open or moves to the next video.
     */
    @Override
    public void onPlayerStateChanged(boolean z, int i) {
        if (i == 2) {
            timber.log.Timber.tag("TrendingLiveTest").i("onPlayerStateChanged buffering");
            FollowingFeedFragment followingFeedFragment = this.feedAdapter;
            if (followingFeedFragment != null) {
                try {
                    FeedAdapter feedAdapterInstance = followingFeedFragment.feedAdapter;
                    FeedAdapter.VideoViewHolder videoHolder = feedAdapterInstance.videoHolder;
                    if (videoHolder != null) {
                        videoHolder.videoSeekBar.setEnabled(false);
                        followingFeedFragment.feedAdapter.videoHolder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        feedAdapterInstance.sponsoredHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // When a video becomes ready during onResume's paused window, it is rewound and stopped at
        // once.
        if (i == 3) {
            timber.log.Timber.tag("TrendingLiveTest").i("onPlayerStateChanged ready isPaused= " + this.isPaused + " || " + this.player + " || isPlayed= " + this.playbackStarted);
            if (this.isPaused) {
                pausePlayer();
            }
            FollowingFeedFragment followingFeedFragment2 = this.feedAdapter;
            if (followingFeedFragment2 != null) {
                ExoPlayer currentPlayer = this.player;
                try {
                    System.currentTimeMillis();
                    timber.log.Timber.tag("Test_Player").i("TrendingFollowingPageTest showPlayer 1 %s", currentPlayer);
                    FeedAdapter feedAdapterInstance = followingFeedFragment2.feedAdapter;
                    FeedAdapter.VideoViewHolder videoHolder = feedAdapterInstance.videoHolder;
                    if (videoHolder != null) {
                        videoHolder.videoSeekBar.setEnabled(true);
                        followingFeedFragment2.feedAdapter.videoHolder.progressBar.setVisibility(View.GONE);
                        followingFeedFragment2.feedAdapter.videoHolder.playerView.setPlayer(currentPlayer);
                    } else {
                        feedAdapterInstance.sponsoredHolder.progressBar.setVisibility(View.GONE);
                        followingFeedFragment2.feedAdapter.sponsoredHolder.playerView.setPlayer(currentPlayer);
                    }
                    timber.log.Timber.tag("Test_Player").i("TrendingFollowingPageTest showPlayer 2 %s", currentPlayer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.progressRunnable == null) {
                this.progressRunnable = new PlaybackTickRunnable(this);
            }
            // The tick is posted with no delay, so progress updates start as soon as the player is
            // ready.
            this.handler.postDelayed(this.progressRunnable, 0L);
            if (!this.playbackStarted) {
                String strF = "";
                try {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
                    strF = AppUtils.describeNetworkSpeed(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype());
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                try {
                    // releasePlayer stamped playStartTime, so this measures the startup delay; for
                    // example, a release at 10,000 ms and READY at 10,850 ms report 850 ms. The
                    // event name carries the source, such as "StartPlayingcache".
                    long elapsed = System.currentTimeMillis() - this.playStartTime;
                    JsonUtils.recordPlayerEvent(this, getVideoId(this.currentVideo), AppUtils.formatDuration(elapsed), "StartPlaying" + this.playbackSource, strF, new JSONArray());
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                if (this.currentVideo.getPosition() == 102) {
                    VbSeenReporter.reportVbSeen(this, (Video) this.currentVideo);
                }
                // After the start is reported, playStartTime is restamped so that TimePlayed
                // reports measure from the first frame.
                this.playStartTime = System.currentTimeMillis();
                this.playbackStarted = true;
            }
            return;
        }
        if (i == 4) {
            timber.log.Timber.tag("TrendingLiveTest").i("onPlayerStateChanged ended");
            try {
                // While the share sheet is open, a finished video rewinds and stops without moving
                // to the next one.
                if (ShareBottomSheet.instance != null) {
                    ExoPlayer l0Var = this.player;
                    if (l0Var != null) {
                        ((com.google.android.exoplayer2.BasePlayer) l0Var).seekTo(0L);
                        this.player.setPlayWhenReady(false);
                    }
                    return;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            timber.log.Timber.tag("TrendingLiveTest").i("Hi! Exoplayer just ended");
            if (this.feedAdapter != null) {
                try {
                    // Type 101 entries log a stop event covering the whole video before the feed
                    // moves on.
                    if (this.currentVideo.getPosition() == 101) {
                        new WebEngageEvents().logAdStopVideoEvent("Entire Video", ((FeedItem) this.currentVideo).id, "");
                    }
                } catch (Exception e3) {
                    timber.log.Timber.tag("TrendingLiveTest").e("nextVideo %s", e3.toString());
                }
                this.feedAdapter.playNextVideo();
            }
        }
    }

    // Prefetches the next HLS segment into the local cache.
    public class DownloadTsTask extends AsyncTask<Void, Boolean, Boolean> {
        /**
         * Captured on the main thread in onPreExecute from currentVideo; it chooses the cache
         * layout and is the URL used to fall back when the cache fails.
         */
        public String videoUrl;

        public DownloadTsTask() {
        }

        /**
         * Handles one playlist line. A null line returns and ends the chain, and a non-segment
         * line or a cached segment publishes TRUE to go on. A missing segment is fetched from
         * baseUrl with the CDN prefix removed, and DownloadCallback gets the target file. The
         * return value is never used.
         */
        @Override
        public Boolean doInBackground(Void... voidArr) {
            TrendingFollowingPage page = TrendingFollowingPage.this;
            if (!page.isPaused) {
                try {
                    String tsName = page.currentTsName;
                    if (tsName == null) {
                        return Boolean.FALSE;
                    }
                    if (tsName.contains(".ts")) {
                        if (TrendingFollowingPage.this.contentDir == null) {
                            File externalStorageDirectory = Environment.getExternalStorageDirectory();
                            TrendingFollowingPage.this.contentDir = new File(externalStorageDirectory.getAbsolutePath() + "/dorvovik/.content");
                            if (!TrendingFollowingPage.this.contentDir.exists()) {
                                TrendingFollowingPage.this.contentDir.mkdirs();
                                TrendingFollowingPage.this.contentDir.setWritable(true, true);
                                TrendingFollowingPage.this.contentDir.setReadable(true, true);
                            }
                        }
                        timber.log.Timber.tag("TrendingLiveTest").d("doInBackground: %s", TrendingFollowingPage.this.currentTsName);
                        File file;
                        if (TrendingFollowingPage.this.currentVideo != null && this.videoUrl != null
                                && this.videoUrl.contains("transcoder/lambda/et/")) {
                            // Transcoder videos keep segments in the cache root; other videos keep
                            // them under hls2000k.
                            file = new File(TrendingFollowingPage.this.contentDir, TrendingFollowingPage.this.currentTsName);
                        } else {
                            file = new File(TrendingFollowingPage.this.contentDir, "/hls2000k/" + TrendingFollowingPage.this.currentTsName);
                        }
                        if (file.exists()) {
                            publishProgress(Boolean.TRUE);
                        } else {
                            TrendingFollowingPage page1 = TrendingFollowingPage.this;
                            if (page1.apiService == null) {
                                page1.apiService = TranscoderApi.retrofit.create(TranscoderApi.class);
                            }
                            if (TrendingFollowingPage.this.currentVideo != null && this.videoUrl != null
                                    && this.videoUrl.contains("transcoder/lambda/et/")) {
                                TrendingFollowingPage page2 = TrendingFollowingPage.this;
                                page2.downloadCall = page2.apiService.fetchFile(TrendingFollowingPage.this.baseUrl.replace("https://cdn.example/elastic-transcoder/",
                                        "") + TrendingFollowingPage.this.currentTsName);
                            } else {
                                TrendingFollowingPage page2 = TrendingFollowingPage.this;
                                // For non-transcoder videos, the segment is requested from the
                                // hls1000k folder, although it is saved under the hls2000k path
                                // chosen above.
                                page2.downloadCall = page2.apiService.fetchFile(TrendingFollowingPage.this.baseUrl.replace("https://cdn.example/elastic-transcoder/",
                                        "") + "hls1000k/" + TrendingFollowingPage.this.currentTsName);
                            }
                            // enqueue runs the request asynchronously, so this method returns
                            // before the segment arrives, and the chain continues from the
                            // callback.
                            TrendingFollowingPage.this.downloadCall.enqueue(new DownloadCallback(this, file));
                        }
                    } else {
                        publishProgress(Boolean.TRUE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
            }
            return Boolean.FALSE;
        }

        /**
         * Empty because progress updates, not the task result, drive the next step.
         */
        @Override
        public void onPostExecute(Boolean bool) {
        }

        /** Reports from the segment callback: TRUE goes on to the next segment, FALSE falls back. */
        public void publish(Boolean... values) {
            publishProgress(values);
        }

        /**
         * Runs on the main thread before the background work; currentVideo must be set at this
         * point.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (TrendingFollowingPage.this.currentVideo.getPosition() == 101) {
                this.videoUrl = ((FeedItem) TrendingFollowingPage.this.currentVideo).imageUrl;
            } else {
                this.videoUrl = ((Video) TrendingFollowingPage.this.currentVideo).status;
            }
        }

        /**
         * Runs on the main thread. TRUE reads the next line and starts a new task, and FALSE stops
         * this task and switches playback to the remote URL.
         */
        @Override
        public void onProgressUpdate(Boolean... boolArr) {
            if (boolArr[0]) {
                TrendingFollowingPage.this.startTsDownload();
            } else {
                cancel(true);
                TrendingFollowingPage.this.fallbackToCdn(this.videoUrl);
            }
            super.onProgressUpdate(boolArr);
        }
    }

    /**
     * A two-page adapter whose fragments are kept in the activity's fields, so a fragment created
     * once is returned again instead of being rebuilt.
     */
    public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public int pageCount;

        public HomePagerAdapter(FragmentManager fragmentManager, int pageCount) {
            super(fragmentManager, 1);
            this.pageCount = pageCount;
        }

        /**
         * Page 0 returns the live fragment and stops the feed player. Any other index returns the
         * feed fragment, gives it videoList only if it has no items yet, and makes the activity
         * its page and view listener.
         */
        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                TrendingFollowingPage page = TrendingFollowingPage.this;
                if (page.liveFragment == null) {
                    page.liveFragment = new LiveFragment();
                }
                TrendingFollowingPage.this.pausePlayer();
                return TrendingFollowingPage.this.liveFragment;
            }
            if (TrendingFollowingPage.this.feedAdapter == null) {
                timber.log.Timber.tag("TrendingLiveTest").d("onCreateView2: ");
                TrendingFollowingPage.this.feedAdapter = new FollowingFeedFragment();
            }
            TrendingFollowingPage page = TrendingFollowingPage.this;
            FollowingFeedFragment followingFeedFragment = page.feedAdapter;
            ArrayList<PositionProvider> list = page.videoList;
            if (followingFeedFragment.feedItems == null) {
                followingFeedFragment.feedItems = list;
            }
            followingFeedFragment.pageListener = page;
            followingFeedFragment.viewListener = page;
            return followingFeedFragment;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        /**
         * Page 0 is titled "Live", and every other index "Trending".
         */
        @Override
        public CharSequence getPageTitle(int i) {
            if (i == 0) {
                return "Live";
            }
            return "Trending";
        }
    }
}
