/*
 * Reads the video's length once to size the frame slider in milliseconds, then decodes a still
 * from the file each time the user drags the slider. The last decoded still, held in
 * thumbnailBitmap, is what openUploadPage writes as a JPEG and passes on together with all of this
 * screen's own extras. Turning the cover and play/pause are handled by listener classes that
 * receive this activity and use its public fields. REQUEST_UPLOAD links the upload screen's result
 * back here.
 */
package com.dorvovik.dorvovik.upload_video.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.picker.NoopErrorListener;
import app.picker.NoopResponseListener;
import app.picker.PlayPauseClickListener;
import app.picker.ThumbnailErrorRequest;
import app.picker.ThumbnailRotateListener;
import app.picker.VideoPreparedListener;

import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Lets the user pick the video's cover from its frames (and turn it), then passes the video and
 * the cover on to UploadNewPage; when that upload screen is done, this one closes with OK too.
 */
public class ThumbnailNewPage extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    public static final int ZERO_VALUE = 0;
    private static final int REQUEST_UPLOAD = 4321;

    public VideoView videoView;
    public ImageView thumbnailView;
    public Bitmap thumbnailBitmap;
    public int rotation = 0;
    public String filename;
    public long durationMs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail_new);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        videoView = findViewById(R.id.video_view);
        thumbnailView = findViewById(R.id.iv_thumbnail);
        SeekBar frameBar = findViewById(R.id.sb_frame);
        // filename may be null; setDataSource then throws inside the try, durationMs stays 0 and
        // the video view is never set up.
        filename = getIntent().getStringExtra("filename");

        findViewById(R.id.iv_rotate).setOnClickListener(new ThumbnailRotateListener(this));
        findViewById(R.id.iv_play_pause).setOnClickListener(new PlayPauseClickListener(this));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_next).setOnClickListener(v -> openUploadPage());
        frameBar.setOnSeekBarChangeListener(this);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filename);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a millisecond count as text; missing metadata gives 0.
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Progress equals milliseconds: a 90,000 ms video gives max 90000, and an unknown length
        // gives max 1 so the bar still has a range.
        frameBar.setMax((int) Math.max(durationMs, 1));
        showFrame(0);

        if (filename != null) {
            videoView.setVideoPath(filename);
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
        }
    }

    /** Takes the frame at the time as the cover; when none can be read the failure is logged. */
    public void showFrame(long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(filename);
            // getFrameAtTime takes microseconds, so 2,500 ms becomes 2,500,000;
            // OPTION_CLOSEST_SYNC picks the nearest key frame, which can lie a little off the
            // slider's time.
            frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            // Each failure makes a new queue; the exception text and the filename are posted, and
            // the reply is ignored.
            Volley.newRequestQueue(this).add(new ThumbnailErrorRequest(this, 1,
                    "https://www.videoapp.example/api/v1/save_android_logs/", NoopResponseListener.INSTANCE,
                    NoopErrorListener.INSTANCE, String.valueOf(e), " " + filename));
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // A failed read keeps the previous cover and bitmap.
        if (frame != null) {
            thumbnailBitmap = frame;
            thumbnailView.setImageBitmap(frame);
        }
    }

    /** Saves the cover under saved_images and opens the upload details with the video. */
    public void openUploadPage() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/saved_images");
        dir.mkdirs();
        // The name starts with a slash and is passed on as thumbnail_address; File(dir, name)
        // still places it under saved_images.
        String name = "/thumb_" + System.currentTimeMillis() + ".jpeg";
        File cover = new File(dir, name);
        // 720 x 1280 is sent when no frame was ever read; in that case no JPEG is written, but the
        // cover File is still sent.
        int width = 720;
        int height = 1280;
        if (thumbnailBitmap != null) {
            width = thumbnailBitmap.getWidth();
            height = thumbnailBitmap.getHeight();
            try (FileOutputStream out = new FileOutputStream(cover)) {
                thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(this, UploadNewPage.class);
        // All of this screen's extras, filename included, go on to the upload screen before the
        // cover fields are added.
        intent.putExtras(getIntent());
        intent.putExtra("thumbnail_address", name);
        intent.putExtra("thumbnail_file", cover);
        intent.putExtra("thumb_width", width);
        intent.putExtra("thumb_height", height);
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result closes this screen as well; a cancel returns here so another frame can
        // be picked.
        if (requestCode == REQUEST_UPLOAD && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags decode a frame; setMax and other code-driven changes arrive with fromUser
        // false.
        if (fromUser) {
            showFrame(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
