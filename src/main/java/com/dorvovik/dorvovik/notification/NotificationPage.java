/*
 * Shows a list of notifications loaded page by page from the server, with pull-to-refresh, a retry
 * row, a mark-all-read menu action and a banner that tracks a running video upload.
 * loadNotifications posts offset and a limit of 20. The loading flag stops overlapping requests,
 * an empty offset stops further ones, and the scroll listener asks for the next page near the end
 * of the list. Upload progress arrives through the static listener slot in UploadVideoService,
 * which onResume fills and onDestroy clears; onResume also rebuilds the banner from that service's
 * static fields. onPause and onResume share a stored pause time, which sends the user to
 * TrendingFollowingPage after a long absence.
 */
package com.dorvovik.dorvovik.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.AppConfig;
import app.model.NotificationItem;
import app.notification.ui.CloseDownloadClickListener;
import app.notification.ui.NotificationAdapter;
import app.notification.ui.NotificationClickListener2;
import app.notification.ui.NotificationErrorListener;
import app.notification.ui.NotificationErrorListener2;
import app.notification.ui.NotificationResponseListener;
import app.notification.ui.NotificationsResponseListener;
import app.notification.ui.PageHeadersRequest;
import app.notification.ui.RefreshListener;
import app.notification.ui.RetryClickListener;
import app.notification.ui.RetryClickListener2;
import app.notification.ui.ShowMessageRunnable;
import app.notification.ui.ShowProgressRunnable;
import app.notification.ui.UploadClickListener;
import app.ui.dialog.DialogUtils;
import app.util.AppUtils;
import app.util.JarvisUtils;
import app.util.FeedJsonParser;
import app.util.UpdateDialog;
import app.util.helpers.AppHelpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util.json.JsonUtils;

/**
 * Serves as the adapter's listener, the upload service's progress listener and the picture
 * dialog's upload listener. The picture flow uses request code 1008 in onActivityResult,
 * onCancelled and onUpload.
 */
public class NotificationPage extends AppCompatActivity implements NotificationAdapter.NotificationAdapterListener, UploadVideoService.ProgressListener, DialogUtils.UploadListener {

    public static final String TAG = NotificationPage.class.getSimpleName();
    /**
     * The list the adapter wraps; mark-all-read clears it in place, so the adapter keeps the same
     * reference.
     */
    public ArrayList<NotificationItem> notifications;
    public NotificationAdapter adapter;
    public RecyclerView notificationsRecycler;

    public CardView noVideoCard;

    public RelativeLayout dateOfBirthLayout;
    public RelativeLayout genderLayout;
    public RelativeLayout downloadProgressLayout;
    public ProgressBar loadingBar;

    public RequestQueue requestQueue;
    /**
     * Set when a page request is queued; while it is true, loadNotifications sends nothing.
     */
    public boolean loading = false;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout retryLayout;
    public TextView retryText;

    /**
     * Ids split from the comma-separated "follow_user" value; the list is handed to the adapter
     * and reloaded in onResume after a pause.
     */
    public ArrayList<String> followedUsers;

    /**
     * The "2" is replaced in onCreate from the language setting; parseNotification uses this as
     * the name of the title field.
     */
    public String titleKey = "2";

    /**
     * Set when a drag starts and cleared when the scroll listener triggers a load, so each drag
     * starts at most one load from the listener.
     */
    public boolean isScrolling = false;
    /**
     * The page offset, sent as text; "0" requests the first page, and an empty value makes
     * loadNotifications send nothing.
     */
    public String offset="0";
    
