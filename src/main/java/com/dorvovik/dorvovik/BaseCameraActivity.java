/*
 * Records a video as a series of clips from the camera and tracks their total length against a
 * two-minute limit. It then turns those clips into one file. toggleRecording, deleteLastClip,
 * handleCaptureLimitReached and the gallery branch of onActivityResult all share the clips list,
 * recordedTime and the strip of per-clip progress bars. On finish, finishRecording either exports
 * one plain clip directly or starts addRateToVideo at position 0. That path re-times sped-up clips
 * with FFmpeg and merges them, with FFmpeg or, when any clip has kind 1, with the transcoder
 * library. The result is registered with the media store and handed to a thumbnail screen, or
 * saved as a draft through Paper. Lifecycle callbacks rebuild the camera on resume and release it
 * and the music player on stop.
 */
package com.dorvovik.dorvovik;

import Jni.FFmpegCmd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import app.listeners.AddProgressBarTask;
import app.listeners.BaseCameraProgressTask;
import app.listeners.BaseCameraRetryToastTask;
import app.listeners.BaseCameraSavingProgressTask;
import app.listeners.CameraInitRunnable;
import app.listeners.CameraViewSetupTask;
import app.listeners.CameraZoomRunnable;
import app.video.capture.FilterHelper;
import app.listeners.ForwardingCameraListener;
import app.listeners.ProgressFinalTask;
import app.listeners.RecordingCountdownTimer;
import app.listeners.RecordingProgressUpdater;
import app.listeners.RemoveProgressBarTask;
import app.listeners.ShowProgressTask;
import app.listeners.TranscodeListener;
import app.listeners.VideoCompletionListener;
import app.listeners.VideoDraftSavedTask;
import app.video.capture.effects.filters.CameraUiHandler;
import app.video.capture.effects.filters.CameraUiListener;
import app.video.capture.effects.filters.FilterType;
import app.model.AppConfig;
import app.model.Sound;
import app.audio.AudioCropPage2;
import app.audio.VideoClip;
import app.ui.dialog.CountdownHelper;
import app.ui.dialog.DialogUtils;

import b.h.b.a.e;
import b.h.b.a.i;
import b.h.b.b.j;
import b.h.b.b.l;

import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;
import com.dorvovik.dorvovik.widget.SampleCameraGLView;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import video.VideoProcessListener;

import androidx.core.content.res.ResourcesCompat;

public class BaseCameraActivity extends AppCompatActivity implements CameraUiListener, CountdownHelper.CountdownCallback, DialogUtils.AlertButtonListener {

    public static final String TAG = BaseCameraActivity.class.getSimpleName();

    /**
     * Builds a new output path in the Videos folder under external storage, creating the folder
     * first. The name is "merge" plus the current epoch milliseconds, so calls made in different
     * milliseconds get different files. Both mergeVideos and the transcoder branch of
     * addRateToVideo write their output here.
     */
    public static String buildVideoOutputPath() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/dorvovik/Videos");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        final Date dateNow = new Date();
        final String fileName = "/merge" + dateNow.getTime() + ".mp4";

