/*
 * Shows a recorded video from a file path passed in the launching intent, with a playable preview,
 * a thumbnail and a row of share targets. onCreate picks the theme from the stored dark_mode flag
 * and points both the player and the thumbnail at that path. It then gives each share row and the
 * play/pause icon a listener that receives this activity, and hides the rows whose target package
 * is not installed. The public view fields and filePath are reachable through that activity
 * reference. shareToPackage builds a send intent from the filePath that onCreate stores, and
 * onPause stops a playing video and resets the icon.
 */
package com.dorvovik.dorvovik;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.listeners.PlayPauseClickListener;
import app.listeners.TelegramShareListener2;
import app.listeners.ShareVideoCompletionListener;
import app.listeners.WhatsAppOpenListener;
import app.listeners.InstagramShareClick;
import app.listeners.WhatsappShareClick;
import app.listeners.InstagramStoryClick;
import app.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import io.paperdb.Paper;

import java.io.File;

public class ShareScreenPage extends AppCompatActivity {

    public LinearLayout whatsappLayout, instaLayout, telegramLayout, instaStoryLayout, whatsappDirectLayout;
    public VideoView videoPlayer;
    public ImageView thumbnail,playPauseIcon;
    public String filePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paper must be initialised with a context before Paper.book() is read. Only the exact
        // value "yes" selects the dark theme; a missing or different value falls back to the
        // default theme.
        Paper.init(ShareScreenPage.this);
        String mode = (String) Paper.book().read("dark_mode");
        if(mode != null && !mode.isEmpty() && mode.equals("yes"))
            setTheme(R.style.darkTheme);
        else
            setTheme(R.style.AppTheme);
        // The theme is applied before setContentView so the inflated layout picks up the selected
        // style.
        setContentView(R.layout.activity_share_screen);
        filePath = getIntent().getStringExtra("file_path");
        whatsappLayout = findViewById(R.id.whatsapp_ll);
        whatsappDirectLayout = findViewById(R.id.whatsapp_direct_ll);
        instaLayout = findViewById(R.id.insta_ll);
        telegramLayout = findViewById(R.id.telegram_ll);
        instaStoryLayout = findViewById(R.id.insta_story_ll);
        videoPlayer = findViewById(R.id.video_player);
        thumbnail = findViewById(R.id.thumbnail);
        playPauseIcon = findViewById(R.id.iv_play_and_pause_icon);
        MediaController mediaController = new MediaController(this);
        videoPlayer.setVideoURI(Uri.parse(filePath));
        videoPlayer.setMediaController(mediaController);
        // The controller is anchored to the player so its transport bar is positioned against the
        // video view.
        mediaController.setAnchorView(videoPlayer);

        videoPlayer.setOnCompletionListener(new ShareVideoCompletionListener(ShareScreenPage.this));

        // Glide decodes a frame from the local video file into the thumbnail view. Any failure
        // while building the request is only printed, so the share rows below are still wired.
        try {
            RequestManager requestManager = Glide.with(ShareScreenPage.this);
            File videoFile = new File(filePath);
            Uri videoUri = Uri.fromFile(videoFile);
            requestManager.asDrawable().load(videoUri).into(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        whatsappLayout.setOnClickListener(new WhatsAppOpenListener(ShareScreenPage.this));

        whatsappDirectLayout.setOnClickListener(new WhatsappShareClick(ShareScreenPage.this));

        instaLayout.setOnClickListener(new InstagramShareClick(ShareScreenPage.this));

        instaStoryLayout.setOnClickListener(new InstagramStoryClick(ShareScreenPage.this));

        telegramLayout.setOnClickListener(new TelegramShareListener2(ShareScreenPage.this));

        // Rows for packages that are not installed are hidden rather than left clickable. One
        // package check hides both the post and story rows, the other hides only its own row. The
        // first row and the direct row are never hidden here.
        if (!AppUtils.isPackageInstalled("com.instagram.android", getPackageManager())) {
            instaLayout.setVisibility(View.GONE);
            instaStoryLayout.setVisibility(View.GONE);
        }

        if (!AppUtils.isPackageInstalled("org.telegram.messenger", getPackageManager())) {
            telegramLayout.setVisibility(View.GONE);
        }

        playPauseIcon.setOnClickListener(new PlayPauseClickListener(ShareScreenPage.this));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only a video that is actually playing is paused, hidden and given the play icon, so
            // the next tap can start it again. A video that is already paused or has finished is
            // left as it is.
            if(videoPlayer != null && videoPlayer.isPlaying()){
                videoPlayer.pause();
                videoPlayer.setVisibility(View.GONE);
                playPauseIcon.setImageResource(R.drawable.ic_play_button_arrowhead);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the video to one named package through an ACTION_SEND intent with a generic video MIME
     * type. Failures, such as no matching activity in that package, are printed and otherwise
     * ignored.
     */
    public void shareToPackage(String pkg) {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(filePath);
        Uri videoUri = null;
        try {
            //Target is Android version 7 or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoUri = FileProvider.getUriForFile(getApplicationContext(),
                        "com.dorvovik.bolo.fileprovider", file);
            } else {
                videoUri = Uri.fromFile(file);
            }
            // setPackage limits resolution to that single app, so no chooser is shown.
            waIntent.setPackage(pkg);
            waIntent.setType("video/*");
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            waIntent.putExtra(android.content.Intent.EXTRA_STREAM, videoUri);
            waIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(waIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