    /**
     * Guards only the mark-all-read request; a tap while it is true sends no second request.
     */
    public boolean requestInFlight = false;
    public Button closeButton;
    public Button retryUploadButton;
    public TextView upperTitle;
    public ImageView thumbnailView;
    public ProgressBar uploadProgressBar;
    /**
     * Set in onPause so that the next onResume reloads the followed ids and redraws the list.
     */
    public boolean paused = false;
    public boolean isLaunched = false;
    /**
     * Created at field initialisation, so it is bound to the thread that builds the activity.
     */
    public Handler handler = new Handler();
    /**
     * When run, it stores close_download "yes" so later onResume calls keep the banner hidden,
     * then hides the banner right away. onPause removes any pending post of it.
     */
    public Runnable hideDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            Paper.book().write("close_download", "yes");
            if (downloadProgressLayout != null) {
                downloadProgressLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Opens the profile editor on top of this page.
     */
    public final void openEditProfile() {
        Intent editProfileIntent = new Intent(this, EditProfileNewPage.class);
        startActivity(editProfileIntent);
    }

    @Override
    public void onProgress(int percentage, String message, boolean stop, String thumbPath) {
        try {
            // The view update is posted through runOnUiThread, so it runs on the main thread
            // whichever thread calls onProgress. Exceptions are printed rather than passed to the
            // caller.
            runOnUiThread(
                    new ShowProgressRunnable(this, thumbPath, message, percentage, stop)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        // When the upload dialog for code 1008 is cancelled, the picture picker reopens so another
        // image can be chosen.
        switch(requestCode) {
            case 1008:
                DialogUtils.showPictureSelectDialog(this, this, 1008);
                break;
            default:
                break;
        }

    }

    @Override
    public void onMessage(String message) {
        try {
            // Posted to the main thread in the same way as onProgress.
            runOnUiThread(new ShowMessageRunnable(this, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case 1008:
                // Only code 1008 with RESULT_OK and non-null data is handled. The chosen URI is
                // decoded to a Bitmap and passed to the upload dialog; a decode failure is printed
                // and then ignored.
                if(resultCode == Activity.RESULT_OK && data != null) {

                    Uri resultUri = data.getData();
                    try {
                        Bitmap resultBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        DialogUtils.showPictureUploadDialog(this, this, 1008, resultBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Paper.init(this);
        // Must come before setContentView. Only the stored value "yes" picks the dark theme;
        // anything else, including no value, picks AppTheme.
        String themePref = Paper.book().read("dark_mode");
        if (themePref != null && !themePref.isEmpty() && themePref.equals("yes")) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        try {
            // Window features have to be requested before content is set. A failure here is logged
            // and the layout still loads.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e("onCreate: %s", e.toString());
        }

        setContentView(R.layout.activity_notification);
        // For example, "a,b" becomes [a, b]. An empty stored string gives a single empty entry,
        // because String.split returns the whole input when there is no separator.
        String storedUsers = Paper.book().read("follow_user");

        if (storedUsers != null) {
            followedUsers = new ArrayList<>(Arrays.asList(storedUsers.split(",")));
        }
        // Covers the case where nothing is stored under "follow_user".
        if (followedUsers == null) {
            followedUsers = new ArrayList<>();
        }

        notificationsRecycler = findViewById(R.id.notification_rv);
        loadingBar = findViewById(com.dorvovik.bolo.R.id.progress_bar);
        noVideoCard = findViewById(R.id.no_video_bytes);
        swipeRefresh = findViewById(R.id.pullToRefresh);
        dateOfBirthLayout = findViewById(R.id.date_of_birth);
        genderLayout = findViewById(R.id.gender);
        downloadProgressLayout = findViewById(R.id.download_progress);
        retryLayout = findViewById(R.id.retry_ll);
        retryText = findViewById(R.id.tv_retry);
        closeButton = findViewById(R.id.close);
        retryUploadButton = findViewById(R.id.retry_upload);
        upperTitle = findViewById(R.id.upper_title);
        thumbnailView = findViewById(R.id.vb_image);
        uploadProgressBar = findViewById(R.id.progress_uploading);

        closeButton.setOnClickListener(new CloseDownloadClickListener(this));
        retryUploadButton.setOnClickListener(new UploadClickListener(this));

        requestQueue = Volley.newRequestQueue(this);

        // Maps the language id to the JSON field that holds the localized title. Ids "1" to "11"
        // have their own field; any other id falls back to hindi_title.
        String currentLanguage = FeedJsonParser.languageIdFromPrefs(this);
        switch (currentLanguage){
            case "1":
                titleKey = "title";
                break;

            case "2":
                titleKey = "hindi_title";
                break;

            case "3":
                titleKey = "tamil_title";
                break;

            case "4":
                titleKey = "telgu_title";
                break;

            case "5":
                titleKey = "bengali_title";
                break;

            case "6":
                titleKey = "kannada_title";
                break;

            case "7":
                titleKey = "malayalam_title";
                break;

            case "8":
                titleKey = "gujrati_title";
                break;

            case "9":
                titleKey = "marathi_title";
                break;

            case "10":
                titleKey = "punjabi_title";
                break;

            case "11":
                titleKey = "odia_title";
                break;



            default:
                titleKey = "hindi_title";
                break;
        }

        // Both rows start hidden; their click listeners are attached below.
        dateOfBirthLayout.setVisibility(View.GONE);
        genderLayout.setVisibility(View.GONE);

        notifications = new ArrayList<>();
        adapter = new NotificationAdapter(notifications, this, followedUsers);
        AppHelpers.setLinearLayoutManager(1, false, notificationsRecycler);
        notificationsRecycler.setAdapter(adapter);
        // Adapter callbacks reach this activity through this listener.
        adapter.listener = this;

        dateOfBirthLayout.setOnClickListener(new NotificationClickListener2(this));
        genderLayout.setOnClickListener(new RetryClickListener(this));

        if(getSupportActionBar()!=null){

            getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.color.header_color, getTheme()));
            try {
                String title = getResources().getString(R.string.notifications);
                getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
                Drawable upArrow =ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_arrow, getTheme());

                getSupportActionBar().setHomeAsUpIndicator(upArrow);
            } catch (Exception e) {
                timber.log.Timber.tag(TAG).e("action bar %s", e.toString());
            }
        }

        // The first request goes out with offset "0", before the refresh, retry and scroll
        // listeners are attached.
        loadNotifications();

        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        retryText.setOnClickListener(new RetryClickListener2(this));

        notificationsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // A load starts when the last visible row is within two of the end. With 20
                    // items, first visible 14 and 4 visible, 18 ≥ 18, so a load is triggered.
                    if (isScrolling && ((visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 2))) {
                        // Cleared first so that later onScrolled calls without a new drag do not
                        // queue again; loadNotifications also checks the loading flag.
                        isScrolling = false;
                        loadNotifications();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mark_all_read, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        UploadVideoService.eighthListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            timber.log.Timber.tag(TAG).i("onOptionsItemSelected home clicked");
            onBackPressed();

        } else if (item.getItemId() == R.id.mark_all_as_read) {
            // Paging resets and the list empties before the server call, so the next page load
            // starts from the top.
            offset = "0";
            if(loadingBar != null){
                loadingBar.setVisibility(View.VISIBLE);
            }
            if(notifications !=null){
                notifications.clear();
            }
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
            if(noVideoCard != null){
                noVideoCard.setVisibility(View.GONE);
            }
            // This local queue shadows the requestQueue field.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            PageHeadersRequest request = new PageHeadersRequest(this, Request.Method.POST, "https://www.videoshare.example/api/v1/notification/mark_all_read", new NotificationResponseListener(this),
                    new NotificationErrorListener2(this));
            // The list is cleared and the spinner shown even when an earlier request is still in
            // flight and this one is skipped.
            if (!requestInFlight) {
                requestInFlight = true;
                requestQueue.add(request);
            }
        }
        return true;
    }

    @Override
    public void onPause() {

        // Logs the pause for this screen, paired with the "STARTED" record in onResume.
        JarvisUtils.getUserActions(this).updateTimeRecord(this.getClass().getSimpleName(), "PAUSED");

        if (handler != null && hideDownloadRunnable != null) {
            // Removes a pending hide so it cannot run while the page is paused.
            handler.removeCallbacks(hideDownloadRunnable);
        }

        // Stored as text milliseconds; onResume parses it to measure the time away.
        Paper.book().write("paused_time", String.valueOf(System.currentTimeMillis()));

        paused = true;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Paper.init(NotificationPage.this);

        String lastPaused = Paper.book().read("paused_time");

        if (lastPaused != null && !lastPaused.isEmpty()) {
            try {
                long now = System.currentTimeMillis();
                // If the gap exceeds AppConfig.sessionTimeoutMillis, TrendingFollowingPage starts
                // in a cleared task, and the rest of onResume still runs. A stored value that is
                // not a number throws; the exception is printed and the restart is skipped.
                long diff = now - Long.parseLong(lastPaused);
                if (diff > AppConfig.sessionTimeoutMillis) {
                    Intent followingIntent = new Intent(NotificationPage.this, TrendingFollowingPage.class);
                    followingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(followingIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs only after a pause: the followed ids are read again and the list redrawn, so follow
        // state matches storage.
        if (paused && adapter != null) {
            paused = false;
            String storedUsers = Paper.book().read("follow_user");

            if (storedUsers != null) {
                followedUsers = new ArrayList<>(Arrays.asList(storedUsers.split(",")));
            }
            if (followedUsers == null) {
                followedUsers = new ArrayList<>();
            }
            adapter.followedIds = followedUsers;
            adapter.notifyDataSetChanged();
        }

        new UpdateDialog().checkUpdate(this);

        JarvisUtils.getUserActions(this).updateTimeRecord(this.getClass().getSimpleName(), "STARTED");

        String closeDownload = Paper.book().read("close_download");

        // This check runs before the upload check, so a running upload makes the banner visible
        // again below.
        if (closeDownload != null && closeDownload.equals("yes")) {
            if (downloadProgressLayout != null) {
                downloadProgressLayout.setVisibility(View.GONE);
            }
        }

        // Registers for upload progress; onDestroy clears the slot again.
        UploadVideoService.eighthListener = this;

        try {
            boolean uploading = AppUtils.isServiceRunning(UploadVideoService.class, this);
            if (uploading) {
                if (downloadProgressLayout != null) {
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                }

                if (retryUploadButton != null) {
                    retryUploadButton.setVisibility(View.GONE);
                }

                // A non-empty lastMessage is shown with the close button. Otherwise the banner
                // shows the progress text and percentage.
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

                // Shows the thumbnail from the last path the service recorded, if any.
                if(thumbnailView != null && UploadVideoService.lastThumbPath != null) {
                    thumbnailView.setImageURI(Uri.parse(UploadVideoService.lastThumbPath));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpload(int requestCode, File image, String fileName) {
        // Launches LivePage with client role 1. The image and file name extras are added only when
        // a file is given.
        switch(requestCode) {
            case 1008:
                Intent uploadService = new Intent(NotificationPage.this, LivePage.class);
                uploadService.putExtra("key_client_role", 1);
                if (image != null) {
                    uploadService.putExtra("thumbnail_file", image);
                    uploadService.putExtra("thumbnail_file_name", fileName);
                }
                startActivity(uploadService);
                break;
            default:
                break;
        }
    }

    /**
     * The request is built on every call but queued only when no load is running and offset is not
     * empty. Volley reads the params and headers at send time, so the offset sent is its value at
     * that moment.
     */
    public final void loadNotifications() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.videoshare.example/api/v1/notification/get", new NotificationsResponseListener(this),
                new NotificationErrorListener(this)) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("offset", offset);
                params.put("limit", "20");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {

                return JsonUtils.getHeaders(NotificationPage.this);
            }
        };

        if (!loading && !offset.isEmpty()) {
            loading = true;
            retryLayout.setVisibility(View.GONE);
            // 15 s initial timeout, up to 3 retries, backoff multiplier 2.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2f));
            requestQueue.add(request);
        }
    }

    /**
     * The local titleKey shadows the field. The localized field is used when the object has it,
     * otherwise "title"; for example, language "3" with no tamil_title key reads "title".
     */
    public final NotificationItem parseNotification(JSONObject notification) {

        String titleKey = "title";

        if(notification.has(this.titleKey)){
            titleKey = this.titleKey;
        }

        String notificationTitle = JsonUtils.getJsonString(notification, titleKey);

        // The remaining fields are read by fixed names; the title is the only localized one.
        NotificationItem item = new NotificationItem(notificationTitle, JsonUtils.getJsonString(notification, "created_at"),
                JsonUtils.getJsonString(notification, "read_status"), JsonUtils.getJsonString(notification, "instance_id"), JsonUtils.getJsonString(notification, "actor_profile_pic"),
                JsonUtils.getJsonString(notification, "id"), JsonUtils.getJsonString(notification, "notification_type"));
        return item;
    }
}
