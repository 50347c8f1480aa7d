/*
 * Lets the user pick a crop range on a song while a video plays alongside it, with separate volume
 * sliders for the song and the video's sound. The song comes from the intent's music_item extra.
 * For the library type it is read from a cached file in an app folder or downloaded first, and for
 * the local type it is read from a path; either way it is handed to loadAudio, which starts a
 * MediaPlayer and a WaveformLoader. The markers and the waveform scroll share pixel state
 * (startPixel, endPixel, currentOffset, pendingOffset, maxPosition): marker and waveform callbacks
 * change it, then call updateLayout, which steps the scroll and places both markers. On marker
 * release the pixel bounds become millisecond bounds in startSample and endSample, which playback
 * seeks use.
 */
package com.dorvovik.dorvovik.video_edit;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.sound.AudioPlayerWrapper;
import app.sound.file.AudioProcessor;
import app.model.Sound;
import app.widget.ImageApi;
import app.util.AppUtils;
import app.textedit.listeners.ApplyCropClickListener;
import app.textedit.listeners.ApplyCropListener;
import app.textedit.listeners.AudioCompletionListener;
import app.textedit.listeners.AudioCropCancelListener;
import app.textedit.listeners.AudioDownloadCallback;
import app.textedit.listeners.AudioPreparedListener;
import app.textedit.listeners.BackButtonListener;
import app.textedit.listeners.BackClickListener;
import app.textedit.listeners.MarkerPlaceListener;
import app.textedit.listeners.PlaybackEndListener;
import app.textedit.listeners.PlayPauseClickListener;
import app.textedit.listeners.PlayerPreparedListener;
import app.textedit.listeners.ProgressUpdateRunnable;
import app.textedit.listeners.RefreshWaveformRunnable;
import app.textedit.listeners.ShowEndHandleRunnable;
import app.textedit.listeners.ShowStartHandleRunnable;
import app.textedit.listeners.WaveformLoader;
import app.textedit.listeners.WaveformProgressListener;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.customAudioViews.MarkerView;
import com.dorvovik.dorvovik.customAudioViews.WaveformView;

import java.io.File;
import java.io.IOException;

/**
 * Acts as its own listener for marker, waveform and seek bar events, so every gesture path writes
 * the same public fields; the listener objects built in onCreate also receive this activity.
 */
public class AudioCropPage extends AppCompatActivity implements View.OnClickListener, MarkerView.MarkerListener, WaveformView.WaveformListener, SeekBar.OnSeekBarChangeListener {

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public String filename = "";
    public float density;
    /**
     * Gains from 0 to 1, set from a volume bar's percent in onProgressChanged, so 75 becomes 0.75.
     */
    public float audioVolume = 1f;
    public float videoVolume = 1f;
    /**
     * Crop bounds in milliseconds, converted from startPixel and endPixel on marker release;
     * startSample is also added to the progress bar position when seeking.
     */
    public int startSample = 0;
    public int endSample = 0;
    public ImageView backButton;
    public VideoView videoView;
    public MediaPlayer audioPlayer;
    /**
     * Created in loadAudio and null until then, so updateLayout and onFocused post nothing before
     * a song loads.
     */
    public Handler handler;
    public WaveformView waveformView;
    public ImageView tickButton;
    /**
     * updateLayout sets a marker's alpha to 0 and clears its flag once the marker scrolls fully
     * off the left edge, and while the flag is false and the marker is back in view it posts
     * ShowStartHandleRunnable or ShowEndHandleRunnable.
     */
    public boolean startMarkerVisible = false;
    public boolean endMarkerVisible = false;
    public Handler uiHandler = new Handler();
    public final Runnable progressUpdater = new ProgressUpdateRunnable(this);
    /**
     * Fling speed, set negated in onFling2; each updateLayout step reduces it by 80 toward zero.
     */
    public int scrollVelocity = 0;
    /**
     * Marker positions and the largest position, in waveform pixels; marker moves keep them within
     * 0..maxPosition, which the zoom handlers read from the waveform.
     */
    public int startPixel, endPixel, maxPosition;
    /**
     * Pixel position of the waveform's visible left edge; updateLayout moves it step by step
     * toward pendingOffset, the target set by centring requests and by gesture ends.
     */
    public int currentOffset;
    public int pendingOffset;
    /**
     * True while a finger is down on a marker or the waveform; setOffsetClamped ignores requests
     * and updateLayout skips its scroll step while it is set.
     */
    public boolean scrolling = false;
    /**
     * X of the touch-down, subtracted from later positions to get the drag distance.
     */
    public float touchStart;
    /**
     * Waveform width, refreshed after each draw; half of it is used to centre a marker in view.
     */
    public int viewWidth;
    /**
     * Minimum distance the end keeps past the start when the end is dragged; 0 lets the two
     * coincide.
     */
    public int markerGap = 0;
    /**
     * Set by step moves of a marker and cleared on focus or release; while it is set,
     * onWaveformDrawn only keeps stepping for a fling.
     */
    public boolean markerDragging;
    public long touchDownTime;
    public ProgressDialog progressDialog;
    public boolean audioLoading = false;
    public boolean loadCancelled;

