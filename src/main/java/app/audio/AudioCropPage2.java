/*
 * A bottom-sheet dialog where the user picks a start and an end point on an audio waveform and
 * saves that span as a new file. onViewCreated binds the views and finds the clip's file,
 * downloading it first if needed, then calls loadAudio. loadAudio starts playback and launches
 * CropHost to decode the file in the background. Touch, drag, fling, key-step and zoom callbacks
 * from the marker and waveform views change the pixel fields startPos, endPos, scrollOffset and
 * offsetGoal, and each path ends in updateUi, which redraws the waveform and places the markers.
 * saveClip turns the pixel range into frames and hands it to AudioSaveThread.
 */
package app.audio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Sound;
import app.sound.AudioPlayerWrapper;
import app.sound.file.AudioProcessor;
import app.util.AppUtils;
import app.widget.ImageApi;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.customAudioViews.MarkerView;
import com.dorvovik.dorvovik.customAudioViews.WaveformView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;

public class AudioCropPage2 extends BottomSheetDialogFragment implements MarkerView.MarkerListener, WaveformView.WaveformListener, SeekBar.OnSeekBarChangeListener {
    public TextView mStartText;
    public TextView mEndText;
    public TextView markStart, markEnd;
    public float mDensity;

    public TextView titleText;
    public TextView durationText;
    public TextView currentDurationText;
    public SeekBar seekBar;
    public ImageButton closeButton;
    public MediaPlayer mediaPlayer;
    /**
     * Millisecond equivalents of endPos and startPos, set in onTouchUp; onProgressChanged adds
     * startOffset to the seek bar value before seeking.
     */
    public int endOffset = 0;
    public int startOffset = 0;
    /**
     * Largest allowed pixel position; clampPosition caps every position to it. It is reset to 0 in
     * onViewCreated and read back from waveformView.maxPos() on each zoom.
     */
    public int maxPos;
    public ImageView playIcon;
    public ProgressBar loadingProgress;
    public Button doneButton;
    public File audioFile;
    /**
     * The host context must implement this, because onAttach casts it. onClipSaved gets the saved
     * file's path and the clip from AudioSaveThread after a write, or the unedited audioFile path
     * when saveClip throws.
     */
    public interface AudioCropListener {

        void onClipSaved(String path, Sound sound);
    }

    /**
     * Used here only to cancel progressUpdater in saveClip, which then nulls it so a second save
     * skips the removal.
     */
    public Handler handler = new Handler();
    public final Runnable progressUpdater = new CropProgressUpdater(this);

    public AudioCropListener listener;
    public File sourceFile;
    public ProgressDialog progressDialog;
    public long lastProgressUpdate;
    public boolean loading = false;
    public Sound clip;
    public AudioPlayerWrapper cursor;

    public WaveformView waveformView;

    public MarkerView startMarker;
    public MarkerView endMarker;
    public boolean startMarkerVisible = false;
    public boolean endMarkerVisible = false;

    /**
     * Measured waveform width, refreshed on every onWaveformDrawn; half of it is used to centre a
     * position in the view.
     */
    public int viewWidth;
    /**
     * Fling speed in pixels; updateUi moves by a thirtieth of it per call and decays it by 80.
     */
    public int scrollVelocity = 0;
    /**
     * Waveform pixel shown at the left edge of the view; offsetGoal is the value updateUi eases it
     * toward.
     */
    public int scrollOffset = 0;
    public int offsetGoal;
    /**
     * True from a touch down on a marker or the waveform until its release; while set,
     * setOffsetGoal is ignored and updateUi neither flings nor eases.
     */
    public boolean dragging = false;
    public float dragStartX = 0;
    public int startPosAtDrag = 0;
    public int endPosAtDrag = 0;
    public int startPos = 0;
    public int endPos = 0;
    /**
     * Minimum pixel gap kept between start and end by the text fields and the end-marker drag;
     * starts at 0, so the two may coincide.
     */
    public int minGap = 0;
    /**
     * Created in loadAudio; it carries delayed refreshes, marker fade-ins and CropHost's results.
     * While it is null, those posts are skipped.
     */
    public Handler uiHandler;
    /**
     * Set by the step moves in onMoveLeft and onMoveRight, and cleared on focus or release; while
     * set, onWaveformDrawn does not continue easing toward offsetGoal.
     */
    public boolean markerMoved = false;
    public boolean closeWhenDone = false;

