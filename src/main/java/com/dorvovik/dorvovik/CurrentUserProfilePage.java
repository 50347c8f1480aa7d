/*
 * Runs the signed-in user's profile page as a chain: loadProfile requests the profile,
 * CurrentUserProfileListener sets currentUser and calls onProfileDetailsSet, and that starts
 * loadVideos the first time. More pages then follow from the scroll listener. currentPage,
 * isLoading and isLastPage gate the paging shared by both callers, and refreshProfile resets them.
 * The page puts itself in static slots on UploadVideoService (on each resume) and
 * UploadCoverPicToS3 (on each cover upload), and clears them on destroy only if it still holds
 * them. Service callbacks reach the views through tasks posted with runOnUiThread.
 */
package com.dorvovik.dorvovik;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoGridAdapter;
import app.follower.dialog.FollowerDialogFragment;
import app.listeners.CopyLinkClickListener;
import app.listeners.CurrentDownloadDismissListener;
import app.listeners.CurrentProfileErrorListener;
import app.listeners.CurrentProfileImageClickListener;
import app.listeners.CurrentUserDrawerOpenListener;
import app.listeners.CurrentUserDrawerToggleListener;
import app.listeners.CurrentUserProfileListener;
import app.listeners.CurrentUserProfileUpdateTask;
import app.listeners.CurrentUserResponseListener;
import app.listeners.CurrentUserUploadClickListener;
import app.listeners.DarkModeCheckedListener;
import app.listeners.DiscoverClick;
import app.listeners.DismissDialogClick;
import app.listeners.DrawerClick;
import app.listeners.DrawerOpenListener;
import app.listeners.EditProfileClickListener;
import app.listeners.FacebookShareClickListener;
import app.listeners.FollowerDialogListener;
import app.listeners.FollowingDialogClickListener;
import app.listeners.InstagramShareListener;
import app.listeners.LinkedInShareListener2;
import app.listeners.LogoutClickListener;
import app.listeners.OpenTrendingClickListener;
import app.listeners.ProfileUpdateTask;
import app.listeners.PurchaseClickListener;
import app.listeners.RemoteConfigCompleteListener;
import app.listeners.RetryClickListener;
import app.listeners.TelegramShareClickListener;
import app.listeners.TouchAreaExpander;
import app.listeners.TwitterShareListener;
import app.listeners.UploadClickListener;
import app.listeners.UserErrorResponseHandler;
import app.listeners.WhatsAppShareListener;
import app.ui.dialog.DialogUtils;
import app.model.User2;
import app.model.Video;
import app.util.FeedJsonParser;
import app.util.json.JsonUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.servies.UploadCoverPicToS3;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The signed-in user's own profile: details and counts (CurrentUserProfileListener), the video
 * grid paged on scroll with the drafts tile (CurrentUserResponseListener), followers and
 * following, edit profile, the upload banner (the upload's progress while the page holds
 * UploadVideoService's fifth listener slot, its retry and close), sharing the profile, the cover
 * picture (picked, previewed and uploaded by UploadCoverPicToS3 under request code 1008) and the
 * drawer with its menu (log out among them; bookings shown per the fetched remote config) and its
 * header (night mode, the user's picture and name), and the bottom bar (home, discover, add video,
 * recharge).
 */
public class CurrentUserProfilePage extends AppCompatActivity implements DialogUtils.UploadListener, UploadCoverPicToS3.ProfileHolder, UploadVideoService.ProgressListener {
    public Context context;
    /**
     * Set by the profile listener; onProfileDetailsSet copies it into user, which the share button
     * waits for.
     */
    public User2 currentUser;
    public User2 user;
    public DrawerLayout drawerLayout;
    /**
     * Both names refer to the same DrawerLayout.
     */
    public DrawerLayout drawer;
    public NavigationView navigationView;
    public FirebaseRemoteConfig remoteConfig;
    public Dialog alertDialog;
    public Dialog shareDialog;
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    public FollowerDialogFragment followerDialog;
    public FollowerDialogFragment followingDialog;

    public ImageView coverImageView, profileImageView, smallProfileImageView, panTickImage, uploadThumbnail;
    public ImageView expertBadge, superStarBadge, businessBadge;
    public View coverHintView, followersView, followingView, optionsButton, emptyView, loadingView, retryView, uploadProgressView;
    public TextView nameText, usernameText, bioText, totalViewsText, followerCountText, followersLabel, followingCountText, videoCountText;
    public TextView bannerText, uploadStatusText;
    public RelativeLayout bannerLayout, uploadBanner, uploadLayout;
    public Button bannerPrimaryButton, bannerSecondaryButton, uploadCancelButton, uploadRetryButton, uploadDoneButton;
    public ProgressBar progressBar, uploadProgressBar;
    /**
     * Created with the activity on the main thread, so it posts to the main looper; pausePlayback
     * removes any pending hide from it.
     */
    public final Handler uploadHandler = new Handler();
    /**
     * Hides the upload banner when run, guarded for the case where the view is not yet bound.
     */
    public final Runnable hideUploadRunnable = () -> {
        if (uploadLayout != null) {
            uploadLayout.setVisibility(View.GONE);
        }
    };

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public VideoGridAdapter videoAdapter;
    public ArrayList<Video> videoList = new ArrayList<>();
    public FeedJsonParser videoParser = new FeedJsonParser();
    public ArrayList<String> cachedTopics = new ArrayList<>();
    public ArrayList<String> cachedUsers = new ArrayList<>();
    /**
     * Sent as the page parameter in loadVideos; refreshProfile resets it to 1.
     */
    public int currentPage = 1;
    public boolean isLastPage;
    /**
     * While this is true, neither loadVideos nor the scroll listener sends another page request.
     */
    public boolean isLoading;
    private RequestQueue requestQueue;

    /**
     * The queue is created on first use; onDestroy stops it and sets it to null, so a later call
     * would create a new one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper must be initialised before the Paper.book() reads of the drawer header below.
        Paper.init(this);
        boolean darkMode = JsonUtils.isDarkModeEnabled(this);
        // The theme has to be set before setContentView for the inflated views to use it.
        if (darkMode)
            setTheme(R.style.darkTheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_current_user_profile);
        context = this;
        drawerLayout = findViewById(R.id.drawer_layout);
        drawer = drawerLayout;
        navigationView = findViewById(R.id.nav_view_dashboard);
        coverImageView = findViewById(R.id.iv_cover_pic);
        coverHintView = findViewById(R.id.tv_add_cover);
        profileImageView = findViewById(R.id.iv_profile_pic);
        smallProfileImageView = findViewById(R.id.iv_small_profile_pic);
        expertBadge = findViewById(R.id.is_expert);
        superStarBadge = findViewById(R.id.is_superstar);
        businessBadge = findViewById(R.id.is_business);
        nameText = findViewById(R.id.tv_name);
        usernameText = findViewById(R.id.tv_username);
        bioText = findViewById(R.id.tv_bio);
        totalViewsText = findViewById(R.id.tv_views_count);
        followerCountText = findViewById(R.id.follower);
        followersLabel = findViewById(R.id.tv_follower);
        followingCountText = findViewById(R.id.user_following);
        videoCountText = findViewById(R.id.vb_count);
        followersView = findViewById(R.id.follower_ll);
        followingView = findViewById(R.id.following_ll);
        optionsButton = findViewById(R.id.iv_options);
        emptyView = findViewById(R.id.no_video_bytes);
        loadingView = findViewById(R.id.loading_view);
        retryView = findViewById(R.id.error_in_fetching_data);
        progressBar = findViewById(R.id.progress_bar);
        uploadBanner = findViewById(R.id.download_progress);
        // One banner view under three names; the text and button aliases below follow the same
        // pattern.
        uploadLayout = uploadBanner;
        bannerLayout = uploadBanner;
        uploadThumbnail = findViewById(R.id.vb_image);
        uploadStatusText = findViewById(R.id.upper_title);
        uploadProgressBar = findViewById(R.id.progress_uploading);
        uploadProgressView = findViewById(R.id.upload_progress_view);
        uploadCancelButton = findViewById(R.id.close);
        uploadRetryButton = findViewById(R.id.retry_upload);
        uploadDoneButton = findViewById(R.id.btn_upload_done);
        bannerText = uploadStatusText;
        bannerPrimaryButton = uploadRetryButton;
        bannerSecondaryButton = uploadCancelButton;
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // An expiry of 0 makes the fetch skip the cache. Passing the activity ties the completion
        // listener to its lifecycle.
        remoteConfig.fetch(0).addOnCompleteListener(this, new RemoteConfigCompleteListener(this));

        profileImageView.setOnClickListener(new CurrentProfileImageClickListener(this));
        followersView.setOnClickListener(new FollowerDialogListener(this));
        followingView.setOnClickListener(new FollowingDialogClickListener(this));
        findViewById(R.id.btn_edit_profile).setOnClickListener(new EditProfileClickListener(this));
        retryView.setOnClickListener(new RetryClickListener(this));
        optionsButton.setOnClickListener(new DrawerOpenListener(this));
        ((View) optionsButton.getParent()).post(new TouchAreaExpander(this, (View) optionsButton.getParent()));
        uploadRetryButton.setOnClickListener(new UploadClickListener(this));
        uploadCancelButton.setOnClickListener(new CurrentDownloadDismissListener(this));
        findViewById(R.id.rl_home).setOnClickListener(new OpenTrendingClickListener(this));
        findViewById(R.id.iv_discover).setOnClickListener(new DiscoverClick(this));
        findViewById(R.id.rl_add_video).setOnClickListener(new CurrentUserUploadClickListener(this));
        findViewById(R.id.rl_recharge).setOnClickListener(new PurchaseClickListener(this));
        // The drawer's header: the stored night-mode choice, set before its listener, and the user's picture and name.
        View headerView = navigationView.getHeaderView(0);
        Switch nightModeSwitch = headerView.findViewById(R.id.night_mode);
        // Checked before the listener is attached, so restoring the stored state does not fire
        // DarkModeCheckedListener.
        nightModeSwitch.setChecked(darkMode);
        nightModeSwitch.setOnCheckedChangeListener(new DarkModeCheckedListener(this));
        ImageView userPic = headerView.findViewById(R.id.user_profile_drawer);
        TextView userName = headerView.findViewById(R.id.user_name);
        // A missing or empty stored value leaves the header's default picture or name in place.
        String userImage = Paper.book().read("user_image");
        if (userImage != null && !userImage.isEmpty()) {
            Glide.with(this).load(userImage).into(userPic);
        }
        String username = Paper.book().read("name");
        if (username != null && !username.isEmpty()) {
            userName.setText(username);
        }
        userPic.setOnClickListener(new DrawerClick(this));
        userName.setOnClickListener(new CurrentUserDrawerOpenListener(this));
        headerView.findViewById(R.id.view_profile).setOnClickListener(new CurrentUserDrawerToggleListener(this));
        findViewById(R.id.iv_share).setOnClickListener(view -> {
            // Before onProfileDetailsSet has run there is no user, so the tap is ignored.
            if (user == null) {
                return;
            }
            // Spaces in the username become hyphens: user 42 named "ana b" gets a path ending
            // "/42/ana-b".
            String shareUrl = "https://www.videoapp.example/user/" + user.userId + "/" + user.username.replaceAll(" ", "-");
            shareDialog = new Dialog(this);
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape and corners show.
            shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            shareDialog.setContentView(R.layout.dialog_share);
            shareDialog.findViewById(R.id.whatsapp_layout).setVisibility(View.VISIBLE);
            shareDialog.findViewById(R.id.whatsapp).setOnClickListener(new WhatsAppShareListener(this, shareUrl));
            shareDialog.findViewById(R.id.facebook).setOnClickListener(new FacebookShareClickListener(this, shareUrl));
            shareDialog.findViewById(R.id.twitter).setOnClickListener(new TwitterShareListener(this, shareUrl));
            shareDialog.findViewById(R.id.linkedin).setOnClickListener(new LinkedInShareListener2(this, shareUrl));
            shareDialog.findViewById(R.id.share_on_time_line).setOnClickListener(new CopyLinkClickListener(this, shareUrl));
            shareDialog.findViewById(R.id.iv_insta).setOnClickListener(new InstagramShareListener(this, shareUrl));
            shareDialog.findViewById(R.id.iv_telegram).setOnClickListener(new TelegramShareClickListener(this, shareUrl));
            shareDialog.show();
        });
        // Every item, including an unrecognised one, closes the drawer and returns true to mark
        // the selection as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.logout) {
                alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setMessage(R.string.logout)
                        .setPositiveButton(R.string.logout, new LogoutClickListener(this))
                        .setNegativeButton(R.string.cancel, new DismissDialogClick(this))
                        .show();
            } else if (item.getItemId() == R.id.drafts) {
                startActivity(new Intent(this, DraftPage.class));
            } else if (item.getItemId() == R.id.referrals) {
                startActivity(new Intent(this, com.dorvovik.dorvovik.refer_sign_up.ReferSignUpPage.class));
            } else if (item.getItemId() == R.id.bookings) {
                startActivity(new Intent(this, com.dorvovik.dorvovik.bookings.MyBookingsPage.class));
            } else if (item.getItemId() == R.id.slots) {
                startActivity(new Intent(this, com.dorvovik.dorvovik.bookings.creators.MySlotsPage.class));
            } else if (item.getItemId() == R.id.create_new) {
                startActivity(new Intent(this, com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage.class));
            }
            closeDrawer();
            return true;
        });

        recyclerView = findViewById(R.id.topic_rv);
        // The grid has three columns.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoGridAdapter(this, videoList, "self");
        // Set straight after construction, before the adapter is attached to the list.
        videoAdapter.isMyProfile = true;
        recyclerView.setAdapter(videoAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The next page loads once the last visible item is within 6 of the end.
                if (!isLoading && !isLastPage && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 6) {
                    loadVideos();
                }
            }
        });
        // The first videos load only after the profile arrives, through onProfileDetailsSet.
        loadProfile();
    }

    /** Fetches the profile; CurrentUserProfileListener binds it and then onProfileDetailsSet loads the videos. */
    public final void loadProfile() {
        // When offline, no request is sent; the retry view stays visible and its listener can try
        // again.
        if (!isConnected()) {
            retryView.setVisibility(View.VISIBLE);
            return;
        }
        retryView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Headers are built fresh for each request by JsonUtils.getHeaders.
        getRequestQueue().add(new StringRequest(Request.Method.GET, "https://www.app-backend.example/api/v1/get_profile",
                new CurrentUserProfileListener(this), new UserErrorResponseHandler(this)) {
            @Override
            public Map<String, String> getHeaders() {
                return JsonUtils.getHeaders(CurrentUserProfilePage.this);
            }
        });
    }

    public final void onProfileDetailsSet() {
        user = currentUser;
        videoAdapter.userId = String.valueOf(currentUser.userId);
        progressBar.setVisibility(View.GONE);
        // Videos are requested only when the list is empty, so a profile refetch does not add
        // duplicate pages; after refreshProfile the list is empty and loading starts again.
        if (videoList.isEmpty()) {
            loadVideos();
        }
    }

    public final void loadVideos() {
        // Nothing loads before the profile arrives, since the user id goes into the URL.
        if (isLoading || isLastPage || currentUser == null) {
            return;
        }
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        // Each request asks for currentPage of this user's list, e.g. page 1 on the first load.
        getRequestQueue().add(new StringRequest(Request.Method.GET,
                "https://www.videoapp.example/api/v1/get_vb_list/?user_id=" + currentUser.userId + "&page=" + currentPage,
                new CurrentUserResponseListener(this), new CurrentProfileErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                return JsonUtils.getHeaders(CurrentUserProfilePage.this);
            }
        });
    }

    public final void refreshProfile() {
        currentPage = 1;
        isLastPage = false;
        // The grid is cleared and notified before the refetch, so old videos disappear at once.
        videoList.clear();
        videoAdapter.notifyDataSetChanged();
        loadProfile();
    }

    public final void reloadProfile() {
        refreshProfile();
    }

    public final void closeDrawer() {
        if (drawerLayout != null) {
            // The drawer opens from the end edge, so it is closed by Gravity.END.
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    public final void showLoginSheet() {
        // A successful result with 1555 is handled in onActivityResult by refreshing the profile.
        startActivityForResult(new Intent(this, LoginPage.class), 1555);
    }

    /** Nothing plays on this page; the upload flow calls this before it opens the camera. */
    public final void pausePlayback() {
        uploadHandler.removeCallbacks(hideUploadRunnable);
    }

    public final boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final boolean hasGoodConnection() {
        return isConnected();
    }

    public final boolean isInternetAvailable() {
        return isConnected();
    }

    /** Deletes a folder and everything in it; true when it is gone. */
    public final boolean deleteDirectory(File directory) {
        // listFiles returns null for a plain file, which ends the recursion. Children are removed
        // first because a folder with contents cannot be deleted.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        // Also true when the folder was already gone. A child that fails to delete shows up here
        // as the folder still existing.
        return directory.delete() || !directory.exists();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 352: EditProfileNewPage saved the profile.
        if (resultCode == RESULT_OK && (requestCode == 352 || requestCode == 1555)) {
            refreshProfile();
        } else if (resultCode == RESULT_OK && requestCode == 1008 && data != null) {
            // The picked cover is previewed; its confirm button saves it and calls onUpload.
            try {
                // A failure to read the picked image is printed, and no preview is shown.
                DialogUtils.showPictureUploadDialog(this, this, 1008,
                        MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The preview's "upload new": the picture choice opens again. */
    @Override
    public void onCancelled(int requestCode) {
        // Other request codes are ignored.
        if (requestCode == 1008) {
            DialogUtils.showPictureSelectDialog(this, this, 1008);
        }
    }

    /**
     * The cover to upload: a saved picture, or none for the profile picture itself. The service
     * tells this page (UploadCoverPicToS3.profilePage) when the profile holds it.
     */
    @Override
    public void onUpload(int requestCode, File file, String fileName) {
        // Other request codes, or a call before the profile has loaded, start no upload.
        if (requestCode != 1008 || currentUser == null) {
            return;
        }
        // The static reference is set before the service starts so it can report back; onDestroy
        // clears it.
        UploadCoverPicToS3.profilePage = this;
        uploadProgressView.setVisibility(View.VISIBLE);
        Intent upload = new Intent(this, UploadCoverPicToS3.class).putExtra("user_profile", currentUser);
        if (file != null) {
            upload.putExtra("cover_file", file);
        } else {
            // With no file, the current profile picture URL is sent as the cover instead.
            upload.putExtra("cover_url", currentUser.profilePic);
        }
        startService(upload);
    }

    /** The upload's progress while this page holds the service's fifth listener slot. */
    @Override
    public void onProgress(int percent, String message, boolean finished, String thumbPath) {
        // runOnUiThread runs the task at once if already on the UI thread and posts it otherwise,
        // so service callbacks touch views only on the main thread.
        runOnUiThread(new CurrentUserProfileUpdateTask(this, thumbPath, message, percent, finished));
    }

    /** A failed upload's message, with its retry and close buttons. */
    @Override
    public void onMessage(String message) {
        runOnUiThread(new ProfileUpdateTask(this, message));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, replacing any other holder of the static slot while this page is in
        // front.
        UploadVideoService.fifthListener = this;
    }

    @Override
    public void onDestroy() {
        // Cleared only if still held by this page, so a newer page's registration survives.
        if (UploadCoverPicToS3.profilePage == this) {
            UploadCoverPicToS3.profilePage = null;
        }
        if (UploadVideoService.fifthListener == this) {
            UploadVideoService.fifthListener = null;
        }
        if (requestQueue != null) {
            // Every pending request is cancelled so no listener runs against a destroyed activity;
            // the queue is then stopped and dropped.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
