/*
 * Shows one sound, plays it and lists the videos that use it. onCreate binds the views, attaches
 * click listeners built from this activity, and sets up a three-column grid whose scroll listener
 * pages in more videos. setupLayout, the base activity hook, reads the Sound from the intent extra
 * "music_item", fills in the cover, title and caption, prepares a MediaPlayer and makes the first
 * video request. loadVideos sends a Volley GET whose response and error go to listener objects
 * holding this activity, and it queues nothing while requestInProgress is set. onStop releases the
 * player and drops the progress Handler, onStart rebuilds them, and onDestroy stops the request
 * queue.
 */
package com.dorvovik.dorvovik.bolo_new.ui.create_video;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoGridAdapter;
import app.audio.ActionOption;
import app.audio.BackClickListener;
import app.audio.ProgressUpdater;
import app.audio.ReplayOnCompletion;
import app.audio.ReportSubmitClickListener;
import app.audio.UseAudioErrorListener;
import app.audio.UseAudioPlayClickListener;
import app.audio.UseAudioPreparedListener;
import app.audio.UseAudioReportClickListener;
import app.audio.UseAudioVideosResponseListener;
import app.audio.UseAudioUploadClickListener;
import app.model.Sound;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity;

import timber.log.Timber;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.util.json.JsonUtils;