        return new File(mediaStorageDir, fileName).getAbsolutePath();
    }

    /**
     * Stops the current clip when the recording limit is hit. The isRecordingLimitReached guard
     * makes repeated calls do nothing until deleteLastClip clears it. Any exception in the body is
     * caught and logged, so a run that throws part way stops at that step.
     */
    public final void handleCaptureLimitReached() {
        timber.log.Timber.tag(TAG).d("captureLimitReached: ");
        try {
            if (!isRecordingLimitReached) {
                isRecordingLimitReached = true;
                // The clip length is wall-clock time since toggleRecording set clipStartTime. The
                // limit timer is only started in the same branch that adds a clip, so the list has
                // a last entry here.
                clipEndTime = System.currentTimeMillis();
                clips.get(clips.size() - 1).durationMs = clipEndTime - clipStartTime;
                cameraRecorder.b();
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                recordButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_recordbutton, getTheme()));

                try {
                    // Keeps the chronometer's shown text, such as 02:00, as the duration later
                    // sent to the thumbnail screen.
                    duration = recordTimer.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                recordTimer.stop();
                recordTimer.setVisibility(View.GONE);

                // Setting isRecording to true makes updateRecorderUi take its show-controls branch
                // and flip the flag back to false, which leaves the screen in the stopped state.
                isRecording = true;

                try {

                    // Fills the newest segment bar to its max, so the strip looks complete even if
                    // the last progress tick did not land exactly at the end.
                    if (progressBars.get(progressBars.size() - 1).getProgress() != progressBars
                            .get(progressBars.size() - 1).getMax()) {

                        progressBars.get(progressBars.size() - 1).setProgress(progressBars
                                .get(progressBars.size() - 1).getMax());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateRecorderUi();
            }
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e("captureLimitReached %s", e.toString());
        }
    }

    /**
     * Writes a copy of inputPath at a new speed factor with FFmpeg and reports to cameraListener
     * through a ForwardingCameraListener. times must be between 0.25 and 4. Outside that range,
     * onFailed is called at once and nothing runs. A factor above 1 makes the output shorter, so
     * times 2 turns a 10 s clip into 5 s.
     */
    public void changePlaybackSpeed(String inputPath, String outPutPath, float times, int vEncoder, final VideoProcessListener cameraListener) {
        if (times < 0.25f || times > 4.0f) {
            timber.log.Timber.tag(TAG).e("ffmpeg times can only be 0.25 to 4");
            cameraListener.onFailed();
            return;
        }

        ArrayList<String> cmd = new o.a();

        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(inputPath);

        // One atempo stage covers only 0.5 to 2.0, so factors outside that range are chained.
        // times 0.3 gives "atempo=0.5,atempo=0.6" and times 3 gives "atempo=2.0,atempo=1.5", and
        // each pair multiplies back to the requested factor.
        String atemp = "atempo=" + times;
        if (times < 0.5f) {
            atemp = "atempo=0.5,atempo=" + (times / 0.5f);
        } else if (times > 2.0f) {
            atemp = "atempo=2.0,atempo=" + (times / 2.0f);
        }

        timber.log.Timber.tag(TAG).v("ffmpeg atempo:%s", atemp);

        // The caller's mode value is remapped by o.c.n before the switch. Only results 0, 1 and 2
        // add a speed filter; any other value adds none.
        vEncoder = o.c.n(vEncoder);

        // Mode 0 re-times video only and drops audio, mode 1 changes only the audio tempo, and
        // mode 2 does both and maps the two labelled outputs. For times 2 the video expression is
        // setpts=0.5*PTS, which halves every timestamp.
        switch (vEncoder) {
            case 0:
                cmd.add("-filter_complex");
                cmd.add("[0:v]setpts=" + 1f / times + "*PTS");
                cmd.add("-an");
                break;
            case 1:
                cmd.add("-filter:a");
                cmd.add(atemp);
                break;
            case 2:
                cmd.add("-filter_complex");
                cmd.add("[0:v]setpts=" + 1f / times + "*PTS[v];[0:a]" + atemp + "[a]");
                cmd.add("-map");
                cmd.add("[v]");
                cmd.add("-map");
                cmd.add("[a]");
                break;
        }

        cmd.add("-preset");
        cmd.add("superfast");
        cmd.add(outPutPath);

        // The value from n.a.w for the input is divided by the factor, so the total given to
        // FFmpegCmd.exec follows the output length. A value of 10000 with times 2 becomes 5000.
        long duration = n.a.w(inputPath);
        duration /= times;

        String[] command = cmd.toArray(new String[0]);

        // The joined text is only for the log, and the arguments are concatenated without spaces.
        StringBuilder builder = new StringBuilder();
        for (String s : command) {
            builder.append(s);
        }

        timber.log.Timber.tag(TAG).v("cmd:%s", builder);

        // Exceptions thrown when starting the command are logged and not rethrown to the caller.
        try {
            long finalDuration = duration;
            FFmpegCmd.exec(command, finalDuration, new ForwardingCameraListener(this, cameraListener));
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).d("execCmd: %s", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Deletes the files of every clip whose kind is not 1, both the recording and any
     * speed-processed copy, and sets recordedTime back to zero. The clips list itself is left
     * unchanged. The music is rewound only when both durationText and mediaPlayer exist.
     */
    public final void resetClips() {
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).kind != 1) {
                deleteVideoFile(clips.get(i).path);
                if (clips.get(i).processedPath != null) {
                    deleteVideoFile(clips.get(i).processedPath);
                }
            }
        }
        recordedTime = 0;
        if (durationText != null && mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Undoes the newest clip by restoring the stopped-state controls, deleting its files when
     * allowed, and subtracting its length from recordedTime. The music is then rewound to match.
     * With deletefile false the raw file stays, but the clip is still removed, because isDeleted
     * keeps its initial true.
     */
    public final void deleteLastClip(boolean deletefile) {
        if (recordButton.getVisibility() != View.VISIBLE) {
            recordButton.setVisibility(View.VISIBLE);
        }
        durationGroup.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        durationText.setEnabled(false);
        effectsButton.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        timerButton.setVisibility(View.VISIBLE);
        recordButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_recordbutton, getTheme()));
        // The flash button stays hidden while the camera has not reported flash support through
        // CameraHandler.c.
        if (hasNoFlash) {
            flashButton.setVisibility(View.GONE);
        } else {
            flashButton.setVisibility(View.VISIBLE);
            updateFlashIcon();
        }
        timber.log.Timber.tag(TAG).i("deleteLastClip filepath.size()= %s", clips.size());
        boolean isDeleted = true;

        // An empty list skips the removal but still clears the limit flag and runs the bar removal
        // task below.
        if (clips.size() > 0) {
            VideoClip last = clips.get(clips.size() - 1);
            // Clips of kind 1 keep their files; only their list entry and their time are removed.
            if (last.kind != 1) {
                if (deletefile)
                    isDeleted = deleteVideoFile(last.path);
                if (last.processedPath != null) {
                    deleteVideoFile(last.processedPath);
                }
            }

            timber.log.Timber.tag(TAG).i("deleteLastClip isDeleted= %s", isDeleted);

            if (isDeleted) {
                // A cached merged file built from exactly the current clips is out of date once
                // one is dropped. The count is zeroed so finishRecording will not reuse that file.
                if (lastExportedClipCount == clips.size()) {
                    lastExportedClipCount = 0;
                }
                clips.remove(clips.size() - 1);


                timber.log.Timber.tag(TAG).i("deleteLastClip recordedTime= %s", recordedTime);
                // Example: 65000 ms recorded with a last clip of 20000 ms leaves 45000 ms. The
                // music is then sought to 45000, so the next clip continues over the matching part
                // of the track.
                recordedTime -= last.durationMs;

                try {
                    if (durationText != null && mediaPlayer != null) {
                        mediaPlayer.seekTo((int) recordedTime);
                    }
                } catch (Exception e) {
                    timber.log.Timber.tag(TAG).e("deleteLastClip %s", e.toString());
                }


                timber.log.Timber.tag(TAG).i("deleteLastClip recordedTime= " +
                        recordedTime + " " + last.durationMs + " " + last.path);

                runOnUiThread(new RecordingProgressUpdater(this));
            }
        }

        // Cleared even when nothing was deleted, which lets recording resume after the limit was
        // reached.
        this.isRecordingLimitReached = false;

        runOnUiThread(new RemoveProgressBarTask(this));

        // AddProgressBarTask is posted after RemoveProgressBarTask, so once the last clip is gone
        // it runs second.
        if (clips.size() == 0) {
            runOnUiThread(new AddProgressBarTask(this));
        }
    }

    /**
     * Returns true when the file is gone afterwards. A missing file counts as deleted, and only a
     * failed delete returns false.
     */
    public final boolean deleteVideoFile(String filePath) {
        boolean isDeleted;
        File file = new File(filePath);
        if (file.exists()) {
            isDeleted = file.delete();
            if (isDeleted) {
                timber.log.Timber.tag(TAG).i("file Deleted :%s", filePath);
                isDeleted = true;
            } else {
                timber.log.Timber.tag(TAG).i("file not Deleted :%s", filePath);
                isDeleted = false;
            }
        } else {
            isDeleted = true;
        }
        return isDeleted;
    }

    /**
     * Finishes the capture with a merged or single file. In draft mode it saves the path as a
     * draft and closes the screen; with more than one clip, the clip files are deleted first and
     * only the given file is kept. Otherwise it remembers the path and clip count for reuse,
     * registers the file with the media store and opens ThumbnailNewPage. An OK result from that
     * screen is handled in onActivityResult.
     */
    public final void exportAndFinish(String mergedVideoPath) {
        timber.log.Timber.tag(TAG).i("exportAndFinish");
        if (isSavingToDrafts) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (clips.size() > 1) {
                resetClips();
            }
            saveToDrafts(mergedVideoPath);
            finish();
        } else {
            // Storing the path together with the clip count lets finishRecording skip a new merge
            // when the user returns without changing the clips.
            this.mergedVideoPath = mergedVideoPath;
            if (clips != null) {
                lastExportedClipCount = clips.size();
            }
            Context context = getApplicationContext();
            try {
                // The insert records the file path in the DATA column, and the scan broadcast asks
                // the media scanner to index the file so galleries list it. A failure here is
                // logged and does not stop the hand-off.
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DATA, mergedVideoPath);
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mergedVideoPath)));
            } catch (Exception e) {
                timber.log.Timber.tag(TAG).e("BaseCameraActivity exportMp4ToGallery %s", e.toString());
            }
            // The same path goes into both filename and storage_path. height is outputHeight, and
            // duration is the mm:ss text last stored in the duration field.
            Intent intent = new Intent(BaseCameraActivity.this, ThumbnailNewPage.class)
                    .putExtra("filename", mergedVideoPath)
                    .putExtra("duration", duration)
                    .putExtra("storage_path", mergedVideoPath)
                    .putExtra("height", outputHeight)
                    .putExtra("trending_hashtags_list", trendingHashtags)
                    .putExtra("hash_tag", hashTag);

            // music_item is attached only when durationText exists, the same check used before
            // seeking the music elsewhere.
            if (durationText != null) {
                intent.putExtra("music_item", musicItem);
            }
            try {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                runOnUiThread(new ShowProgressTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // REQUEST_THUMBNAIL_SCREEN is 1234, the code onActivityResult checks before resetting
            // and finishing on RESULT_OK.
            startActivityForResult(intent, REQUEST_THUMBNAIL_SCREEN);
        }
    }

    /**
     * Concatenates every clip into one file with an FFmpeg filter graph, using each clip's
     * speed-processed copy when it has one. The output size comes from the first clip's raw file.
     * Audio is concatenated only when every input has an audio track. At least two clips are
     * needed: with one, it throws RuntimeException after the progress task and the metadata reads
     * have already run.
     */
    public final void mergeVideos() {
        runOnUiThread(new ProgressFinalTask(this));

        ArrayList<o.d> clipsList = new ArrayList<>();


        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).processedPath != null) {
                clipsList.add(new o.d(clips.get(i).processedPath));
            } else {
                clipsList.add(new o.d(clips.get(i).path));
            }
        }

        timber.log.Timber.tag(TAG).i("mergeVideos");

        final String outputPath = buildVideoOutputPath();

        // Screen size is the fallback when the metadata read throws, for example when a key is
        // missing and parseInt fails.
        int maxWidth = AppConfig.screenWidth;
        int maxHeight = AppConfig.screenHeight;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(clips.get(0).path);
            maxWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            maxHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both sides are made even, so a 721x1281 source is scaled to 720x1280; 4:2:0 H.264 output
        // needs even sizes.
        if ((maxWidth % 2) != 0) {
            maxWidth--;
        }

        if ((maxHeight % 2) != 0) {
            maxHeight--;
        }

        // The tasks built inside this listener reach the activity through SaveCallback.activity.
        // On completion the merged file goes through addMusicToVideo when a sound is selected,
        // otherwise straight to exportAndFinish.
        final VideoProcessListener mergerListener = new SaveCallback() {
            @Override
            public void onFailed() {
                timber.log.Timber.tag(TAG).d("onFailure: ");
                runOnUiThread(new BaseCameraRetryToastTask(this));
            }

            @Override
            public void onCompleted() {
                if (musicItem != null) {
                    addMusicToVideo(outputPath);
                } else {
                    progressDialog.dismiss();
                    exportAndFinish(outputPath);
                }
            }

            @Override
            public void onProgress(float percent) {
                if (percent > 1.0f) {
                    percent = 1.0f;
                }

                if (uploadProgressPercent == 0 && percent < 1.0f) {
                    isProgressTracking = true;
                }
                if (isProgressTracking) {
                    uploadProgressPercent = (int) (percent * 100);
                }

                runOnUiThread(new BaseCameraSavingProgressTask(this));
                timber.log.Timber.tag(TAG).d("onProgress: %s", percent);
            }
        };

        // Probes each input with MediaExtractor. The first one without an audio track sets
        // noAudioFound and ends the scan. An input that cannot be opened ends the whole method
        // before any command runs.
        boolean noAudioFound = false;
        for (o.d mediaFile : clipsList) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(mediaFile.a);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            int audioTrackIndex = n.a.N(extractor);
            if (audioTrackIndex == -1) {
                noAudioFound = true;
                extractor.release();
                break;
            }
            extractor.release();
        }

        // Zero sizes fall back to 480x360; both numbers are even, so the rounding above needs no
        // repeat.
        if (maxWidth == 0) {
            maxWidth = 480;
        }
        if (maxHeight == 0) {
            maxHeight = 360;
        }

        if (clipsList.size() <= 1) {
            throw new RuntimeException("Need more than one video");
        }

        // Inputs are added in clip order, so FFmpeg input i is clip i, and the labels [i:v] and
        // [i:a] below refer to that clip.
        o.a cmdL = new o.a();
        cmdL.add("ffmpeg");
        cmdL.add("-y");

        int i;
        for (o.d mff : clipsList) {
            cmdL.add("-i");
            cmdL.add(mff.a);
        }

        // overlay inputs carry no path, so a null argument is added for each
        for (o.d mediaFile : clipsList) {
            if (mediaFile.b.size() > 0) {
                for (o.b_2 ea : mediaFile.b) {
                    cmdL.add("-i");
                    cmdL.add(null);
                }
            }
        }


        cmdL.add("-filter_complex");

        StringBuilder stringBuilder = new StringBuilder();


        // Each clip is scaled to the common size and its display aspect set to match, because the
        // concat filter needs same-sized video inputs. With two clips at 720x1280 the graph begins
        // "[0:v]scale=720:1280,setdar=720/1280[outv0];[1:v]scale=720:1280,setdar=720/1280[outv1];".
        for (i = 0; i < clipsList.size(); i++) {
            stringBuilder.append("[");
            stringBuilder.append(i);
            stringBuilder.append(":v]");
            stringBuilder.append("scale=");
            stringBuilder.append(maxWidth);
            stringBuilder.append(":");
            stringBuilder.append(maxHeight);
            stringBuilder.append(",setdar=");
            stringBuilder.append(maxWidth + "/" + maxHeight);
            stringBuilder.append("[outv");
            stringBuilder.append(i);
            stringBuilder.append("];");
        }

        // Extra inputs from each clip's b list are numbered after the clip inputs, so this index
        // starts at the clip count.
        int videoCount = clipsList.size();

        for (i = 0; i < clipsList.size(); i++) {
            for (int j = 0; j < clipsList.get(i).b.size(); j++) {
                stringBuilder.append("[");
                stringBuilder.append(videoCount);
                stringBuilder.append(":0]");
                stringBuilder.append("scale=");
                stringBuilder.append(0.0f);
                stringBuilder.append(":");
                stringBuilder.append(0.0f);
                stringBuilder.append("[p");
                stringBuilder.append(i);
                stringBuilder.append("a");
                stringBuilder.append(j);
                stringBuilder.append("];");
                videoCount++;
            }
        }

        for (i = 0; i < clipsList.size(); i++) {
            for (int j = 0; j < clipsList.get(i).b.size(); j++) {

                stringBuilder.append("[outv");
                stringBuilder.append(i);
                stringBuilder.append("][p");
                stringBuilder.append(i);
                stringBuilder.append("a");
                stringBuilder.append(j);
                stringBuilder.append("]overlay=");
                stringBuilder.append(0);
                stringBuilder.append(":");
                stringBuilder.append(0);
                stringBuilder.append((String) null);
                stringBuilder.append("[outv");
                stringBuilder.append(i);
                stringBuilder.append("];");
            }
        }

        // All scaled streams feed one video concat. For two clips that both have audio, the graph
        // ends "[outv0][outv1]concat=n=2:v=1:a=0[outv];[0:a][1:a]concat=n=2:v=0:a=1[outa]".
        for (i = 0; i < clipsList.size(); i++) {
            stringBuilder.append("[outv");
            stringBuilder.append(i);
            stringBuilder.append("]");
        }
        stringBuilder.append("concat=n=");
        stringBuilder.append(clipsList.size());
        stringBuilder.append(":v=1:a=0[outv]");
        // The audio concat reads the raw inputs' streams. It is left out when any clip lacked
        // audio, since [i:a] would match no stream for that clip.
        if (noAudioFound == false) {
            stringBuilder.append(";");
            for (i = 0; i < clipsList.size(); i++) {
                stringBuilder.append("[");
                stringBuilder.append(i);
                stringBuilder.append(":a]");
            }
            stringBuilder.append("concat=n=");
            stringBuilder.append(clipsList.size());
            stringBuilder.append(":v=0:a=1[outa]");

        }

        if (!stringBuilder.toString().equals("")) {
            cmdL.add(stringBuilder.toString());
        }

        // When audio was skipped only [outv] is mapped, and the output then has no audio track.
        cmdL.add("-map");
        cmdL.add("[outv]");
        if (!noAudioFound) {
            cmdL.add("-map");
            cmdL.add("[outa]");
        }
        cmdL.c("".split(" "));
        cmdL.add("-preset");
        cmdL.add("superfast");
        cmdL.add(outputPath);

        // Sums n.a.w over the inputs as the progress total. A zero for any input ends the loop, so
        // only the inputs before it are counted.
        long totalDuration = 0;
        for (o.d mediaFile : clipsList) {
            long duration = n.a.w(mediaFile.a);
            if (duration == 0) {
                break;
            }
            totalDuration = totalDuration + duration;
        }
        n.a.s(cmdL, totalDuration, mergerListener);
    }


    /**
     * Appends a draft entry for videoPath to obj and writes the whole array back to Paper under
     * saved_draft_videos. The entry's duration is the file's length in mm:ss, also stored in the
     * duration field: 75400 ms becomes 75 s, then "01:15". If the file cannot be opened,
     * MediaPlayer.create returns null, the exception is caught and the duration is "00:00". The id
     * is the current epoch milliseconds as text.
     */
    public final void saveDraft(String videoPath, JSONArray obj) {
        JSONObject newDraft = new JSONObject();
        int fileSize = 0;
        try {
            MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(new File(videoPath)));
            int duration = mp.getDuration();
            mp.release();
            fileSize = fileSize + (duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fileSize = fileSize / 1000;
        int min = fileSize / 60;
        int sec = fileSize % 60;
        duration = String.format("%02d:%02d", min, sec);
        try {
            newDraft.put("video_file_draft", videoPath);
            newDraft.put("is_from_recording", true);
            newDraft.put("duration", duration);
            newDraft.put("id", System.currentTimeMillis() + "");
            obj.put(newDraft);
            Paper.book().write("saved_draft_videos", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        runOnUiThread(new VideoDraftSavedTask(this));
    }


    /**
     * Handles the record button with three outcomes. It shows a toast when the limit was reached,
     * or runs a countdown first when one is pending. Otherwise it starts or stops depending on
     * isRecording. Start creates a new clip file and starts the limit timer, chronometer, music
     * and a new progress segment. Stop records the clip's length and pauses all of them.
     */
    public final void toggleRecording() {
        timber.log.Timber.tag(TAG).d("recordBtnClicked: ");
        if (isRecordingLimitReached) {
            Toast.makeText(this, "Recording Limit Reached!", Toast.LENGTH_SHORT).show();
        } else if (!isRecording && pendingCountdownSeconds != 0) {
            toggleTextPanel();
            final int countdownTimer = pendingCountdownSeconds;
            countdownController.new CountdownTicker(countdownTimer * 1000L, false).start();
            pendingCountdownSeconds = 0;
        } else if (!isRecording) {
            timber.log.Timber.tag(TAG).i("setCoutDownTimer " +
                    "" + countDownTimer + " " + (recordedTime / 1000) + " " + (recordingLimitMs / 1000) + " " + ((recordingLimitMs - recordedTime) / 1000));

            // The limit timer gets only the time left. With the 120000 ms limit and 45000 ms
            // recorded it runs for 75000 ms, ticking each second.
            countDownTimer = new RecordingCountdownTimer(this, (recordingLimitMs - recordedTime), 1000);
            countDownTimer.start();


            // Each new clip gets its own rec<epoch ms>.mp4 file in the Videos folder, kind 0 and
            // the speed chosen now, which addRateToVideo reads later.
            VideoClip clip = new VideoClip();

            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/dorvovik/Videos");

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            final Date dateNow = new Date();
            final String fileName = "/rec" + dateNow.getTime() + ".mp4";


            clip.path = new File(mediaStorageDir, fileName).getAbsolutePath();

            clip.kind = 0;
            clip.speed = speedSetting;

            clips.add(clip);

            // start the recorder once, writing to the new clip's file
            if (!cameraRecorder.c) {
                new Handler().post(new b.h.b.a.h(cameraRecorder, clip.path));
                cameraRecorder.c = true;
            }

            // Wall-clock start of the clip; its length is measured from here on stop or when the
            // limit is reached.
            clipStartTime = System.currentTimeMillis();


            // Moving the base back by recordedTime makes the chronometer continue the total, so
            // with 45000 ms recorded it resumes at 00:45.
            recordTimer.setBase(SystemClock.elapsedRealtime() - recordedTime);
            recordTimer.setVisibility(View.VISIBLE);
            recordTimer.start();
            // Called while isRecording is false, so it hides the side controls, shows the stop
            // icon and sets isRecording to true.
            updateRecorderUi();

            if (mediaPlayer != null) {
                timber.log.Timber.tag(TAG).d("recordBtnClicked: mediaPlayer Starts");
                // Music plays at the inverse of the clip's speed factor. speedSetting 1 maps to
                // times 2 and playback 0.5, and speedSetting -2 maps to 0.3 and about 3.33.
                // PlaybackParams needs API 23, so on older devices the music plays at normal
                // speed.
                float times = getPlaybackSpeed(speedSetting);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        timber.log.Timber.tag(TAG).e("setPlaySpeed: %s", times);
                        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                        playbackParams.setSpeed(1 / times);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    } catch (Exception e) {
                        timber.log.Timber.tag(TAG).e("setPlaySpeed: %s", e.toString());
                    }
                }
                mediaPlayer.start();
            }

            // On the first clip no segment is added here. On later clips each existing bar is
            // frozen at the progress it reached, with weight and max equal to it. A new bar then
            // takes whatever is left of maxProgress. With maxProgress 120 and bars at 30 and 45,
            // the new bar gets weight 45 and max 45.
            if (progressBarCount > 0) {
                totalProgress = 0;

                for (int i = 0; i < progressBars.size(); i++) {
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, 20);
                    params2.weight = progressBars.get(i).getProgress();
                    totalProgress += progressBars.get(i).getProgress();
                    params2.setMargins(0, 0, 2, 0);
                    progressBars.get(i).setPadding(0, 0, 0, 0);
                    progressBars.get(i).setLayoutParams(params2);
                    progressBars.get(i).setMax(progressBars.get(i).getProgress());
                }

                ProgressBar progressBar2 = new ProgressBar(this, null,
                        android.R.attr.progressBarStyleHorizontal);

                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, 20);
                params3.weight = (maxProgress - totalProgress);
                params3.setMargins(0, 0, 2, 0);

                progressBar2.setLayoutParams(params3);
                progressBar2.setScaleY(2f);
                progressBar2.setProgress(0);
                progressBar2.setMax(maxProgress - totalProgress);
                progressBar2.setPadding(0, 0, 0, 0);

                progressBars.add(progressBar2);
                progressBarCount++;
                clipProgressLayout.addView(progressBar2);
            } else {
                progressBarCount++;
            }
        } else {
            // Stop branch: the limit timer is cancelled so it cannot fire for a stopped clip.
            if (countDownTimer != null)
                countDownTimer.cancel();
            cameraRecorder.b();
            // Called while isRecording is true, so it restores the controls and sets isRecording
            // to false.
            updateRecorderUi();
            try {
                duration = recordTimer.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both the clip length and the total come from wall-clock time, so a 20000 ms clip
            // after 45000 ms brings recordedTime to 65000.
            clipEndTime = System.currentTimeMillis();
            long currentDuration = clipEndTime - clipStartTime;
            VideoClip last = clips.get(clips.size() - 1);
            last.durationMs = currentDuration;
            recordedTime = recordedTime + currentDuration;


            recordTimer.stop();

            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }


    /**
     * Releases the camera in order: pause the GL view, take apart the recorder's parts, then
     * remove the view from wrap_view. Each part is nulled after use, and cameraRecorder is set to
     * null. A second call therefore skips the recorder work, and onResume only releases a recorder
     * that still exists.
     */
    public final void releaseCamera() {
        if (cameraView != null) {
            cameraView.onPause();
        }

        if (cameraRecorder != null) {
            cameraRecorder.b();
            e recorder = cameraRecorder;
            // Exceptions while releasing the g parts are caught and logged, so the remaining
            // teardown still runs.
            try {
                b.h.b.a.j.f encoders = recorder.g;
                if (encoders != null) {
                    b.h.b.a.j.e firstEncoder = encoders.e;
                    if (firstEncoder != null) {
                        firstEncoder.i();
                    }
                    encoders.e = null;
                    b.h.b.a.j.e secondEncoder = encoders.f;
                    if (secondEncoder != null) {
                        secondEncoder.i();
                    }
                    encoders.f = null;
                    recorder.g = null;
                }
            } catch (Exception ex) {
                Log.d("TAG", "RuntimeException: stop() is called immediately after start()");
            }
            j glThread = recorder.a_4;
            if (glThread != null) {
                glThread.l.queueEvent(new l(glThread));
                recorder.a_4 = null;
            }
            b.h.b.a.a cameraHandler = recorder.d;
            if (cameraHandler != null) {
                synchronized (cameraHandler) {
                    cameraHandler.sendEmptyMessage(2);
                }
            }
            cameraRecorder = null;
        }
        if (cameraView != null) {
            ((FrameLayout) findViewById(R.id.wrap_view)).removeView(cameraView);
            cameraView = null;
        }
    }


    /**
     * Turns the clips into one output. If the last export used exactly the current clips and its
     * path is known, that file is exported again with no new work. Otherwise an earlier merged
     * file is deleted when it came from several clips. The clip lengths are summed into duration.
     * Then either a single unchanged clip is exported directly, or the speed-and-merge pipeline
     * starts at position 0 behind a non-cancelable progress dialog.
     */
    public final void finishRecording() {
        if (clips != null && !clips.isEmpty()) {
            if (lastExportedClipCount == clips.size() &&
                    mergedVideoPath != null && !mergedVideoPath.isEmpty()) {

                exportAndFinish(mergedVideoPath);
                return;
            }
            try {
                if (lastExportedClipCount > 1 &&
                        mergedVideoPath != null && !mergedVideoPath.isEmpty()) {
                    deleteVideoFile(mergedVideoPath);
                }
                undoButton.setVisibility(View.GONE);
                int totalTimeInMillis = 0;
                for (int i = 0; i < clips.size(); i++) {
                    Toast.makeText(this, "Video Recorded", Toast.LENGTH_SHORT).show();
                    MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(new File(clips.get(i).path)));
                    int duration = mp.getDuration();
                    mp.release();
                    totalTimeInMillis = totalTimeInMillis + duration;
                }
                // Example: a total of 95000 ms gives 1 minute and 35 seconds, stored as "01:35".
                int min = totalTimeInMillis / 1000 / 60;
                int sec = ((totalTimeInMillis / 1000) % 60);
                duration = String.format("%02d:%02d", min, sec);
            } catch (Exception e) {
                e.printStackTrace();
            }

            timber.log.Timber.tag(TAG).i("getMergedVideoPath");
            // A single clip at speed 0 needs neither re-timing nor merging. It goes straight to
            // export, or to addMusicToVideo when a sound was chosen.
            if (clips.size() == 1 && clips.get(0).speed == 0) {
                if (musicItem == null) {
                    exportAndFinish(clips.get(0).path);
                } else {
                    addMusicToVideo(clips.get(0).path);
                }
            } else {
                progressDialog = new Dialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.dialog_preparing);
                progressDialog.setCancelable(false);
                savingText = (TextView) progressDialog.findViewById(R.id.saving);
                uploadProgressBar = (ProgressBar) progressDialog.findViewById(R.id.progress_bar_uploading);
                uploadPercentText = (TextView) progressDialog.findViewById(R.id.progress_bar_uploading_precent);

                if (progressDialog != null)
                    progressDialog.show();
                addRateToVideo(0);
            }
        }
    }


    /**
     * Loads the stored draft list from Paper and starts a new array when nothing is stored. It
     * appends this video through saveDraft and clears isSavingToDrafts; errors are printed and the
     * flag is cleared in any case.
     */
    public final void saveToDrafts(String videoPath) {
        try {
            String draftVideos = Paper.book().read("saved_draft_videos");
            JSONArray temp = null;
            if (draftVideos == null || draftVideos.isEmpty()) {
                temp = new JSONArray();
            } else {
                try {
                    temp = new JSONArray(draftVideos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            saveDraft(videoPath, temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isSavingToDrafts = false;
    }

    /**
     * Request code for ThumbnailNewPage; onActivityResult compares against the same literal 1234.
     */
    private static final int REQUEST_THUMBNAIL_SCREEN = 1234;

    /**
     * Starts on the front camera; setupCamera passes it to the recorder builder.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * The preview size and output size both go to the recorder builder; the output is square by
     * default.
     */
    public int previewWidth = 1280;
    public int previewHeight = 720;

    public int outputWidth = 720;
    public int outputHeight = 720;

    public String hashTag = "";
    /**
     * Holds the latest length as mm:ss text. The stop and limit paths, finishRecording and
     * saveDraft write it, and it is sent to the thumbnail screen.
     */
    public String duration = "";
    public String trendingHashtags = "";
    /**
     * Swipe position changed by onTouchEvent, kept between 0 and 21.
     */
    public int swipeIndex = 0;
    /**
     * Speed step for new clips. Steps -2, -1, 0, 1 and 2 map through getPlaybackSpeed to 0.3, 0.5,
     * 1, 2 and 3; any other value maps to 1.
     */
    public int speedSetting;

    public SampleCameraGLView cameraView;

    public boolean isPreviewReady = false;
    /**
     * Flipped by updateRecorderUi. Some paths set it to true just before that call to force the
     * stopped-state controls.
     */
    public boolean isRecording = false;

    public boolean isControlsPanelOpen;
    public boolean isFiltersPanelOpen;
    public boolean isTextPanelOpen;

    public boolean isFlashOn = false;
    /**
     * Stays true until CameraHandler.c reports flash support.
     */
    public boolean hasNoFlash = true;

    /**
     * Clips in recording order, with the newest always at the end; undo, the limit handler and the
     * stop branch all read that last entry.
     */
    public List<VideoClip> clips;

    public final CameraUiHandler uiListener = new CameraUiHandler(this);

    public e cameraRecorder;
    public i recorderBuilder;


    /**
     * Total recording limit in milliseconds, which is two minutes.
     */
    public long recordingLimitMs = 120000L;
    /**
     * Sum of finished clip lengths in milliseconds. It grows on stop and on gallery import and
     * shrinks on undo. It is used to seek the music and set the chronometer.
     */
    public long recordedTime = 0;
    public long clipStartTime = 0;
    public long clipEndTime = 0;

    public String audioPath = "";

    /**
     * Clip count when mergedVideoPath was last exported; finishRecording reuses that file only
     * while the count still matches.
     */
    public int lastExportedClipCount = 0;

    /**
     * Seconds to count down before the next recording starts; 0 starts at once.
     */
    public int pendingCountdownSeconds = 0;


    /**
     * When true, exportAndFinish saves a draft and closes instead of opening the thumbnail screen.
     */
    public boolean isSavingToDrafts = false;

    public boolean isRecordingLimitReached = false;

    public Group controlsGroup;

    public Group filtersGroup;


    public RadioGroup speedGroup;

    public RadioButton radioSpeedFast;

    public RadioButton radioSpeedFastest;

    public RadioButton radioSpeedNormal;

    public RadioButton radioSpeedSlow;

    public RadioButton radioSpeedSlowest;

    public RadioGroup durationGroup;

    public Button closeButton;

    public ImageButton recordButton;

    public ImageButton undoButton;

    public ImageButton finishButton;

    public Button galleryButton;

    public Button flashButton;

    public Button timerButton;

    public ImageButton effectsButton;

    public Button backButton;

    public ImageView previewImage;

    public TextView savingText;

    public TextView durationText;

    /**
     * Number of recording segments started, counting gallery imports; the first start only
     * increments it.
     */
    public int progressBarCount = 0;

    public TextView statusText;

    public ProgressBar loadingProgressBar;

    public ProgressBar uploadProgressBar;

    public TextView uploadPercentText;

    public Chronometer recordTimer;

    public ArrayList<ProgressBar> progressBars;

    public LinearLayout clipProgressLayout;

    public Dialog progressDialog;

    public AudioCropPage2 audioCropDialog;
    public Sound musicItem;

    public boolean isAudioCropVisible;

    public CountDownTimer countDownTimer;

    public CountdownHelper countdownController;

    public MediaPlayer mediaPlayer;

    /**
     * Path of the last exported file, checked by finishRecording for reuse.
     */
    public String mergedVideoPath = "";
    public int totalProgress = 0;

    public LinearLayout bottomLayout;

    /**
     * Merge progress shown in the saving dialog, and the flag that turns on once a report below 1
     * arrives.
     */
    public int uploadProgressPercent = 0;
    public boolean isProgressTracking = false;

    /**
     * Overall progress while clips are re-timed, and the share belonging to the clip in progress.
     */
    public int mergeProgressPercent = 0;
    public int addRateProgress = 0;
    public boolean isRateProgressTracking = false;

    public float touchDownX;

    public FilterType selectedFilter = FilterType.DEFAULT;

    /**
     * Length of the progress strip in seconds, matching the 120000 ms limit.
     */
    public int maxProgress = 120;

    /**
     * Maps a speed step to the factor used by changePlaybackSpeed and the music player; step 0 and
     * unknown steps give 1.
     */
    public final float getPlaybackSpeed(int speed) {
        float times = 1.0f;
        switch (speed) {
            case -2:
                times = 0.3f;
                break;
            case -1:
                times = 0.5f;
                break;
            case 1:
                times = 2f;
                break;
            case 2:
                times = 3f;
                break;
        }
        return times;
    }

    /**
     * Called after a clip's speed step ends, whether it succeeded or not. With a single clip the
     * pipeline ends here, using the processed copy when present and otherwise the raw file. With
     * several clips it posts CameraZoomRunnable with the position to the main thread after 500 ms.
     */
    public final void onClipProcessed(VideoClip clip, int position) {
        timber.log.Timber.tag(TAG).i("setClipSuccess");
        Objects.requireNonNull(clip);

        if (clips.size() == 1) {
            String outPath = clip.processedPath != null ? clip.processedPath : clip.path;
            // Music is added only for a single clip with a nonzero speed when a sound is chosen;
            // speed 0 skips it.
            if (clip.speed == 0 || musicItem == null) {
                exportAndFinish(outPath);
            } else {
                addMusicToVideo(outPath);
            }
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new CameraZoomRunnable(BaseCameraActivity.this, position), 500);
        }
    }


    /**
     * Shows ic_flash or ic_flashoff as the button's top drawable. Compound drawables need bounds
     * before use, and here they are set to the drawable's own size.
     */
    public final void updateFlashIcon() {
        Drawable drawable;
        if (isFlashOn) {
            drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.ic_flash, getTheme());
        } else {
            drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.ic_flashoff, getTheme());
        }
        int intrinsicHeight = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), intrinsicHeight);
        flashButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Builds the camera recorder from the current sizes, camera and filter. The view setup task
     * goes first; when called from the main thread, as in onResume, runOnUiThread runs it at once.
     * The builder gets a CameraHandler for camera events, and the chosen filter, if it resolves,
     * is queued after construction. If the builder's a field is null, it throws
     * IllegalArgumentException.
     */
    public final void setupCamera() {
        runOnUiThread(new CameraViewSetupTask(this));
        i builder = new i(this, cameraView);
        builder.e = new CameraHandler(this);
        builder.f = outputWidth;
        builder.g = outputHeight;
        builder.h = previewWidth;
        builder.i = previewHeight;
        builder.b = cameraId;
        recorderBuilder = builder;

        // A filter that fails to resolve is logged, and the camera starts without it.
        if (selectedFilter != null) {
            try {
                b.h.b.b.n.d filterSource = FilterHelper.resolve(FilterHelper.toKey(selectedFilter), getApplicationContext());
                recorderBuilder.j = filterSource;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        builder = recorderBuilder;
        if (builder.a != null) {
            int rotation2;
            CameraManager cameraManager = (CameraManager) builder.d.getSystemService(Context.CAMERA_SERVICE);
            // In landscape the rotation is offset by two quarter turns: Surface rotation 1 gives
            // -90 and rotation 3 gives 90. Portrait uses 0.
            boolean landscapeMode = builder.c.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landscapeMode) {
                int rotation = builder.d.getWindowManager().getDefaultDisplay().getRotation();
                Log.d("GPUCameraRecorder", "Surface.ROTATION_90 = 1 rotation = " + rotation);
                rotation2 = (rotation - 2) * 90;
            } else {
                rotation2 = 0;
            }

            e gpuCameraRecorder = new e(builder.e, builder.a, builder.f, builder.g, builder.h, builder.i, builder.b, false, false, false, cameraManager, landscapeMode, rotation2, false);

            if (builder.j != null) {
                j glThread = gpuCameraRecorder.a_4;
                glThread.l.queueEvent(new b.h.b.b.i(glThread, builder.j));
            }

            builder.d = null;
            builder.c = null;
            cameraRecorder = gpuCameraRecorder;
        } else {
            throw new IllegalArgumentException("glSurfaceView and windowManager, multiVideoEffects is NonNull !!");
        }
    }


    /**
     * Restores controls after a panel closes: back when there are no clips, otherwise undo and
     * finish.
     */
    public final void showClipControls() {
        previewImage.setVisibility(View.VISIBLE);
        if (clips.size() == 0) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            undoButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opening the sound panel hides the record controls and clip buttons and shows bottomLayout,
     * and closing restores them. The flag flips after either path, and onBackPressed uses it to
     * close the panel first.
     */
    public void toggleAudioPanel() {
        if (!isControlsPanelOpen) {
            controlsGroup.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
        } else {
            controlsGroup.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            showClipControls();
            showFlashIfEnabled();
        }
        isControlsPanelOpen = !isControlsPanelOpen;
    }


    /**
     * The flash button comes back only when the camera supports flash.
     */
    public final void showFlashIfEnabled() {
        if (!hasNoFlash) {
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Countdown end: closes the status panel that the countdown opened, then starts recording;
     * exceptions are logged.
     */
    @Override
    public void onTimerFinished() {
        try {
            timber.log.Timber.tag(TAG).d("onTickFinish123: ");
            toggleTextPanel();
            toggleRecording();
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e("BaseCameraActivity onTickFinish %s", e.toString());
        }
    }

    /**
     * Switches between the recording look (side controls hidden, stop icon) and the stopped look,
     * chosen by isRecording before the flip. It then inverts isRecording, and callers rely on that
     * flip to change state.
     */
    public void updateRecorderUi() {
        timber.log.Timber.tag(TAG).d("showRecorder: ");
        if (!isRecording) {
            durationGroup.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            effectsButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            timerButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            recordButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_stoprecording, getTheme()));
        } else {
            durationGroup.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            durationText.setEnabled(false);
            effectsButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            timerButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            recordButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_recordbutton, getTheme()));
            if (hasNoFlash) {
                flashButton.setVisibility(View.GONE);
            } else {
                flashButton.setVisibility(View.VISIBLE);
                updateFlashIcon();
            }
        }
        isRecording = !isRecording;
    }


    /**
     * Opening the filter panel shows the filter group in place of the controls and hides the clip
     * buttons; closing reverses it and restores the clip and flash controls.
     */
    public void toggleFiltersPanel() {
        if (!isFiltersPanelOpen) {
            filtersGroup.setVisibility(View.VISIBLE);
            controlsGroup.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
        } else {
            filtersGroup.setVisibility(View.GONE);
            controlsGroup.setVisibility(View.VISIBLE);
            showClipControls();
            showFlashIfEnabled();
        }
        isFiltersPanelOpen = !isFiltersPanelOpen;
    }


    /**
     * Shows statusText on a background for the countdown and hides the other controls; the next
     * call hides it again. toggleRecording opens it before a countdown, and onTimerFinished closes
     * it.
     */
    public void toggleTextPanel() {
        if (!isTextPanelOpen) {
            controlsGroup.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_rectangle_218, getTheme()));
        } else {
            statusText.setVisibility(View.GONE);
            controlsGroup.setVisibility(View.VISIBLE);
            showClipControls();
            showFlashIfEnabled();
        }
        isTextPanelOpen = !isTextPanelOpen;
    }


    @Override
    public void onTimeChanged(String formattedTime) {
        statusText.setText(formattedTime);
    }

    @Override
    public void setFilter(FilterType filterType) {

        selectedFilter = filterType;
        b.h.b.b.n.d filterSource = FilterHelper.resolve(FilterHelper.toKey(filterType), getApplicationContext());
        Objects.requireNonNull(cameraRecorder);
        if (filterSource != null) {
            j glThread = cameraRecorder.a_4;
            glThread.l.queueEvent(new b.h.b.b.i(glThread, filterSource));
        }
    }

    /**
     * Posts CameraInitRunnable with the video path to the main thread after 500 ms.
     */
    public final void addMusicToVideo(String str) {
        timber.log.Timber.tag(TAG).i("addMusic");
        new Handler(Looper.getMainLooper()).postDelayed(new CameraInitRunnable(this, str), 500);
    }

    /**
     * Processes the clip at position, or finishes when position equals the clip count. A clip with
     * a nonzero speed and no processed copy is re-timed into fps<epoch ms>.mp4, and that path is
     * stored. Any other clip goes straight to onClipProcessed. At the end, the clips are merged
     * with the transcoder library when any clip has kind 1, otherwise with mergeVideos.
     */
    public final void addRateToVideo(final int position) {
        timber.log.Timber.tag(TAG).i("addRateToVideo %s", position);
        if (position == clips.size()) {

            // This loop only looks for a clip of kind 1; the first one found starts one transcode
            // of all clips and returns.
            for (int i = 0; i < clips.size(); i++) {
                if (clips.get(i).kind == 1) {
                    String generatePath = buildVideoOutputPath();
                    ArrayList<com.otaliastudios.transcoder.source.DataSource> sources = new ArrayList<>();
                    ArrayList<com.otaliastudios.transcoder.source.DataSource> videos = new ArrayList<>();
                    com.otaliastudios.transcoder.sink.DefaultDataSink sink = new com.otaliastudios.transcoder.sink.DefaultDataSink(generatePath);

                    for (int count = 0; count < clips.size(); count++) {
                        if (clips.get(count).processedPath != null) {
                            com.otaliastudios.transcoder.source.FilePathDataSource source = new com.otaliastudios.transcoder.source.FilePathDataSource(clips.get(count).processedPath);
                            sources.add(source);
                            videos.add(source);
                        } else {
                            com.otaliastudios.transcoder.source.FilePathDataSource source = new com.otaliastudios.transcoder.source.FilePathDataSource(clips.get(count).path);
                            sources.add(source);
                            videos.add(source);
                        }
                    }
                    TranscodeListener listener = new TranscodeListener(this, generatePath);

                    // The library keeps one engine instance.
                    com.otaliastudios.transcoder.Transcoder transcodeEngine = com.otaliastudios.transcoder.Transcoder.getInstance();
                    if (sources.isEmpty() && videos.isEmpty()) {
                        throw new IllegalStateException("we need at least one data source");
                    }
                    // Transcoder callbacks are delivered on this thread's looper, or on the main
                    // one when this thread has none.
                    Looper currentLooper = Looper.myLooper();
                    Looper looper = currentLooper == null ? Looper.getMainLooper() : currentLooper;
                    Handler handler = new Handler(looper);

                    com.otaliastudios.transcoder.strategy.DefaultAudioStrategy.Builder audioBuilder = new com.otaliastudios.transcoder.strategy.DefaultAudioStrategy.Builder();
                    audioBuilder.channels(-1);
                    audioBuilder.sampleRate(-1);
                    audioBuilder.mimeType("audio/mp4a-latm");
                    audioBuilder.bitRate(Long.MIN_VALUE);
                    com.otaliastudios.transcoder.strategy.DefaultAudioStrategy audioStrategy = audioBuilder.build();

                    // Video is re-encoded to H.264 at exactly 720x1280, 30 fps and 2,000,000
                    // bit/s, with a key frame every 3 seconds, so clips of different sizes fit one
                    // stream.
                    com.otaliastudios.transcoder.resize.ExactResizer sizeResizer = new com.otaliastudios.transcoder.resize.ExactResizer(720, 1280);
                    com.otaliastudios.transcoder.resize.MultiResizer resizers = new com.otaliastudios.transcoder.resize.MultiResizer();
                    resizers.addResizer(sizeResizer);
                    com.otaliastudios.transcoder.strategy.DefaultVideoStrategy.Builder videoBuilder = new com.otaliastudios.transcoder.strategy.DefaultVideoStrategy.Builder();
                    videoBuilder.addResizer(resizers);
                    videoBuilder.frameRate(30);
                    videoBuilder.bitRate(2000000L);
                    videoBuilder.keyFrameInterval(3.0F);
                    videoBuilder.mimeType("video/avc");
                    com.otaliastudios.transcoder.strategy.DefaultVideoStrategy videoStrategy = videoBuilder.build();

                    com.otaliastudios.transcoder.validator.DefaultValidator timeOption = new com.otaliastudios.transcoder.validator.DefaultValidator();
                    com.otaliastudios.transcoder.time.DefaultTimeInterpolator speedOption = new com.otaliastudios.transcoder.time.DefaultTimeInterpolator();
                    com.otaliastudios.transcoder.stretch.DefaultAudioStretcher stretchOption = new com.otaliastudios.transcoder.stretch.DefaultAudioStretcher();
                    com.otaliastudios.transcoder.resample.DefaultAudioResampler resampleOption = new com.otaliastudios.transcoder.resample.DefaultAudioResampler();
                    com.otaliastudios.transcoder.TranscoderOptions.Builder options = com.otaliastudios.transcoder.Transcoder.into(sink);
                    options.setListener(listener);
                    com.otaliastudios.transcoder.common.TrackType audioTrack = com.otaliastudios.transcoder.common.TrackType.AUDIO;

                    // check whether some sources have audio and others do not
                    Iterator<com.otaliastudios.transcoder.source.DataSource> iterator = sources.iterator();
                    boolean hasAudio = false;
                    boolean hasMissingAudio = false;
                    boolean audioConsistent;
                    // Stops as soon as both kinds are seen; reaching the end means either every
                    // source has audio or none does.
                    while (true) {
                        if (!iterator.hasNext()) {
                            audioConsistent = true;
                            break;
                        }
                        if (iterator.next().getTrackFormat(audioTrack) == null) {
                            hasMissingAudio = true;
                        } else {
                            hasAudio = true;
                        }
                        if (hasAudio && hasMissingAudio) {
                            audioConsistent = false;
                            break;
                        }
                    }
                    if (!audioConsistent) {
                        // sources without audio get a silent stand-in of the same length
                        ArrayList<com.otaliastudios.transcoder.source.DataSource> paddedSources = new ArrayList<>();
                        for (com.otaliastudios.transcoder.source.DataSource source : sources) {
                            if (source.getTrackFormat(audioTrack) != null) {
                                paddedSources.add(source);
                            } else {
                                long durationUs = source.getDurationUs();
                                paddedSources.add(new com.otaliastudios.transcoder.source.BlankAudioDataSource(durationUs));
                            }
                        }
                        sources = paddedSources;
                    }
                    // Both tracks read the same clips in the same order; blank audio sources
                    // appear only in the audio list, so the two lists stay the same length.
                    for (com.otaliastudios.transcoder.source.DataSource source : sources) options.addDataSource(audioTrack, source);
                    for (com.otaliastudios.transcoder.source.DataSource video : videos) options.addDataSource(com.otaliastudios.transcoder.common.TrackType.VIDEO, video);
                    options.setListenerHandler(handler);
                    options.setAudioTrackStrategy(audioStrategy);
                    options.setVideoTrackStrategy(videoStrategy);
                    options.setValidator(timeOption);
                    options.setVideoRotation(0);
                    options.setTimeInterpolator(speedOption);
                    options.setAudioStretcher(stretchOption);
                    options.setAudioResampler(resampleOption);
                    transcodeEngine.transcode(options.build());
                    return;
                }
            }
            mergeVideos();
            return;
        } else if (clips.get(position).speed != 0 && clips.get(position).processedPath == null) {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/dorvovik/Videos");

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // Maps the clip's speed step to its factor. Mode 3 is passed on and remapped inside
            // changePlaybackSpeed.
            float times = getPlaybackSpeed(clips.get(position).speed);

            final File file = new File(mediaStorageDir, "/fps" + System.currentTimeMillis() + ".mp4");
            timber.log.Timber.tag(TAG).i("times= %s", times);

            timber.log.Timber.tag(TAG).i("changePTS " + clips.get(position).path + " || " + file.getAbsolutePath() + " || " + position);
            changePlaybackSpeed(clips.get(position).path, file.getAbsolutePath(), times, 3, new ProcessCallback() {
                @Override
                public void onFailed() {
                    addRateProgress = 0;
                    isRateProgressTracking = false;
                    onClipProcessed(clips.get(position), position);
                    timber.log.Timber.tag(TAG).i("addRateToVideo onFailure");
                    timber.log.Timber.tag(TAG).i("onFailure " + clips.get(position).path + " || " + file.getAbsolutePath() + " || " + position + mergeProgressPercent);
                }

                @Override
                public void onCompleted() {
                    timber.log.Timber.tag(TAG).i("addRateToVideo onSuccess");
                    addRateProgress = 0;
                    isRateProgressTracking = false;
                    clips.get(position).processedPath = file.getAbsolutePath();
                    onClipProcessed(clips.get(position), position);
                }

                @Override
                public void onProgress(float percent) {
                    if (percent > 1.0f) {
                        percent = 1.0f;
                    }

                    // Example with 3 clips at position 1 and a report of 0.5: each clip's share is
                    // 100/3 = 33, addRateProgress is 16, and the overall value is 33*1+16 = 49. It
                    // is capped at 99 so 100% is not shown before merging ends.
                    if (addRateProgress == 0 && percent < 1.0f) {
                        isRateProgressTracking = true;
                    }
                    if (isRateProgressTracking) {
                        addRateProgress = (int) (percent * (100 / clips.size()));
                    }

                    mergeProgressPercent = (100 / clips.size() * position) + addRateProgress;
                    if (mergeProgressPercent >= 100) mergeProgressPercent = 99;

                    runOnUiThread(new BaseCameraProgressTask(this));
                }
            });
        } else {
            onClipProcessed(clips.get(position), position);
        }
    }


    /**
     * Handles two results. Code 1234 from the thumbnail screen, on OK, deletes the clip files and
     * closes. Code 1235 with a clips extra appends the returned clips as finished segments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            resetClips();
            finish();
        } else if (requestCode == 1235 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("clips")) {
            try {
                ArrayList<VideoClip> videoClips = (ArrayList<VideoClip>) data.getSerializableExtra("clips");
                clips.addAll(videoClips);
                // An empty trailing bar is removed so the imported clips' bars take its place.
                if (progressBars.get(progressBars.size() - 1).getProgress() == 0) {
                    try {
                        progressBars.remove(progressBars.size() - 1);
                        clipProgressLayout.removeViewAt(clipProgressLayout.getChildCount() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each imported clip adds its length to recordedTime and forces the stopped-state
                // controls through updateRecorderUi. Existing bars are frozen at their progress
                // first. The clip then gets a full bar sized in whole seconds, so 12500 ms gives
                // weight, progress and max of 12.
                for (VideoClip clip : videoClips) {
                    timber.log.Timber.tag(TAG).i("onActivityResult gallery clip %s", clip.durationMs);
                    recordedTime = recordedTime + clip.durationMs;
                    recordTimer.setBase(SystemClock.elapsedRealtime() - recordedTime);
                    isRecording = true;
                    updateRecorderUi();
                    totalProgress = 0;
                    for (int i = 0; i < progressBars.size(); i++) {
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, 20);
                        params2.weight = progressBars.get(i).getProgress();
                        totalProgress += progressBars.get(i).getProgress();
                        params2.setMargins(0, 0, 2, 0);
                        progressBars.get(i).setPadding(0, 0, 0, 0);
                        progressBars.get(i).setLayoutParams(params2);
                        progressBars.get(i).setMax(progressBars.get(i).getProgress());
                    }

                    ProgressBar progressBar2 = new ProgressBar(this, null,
                            android.R.attr.progressBarStyleHorizontal);

                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, 20);
                    params3.weight = (int) (clip.durationMs / 1000);
                    params3.setMargins(0, 0, 2, 0);

                    progressBar2.setLayoutParams(params3);
                    progressBar2.setScaleY(2f);
                    progressBar2.setProgress((int) (clip.durationMs / 1000));
                    progressBar2.setMax(progressBar2.getProgress());
                    progressBar2.setPadding(0, 0, 0, 0);

                    progressBars.add(progressBar2);
                    progressBarCount++;
                    clipProgressLayout.addView(progressBar2);

                }
            } catch (Exception e) {
                timber.log.Timber.tag(TAG).e("REQUEST_GALLERY $e%s", e.toString());
            }
        }
    }

    /**
     * Back first closes the sound crop dialog, then an open sound or filter panel. With no panel
     * open and no recording, it leaves when there are no clips and otherwise asks whether to
     * discard or save them. During recording or with the countdown panel open it does nothing.
     */
    @Override
    public void onBackPressed() {

        timber.log.Timber.tag(TAG).i("onBackPressed mAudioCropVisible= " + isAudioCropVisible + " audioCropDialog =" + audioCropDialog);
        if (isAudioCropVisible && audioCropDialog != null) {
            isAudioCropVisible = false;
            audioCropDialog.dismiss();
            return;
        }

        if (isControlsPanelOpen) {
            toggleAudioPanel();
        } else if (isFiltersPanelOpen) {
            toggleFiltersPanel();
        } else if (!isRecording && !isTextPanelOpen) {
            if (clips.size() == 0) {
                super.onBackPressed();
            } else {
                // Dialog 102 offers No, Delete and Save to Drafts; the choice comes back through
                // the AlertButtonListener interface.
                DialogUtils.showAlertDialog(102, this, this, "Quit Capturing", "Are you sure you want to discard your recording(s)?", "No", "Delete", "Save to Drafts");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rebuilds the camera on every resume, releasing a recorder left from before first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraRecorder != null) {
            releaseCamera();
        }
        setupCamera();
    }

    /**
     * Creates and prepares the music player when a sound path is set and no player exists. It then
     * seeks to recordedTime so the track resumes where recording stopped. onStop clears
     * mediaPlayer, so this runs again after the screen returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            timber.log.Timber.tag(TAG).i("onStart recordedTime= %s", recordedTime);
            if (mediaPlayer == null && audioPath != null && !audioPath.isEmpty()) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
                mediaPlayer.prepare();
                mediaPlayer.seekTo((int) recordedTime);
            }
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e("onStart %s", e.toString());
        }
    }

    /**
     * Cancels both timers, releases the camera and drops the music player; onStart and onResume
     * build them again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if ((countdownController != null) && (countdownController.timer != null)) {
            countdownController.timer.cancel();
        }

        releaseCamera();

        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A horizontal swipe longer than 150 px moves swipeIndex: right swipes lower it down to 0, and
     * left swipes raise it up to 21. A touch down at 400 and up at 200 is a 200 px left swipe, so
     * the index goes up by one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float touchUpX = event.getX();
                if (Math.abs(touchUpX - touchDownX) > 150) {
                    if (touchUpX > touchDownX) {
                        if (swipeIndex != 0) {
                            swipeIndex--;
                        }
                    } else {
                        if (swipeIndex < 21) {
                            swipeIndex++;
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);

    }

    /** The whole recording's progress bar on the camera screen. */
    public ProgressBar progressBar;
    /**
     * Starts true, matching the front-facing default of cameraId.
     */
    public boolean isFrontFacing = true;
    public int zoomLevel = 0;
    /** Set when the camera was released to switch lenses; the recorder's listener then sets it up again. */
    public boolean needsRestart = false;

    /** A merge's listener; its tasks reach the activity through it. */
    public abstract class SaveCallback implements VideoProcessListener {
        public final BaseCameraActivity activity = BaseCameraActivity.this;
    }

    /** A speed change's listener; its tasks reach the activity through it. */
    public abstract class ProcessCallback implements VideoProcessListener {
        public final BaseCameraActivity activity = BaseCameraActivity.this;
    }

    /** The recorder's listener: it updates the screen from the camera's events. */
    public static class CameraHandler implements b.h.b.a.b_2 {
        public final BaseCameraActivity activity;

        public CameraHandler(BaseCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a() {
            activity.runOnUiThread(new app.listeners.CameraHideViewsTask(this));
        }

        @Override
        public void b() {
        }

        /**
         * Stores the camera's flash support for updateRecorderUi and the panels, then updates the
         * button on the UI thread.
         */
        @Override
        public void c(boolean flashSupported) {
            activity.hasNoFlash = !flashSupported;
            activity.runOnUiThread(new app.listeners.FlashButtonEnabler(this, flashSupported));
        }

        /**
         * Rebuilds the camera only after a release that set needsRestart. The flag is cleared
         * first, so one event triggers one rebuild.
         */
        @Override
        public void d() {
            if (activity.needsRestart) {
                activity.needsRestart = false;
                activity.runOnUiThread(new app.listeners.CameraActivityRunner(this));
            }
        }
    }
}
