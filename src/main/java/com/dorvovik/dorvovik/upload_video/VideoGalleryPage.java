/*
 * Lets the user pick videos from device folders as clips whose combined duration stays within a
 * capture limit, or import one through the system picker. onCreate builds a four-column grid over
 * folderItems and starts LoadVideosRunnable on a new thread; choosing a folder refills folderItems
 * from allItems by path. Tapping a thumbnail toggles it in both selectedClips and the adapter's
 * selectedIds, and Next is enabled while something is selected. A clip taken from the picker is
 * appended and returned at once through setResult, and loading failures are posted to a server log
 * by sendErrorLogs.
 */
package com.dorvovik.dorvovik.upload_video;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.audio.VideoClip;
import app.upload2.DoneClickListener;
import app.upload2.FolderToggleClickListener;
import app.upload2.GalleryBackClickListener;
import app.upload2.GalleryHideClickListener;
import app.upload2.GalleryResponseListener;
import app.upload2.LoadVideosRunnable;
import app.upload2.VideoGalleryErrorListener;
import app.upload.adapters.FolderAdapter;
import app.upload.adapters.VideoGalleryAdapter;
import app.upload.gallery.model.MediaThumbnail;
import app.upload.gallery.model.VideoItem;
import app.util.AppUtils;
import app.util.JarvisUtils;
import app.widget.IndexSelectListener;
import com.bumptech.glide.Glide;

import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;
import app.util.json.JsonUtils;

public class VideoGalleryPage extends AppCompatActivity implements VideoGalleryAdapter.SelectionListener, IndexSelectListener {

    public static final int DEFAULT_ZERO = 0;

    /**
     * The index in folders of the last folder chosen other than the picker entry.
     */
    public int selectedFolderIndex;
    public String trendingHashtags;
    public RecyclerView thumbnailRecycler;
    /**
     * Clips picked so far, in the order they were picked. This list is kept in step with
     * mediaAdapter.selectedIds, which holds the matching VideoItem ids.
     */
    public ArrayList<VideoClip> selectedClips = new ArrayList<>();
    public VideoGalleryAdapter mediaAdapter;
    public TextView folderNameText;
    public FolderAdapter mediaLoader;
    /**
     * While true, onClickImage ignores taps. It is set once a picker clip is accepted, and cleared
     * in onResume and on each rejection.
     */
    public boolean isClipping = false;
    public Button nextButton;
    public LinearLayout nextLayout;
    public LinearLayout folderLayout;
    public LinearLayout progressLayout;
    public GridLayoutManager gridManager;
    /**
     * The maximum combined clip duration in milliseconds, taken from the capture_limit extra or
     * set to 120000.
     */
    public long captureLimit;

    /**
     * allItems is the full set filtered by folder; folderItems is the subset for the chosen folder
     * and is the list handed to the adapter.
     */
    public ArrayList<VideoItem> folderItems, allItems;

    public RecyclerView folderNameRecycler;
    /**
     * Folder entries keyed by path; the paths "All" and "More Videos ..." are handled specially in
     * onPositionSelected.
     */
    public ArrayList<MediaThumbnail> folders;

    public String hashTag = "";
    public int counter = 0;