    /**
     * Top margin for the start marker, set to 6 dp in pixels by the marker layout methods, so
     * density 2 gives 12.
     */
    public int markerTopOffset = ZERO;

    public ImageView playPauseIcon;
    public SeekBar progressSeekBar;
    public TextView musicNameText;
    public TextView authorText, durationText;
    public ImageView musicPicture;
    public ImageButton closeAudioButton;
    public TextView markStartButton, markEndButton,audioVolumeText,videoVolumeText;
    public SeekBar audioVolumeBar, videoVolumeBar;
    public Sound musicItem;
    public MediaPlayer videoAudioPlayer;
    /**
     * startPixel and endPixel saved at marker touch-down, so a drag adds its total delta to a
     * fixed origin instead of summing small moves.
     */
    public int startMarkerDragOrigin, endMarkerDragOrigin;

    public TextView startTimeText, endTimeText;

    /**
     * currentOffset saved at waveform touch-down, which is the base that onDrag adds its delta to.
     */
    public int startScrollOffsetStart;

    public String audioPath = "";


    public File audioFile;
    public File outputFile;

    public AudioProcessor waveformDecoder;

    public AudioPlayerWrapper waveformData;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_audio_crop_main);

        videoView = findViewById(R.id.video_player);
        musicPicture = findViewById(R.id.iv_music_pic);
        musicNameText = findViewById(R.id.tv_music_name);
        authorText = findViewById(R.id.tv_author);
        durationText = findViewById(R.id.tv_duration);
        progressSeekBar = findViewById(R.id.progress_video);
        audioVolumeText = findViewById(R.id.audio_volume);
        videoVolumeText = findViewById(R.id.video_volume);
        backButton = findViewById(R.id.fab_back);
        tickButton = findViewById(R.id.fab_tick);
        closeAudioButton = findViewById(R.id.close_audio);
        waveformView = findViewById(R.id.waveform);
        waveformView.setListener(this);

        markStartButton = findViewById(R.id.mark_start);
        markStartButton.setOnClickListener(new MarkerPlaceListener(this));

        markEndButton = findViewById(R.id.mark_end);
        markEndButton.setOnClickListener(new ApplyCropClickListener(this));

        startTimeText = findViewById(R.id.starttext);
        startTimeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // A typed time in seconds moves the start marker to the matching pixel and
                    // redraws; text that is not a number, including an empty field, is caught and
                    // leaves the marker where it was.
                    double t = Double.parseDouble(startTimeText.getText().toString());
                    startPixel = waveformView.secondsToPixels(t);
                    updateLayout();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        endTimeText = findViewById(R.id.endtext);
        endTimeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Same as the start field, but for the end marker.
                    double t = Double.parseDouble(endTimeText.getText().toString());
                    endPixel = waveformView.secondsToPixels(t);
                    updateLayout();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });


        maxPosition = ZERO;

        // Markers start opaque with their visible flags set, which is the state updateLayout
        // expects before it hides one.
        startMarker = findViewById(R.id.startmarker);
        startMarker.setListener(this);
        startMarker.setAlpha(1.0f);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerVisible = true;
        endMarker = findViewById(R.id.endmarker);
        endMarker.setListener(this);
        endMarker.setAlpha(1.0f);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarkerVisible = true;

        loadingProgress = findViewById(R.id.progress_loading_audio);

        playPauseIcon = findViewById(R.id.iv_play_and_pause_icon);

        audioVolumeBar = findViewById(R.id.progress_audio_volume);
        videoVolumeBar = findViewById(R.id.progress_video_volume);

        // Both bars start at 100, matching the initial gains of 1.
        audioVolumeBar.setProgress(100);
        videoVolumeBar.setProgress(100);
        videoVolumeBar.setMax(100);
        audioVolumeBar.setMax(100);
        // Listeners are attached after the initial progress is set, so those calls do not reach
        // onProgressChanged.
        audioVolumeBar.setOnSeekBarChangeListener(this);
        videoVolumeBar.setOnSeekBarChangeListener(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        backButton.setOnClickListener(new BackButtonListener(this));

        closeAudioButton.setOnClickListener(new BackClickListener(this));

        tickButton.setOnClickListener(new ApplyCropListener(this));

        waveformView.setListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen density turns the 6 dp marker offset into pixels.
        density = dm.density;

        // The video plays at once from the filename extra, parsed as a URI; its completion and
        // prepared events go to listener objects.
        if (getIntent() != null && getIntent().hasExtra("filename")) {
            filename = getIntent().getStringExtra("filename");
            videoView.setVideoURI(Uri.parse(filename));
            videoView.setOnCompletionListener(new PlaybackEndListener(this));
            videoView.setOnPreparedListener(new AudioPreparedListener(this));
            videoView.start();
        }

        if (getIntent() != null && getIntent().hasExtra("music_item")) {
            musicItem = (Sound) getIntent().getSerializableExtra("music_item");
            if (musicItem != null) {
                // Uses the cover from coverUrl when AppUtils finds it meaningful, otherwise a grey
                // drawable.
                if (AppUtils.isMeaningful(musicItem.coverUrl))
                    com.bumptech.glide.Glide.with(this).load(musicItem.coverUrl).into(musicPicture);
                else
                    com.bumptech.glide.Glide.with(this).load(R.drawable.background_curved_grey).into(musicPicture);

                if (AppUtils.isMeaningful(musicItem.getCaption())) {
                    authorText.setText(musicItem.getCaption());
                }
                if (AppUtils.isMeaningful(musicItem.title)) {
                    musicNameText.setText(musicItem.title);
                }


                // loadAudio needs this player, so it is created before either source branch.
                audioPlayer = new MediaPlayer();
                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // A missing or null type extra falls back to library.
                String type = "library";
                if (getIntent().hasExtra("type") && getIntent().getStringExtra("type") != null) {
                    type = getIntent().getStringExtra("type");
                }

                if (type != null && type.equalsIgnoreCase("library")) {

                    // Library songs are cached under appmedia/Audio on external storage, and the
                    // folder is created if absent.
                    File audioFolder = new File(Environment.getExternalStorageDirectory() + "/appmedia/Audio");
                    if (!audioFolder.exists()) {
                        audioFolder.mkdirs();
                    }
                    try {
                        // The cached file is named by the last '/'-separated part of
                        // musicItem.duration, so "a/b/song.mp3" gives "song.mp3". An existing file
                        // loads at once; otherwise a progress dialog is shown and
                        // AudioDownloadCallback receives the download result.
                        String[] pathParts = musicItem.duration.split("/");
                        audioFile = new File(audioFolder, pathParts[pathParts.length - 1]);
                        if (audioFile.exists()) {
                            loadAudio(audioFile.getAbsolutePath());
                        } else {
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setTitle("Downloading ...");
                            progressDialog.show();
                            // The request path is musicItem.duration with a fixed prefix removed.
                            ImageApi.retrofit.create(ImageApi.class)
                                    .fetchFile(musicItem.duration.replace("https://media-bucket.example/", ""))
                                    .enqueue(new AudioDownloadCallback(this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type != null && type.equalsIgnoreCase("local")) {
                    // For local songs, musicItem.duration is taken as the file path; if that file
                    // does not exist nothing loads, and only log lines record it.
                    String abs = musicItem.duration;
                    timber.log.Timber.tag("AudioCropMain").i("onViewCreated local abs %s", abs);
                    try {
                        audioFile = new File(abs);
                        timber.log.Timber.tag("AudioCropMain").i("onViewCreated local audioFile %s", audioFile);
                    } catch (Exception e) {
                        timber.log.Timber.tag("AudioCropMain").e("onViewCreated audioFile %s", e.toString());
                    }

                    if (audioFile != null) {
                        timber.log.Timber.tag("AudioCropMain").i("onViewCreated local audioFile.exists() %s", audioFile.exists());
                        if (audioFile.exists()) {
                            loadAudio(audioFile.getAbsolutePath());
                        }
                    }
                }
            }
        }


        // Playback toggling is wired last, after the player may have been created.
        playPauseIcon.setOnClickListener(new PlayPauseClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (audioPlayer != null) {
            // Pausing keeps the song loaded, so play and seek work again on return.
            audioPlayer.pause();
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the song player can't be used again, so this comes at the very end of the
        // activity's life.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // One handler serves three bars, told apart by identity: the volume bars map 0..100 to
        // gain 0.0..1.0 and apply it at once, and the progress bar seeks only on changes made by
        // the user.
        if (seekBar == audioVolumeBar) {
            audioVolume = i / 100.0f;
            audioVolumeText.setText(i + "%");
            if(audioPlayer != null) {
                audioPlayer.setVolume(audioVolume, audioVolume);
            }
        } else if (seekBar == videoVolumeBar) {
            // While videoAudioPlayer is null the gain is only stored in videoVolume.
            videoVolume = i / 100.0f;
            videoVolumeText.setText(i +"%");
            if(videoAudioPlayer != null) {
                videoAudioPlayer.setVolume(videoVolume, videoVolume);
            }
        } else if (seekBar == progressSeekBar && b && audioPlayer != null) {
            timber.log.Timber.tag("AudioCropMain").d("onProgressChanged: " + i + " " + startSample);
            if (audioPlayer != null) {
                // Progress is relative to the crop start, so position 2000 with startSample 5000
                // seeks to 7000 ms.
                audioPlayer.seekTo(i + startSample);
            }
        }
    }


//    the positional markers for the start and the end of the crop
    public MarkerView startMarker;
    public MarkerView endMarker;
    public ProgressBar loadingProgress;

    /**
     * Asks setOffsetClamped to centre the view on the start marker, using an offset half a view
     * width to its left: startPixel 500 and viewWidth 400 give 300. Also resets markerTopOffset to
     * 6 dp.
     */
    public final void updateStartMarkerLayout() {
        timber.log.Timber.tag("AudioCropMain").d("setOffsetGoalStart: %s", startPixel);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        markerTopOffset = (int) (6 * density);

        layoutParams.setMargins(startPixel, 0, 0, 0);
        setOffsetClamped(startPixel - viewWidth / 2);
    }

    /**
     * Counterpart of updateStartMarkerLayout for endPixel.
     */
    public final void updateEndMarkerLayout() {
        timber.log.Timber.tag("AudioCropMain").d("setOffsetGoalEnd: %s", endPixel);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        markerTopOffset = (int) (6 * density);

        layoutParams.setMargins(endPixel, 0, 0, 0);
        // Centres the waveform on the end marker. The call is ignored while scrolling.
        setOffsetClamped(endPixel - viewWidth / 2);
    }

    /**
     * Sets only the target offset, which updateLayout then moves toward. The target is first
     * capped so that the view's centre stays within maxPosition, then floored at 0: with
     * maxPosition 1000, viewWidth 400 and an offset of 900, it becomes 800.
     */
    public final void setOffsetClamped(int offset) {
        if (scrolling) {
            return;
        }

        pendingOffset = offset;
        if (pendingOffset + viewWidth / 2 > maxPosition) {
            pendingOffset = maxPosition - viewWidth / 2;
        }

        if (pendingOffset < 0) {
            pendingOffset = ZERO;
        }
    }

    /**
     * Runs one scroll step, then redraws and repositions the markers; onWaveformDrawn calls it
     * again after each draw until the offset settles.
     */
    public final synchronized void updateLayout() {
//        waveform scrolling logic is being handled here below >>
        if (!scrolling) {
            if (scrollVelocity != ZERO) {
                // A fling moves a thirtieth of its velocity and then loses 80: velocity 400 moves
                // 13 px and leaves 320, and anything within ±80 stops.
                int offsetDelta = scrollVelocity / 30;
                if (scrollVelocity > 80) {
                    scrollVelocity -= 80;
                } else if (scrollVelocity < -80) {
                    scrollVelocity += 80;
                } else {
                    scrollVelocity = ZERO;
                }

                currentOffset += offsetDelta;
                // Hitting either limit stops the fling; pendingOffset then follows currentOffset,
                // so the next steps do not pull the view back.
                if (currentOffset + viewWidth / 2 > maxPosition) {
                    currentOffset = maxPosition - viewWidth / 2;
                    scrollVelocity = ZERO;
                }


                if (currentOffset < 0) {
                    currentOffset = ZERO;
                    scrollVelocity = ZERO;
                }

                pendingOffset = currentOffset;
            } else {
                // Without a fling, the offset moves a tenth of the remaining gap per step, at
                // least 1 px: a gap of 250 moves 25 and a gap of 7 moves 1.
                int offsetDelta = pendingOffset - currentOffset;
                if (offsetDelta > 10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta > ZERO) {
                    offsetDelta = 1;
                } else if (offsetDelta < -10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta < ZERO) {
                    offsetDelta = -1;
                }

                currentOffset += offsetDelta;
            }
        }
        // The waveform draws the selection from the same pixel fields.
        waveformView.setParameters(startPixel, endPixel, currentOffset);
        waveformView.invalidate();

        // Marker positions are relative to the visible left edge; the start marker counts as shown
        // while any part of it is on screen, and once it is fully off screen it is pinned at 0.
        int startMarkerLeft = startPixel - currentOffset - ZERO;
        if (startMarkerLeft + startMarker.getWidth() >= ZERO) {
            if (!startMarkerVisible) {
                if (handler != null) {
                    // Showing is posted instead of done inline; without a handler nothing is
                    // posted and the marker stays hidden.
                    handler.postDelayed(
                            new ShowStartHandleRunnable(this), ZERO);
                }
            }
        } else {
            if (startMarkerVisible) {
                startMarker.setAlpha(ZERO);
                startMarkerVisible = false;
            }
            startMarkerLeft = ZERO;
        }

        // The end marker's right edge sits at endPixel, so its width is subtracted: endPixel 600,
        // offset 200 and width 40 give 360.
        int endMarkerRight = endPixel - currentOffset - endMarker.getWidth() + ZERO;
        if (endMarkerRight + endMarker.getWidth() >= ZERO) {
            if (!endMarkerVisible) {
                if (handler != null) {
                    handler.postDelayed(
                            new ShowEndHandleRunnable(this), ZERO);
                }
            }
        } else {
            if (endMarkerVisible) {
                endMarker.setAlpha(ZERO);
                endMarkerVisible = false;
            }
            endMarkerRight = ZERO;
        }

        RelativeLayout.LayoutParams startMarkerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        startMarkerLayoutParams.setMargins(startMarkerLeft, markerTopOffset, -startMarker.getWidth(), -startMarker.getHeight());

        startMarker.setLayoutParams(startMarkerLayoutParams);

        RelativeLayout.LayoutParams endMarkerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The end marker sits at the bottom of the waveform, its top margin being the waveform
        // height minus its own height, while the start marker uses markerTopOffset near the top.
        endMarkerLayoutParams.setMargins(endMarkerRight, waveformView.getMeasuredHeight() - endMarker.getHeight() - ZERO, -startMarker.getWidth(), -startMarker.getHeight());
        endMarker.setLayoutParams(endMarkerLayoutParams);
    }

    /**
     * Limits a pixel to 0..maxPosition: -5 gives 0, and 1200 with a maximum of 1000 gives 1000.
     */
    public final int clampPixel(int pixel) {
        if (pixel < 0) {
            return ZERO;
        } else {
            return Math.min(pixel, maxPosition);
        }
    }

    @Override
    public void onTouchDown(MarkerView markerView, float x) {
        // Both origins are saved because dragging the start moves both markers.
        scrolling = true;
        touchStart = x;
        startMarkerDragOrigin = startPixel;
        endMarkerDragOrigin = endPixel;
    }

    @Override
    public void onTouchMove(MarkerView markerView, float x) {
        final float delta = x - touchStart;


        // Dragging the start shifts the whole selection by the same delta, each end clamped on its
        // own, so the range can shrink at the limits; dragging the end moves only the end and
        // keeps it at least markerGap past the start.
        if (markerView == startMarker) {
            startPixel = clampPixel((int) (startMarkerDragOrigin + delta));
            endPixel = clampPixel((int) (endMarkerDragOrigin + delta));
        } else {
            endPixel = clampPixel((int) (endMarkerDragOrigin + delta));
            if (startPixel + markerGap > endPixel) {
                endPixel = startPixel + markerGap;
            }
        }

        updateLayout();
    }

    // Moves the marker to the right by the given number of pixels; moving the start marker drags the end along.
    @Override
    public void onMoveRight(MarkerView markerView, int step) {
        markerDragging = true;

        if (markerView == startMarker) {
            // The end moves by however far the start really moved after capping: start 900, end
            // 950, max 1000 and step 200 put both at 1000.
            int previousStart = startPixel;
            startPixel = previousStart + step;
            if (startPixel > maxPosition) {
                startPixel = maxPosition;
            }
            endPixel = startPixel - previousStart + endPixel;
            if (endPixel > maxPosition) {
                endPixel = maxPosition;
            }
            updateStartMarkerLayout();
        }

        if (markerView == endMarker) {
            // The end moves alone and is capped at maxPosition.
            endPixel += step;
            if (endPixel > maxPosition) {
                endPixel = maxPosition;
            }
            updateEndMarkerLayout();
        }

        updateLayout();
    }

    // Moves the marker to the left by the given number of pixels; moving the start marker drags the end along.
    @Override
    public void onMoveLeft(MarkerView markerView, int step) {
        markerDragging = true;

        if (markerView == startMarker) {
            // The end follows the start's real move after clamping: start 30, end 80 and step 50
            // give start 0 and end 50.
            int previousStart = startPixel;
            startPixel = clampPixel(previousStart - step);
            endPixel = clampPixel(endPixel - (previousStart - startPixel));
            updateStartMarkerLayout();
        }

        if (markerView == endMarker) {
            // When both markers coincide, moving the end left pushes the start with it; before
            // that the end stops at the start, so start never passes end.
            if (endPixel == startPixel) {
                startPixel = clampPixel(startPixel - step);
                endPixel = startPixel;
            } else {
                // For example, start 100, end 120 and step 50 leave the end at 100.
                endPixel = Math.max(startPixel, clampPixel(endPixel - step));
            }
            updateEndMarkerLayout();
        }

        updateLayout();
    }

    @Override
    public void onFocused(MarkerView markerView) {
        // Clears markerDragging and asks to centre the view on the focused marker; the redraw
        // runnable is posted 100 ms later, but only once loadAudio has created the handler.
        markerDragging = false;

        if (markerView == startMarker) {
            setOffsetClamped(startPixel - viewWidth / 2);
        } else {
            setOffsetClamped(endPixel - viewWidth / 2);
        }

        if (handler != null)
            handler.postDelayed(new RefreshWaveformRunnable(this), 100);
    }

    @Override
    public void onTouchUp(MarkerView markerView) {
        // scrolling is cleared first so that the centring call at the end is not ignored. Any
        // exception, such as audioPlayer still being null, is printed, and the marker is still
        // centred.
        scrolling = false;
        try {

            endSample = waveformView.pixelsToMillis(endPixel);
            startSample = waveformView.pixelsToMillis(startPixel);

            audioPlayer.seekTo(waveformView.pixelsToMillis(startPixel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (markerView == startMarker) {
            updateStartMarkerLayout();
        } else {
            updateEndMarkerLayout();
        }
    }

    public final void loadAudio(String audioPath) {
        try {
            this.audioPath = audioPath;
            // The song is prepared synchronously and starts at once; an IOException is printed,
            // and the dialog and waveform load still follow.
            audioPlayer.setDataSource(audioPath);
            audioPlayer.prepare();
            audioPlayer.start();
            audioPlayer.setOnCompletionListener(new AudioCompletionListener(this));
            audioPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadedFile = new File(this.audioPath);
        lastProgressUpdate = System.currentTimeMillis();
        audioLoading = true;
        loadingProgress.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, as onCreate does.
        handler = new Handler();
        loadedFile = new File(this.audioPath);
        lastProgressUpdate = nowMillis();
        audioLoading = true;
        // loadCancelled is reset for this load; cancelling the dialog goes to
        // AudioCropCancelListener.
        loadCancelled = false;

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setTitle("Loading ...");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new AudioCropCancelListener(this));
        progressDialog.show();

        WaveformProgressListener listener = new WaveformProgressListener(this);
        final WaveformLoader waveformLoader = new WaveformLoader(this, listener);
        waveformLoader.start();
    }

    public final long nowMillis() {
        // Monotonic milliseconds from System.nanoTime, unaffected by wall clock changes:
        // 5,000,000,000 ns gives 5000.
        return System.nanoTime() / (1000L * 1000L);
    }

    public File loadedFile;
    public long lastProgressUpdate;



    @Override
    public void onDown(float x) {
//        gets called when scrolling starts 'state'
        touchDownTime = AudioCropPage.this.nowMillis();
        scrolling = true;
        touchStart = x;
        // Stops any fling and saves the offset that onDrag measures from.
        startScrollOffsetStart = currentOffset;
        scrollVelocity = ZERO;
    }

    @Override
    public void onUp() {
        scrolling = false;
        // The target is set to where the view is, so no stepping moves it after release.
        pendingOffset = currentOffset;

        AudioCropPage.this.nowMillis();
    }

    @Override
    public void onDrag(float x) {
        float delta = touchStart - x;
        // Moving left raises the offset: touch-down at 300, now at 250, from offset 100 gives 150,
        // clamped to 0..maxPosition.
        currentOffset = clampPixel((int) (startScrollOffsetStart + delta));

        updateLayout();
    }

    public void onWaveformIdle() {

    }

    @Override
    public void onCenterPressed(MarkerView markerView) {

    }

    @Override
    public void onReleased() {
        // Clearing markerDragging lets onWaveformDrawn resume stepping toward the target.
        markerDragging = false;
        updateLayout();
    }

    @Override
    public void onFling2(float x) {
        scrolling = false;
        pendingOffset = currentOffset;
        // Velocity is stored negated, so a positive x lowers the offset; onWaveformDrawn keeps
        // calling updateLayout while it is nonzero.
        scrollVelocity = (int) -x;
        updateLayout();
    }

    @Override
    public void onWaveformDrawn() {
        // Each draw calls updateLayout again while the offset has not reached its target and no
        // step move is active, or while a fling is still moving.
        viewWidth = waveformView.getMeasuredWidth();

        if (pendingOffset != currentOffset && !markerDragging) {
            updateLayout();
        } else if (scrollVelocity != ZERO) {
            updateLayout();
        }
    }

    @Override
    public void onZoomOut() {
        // Zooming changes the pixel scale, so every pixel field is read again from the waveform
        // and the offset jumps straight to its target without stepping.
        waveformView.zoomOut();
        startPixel = waveformView.getStart();
        endPixel = waveformView.getEnd();
        maxPosition = waveformView.maxPos();
        pendingOffset = waveformView.getOffset();
        currentOffset = pendingOffset;

        updateLayout();
    }

    @Override
    public void onZoomIn() {
        // Same as onZoomOut, after zooming in.
        waveformView.zoomIn();
        startPixel = waveformView.getStart();
        endPixel = waveformView.getEnd();
        maxPosition = waveformView.maxPos();
        pendingOffset = waveformView.getOffset();
        currentOffset = pendingOffset;

        updateLayout();
    }

    @Override
    public void onDrawn() {
    }
}
