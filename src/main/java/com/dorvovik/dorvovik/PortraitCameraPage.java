/*
 * onCreate sets the layout, makes fresh clip and progress-bar lists and a CountdownHelper, and
 * copies the hashtag extras. It then binds the views into BaseCameraActivity's fields and gives
 * each control a listener that receives this activity. Music reaches the recorder in two steps: a
 * sound, from the intent or from the chooser's result, opens AudioCropPage2. Its onClipSaved
 * callback then stores the cropped path and id and starts MusicPlayerStartTask. Touches go to the
 * base class, and a changed swipeIndex is reported to uiListener.
 */
package com.dorvovik.dorvovik;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.audio.AudioCropPage2;
import app.listeners.AddProgressBarTask;
import app.listeners.CameraBackClickListener;
import app.listeners.CameraButtonClick;
import app.listeners.CameraClickListener;
import app.listeners.CameraClickListener2;
import app.listeners.CameraSpeedChangeListener;
import app.listeners.CameraStopClickListener;
import app.listeners.CameraToggleClick;
import app.listeners.CameraToggleClickListener;
import app.listeners.DeleteClipClickListener;
import app.listeners.DraftClickListener;
import app.listeners.FlashToggleClickListener;
import app.listeners.GalleryClick;
import app.listeners.MusicPlayerStartTask;
import app.listeners.PortraitMusicPickClickListener;
import app.listeners.ShutterClickListener;
import app.listeners.TimerOptionListener;
import app.model.Sound;
import app.ui.dialog.CountdownHelper;

import java.util.ArrayList;

/**
 * The portrait camera screen: it lays out the recorder's controls and wires them to the
 * recording, speed, timer, flash, gallery, draft and music handling of BaseCameraActivity.
 */
public class PortraitCameraPage extends BaseCameraActivity implements AudioCropPage2.AudioCropListener {

    /**
     * Request code of the music chooser; onActivityResult reacts only to this code with RESULT_OK
     * and a music_item extra.
     */
    private static final int REQUEST_MUSIC = 10;