    // sends the error details to the server logs
    public final void sendErrorLogs(final String error_log) {

        // Prefixes the log with the device name, SDK level and a fixed app version string, then
        // POSTs it as form parameters through a new Volley queue. Failures while building or
        // queueing the request are only printed.
        Timber.tag( "VideoGalleryAct" ).i( "sendErrorLogs" );
        String currentAndroidVersion = "";
        try {
            currentAndroidVersion = Build.VERSION.SDK_INT + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String deviceDetails = new StringBuilder( "\nDevice name : " ).append(AppUtils.getDeviceName()).append("\nAndroid Version : ").append(currentAndroidVersion).append("\nCurrent Apk Version : ").append("6.0.15").append("\n").toString();

        try {
            RequestQueue requestQueue = Volley.newRequestQueue( getApplicationContext() );
            Request<String> error_log_request = new StringRequest( Request.Method.POST, "https://www.videoapp.example/api/v1/save_android_logs/", GalleryResponseListener.instance, VideoGalleryErrorListener.instance ) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers are built when Volley sends the request, so Paper is initialised
                    // here with the application context. When no token is stored, no Authorization
                    // header is sent.
                    Paper.init( getApplicationContext() );
                    String access_token = Paper.book().read( "access_token" );
                    HashMap<String, String> headers = new HashMap<>();
                    if (access_token != null && !access_token.isEmpty()) {
                        headers.put( "Authorization", "Bearer " + access_token );
                    }
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put( "error_log", deviceDetails + "" + error_log );
                    params.put( "log_type", "upload_error_gallery" );
                    return params;
                }
            };
            try {
                // Uses a 30-second timeout and zero retries, so the 2.0 backoff multiplier never
                // comes into play.
                error_log_request.setRetryPolicy( new DefaultRetryPolicy( 30000, 0, 2.0F ) );
                requestQueue.add( error_log_request );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositionSelected(int position) {
        Timber.tag( "VideoGalleryAct" ).i( "onItemClick" );

        String path = folders.get( position ).path;


        // The picker entry opens the system chooser for any video type with request code 1001,
        // which onActivityResult handles; the current folder and selection stay as they were.
        if (path.equals( "More Videos ..." )) {
            Intent intent = new Intent();
            intent.setType( "video/*" );
            intent.setAction( Intent.ACTION_GET_CONTENT );
            startActivityForResult( Intent.createChooser( intent, "Select Video" ), 1001 );
        } else {
            // Changing folder rebuilds the visible list and drops every selection.
            selectedFolderIndex = position;

            folderNameText.setText( folders.get( position ).path );
            folderItems.clear();
            try {
                // "All" copies every item. Otherwise a video matches when its data path contains
                // the folder name followed by a slash, so folder Camera matches /DCIM/Camera/a.mp4
                // but not /DCIM/Camera2/a.mp4; the name is read back from folderNameText, which
                // was just set to this folder's path.
                for (VideoItem i : allItems) {
                    if (path.equals( "All" )) {
                        folderItems.add( i );
                    } else if (i.data.contains( folderNameText.getText().toString() + "/" )) {
                        folderItems.add( i );
                    }
                }
            } catch (Exception e) {
                // An exception while iterating is logged as a concurrent modification, and
                // folderItems keeps whatever was added before it.
                Timber.tag( "VideoGalleryAct" ).e( "concurrent modification %s", e.toString() );
            }
            // Resetting clears both selectedClips and selectedIds together so the two stay in
            // step, and returns Next to its disabled style.
            selectedClips = new ArrayList<>();
            nextButton.setBackground( ResourcesCompat.getDrawable( getResources(), R.drawable.border_curved_not_submit, getTheme() ) );
            nextButton.setTextColor( Color.parseColor( "#000000" ) );
            nextButton.setEnabled( false );
            mediaAdapter.selectedIds = new ArrayList<>();
            mediaAdapter.notifyDataSetChanged();
        }
        // The folder list closes whichever entry was chosen.
        folderLayout.setVisibility( View.GONE );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        Timber.tag( "VideoGalleryAct" ).i( "onActivityResult" );
        // Only RESULT_OK results are handled, so a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Applies the same checks as onClickImage. A null path is ignored, and a file over
                // 209715200 bytes (200 × 1024 × 1024, the 200MB in the toast) is refused.
                String path = AppUtils.getRealPathFromUri( data.getData(), VideoGalleryPage.this );
                if (path != null) {
                    File validateFile = new File( path );
                    if (validateFile.exists() && validateFile.length() > 209715200L) {
                        AppUtils.showLongToast( this, "File size should be less than 200MB" );
                        isClipping = false;
                        return;
                    }
                    try {
                        MediaPlayer mp = MediaPlayer.create( this, Uri.parse( path ) );
                        long videoDuration = mp.getDuration();
                        // The new clip plus everything already selected must fit captureLimit. For
                        // example, 90000 ms already selected plus a 40000 ms pick gives 130000,
                        // which is over the default 120000, so the toast says 120 seconds.
                        long duration = totalSelectedDuration() + videoDuration;
                        mp.release();
                        if (duration > captureLimit) {
                            AppUtils.showLongToast( this, "Video duration should not be more than " + captureLimit / 1000 + " seconds" );
                            isClipping = false;
                        } else if (videoDuration == 0) {
                            AppUtils.showLongToast( this, "Sorry This Video Cannot Be Loaded" );
                            isClipping = false;
                        } else {
                            // The picked clip is appended to any grid selection and everything is
                            // returned at once: the clips, height 512 and both hashtag values go
                            // back with RESULT_OK.
                            isClipping = true;
                            VideoClip videoClip = new VideoClip();
                            videoClip.durationMs = videoDuration;
                            videoClip.path = path;
                            videoClip.startOffset = 0;
                            videoClip.kind = 1;
                            selectedClips.add( videoClip );
                            setResult( RESULT_OK, new Intent().putExtra( "clips", selectedClips ).putExtra( "height", 512 ).putExtra( "trending_hashtags_list", trendingHashtags ).putExtra( "hash_tag", hashTag ) );
                            finish();
                        }
                    } catch (Exception e) {
                        // Exceptions, including a null MediaPlayer for an unreadable file, send
                        // the stack trace to the server log and show the load error.
                        sendErrorLogs( Log.getStackTraceString( e ) );
                        AppUtils.showLongToast( this, "Sorry This Video Cannot Be Loaded" );
                        isClipping = false;
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 1234) {
                // A 1234 result with RESULT_OK is passed straight back to the caller without data,
                // and the gallery closes.
                setResult( RESULT_OK );
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        Paper.init( this );
        // Dark mode applies only when the stored string is exactly "yes", and it is set before
        // setContentView.
        String mode = Paper.book().read( "dark_mode" );
        if (mode != null && !mode.isEmpty() && mode.equals( "yes" )) {
            setTheme( R.style.darkTheme );
        } else {
            setTheme( R.style.AppTheme );
        }
        try {
            // On API 21 and above, the status bar is drawn by the window and coloured black;
            // failures are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                window.setStatusBarColor( ContextCompat.getColor( this, R.color.black ) );
            }
        } catch (Exception e) {
            Timber.tag( "VideoGalleryAct" ).e( "onCreate:  %s", e.toString() );
        }

        setContentView( R.layout.activity_video_gallery_2 );

        if (getIntent().hasExtra( "hash" )) {
            hashTag = getIntent().getStringExtra( "hash" );
        }
        if (getIntent().hasExtra( "capture_limit" )) {
            // The long is narrowed to int. If the extra is absent, the 120000 ms default is
            // used.
            captureLimit = (int) getIntent().getLongExtra( "capture_limit", 120000 );
        } else {
            captureLimit = 120000;
        }
        if (getIntent() != null && getIntent().hasExtra( "trending_hashtags_list" )) {
            trendingHashtags = getIntent().getStringExtra( "trending_hashtags_list" );
        }
        boolean isBusiness = Paper.book().read( "is_business", false );
        thumbnailRecycler = (RecyclerView) findViewById( R.id.thumbnailRecyclerView );
        folderNameText = (TextView) findViewById( R.id.folder_name );
        folderLayout = (LinearLayout) findViewById( R.id.folder_rl );
        ImageView close = (ImageView) this.findViewById( R.id.goBack );
        ImageView down_arrow = (ImageView) this.findViewById( R.id.iv_down_arrow );
        progressLayout = (LinearLayout) findViewById( R.id.progress_ll );
        folderNameRecycler = (RecyclerView) findViewById( R.id.folder_name_rv );
        nextButton = (Button) findViewById( R.id.next );
        nextLayout = (LinearLayout) findViewById( R.id.ll_bt_next );
        View nextLine = findViewById( R.id.view_bt_next );
        // Shows four thumbnails per row.
        gridManager = new GridLayoutManager( this, 4 );
        thumbnailRecycler.setLayoutManager( gridManager );

        // The icon colours follow JsonUtils.isDarkModeEnabled, which is a separate check from the
        // Paper read that chose the theme.
        if (JsonUtils.isDarkModeEnabled( this )) {
            Glide.with( this ).load( ResourcesCompat.getDrawable( getResources(), R.drawable.ic_close_white_24dp, getTheme() ) ).into( close );
            Glide.with( this ).load( ResourcesCompat.getDrawable( getResources(), R.drawable.ic_keyboard_arrow_down_white, getTheme() ) ).into( down_arrow );
        } else {
            Glide.with( this ).load( ResourcesCompat.getDrawable( getResources(), R.drawable.ic_close_black_24dp, getTheme() ) ).into( close );
            Glide.with( this ).load( ResourcesCompat.getDrawable( getResources(), R.drawable.ic_keyboard_arrow_down_black, getTheme() ) ).into( down_arrow );
        }
        Timber.tag( "VideoGalleryAct" ).i( "getAllMedia" );
        folderItems = new ArrayList<>();
        allItems = new ArrayList<>();
        folders = new ArrayList<>();
        progressLayout.setVisibility( View.INVISIBLE );

        // The adapter is created over the still-empty folderItems and reports taps back through
        // listener = this.
        mediaAdapter = new VideoGalleryAdapter( folderItems, this );
        thumbnailRecycler.setAdapter( mediaAdapter );
        mediaAdapter.listener = this;

        // Videos load on a separate thread that is given this activity, so onCreate returns before
        // the gallery is filled.
        new Thread( new LoadVideosRunnable( this ) ).start();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle( Html.fromHtml( "<small>Video duration should not be greater than 2 mins</small>" ) );
            getSupportActionBar().hide();
        }
        // Next stays disabled until onClickImage adds the first clip.
        nextButton.setEnabled( false );

        RelativeLayout foldRLay = (RelativeLayout) this.findViewById( R.id.folder_r );
        foldRLay.setOnClickListener( new FolderToggleClickListener( this ) );

        close.setOnClickListener( new GalleryBackClickListener( this ) );

        // The tap target for finishing is the nextLine view, not nextButton itself.
        nextLine.setOnClickListener( new DoneClickListener( this ) );

        folderLayout.setOnClickListener( new GalleryHideClickListener( this ) );

    }

    @Override
    public void onPause() {
        // The pause is recorded before super.onPause, and the resume before super.onResume, both
        // under this class's simple name.
        JarvisUtils.getUserActions( this ).updateTimeRecord( this.getClass().getSimpleName(), "PAUSED" );
        super.onPause();
    }

    @Override
    public void onResume() {
        JarvisUtils.getUserActions( this ).updateTimeRecord( this.getClass().getSimpleName(), "STARTED" );
        super.onResume();
        // Clears the picker guard, so on returning to this screen taps can select again.
        isClipping = false;
    }


    /**
     * Sums durationMs over every selected clip and returns 0 when none are selected; for example,
     * clips of 30000 and 45000 ms give 75000.
     */
    public final long totalSelectedDuration() {
        long duration = 0;
        for (VideoClip c : selectedClips) {
            duration += c.durationMs;
        }
        return duration;
    }

    /**
     * Toggles one gallery video in the selection. The URI string is resolved to a file path,
     * checked for size and for a readable, non-zero duration, and then the video is removed if its
     * id is already selected or added under the combined-duration limit.
     */
    public void onClickImage(VideoItem media) {

        Timber.tag( "VideoGalleryAct" ).i( "onClickImage" );

        // Taps are ignored once a picker clip has been accepted and is being returned.
        if (isClipping) return;

        String path = AppUtils.getRealPathFromUri( Uri.parse( media.data ), this );
        if (path == null) {
            AppUtils.showLongToast( this, "Sorry This Video Cannot Be Loaded" );
            return;
        }
        File validateFile = new File(path);
        // 209715200 bytes is the 200MB named in the toast; a larger file is refused before
        // MediaPlayer opens it.
        if (validateFile.exists() && validateFile.length() > 209715200L) {
            AppUtils.showLongToast( this, "File size should be less than 200MB" );
            isClipping = false;
            return;
        }
        try {
            MediaPlayer mp = MediaPlayer.create( this, Uri.parse( path ) );
            long videoDuration = mp.getDuration();
            // The tapped clip's length is added even when that clip is already selected, which is
            // why the check below excludes selected ids.
            long duration = totalSelectedDuration() + videoDuration;
            mp.release();
            // an already selected clip may always be deselected
            if (duration > captureLimit && !mediaAdapter.selectedIds.contains( media.id )) {
                AppUtils.showLongToast( this, "Video duration should not be more than " + captureLimit / 1000 + " seconds" );
                isClipping = false;
            } else if (videoDuration == 0) {
                AppUtils.showLongToast( this, "Sorry This Video Cannot Be Loaded" );
                isClipping = false;
            } else {
                String id = ((VideoItem) media).id;
                // The clip is built before the add-or-remove decision and is used only when
                // adding; it starts at offset 0 with kind 1 and the video's full length.
                VideoClip videoClip = new VideoClip();
                videoClip.durationMs = videoDuration;
                videoClip.path = path;
                videoClip.startOffset = 0;
                videoClip.kind = 1;


                if (mediaAdapter.selectedIds.contains( id )) {
                    Timber.tag( "VideoGalleryAct" ).i( "onClickImage removing item" );

                    // Removal drops the first clip with the same resolved path, so it relies on
                    // getRealPathFromUri returning the same path as when the clip was added.
                    for (int i = 0; i < selectedClips.size(); i++) {
                        if (selectedClips.get( i ).path.equals( path )) {
                            selectedClips.remove( i );
                            break;
                        }
                    }
                    // Emptying the selection returns Next to its disabled look and its bar to dark
                    // grey.
                    if (selectedClips.size() == 0) {
                        nextButton.setBackground( ResourcesCompat.getDrawable( getResources(), R.drawable.border_curved_not_submit, getTheme() ) );
                        nextButton.setTextColor( Color.parseColor( "#000000" ) );
                        nextButton.setEnabled( false );
                        nextLayout.setBackgroundColor( getResources().getColor( R.color.very_dark_grey ) );
                    }
                    mediaAdapter.selectedIds.remove( id );
                } else {
                    Timber.tag( "VideoGalleryAct" ).i( "onClickImage adding item" );
                    // Each addition enables Next and switches its bar to the accent colour.
                    selectedClips.add( videoClip );

                    nextButton.setBackground( ResourcesCompat.getDrawable( getResources(), R.drawable.border_curved_red, getTheme() ) );
                    nextButton.setTextColor( Color.parseColor( "#FFFFFF" ) );
                    nextButton.setEnabled( true );
                    nextLayout.setBackgroundColor( getResources().getColor( R.color.colorAccent ) );
                    mediaAdapter.selectedIds.add( id );
                }

                // A full refresh, so every thumbnail redraws its selected state from selectedIds.
                mediaAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure posts the stack trace to the server log, shows the load error and clears
            // the guard.
            sendErrorLogs( Log.getStackTraceString( e ) );
            AppUtils.showLongToast( this, "Sorry This Video Cannot Be Loaded" );
            isClipping = false;
            e.printStackTrace();
        }
    }
}