public class UseAudioPage
        extends BaseLoginRequiredActivity
        implements SeekBar.OnSeekBarChangeListener, VideoGridAdapter.RefreshListener {
    public final FeedJsonParser audioStorage = new FeedJsonParser();
    public final List<ActionOption> reportOptions = new ArrayList<>();
    public ImageView musicPicView;
    public TextView musicNameView;
    public TextView authorView;
    public TextView durationView;
    public SeekBar progressSeekBar;
    public ImageView playPauseButton;
    public Button useAudioButton;
    public RecyclerView videoRecyclerView;
    public VideoGridAdapter musicAdapter;
    public Sound musicItem;
    public MediaPlayer mediaPlayer;
    public RelativeLayout errorView;
    public ProgressBar progressBar;
    public ImageView backButton;
    public ImageView moreButton;
    public String userId;
    public int currentPage = 0;
    /**
     * The Handler and progressTask pair is dropped in onStop and rebuilt in onStart whenever
     * handler is null.
     */
    public Handler handler = new Handler();
    public Runnable progressTask = new ProgressUpdater(this);
    public TextView videosCountView;
    /**
     * While this is true, loadVideos builds its request but does not queue it; onCreate starts it
     * at false and loadVideos sets it when it queues.
     */
    public boolean requestInProgress;
    public boolean loadingMore = false;
    /**
     * Becomes true on the first drag, so the scroll check in onCreate's listener ignores
     * onScrolled calls made before the user has touched the list.
     */
    public Boolean scrollPending = false;
    public int pageSize = 1;
    public ArrayList<String> selectedLanguages;
    public ArrayList<String> selectedHashtags;
    public ArrayList<Video> musicItems;
    /**
     * Holds the URL actually requested. loadVideos fills it only when it is null, so once it is
     * set, every later call requests this value and not the one just built from soundId.
     */
    public String requestUrl = null;
    private RequestQueue requestQueue;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reacts only to this screen's own seek bar, and only to user drags while a player exists;
        // the progress value goes to seekTo, which takes milliseconds.
        if (seekBar == progressSeekBar) {
            if (fromUser && mediaPlayer != null) {
                Timber.tag("UseAudioActivity").d("onProgressChanged: " + progress + " " + 0);
                mediaPlayer.seekTo(progress + 0);
            }
        }
    }

    /**
     * Builds a GET for the sound's video list and queues it unless a request is already running. One
     * RequestQueue is created on first use and reused by later calls.
     */
    public final void loadVideos() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue queue = requestQueue;
        String url = "https://api.example/api/v1/music/"
                + musicItem.soundId
                + "/videos/";
        if (requestUrl == null) {
            requestUrl = url;
        }
        Timber.tag("UseAudioActivity").i("url = %s", url);
        Request<String> stringRequest = new StringRequest(Request.Method.GET, requestUrl,
                new UseAudioVideosResponseListener(this), new UseAudioErrorListener(this)) {
            // Headers are built when Volley sends the request, so the access token is read from
            // Paper at that moment. With no token or an empty one, the request goes out without an
            // Authorization header.
            @Override
            public Map<String, String> getHeaders() {
                String token = Paper.book().read("access_token");
                HashMap<String, String> params = new HashMap<String, String>();
                if (token != null && !token.isEmpty()) {
                    params.put("Authorization", "Bearer " + token);
                }
                return params;
            }
        };
        // The request object is built on every call but dropped here when one is already marked as
        // running.
        if (!requestInProgress) {
            requestInProgress = true;
            // Volley's retry policy: 15000 ms for the first try, up to 3 retries, and each retry
            // adds the current timeout times 2, so the timeouts run 15000, 45000, 135000 and
            // 405000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2.0F));
            queue.add(stringRequest);
            // The progress bar is shown only when a request is actually queued.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the field named duration as the data source and prepares synchronously, so it needs a
     * freshly created player; both callers here assign a new MediaPlayer first. An IOException is
     * printed, leaves the player unprepared and skips attaching the completion and prepared
     * listeners.
     */
    public final void prepareAudio(Sound itemsEntity) {
        try {
            mediaPlayer.setDataSource(itemsEntity.duration);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new ReplayOnCompletion(this));
            mediaPlayer.setOnPreparedListener(new UseAudioPreparedListener(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the report layout, shows it only while the activity is not finishing or destroyed,
     * then adds one radio button per option. Each button's id is the option's position, so the
     * checked id tells which option was picked, and positions must be distinct. The submit button
     * hands the group and dialog to ReportSubmitClickListener.
     */
    public final void showReportDialog(List<ActionOption> reportOptions) {
        RadioGroup radioGroup;
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_report_audio, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        if (!isFinishing() && !isDestroyed()) {
            alertDialog.show();
        }
        radioGroup = dialogView.findViewById(R.id.radio_reports);

        for (int i = 0; i < reportOptions.size(); i++) {
            final RadioButton radioButton = new RadioButton(this);
            radioButton.setId(reportOptions.get(i).position);
            radioButton.setText(reportOptions.get(i).label);
            radioButton.setTextColor(getResources().getColor(R.color.white));
            radioGroup.addView(radioButton);
            Timber.tag("UseAudioActivity").i("rg options = %s", radioButton.getId());
        }
        Button submitButton = dialogView.findViewById(R.id.buttonOk);
        submitButton.setText(getString(R.string.submit));
        submitButton.setOnClickListener(new ReportSubmitClickListener(this, radioGroup, alertDialog));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_audio);
        musicPicView = findViewById(R.id.iv_music_pic);
        musicNameView = findViewById(R.id.tv_music_name);
        authorView = findViewById(R.id.tv_author);
        durationView = findViewById(R.id.tv_duration);
        progressSeekBar = findViewById(R.id.progress_video);
        playPauseButton = findViewById(R.id.iv_play_and_pause_icon);
        useAudioButton = findViewById(R.id.btn_use_audio);
        videoRecyclerView = findViewById(R.id.rv_videoa);
        errorView = findViewById(R.id.error_in_fetching_data);
        progressBar = findViewById(R.id.progress_bar);
        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        videosCountView = findViewById(R.id.tv_videos);
        backButton.setOnClickListener(new BackClickListener(this));
        moreButton.setOnClickListener(new UseAudioReportClickListener(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        playPauseButton.setOnClickListener(new UseAudioPlayClickListener(this));
        useAudioButton.setOnClickListener(new UseAudioUploadClickListener(this));
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        videoRecyclerView.setLayoutManager(layoutManager);
        musicItems = new ArrayList<Video>();
        userId = JsonUtils.getUserId(this);
        musicAdapter = new VideoGridAdapter(this, musicItems, userId);
        videoRecyclerView.setAdapter(musicAdapter);
        musicAdapter.listener = this;
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a drag sets the flag; layout passes and programmatic scrolls also reach
                // onScrolled but don't set it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollPending = true;
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx,
                    final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite its name, firstVisibleItem holds the last visible position and
                // visibleItemCount the total item count. With 30 items and position 24 last on
                // screen, 24 + 6 = 30 and 30 <= 30, so a load starts; at position 23, 29 is under
                // 30 and nothing happens.
                int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getItemCount();
                // Load the next batch when the list is within six items of its end
                if (scrollPending) {
                    if (!loadingMore) {
                        firstVisibleItem = firstVisibleItem + 6;
                        if (visibleItemCount <= (firstVisibleItem)) {
                            loadVideos();
                        }
                    }
                }
            }
        });
        selectedLanguages = JsonUtils.getFollowedUserIds(this);
        selectedHashtags = audioStorage.getLikedUsers(this);
        // Starts unlocked so the first loadVideos call from setupLayout can queue.
        requestInProgress = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing, so the position is kept; the icon switches back to play only
        // when something was actually playing.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPauseButton.setImageResource(R.drawable.ic_play_icon_transparent);
            }
        }
    }

    @Override
    public void setupLayout() {
        // Without an intent, without the extra or with a null Sound, the screen stays unfilled: no
        // player is made and no videos are requested.
        if (getIntent() != null) {
            if (getIntent().hasExtra("music_item")) {
                musicItem = (Sound) getIntent().getSerializableExtra("music_item");
                Timber.tag("UseAudioActivity").i("music= %s", musicItem);
                if (musicItem == null) {
                    return;
                }
                if (!AppUtils.isMeaningful(musicItem.coverUrl)) {
                    Glide.with(this)
                            .load(R.drawable.background_curved_grey)
                            .into(musicPicView);
                } else {
                    Glide.with(this)
                            .load(musicItem.coverUrl)
                            .into(musicPicView);
                }
                if (AppUtils.isMeaningful(musicItem.getCaption())) {
                    authorView.setText(musicItem.getCaption());
                }
                if (AppUtils.isMeaningful(musicItem.title)) {
                    musicNameView.setText(musicItem.title);
                }
                // The player is built and prepared before the first request, and prepare blocks
                // until it finishes or fails.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                prepareAudio(musicItem);
                loadVideos();
            } else {
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // handler is null only after onStop ran with a progressTask, so this rebuilds both when
        // the screen comes back.
        if (handler == null) {
            handler = new Handler();
            progressTask = new ProgressUpdater(UseAudioPage.this);
        }
        // The player is created only when none exists, as after onStop releases it, and is then
        // prepared here.
        if (mediaPlayer == null && musicItem != null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            prepareAudio(musicItem);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops and releases the player, so onStart builds and prepares a new one on return.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            // Pending progress updates are removed before the handler is dropped, so none of them
            // runs after the player is released.
            if (progressTask != null) {
                handler.removeCallbacks(progressTask);
                handler = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatch, and nulling it makes a later loadVideos create a
        // fresh one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLoginSucceeded() {

    }

    @Override
    public void onDataChanged() {

    }

    /**
     * Nothing is needed on touch start or stop, since onProgressChanged seeks on every user move.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