    public String logTag = "PortraitCameraPage";
    /** The cropped music file and its sound id, waiting for MusicPlayerStartTask. */
    public String pendingMusicPath;
    public String pendingMusicId;
    public String musicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_camera);

        // New lists are made each time the activity is created, so clips from an earlier instance
        // are not kept here.
        clips = new ArrayList<>();
        progressBars = new ArrayList<>();
        countdownController = new CountdownHelper(this);

        Intent intent = getIntent();
        // Each extra is copied only if present; otherwise the field keeps whatever the base class
        // holds.
        if (intent.hasExtra("hash_tag")) {
            hashTag = intent.getStringExtra("hash_tag");
        }
        if (intent.hasExtra("trending_hashtags_list")) {
            trendingHashtags = intent.getStringExtra("trending_hashtags_list");
        }

        // The fields go by their own names, not the ids: durationGroup holds rg_speed, speedGroup
        // holds rg_timer, backButton holds the switch-camera button and durationText holds
        // tv_music.
        controlsGroup = (Group) findViewById(R.id.group_controls);
        filtersGroup = (Group) findViewById(R.id.group_filters);
        durationGroup = (RadioGroup) findViewById(R.id.rg_speed);
        radioSpeedSlowest = (RadioButton) findViewById(R.id.rb_slowest);
        radioSpeedSlow = (RadioButton) findViewById(R.id.rb_slow);
        radioSpeedNormal = (RadioButton) findViewById(R.id.rb_normal);
        radioSpeedFast = (RadioButton) findViewById(R.id.rb_fast);
        radioSpeedFastest = (RadioButton) findViewById(R.id.rb_fastest);
        speedGroup = (RadioGroup) findViewById(R.id.rg_timer);
        closeButton = (Button) findViewById(R.id.btn_close);
        recordButton = (ImageButton) findViewById(R.id.btn_record);
        undoButton = (ImageButton) findViewById(R.id.btn_undo);
        finishButton = (ImageButton) findViewById(R.id.btn_finish);
        galleryButton = (Button) findViewById(R.id.btn_gallery);
        flashButton = (Button) findViewById(R.id.btn_flash);
        timerButton = (Button) findViewById(R.id.btn_timer);
        effectsButton = (ImageButton) findViewById(R.id.btn_effects);
        backButton = (Button) findViewById(R.id.btn_switch_camera);
        previewImage = (ImageView) findViewById(R.id.iv_drafts);
        durationText = (TextView) findViewById(R.id.tv_music);
        statusText = (TextView) findViewById(R.id.tv_status);
        recordTimer = (Chronometer) findViewById(R.id.chronometer);
        clipProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        // The views must be bound above before these calls; each listener gets the activity and
        // works through its fields.
        closeButton.setOnClickListener(new CameraBackClickListener(this));
        recordButton.setOnClickListener(new CameraButtonClick(this));
        undoButton.setOnClickListener(new DeleteClipClickListener(this));
        finishButton.setOnClickListener(new CameraToggleClickListener(this));
        galleryButton.setOnClickListener(new GalleryClick(this));
        flashButton.setOnClickListener(new FlashToggleClickListener(this));
        timerButton.setOnClickListener(new CameraClickListener2(this));
        effectsButton.setOnClickListener(new CameraClickListener(this));
        backButton.setOnClickListener(new CameraToggleClick(this));
        previewImage.setOnClickListener(new DraftClickListener(this));
        durationText.setOnClickListener(new PortraitMusicPickClickListener(this));
        durationGroup.setOnCheckedChangeListener(new CameraSpeedChangeListener(this));
        findViewById(R.id.btn_timer_done).setOnClickListener(new TimerOptionListener(this));
        findViewById(R.id.btn_no_filter).setOnClickListener(new ShutterClickListener(this));
        findViewById(R.id.btn_close_panel).setOnClickListener(new CameraStopClickListener(this));

        // onCreate runs on the UI thread, so runOnUiThread runs the task at once, before the
        // music_item check below.
        runOnUiThread(new AddProgressBarTask(this));

        // A sound picked before the camera opened is cropped first, like one picked here.
        if (intent.hasExtra("music_item")) {
            showAudioCrop((Sound) intent.getSerializableExtra("music_item"));
        }
    }

    /** Opens the crop sheet for a sound; its result comes back through onClipSaved. */
    public void showAudioCrop(Sound sound) {
        // A null sound does nothing: no sheet opens and musicItem keeps its value.
        if (sound == null) {
            return;
        }
        musicItem = sound;
        audioCropDialog = new AudioCropPage2();
        audioCropDialog.clip = sound;
        audioCropDialog.show(getSupportFragmentManager(), "audio_crop");
        // Set after show, which commits the fragment transaction asynchronously, so the sheet may
        // not be attached yet.
        isAudioCropVisible = true;
    }

    @Override
    public void onClipSaved(String path, Sound sound) {
        // The path and id are stored before the task is started; a null sound gives a null id and
        // an empty title.
        pendingMusicPath = path;
        pendingMusicId = sound == null ? null : sound.soundId;
        runOnUiThread(new MusicPlayerStartTask(this, sound == null ? "" : sound.title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null && data.hasExtra("music_item")) {
            Sound sound = (Sound) data.getSerializableExtra("music_item");
            // The chooser gives the pick's type ("library" or "local") apart; the sheet reads it from url.
            sound.url = data.getStringExtra("type");
            showAudioCrop(sound);
        }
    }

    /** A horizontal swipe steps through the filters. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // swipeIndex is changed, if at all, by the base class's handling. For example, 2 before
        // and 3 after calls onAction(3), while an unchanged index calls nothing.
        int before = swipeIndex;
        boolean handled = super.onTouchEvent(event);
        if (swipeIndex != before) {
            uiListener.onAction(swipeIndex);
        }
        return handled;
    }
}