    public static final int DEFAULT_POSITION = 0;

    public long dragStartTime = 0L;
    public int scrollOffsetAtDrag = 0;
    public File croppedFile;
    /**
     * Filled in by CropHost on its thread once decoding succeeds; AudioSaveThread writes the
     * cropped file through it.
     */
    public AudioProcessor audioWriter;

    /**
     * The progress dialog is dismissed and the updater stopped before saving, so neither touches
     * views that are about to be hidden. The write then runs on AudioSaveThread, which reports to
     * the listener.
     */
    public final void saveClip() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
            handler = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {

            // A null waveform means the views are not bound yet, so only a toast is shown and
            // nothing is saved.
            if (waveformView == null) {
                Toast.makeText(getActivity(), "Please Wait Loading Audio!", Toast.LENGTH_SHORT).show();
            } else {
                loadingProgress.setVisibility(View.VISIBLE);
                waveformView.setVisibility(View.INVISIBLE);
                startMarker.setVisibility(View.INVISIBLE);
                endMarker.setVisibility(View.INVISIBLE);
                doneButton.setText("Saving");

                // Pixels go to seconds and then to frames; AudioSaveThread gets the start frame
                // and computes the length as endFrame - startFrame.
                final int startFrame = waveformView.secondsToFrames(waveformView.pixelsToSeconds(startPos));
                final int endFrame = waveformView.secondsToFrames(waveformView.pixelsToSeconds(endPos));

                Thread saveSoundThread = new AudioSaveThread(this, startFrame, endFrame);
                saveSoundThread.start();
            }
        } catch (Exception e) {
            Timber.tag("AudioCropTest").i("save() %s", e.toString());
            if (listener != null)
                listener.onClipSaved(audioFile.getAbsolutePath(), clip);
        }

    }

    /**
     * Sets the marker top margin to 6 dp and moves the scroll goal so endPos sits in the middle
     * of the view.
     */
    public final void updateEndMarkerOffset() {

        int offsetEnd = endPos;
        Timber.tag("AudioCropTest").d("setOffsetGoalEnd: %s", offsetEnd);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        markerTopMargin = (int) (6 * mDensity);
        params.setMargins(offsetEnd, 0, 0, 0);
        int w = viewWidth / 2;

        // For example, with viewWidth 400 and endPos 900 the requested goal is 700, which
        // setOffsetGoal may then lower to respect maxPos.
        setOffsetGoal(endPos - w);
    }

    /**
     * Clamps the goal so that goal + viewWidth / 2 never passes maxPos, and the goal never drops
     * below 0. Example: maxPos 1000, viewWidth 400, goal 900 gives an overhang of 100, so the goal
     * becomes 800; a goal of -50 becomes 0.
     */
    public final void setOffsetGoal(int offsetGoal) {
        if (dragging) {
            return;
        }
        this.offsetGoal = offsetGoal;
        int overhang = (this.offsetGoal + viewWidth / 2 - maxPos);
        if (overhang > 0) this.offsetGoal -= overhang;
        if (this.offsetGoal < 0) this.offsetGoal = 0;
    }

    /**
     * Same as updateEndMarkerOffset but for startPos: it sets markerTopMargin and asks to scroll
     * so startPos sits mid-view.
     */
    public final void updateStartMarkerOffset() {//startpos is px
        int offsetStart = startPos;
        Timber.tag("AudioCropTest").d("setOffsetGoalStart: %s", offsetStart);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        markerTopMargin = (int) (6 * mDensity);
        params.setMargins(offsetStart, 0, 0, 0);

        int w = viewWidth / 2;

        setOffsetGoal(startPos - w);

    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialog;
    }


    public String audioPath = "";

    /**
     * Prepares and starts the MediaPlayer synchronously on the given path; an IOException is only
     * logged, and the rest of the setup still runs. The no-argument Handler binds to the calling
     * thread's looper, so this must be called on a looper thread such as the main one.
     */
    public final void loadAudio(String paths) {
        Timber.tag("AudioCropTest").i("audioGraph %s", paths);
        try {
            audioPath = paths;
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new AudioCropCompletionListener(this));
            mediaPlayer.setOnPreparedListener(new AudioCropPreparedListener(this));

        } catch (IOException e) {
            Timber.tag("AudioCropTest").e("audioGraph %s", e.toString());
        }

        sourceFile = new File(audioPath);
        lastProgressUpdate = System.currentTimeMillis();
        // While loading is true, CropHost posts ResetPositionsRunnable when decoding ends instead
        // of checking closeWhenDone.
        loading = true;
        loadingProgress.setVisibility(View.VISIBLE);

        uiHandler = new Handler();
        sourceFile = new File(audioPath);
        lastProgressUpdate = nowMillis();
        loading = true;
        closeWhenDone = false;

        // A horizontal bar with an empty number format, so only the bar shows; CropHost dismisses
        // it when decoding ends or fails.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setTitle("Loading ...");
        progressDialog.setCancelable(true);
        ProgressDialog.OnCancelListener cancelListener = new AudioCropCancelListener(this);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        // CropHost decodes on its own thread, reporting progress through this callback and storing
        // audioWriter and cursor on this dialog.
        AudioProcessor.ProgressCallback progressListener = new AudioCropProgressListener(this);
        CropHost cropHost = new CropHost(this, progressListener);
        cropHost.start();
    }


    /**
     * Milliseconds from the monotonic nanoTime clock, e.g. 5,000,000,000 ns gives 5000, so
     * wall-clock changes cannot skew intervals measured with it.
     */
    public final long nowMillis() {
        return System.nanoTime() / 1000000;
    }


    /**
     * Rethrows a failed cast with a clearer message, so attaching to a host that does not
     * implement AudioCropListener fails at once.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (AudioCropListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AudioCropListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_crop_dialog, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mediaPlayer != null) {
            // Pausing keeps the song loaded, so play works again on return.
            this.mediaPlayer.pause();
        }
    }

    /**
     * Releasing and nulling the player makes the null checks in onPause and onProgressChanged skip
     * it afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Snapshots both positions so onTouchMove applies the total finger offset to fixed values
     * instead of adding per-event deltas.
     */
    @Override
    public void onTouchDown(MarkerView marker, float pos) {
        dragging = true;
        dragStartX = pos;
        startPosAtDrag = startPos;
        endPosAtDrag = endPos;
    }

    /**
     * Dragging the start marker shifts both ends by the same delta, each clamped on its own; e.g.
     * 100 and 300 with delta 50 become 150 and 350. Dragging the end marker moves only the end,
     * then pushes it to startPos + minGap if it has come closer.
     */
    @Override
    public void onTouchMove(MarkerView marker, float pos) {

        float delta = pos - dragStartX;

        if (marker == startMarker) {
            startPos = clampPosition((int) (startPosAtDrag + delta));//startPos in px
            endPos = clampPosition((int) (endPosAtDrag + delta));
        } else {
            endPos = clampPosition((int) (endPosAtDrag + delta));
            if (startPos + minGap > endPos) {
                endPos = startPos + minGap;
            }
        }
        updateUi();

    }

    @Override
    public void onMoveRight(MarkerView marker, int step) {
        markerMoved = true;
        if (marker == startMarker) {
            // Example: start 990, end 995, maxPos 1000, step 20; start is capped at 1000, and end
            // becomes 995 + 10 = 1005 before being capped at 1000.
            int oldStart = startPos;
            startPos = oldStart + step;
            if (startPos > maxPos) {
                startPos = maxPos;
            }
            // the end marker follows the start marker by the same distance
            endPos = startPos - oldStart + endPos;
            if (endPos > maxPos) {
                endPos = maxPos;
            }
            updateStartMarkerOffset();
        }
        if (marker == endMarker) {
            endPos += step;
            if (endPos > maxPos) {
                endPos = maxPos;
            }
            updateEndMarkerOffset();
        }
        updateUi();
    }

    /**
     * The end moves by the distance the start actually moved, oldStart - startPos, so it stops
     * when the start hits 0. Example: start 10, end 200, step 30 gives start 0 and end 190.
     */
    @Override
    public void onMoveLeft(MarkerView marker, int step) {
        markerMoved = true;
        if (marker == startMarker) {
            int oldStart = startPos;
            startPos = clampPosition(oldStart - step);
            endPos = clampPosition(endPos - (oldStart - startPos));
            updateStartMarkerOffset();
        }
        if (marker == endMarker) {

            // When both markers coincide, moving the end back drags the start along; before that
            // the end stops at the start, so the end never passes the start.
            if (endPos == startPos) {
                startPos = clampPosition(startPos - step);
                endPos = startPos;
            } else {
                endPos = Math.max(startPos, clampPosition(endPos - step));
            }

            updateEndMarkerOffset();
        }
        updateUi();
    }

    /**
     * Recentres the view on the focused marker, then posts a RefreshRunnable 100 ms later so the
     * easing in updateUi starts toward the new goal.
     */
    @Override
    public void onFocused(MarkerView marker) {
        markerMoved = false;
        if (marker == startMarker) {
            setOffsetGoal(startPos - viewWidth / 2);
        } else {
            setOffsetGoal(endPos - viewWidth / 2);
        }

        if (uiHandler != null) {
            uiHandler.postDelayed(new RefreshRunnable(this), 100);
        }
    }

    @Override
    public void onReleased() {
        markerMoved = false;
        updateUi();
    }

    @Override
    public void onCenterPressed(MarkerView marker) {

    }

    @Override
    public void onDrawn() {

    }

    /**
     * Converts both markers to milliseconds for the seek bar and seeks playback to the start; a
     * failure, for example a released player, is only printed. It then recentres on the released
     * marker.
     */
    @Override
    public void onTouchUp(MarkerView marker) {
        dragging = false;

        try {
            endOffset = waveformView.pixelsToMillis(endPos);
            startOffset = waveformView.pixelsToMillis(startPos);

            mediaPlayer.seekTo(waveformView.pixelsToMillis(startPos));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (marker == startMarker) {
            updateStartMarkerOffset();
        } else {
            updateEndMarkerOffset();
        }
    }

    /**
     * One animation step, synchronized on the dialog. A fling of 300 moves by 10, 7, 4 and 2
     * pixels while the velocity drops to 220, 140, 60 and then 0. Easing moves a tenth of the
     * remaining gap when it is over 10 pixels, otherwise 1 pixel; e.g. a gap of 100 moves 10.
     * Further steps come from onWaveformDrawn after each redraw.
     */
    public final synchronized void updateUi() {

        if (!dragging) {
            if (scrollVelocity != 0) {
                // fling: move by the velocity and let it decay
                int offsetDelta = scrollVelocity / 30;
                if (scrollVelocity > 80) {
                    scrollVelocity -= 80;
                } else if (scrollVelocity < -80) {
                    scrollVelocity += 80;
                } else {
                    scrollVelocity = 0;
                }

                scrollOffset += offsetDelta;

                // A fling stops at either edge: scrollOffset stays between 0 and maxPos -
                // viewWidth / 2.
                if (scrollOffset + (viewWidth / 2) > maxPos) {
                    scrollOffset = maxPos - (viewWidth / 2);
                    scrollVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    scrollVelocity = 0;
                }

                // The goal follows the fling, so easing does not pull the view back once the fling
                // ends.
                offsetGoal = scrollOffset;
            } else {
                // ease the scroll offset toward its goal
                int offsetDelta = offsetGoal - scrollOffset;
                if (offsetDelta > 10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta > 0)
                    offsetDelta = 1;
                else if (offsetDelta < -10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta < 0)
                    offsetDelta = -1;
                else
                    offsetDelta = 0;

                scrollOffset += offsetDelta;
            }
        }

        // invalidate leads to a redraw and then onWaveformDrawn, which continues the scroll chain.
        waveformView.setParameters(startPos, endPos, scrollOffset);
        waveformView.invalidate();

        // Screen x of the start marker. It stays visible while its right edge is at or right of
        // the view's left edge; otherwise it is hidden at once and parked at x 0. The fade-in is
        // posted with no delay and is skipped while uiHandler is null.
        int startX = startPos - scrollOffset - 0;
        if (startX + startMarker.getWidth() >= 0) {
            if (!startMarkerVisible) {
                int fadeInTime = 0;
                if (uiHandler != null) {
                    uiHandler.postDelayed(() -> {
                        startMarker.setAlpha(1.0f);
                        startMarkerVisible = true;
                    }, fadeInTime);
                }

            }
        } else {
            if (startMarkerVisible) {
                startMarker.setAlpha(0.0f);
                startMarkerVisible = false;
            }
            startX = 0;
        }

        // The end marker's right edge is aligned to endPos, so it is visible while endPos -
        // scrollOffset is at least 0.
        int endX = endPos - scrollOffset - endMarker.getWidth() + 0;
        if (endX + endMarker.getWidth() >= 0) {
            if (!endMarkerVisible) {
                int fadeInTime = 0;
                if (uiHandler != null) {
                    uiHandler.postDelayed(() -> {
                        endMarker.setAlpha(1.0f);
                        endMarkerVisible = true;
                    }, fadeInTime);
                }
            }
        } else {
            if (endMarkerVisible) {
                endMarker.setAlpha(0.0f);
                endMarkerVisible = false;
            }
            endX = 0;
        }
        // The start marker sits markerTopMargin from the top; the end marker is placed so its
        // bottom meets the bottom of the waveform's measured height.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(startX, markerTopMargin, -startMarker.getWidth(), -startMarker.getHeight());
        startMarker.setLayoutParams(params);


        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(
                endX, waveformView.getMeasuredHeight() - endMarker.getHeight() - 0, -startMarker.getWidth(), -startMarker.getHeight());
        endMarker.setLayoutParams(params1);

    }

    /**
     * Example with maxPos 1000: -5 gives 0 and 1200 gives 1000. While maxPos is 0, every position
     * clamps to 0.
     */
    public final int clampPosition(int pos) {
        if (pos < 0)
            return 0;
        if (pos > maxPos)
            return maxPos;
        return pos;
    }

    /**
     * Set to 6 dp by the marker-offset methods and used as the start marker's top margin; it is 0
     * until one of them runs.
     */
    public int markerTopMargin = 0;

    /**
     * A waveform touch stops any fling and records the finger x and the scroll offset, which
     * onDrag works from.
     */
    @Override
    public void onDown(float x) {
        dragging = true;
        dragStartX = x;//from here onwards x is type px
        scrollOffsetAtDrag = scrollOffset;//intial scroll offset
        scrollVelocity = 0;//intial scroll velocity is zero
        dragStartTime = nowMillis();
    }

    /**
     * The scroll moves against the finger: with dragStartX 300, x 250 and scrollOffsetAtDrag 100,
     * the offset becomes 150, clamped to between 0 and maxPos.
     */
    @Override
    public void onDrag(float x) {
        scrollOffset = clampPosition((int) (dragStartX - x + scrollOffsetAtDrag));
        updateUi();
    }

    /**
     * Pinning the goal to the current offset keeps updateUi from easing the view anywhere after
     * release.
     */
    @Override
    public void onUp() {

        dragging = false;
        offsetGoal = scrollOffset;

        nowMillis();
    }

    /**
     * The sign flips because the scroll moves against the finger; x = -600 gives velocity 600, a
     * first step of 20 pixels.
     */
    @Override
    public void onFling2(float x) {
        dragging = false;
        offsetGoal = scrollOffset;
        scrollVelocity = (int) (-x);
        updateUi();
    }

    /**
     * Keeps easing toward offsetGoal after each draw unless a step move is in progress, and keeps
     * any fling going.
     */
    @Override
    public void onWaveformDrawn() {

        viewWidth = waveformView.getMeasuredWidth();
        if (offsetGoal != scrollOffset && !markerMoved)
            updateUi();
        else if (scrollVelocity != 0)
            updateUi();
    }

    /**
     * Zooming changes the pixel scale, so the positions, maxPos and offset are read back from the
     * waveform; setting the goal to the offset stops easing from jumping.
     */
    @Override
    public void onZoomIn() {
        this.waveformView.zoomIn();
        startPos = waveformView.getStart();
        endPos = waveformView.getEnd();
        maxPos = waveformView.maxPos();
        scrollOffset = this.waveformView.getOffset();
        offsetGoal = this.scrollOffset;
        updateUi();
    }

    @Override
    public void onZoomOut() {
        this.waveformView.zoomOut();
        startPos = waveformView.getStart();
        endPos = waveformView.getEnd();
        maxPos = waveformView.maxPos();
        scrollOffset = this.waveformView.getOffset();
        offsetGoal = this.scrollOffset;
        updateUi();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only user moves seek. The bar value is treated as milliseconds after startOffset; e.g. 2000
     * with startOffset 5000 seeks to 7000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (seekBar == this.seekBar) {
            if (b && mediaPlayer != null) {
                Timber.tag("AudioCropTest").d("onProgressChanged: " + i + " " + startOffset);
                mediaPlayer.seekTo(i + startOffset);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (getView() != null) {
            Timber.tag("AudioCropTest").i("onViewCreated ");
            titleText = getView().findViewById(R.id.tv_music_name);

            currentDurationText = getView().findViewById(R.id.tv_current_duration);

            durationText = getView().findViewById(R.id.tv_duration);

            seekBar = getView().findViewById(R.id.progress_video);

            closeButton = getView().findViewById(R.id.close_audio);

            doneButton = getView().findViewById(R.id.done_btn);

            waveformView = this.getView().findViewById(R.id.waveform);
            waveformView.setListener(this);

            markStart = view.findViewById(R.id.mark_start);
            markStart.setOnClickListener(new StartMarkClickListener(this));
            markEnd = view.findViewById(R.id.mark_end);
            markEnd.setOnClickListener(new EndMarkClickListener(this));

            mStartText = view.findViewById(R.id.starttext);
            mStartText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // The text is read as seconds; the start is limited to endPos - minGap and
                        // then clamped. Text that does not parse is logged and leaves startPos
                        // unchanged.
                        double sec = Double.parseDouble(mStartText.getText().toString());
                        startPos = clampPosition(Math.min(waveformView.secondsToPixels(sec), endPos - minGap));
                        updateUi();
                    } catch (NumberFormatException e) {
                        Timber.tag("AudioCropTest").e("afterTextChanged mStartText %s", e.toString());
                    }
                }
            });

            mEndText = view.findViewById(R.id.endtext);
            mEndText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        double sec = Double.parseDouble(mEndText.getText().toString());
                        // The end is kept at least startPos + minGap and then clamped; text that
                        // does not parse is logged and leaves endPos unchanged.
                        endPos = clampPosition(Math.max(waveformView.secondsToPixels(sec), startPos + minGap));
                        updateUi();
                    } catch (NumberFormatException e) {
                        Timber.tag("AudioCropTest").e("afterTextChanged mEndText %s", e.toString());
                    }
                }
            });
            maxPos = 0;

            startMarker = this.getView().findViewById(R.id.startmarker);
            startMarker.setListener(this);
            startMarker.setAlpha(1f);
            startMarker.setFocusable(true);
            startMarker.setFocusableInTouchMode(true);
            startMarkerVisible = true;

            endMarker = this.getView().findViewById(R.id.endmarker);
            endMarker.setListener(this);
            endMarker.setAlpha(1f);
            endMarker.setFocusable(true);
            endMarker.setFocusableInTouchMode(true);
            endMarkerVisible = true;
            loadingProgress = this.getView().findViewById(R.id.progress_loading_audio);


            playIcon = getView().findViewById(R.id.iv_play_and_pause_icon);

            closeButton.setOnClickListener(new AudioCropClickListener(this));


            waveformView.setListener(this);


            DisplayMetrics metrics = new DisplayMetrics();

            if (getActivity() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            }

            mDensity = metrics.density;

            try {
                if (clip == null) {
                    this.dismiss();
                }
            } catch (Exception e) {
                Timber.tag("AudioCropTest").e("dismiss audio crop dialog %s", e.toString());
            }
            // Without a clip nothing else can be set up, so the method returns after the dismiss.
            if (clip == null) {
                return;
            }

            if (AppUtils.isMeaningful(clip.title)) {
                titleText.setText(clip.title);
            }

            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A clip with no url is treated as a library clip.
            if (clip.url == null) {
                clip.url = "library";
            }
            // Library clips are looked up in a fixed folder under external storage by the last
            // segment of clip.duration, e.g. "a/b/song.mp3" gives "song.mp3". A file already there
            // is loaded at once; otherwise it is downloaded, and DownloadCallback writes it to
            // audioFile and then calls loadAudio.
            if (clip.url != null && clip.url.equalsIgnoreCase("library")) {
                File rootSave = Environment.getExternalStorageDirectory();

                File audioDirectory = new File(rootSave.getAbsolutePath() + "/mediacrop/Audio");
                if (!audioDirectory.exists()) {
                    audioDirectory.mkdirs();
                }
                try {
                    String tempAudioPath = clip.duration;
                    String[] parts = tempAudioPath.split("/");
                    String lastpath = parts[parts.length - 1];
                    audioFile = new File(audioDirectory, lastpath);
                    Timber.tag("AudioCropTest").i("downloadFile front_path= " + lastpath + " " + audioFile.exists());
                    if (audioFile.exists()) {
                        loadAudio(audioFile.getAbsolutePath());
                    } else {
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setTitle("Downloading ...");
                        progressDialog.show();

                        ImageApi.retrofit.create(ImageApi.class).fetchFile(clip.duration.replace("https://audio-store.example/", "")).enqueue(new DownloadCallback(this));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (clip.url != null && clip.url.equalsIgnoreCase("local")) {
                String absoluteAudioPath = clip.duration;
                Timber.tag("AudioCropTest").i("onViewCreated local abs %s", absoluteAudioPath);
                try {
                    audioFile = new File(absoluteAudioPath);
                    Timber.tag("AudioCropTest").i("onViewCreated local audioFile %s", audioFile);
                } catch (Exception e) {
                    Timber.tag("AudioCropTest").e("onViewCreated audioFile %s", e.toString());
                }
                Timber.tag("AudioCropTest").i("onViewCreated local audioFile.exists() %s", audioFile.exists());
                if (audioFile.exists()) {
                    loadAudio(audioFile.getAbsolutePath());
                }
            }

            playIcon.setOnClickListener(new AudioCropPlayClickListener(this));
            doneButton.setOnClickListener(new DoneClickListener(this));
        }
    }


}
