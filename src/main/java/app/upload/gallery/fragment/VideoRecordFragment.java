/*
 * Records a video clip from the device camera into an MP4 file on external storage, shows the
 * elapsed time while it runs, and then either discards a clip that is too short or passes the file
 * to the thumbnail screen. onCreateView wires the views, swaps in a 5-minute timer instead of the
 * 2-minute one when the stored "is_business" flag is true, and opens the camera. The SurfaceHolder
 * callbacks attach the camera preview to the surface and release the camera when the surface goes.
 * A tap on the record button starts the MediaRecorder and the timer; a second tap, or the timer
 * running out, stops the recorder and decides what to do with the clip. The camera, the recorder,
 * the tick count and the output file are shared fields, and every stop path stops the recorder
 * before it releases the camera.
 */
package app.upload.gallery.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.AppConfig;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

import io.paperdb.Paper;

import app.util.helpers.AppHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own surface callback and its own click listener, so one onClick handles both
 * the record and switch-camera buttons, and the surface methods below drive the preview's
 * lifetime.
 */
public class VideoRecordFragment extends Fragment implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Written only by setUserVisibleHint, which reopens the camera when this is true and the
     * fragment is resumed.
     */
    public boolean userVisible;
    /**
     * Taken from the inflater in onCreateView. Rotation lookups cast it to UploadVideoPage, so the
     * fragment must be hosted by that activity or those casts throw ClassCastException.
     */
    public Context hostContext;

    /**
     * Null means no camera is held. prepareRecorder and surfaceCreated open one when it is null,
     * and releaseCamera and surfaceDestroyed null it after release.
     */
    public Camera camera;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * prepareRecorder replaces this with a fresh instance for each recording, and the stop paths
     * set it to null afterwards, which is why stopRecording checks for null.
     */
    public MediaRecorder mediaRecorder = new MediaRecorder();

    public Button changeCamButton;
    public Button recordButton;
    public TextView durationText;
    public RelativeLayout reRecordLayout;
    public LinearLayout recordLayout;
    public LinearLayout uploadLayout;

    /**
     * Toggled between 0 and 1 by the switch-camera button, and reset to
     * Camera.CameraInfo.CAMERA_FACING_FRONT in onCreateView and onDetach.
     */
    public int cameraId;
    /**
     * Degrees passed to MediaRecorder.setOrientationHint: 270 with camera id 1 and 90 with camera
     * id 0.
     */
    public int orientationHint;
    /**
     * Pixel size for the SurfaceView, filled in by calculatePreviewSize from the chosen preview
     * size and the screen width.
     */
    public int previewHeight;
    public int previewWidth;

    /**
     * Set by prepareRecorder before recording starts; the stop paths delete it or pass its
     * absolute path on.
     */
    public File outputFile;
    /**
     * Starts with "/" so it can be appended directly to the directory string; it is also sent as
     * the "storage_path" extra.
     */
    public String outputFileName;
    /**
     * Holds the last "mm:ss" text shown by the timer, which becomes the "duration" extra when the
     * clip is kept.
     */
    public String recordedDuration;
    public String trendingHashtags;
    /**
     * Chooses what a tap on the record button does: start when false, stop when true.
     */
    public boolean isRecording = false;

    public String hashTag = "";
    /**
     * Follows the quality setting: 480 for QUALITY_480P and 1080 for QUALITY_HIGH. Only the
     * tap-to-stop path sends it as the "height" extra.
     */
    public int videoHeight = 480;
    /**
     * Reset to 0 when recording starts and increased on each timer tick; stopRecording also clears
     * it when the recorder fails to stop.
     */
    public int tickCount = 0;
    public int camcorderQuality = CamcorderProfile.QUALITY_480P;
    /**
     * A clip with this many ticks or fewer is treated as too short, deleted, and the retake layout
     * is shown.
     */
    public int minRecordTicks = 1;

    //For 2 minutes duration, 1 second interval
    public CountDownTimer recordTimer = new CountDownTimer(120000, 1000) {
        // Derives the elapsed time from the remaining seconds (integer division of the millis).
        // The first tick arrives at about 120000 ms, which gives 120 and shows "00:00".
        @Override
        public void onTick(long millisUntilFinished) {
            //one tick per second of recording
            tickCount++;
            // Above 60 seconds left, elapsed = 120 - remaining. For example, 115000 ms gives 115,
            // then |115 - 120| = 5, shown as "00:05".
            if ((millisUntilFinished / 1000) > 60) {
                recordedDuration = String.format("00:%02d", Math.abs((millisUntilFinished / 1000) - 120));
                durationText.setText(recordedDuration);

            } else if ((millisUntilFinished / 1000) == 60) {
                recordedDuration = "01:00";
                durationText.setText(recordedDuration);
            } else if ((millisUntilFinished / 1000) == 0) {
                recordedDuration = "02:00";
                durationText.setText(recordedDuration);
            } else if ((millisUntilFinished / 1000) < 60) {
                // Below 60 seconds left, the minutes are fixed at 1 and the seconds are 60 -
                // remaining. For example, 45000 ms gives 45, then |45 - 60| = 15, shown as
                // "01:15".
                recordedDuration = String.format("01:%02d", Math.abs((millisUntilFinished / 1000) - 60));
                durationText.setText(recordedDuration);
            }
        }

        @Override
        public void onFinish() {
            // Runs when the full 2 minutes pass without a stop tap. It restores the idle UI and
            // then applies the same too-short check as the stop branch in onClick.
            isRecording = false;
            changeCamButton.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.VISIBLE);
            recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button, 0, 0, 0);
            stopRecording();
            // Clearing the reference makes a later stopRecording call, such as the one in
            // onDetach, skip the recorder that was just released.
            mediaRecorder = null;
            // tickCount counts timer ticks of about one second each. The first tick comes at start,
            // so with minRecordTicks at 1 a recording stopped before the second tick is too short.
            if (tickCount <= minRecordTicks) {
                try {
                    // The partial file is removed so that a rejected clip leaves nothing in the
                    // video folder.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(hostContext, "Video byte is too short. You may want to explain more", Toast.LENGTH_SHORT).show();
                // Hides the record controls and shows the retake layout, whose button is wired in
                // onCreateView.
                recordLayout.setVisibility(View.GONE);
                reRecordLayout.setVisibility(View.VISIBLE);
            } else {
                // The camera is released before the thumbnail screen starts, and the host activity
                // is then finished, so this screen is not returned to.
                releaseCamera();
                timber.log.Timber.tag("VidRecordFrag").d("onFinish: 1 trending = %s", trendingHashtags);
                Intent thumbnail_Activity = new Intent(hostContext, ThumbnailNewPage.class);
                thumbnail_Activity.putExtra("filename", outputFile.getAbsolutePath());
                thumbnail_Activity.putExtra("duration", recordedDuration);
                thumbnail_Activity.putExtra("storage_path", outputFileName);
                thumbnail_Activity.putExtra("storage_path", outputFileName);
                thumbnail_Activity.putExtra("trending_hashtags_list", trendingHashtags);
                thumbnail_Activity.putExtra("hash_tag", hashTag);
                startActivity(thumbnail_Activity);
                // getActivity returns null once the fragment is detached, so finish is only called
                // while it is still attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Only stores the value. It can run before onCreateView, which replaces null with "" and
     * leaves any other value as it is.
     */
    public void setTrending(String trendingHashtags) {
        this.trendingHashtags = trendingHashtags;
        timber.log.Timber.tag("VidRecordFrag").d("setting trending: %s", this.trendingHashtags);
    }

    /**
     * Picks the supported preview size with the widest aspect ratio and
     * computes the preview height and width from it.
     * @param camera
     */
    public final void calculatePreviewSize(Camera camera) {
        // Because the comparison is a strict greater-than, a tie keeps the earlier size. For
        // example, with sizes 640x480 (ratio 1.33) and 1920x1080 (ratio 1.78), 1920x1080 is
        // picked. An empty list makes sizes.get(0) throw.
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        int bw = 0;
        float bestAspectRatio = 0;
        for (int i = 0; i < sizes.size(); i++) {
            float aspectRatio = (float) sizes.get(i).width / (float) sizes.get(i).height;
            timber.log.Timber.tag("VidRecordFrag").d("calculatePreviewSize: * h = " + sizes.get(i).height + ", w = " + sizes.get(i).width + ", r = " + aspectRatio);
            if (aspectRatio > bestAspectRatio) {
                bw = i;
                bestAspectRatio = aspectRatio;
            }
        }
        Camera.Size s = sizes.get(bw);
        timber.log.Timber.tag("VidRecordFrag").d("calculatePreviewSize: Max height = " + s.height + ", width = " + s.width);
        int height, width;
        // The longer side becomes the height, which matches the 90-degree display orientation the
        // preview is given.
        if (s.width > s.height) {
            height = s.width;
            width = s.height;
        } else {
            height = s.height;
            width = s.width;
        }
        // The height is scaled to keep the aspect ratio at a fixed width of AppConfig.screenWidth.
        // With 1920/1080 and a width of 1080, the height is 1920. Integer division truncates.
        previewHeight = AppConfig.screenWidth * height / width;
        previewWidth = AppConfig.screenWidth;
        timber.log.Timber.tag("VidRecordFrag").d("calculatePreviewSize: cph = " + previewHeight + ", chw = " + previewWidth);
    }

    /**
     * Does nothing when no camera is held, so the several stop and detach paths can each call it
     * without checking first.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.release();        // release the camera for other applications
            camera = null;
        }
    }


    /**
     * Opens the camera if needed, creates the output file
     * and configures and starts the mediaRecorder object
     * @throws IOException
     */
    public void prepareRecorder() throws IOException {
        // The camera may be null here after surfaceDestroyed or releaseCamera, so it is reopened
        // and the preview size is recomputed.
        if (camera == null) {
            camera = Camera.open(cameraId);
            calculatePreviewSize(camera);
        }
        // create a File object for the parent directory
        String targerPath = Environment.getExternalStorageDirectory() + "/dorvovik/Videos";
        File OUTPUT_FILE_DIR = new File(targerPath);
        if (!OUTPUT_FILE_DIR.exists())
            OUTPUT_FILE_DIR.mkdirs();
        Date time = new Date();
        // The name is "/rec" followed by the current epoch milliseconds, so each recording gets
        // its own file unless two start in the same millisecond.
        outputFileName = "/rec" + time.getTime() + ".mp4";
        outputFile = new File(OUTPUT_FILE_DIR, outputFileName);

        // A released MediaRecorder cannot be configured again, so each recording needs a new
        // instance.
        mediaRecorder = new MediaRecorder();

        //the recorder needs the camera unlocked
        try {
            // The camera must be unlocked before MediaRecorder can use it. If unlock fails, the
            // error is only logged and setup goes on, so any failure shows up at prepare or start.
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MediaRecorder requires this order: camera and sources first, then the profile, then the
        // preview surface and output file, then prepare and finally start. Moving setProfile ahead
        // of the sources throws IllegalStateException.
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(camcorderQuality));
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        //set the path where to store the file
        mediaRecorder.setOutputFile(OUTPUT_FILE_DIR + outputFileName);
        //set the orientation
        mediaRecorder.setOrientationHint(orientationHint);
        mediaRecorder.prepare();
        mediaRecorder.start();
        // Once recording has started, a media-scanner broadcast is sent with the output file's URI
        // so the file gets indexed.
        File file = outputFile;
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        hostContext.sendBroadcast(mediaScanIntent);
    }

    /**
     * start recording
     */
    public final void startRecording() {
        // The timer starts only after prepareRecorder returns, so ticks count from a running
        // recorder. If setup throws, the UI stays idle and the new recorder is released.
        try {
            prepareRecorder();
            tickCount = 0;
            recordTimer.start();
            isRecording = true;
            recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button_red, 0, 0, 0);
            changeCamButton.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.GONE);
        } catch (IOException | IllegalStateException ex) {
            String message = ex.getMessage();
            timber.log.Timber.tag("VidRecordFrag").i("Problem %s", message);
            mediaRecorder.release();
            ex.printStackTrace();
        }
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for example
     * when it is stopped right after start. The catch turns that into a too-short result.
     */
    public void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
                // No usable clip was written, so the count is cleared and the too-short path runs.
                tickCount = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the record button and the switch-camera button are registered with this listener;
        // the retry button and the upload layout have their own listeners.
        switch (v.getId()) {
            case R.id.btnStart:
                if (!isRecording) {
                    startRecording();
                } else {
                    // Cancelling the timer first stops onFinish from running the same
                    // end-of-recording steps a second time.
                    recordTimer.cancel();
                    isRecording = false;
                    changeCamButton.setVisibility(View.VISIBLE);
                    uploadLayout.setVisibility(View.VISIBLE);
                    recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button, 0, 0, 0);
                    stopRecording();
                    mediaRecorder = null;
                    // A tickCount of 1 means only the tick at start fired, which is under about
                    // one second of recording; 0 also means stop failed.
                    if (tickCount <= minRecordTicks) {
                        //Video Not Recorded So Delete File
                        try {
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //Show Toast Message As File Is Small
                        Toast.makeText(hostContext, "Video byte is too short. You may want to explain more", Toast.LENGTH_SHORT).show();
                        recordLayout.setVisibility(View.GONE);
                        reRecordLayout.setVisibility(View.VISIBLE);
                    } else {
                        releaseCamera();
                        timber.log.Timber.tag("VidRecordFrag").d("onFinish: 2 trending = %s", trendingHashtags);
                        Intent thumbnail_Activity = new Intent(hostContext, ThumbnailNewPage.class);
                        thumbnail_Activity.putExtra("filename", outputFile.getAbsolutePath());
                        thumbnail_Activity.putExtra("duration", recordedDuration);
                        thumbnail_Activity.putExtra("storage_path", outputFileName);
                        // Tells the next screen the recorded height that matches the current
                        // quality setting.
                        thumbnail_Activity.putExtra("height", videoHeight);
                        thumbnail_Activity.putExtra("trending_hashtags_list", trendingHashtags);
                        thumbnail_Activity.putExtra("hash_tag", hashTag);
                        startActivity(thumbnail_Activity);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
                break;
            case R.id.btnChangeCam:
                // This button is hidden while recording, so switching only happens when the camera
                // is idle. Id 1 uses hint 270 and 480p; id 0 uses hint 90 and QUALITY_HIGH at
                // 1080.
                if (cameraId == 0) {
                    cameraId = 1;
                    orientationHint = 270;
                    camcorderQuality = CamcorderProfile.QUALITY_480P;
                    videoHeight = 480;
                } else {
                    orientationHint = 90;
                    cameraId = 0;
                    camcorderQuality = CamcorderProfile.QUALITY_HIGH;
                    videoHeight = 1080;
                }
                try {
                    // The current camera is stopped and released before the other id is opened.
                    // Any failure is only logged and leaves camera as null or as the newly opened
                    // one.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    //open the camera with the new id
                    camera = Camera.open(cameraId);
                    Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                    android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
                    Camera.Parameters params = camera.getParameters();
                    int rotation = ((UploadVideoPage) hostContext).getWindowManager().getDefaultDisplay().
                            getRotation();
                    int degrees = 0;
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            degrees = 0;
                            break;
                        case Surface.ROTATION_90:
                            degrees = 90;
                            break;
                        case Surface.ROTATION_180:
                            degrees = 180;
                            break;
                        case Surface.ROTATION_270:
                            degrees = 270;
                            break;
                    }

                    // Adding 360 keeps the value non-negative before the modulo. For example,
                    // orientation 0 with 270 degrees gives (0 - 270 + 360) % 360 = 90, and
                    // orientation 270 with 90 degrees gives 180.
                    int result = (info.orientation - degrees + 360) % 360;
                    params.setRotation(result);
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.setParameters(params);
                    // The on-screen preview is always turned 90 degrees, whatever the display
                    // rotation; the computed result only goes into the parameters' rotation.
                    camera.setDisplayOrientation(90);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The camera is opened here, before the surface exists, so surfaceCreated finds it already
        // open and only configures and starts it.
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        hostContext = inflater.getContext();

        // Starts on the front-facing camera id with a 270-degree hint, which are the same values
        // onDetach restores.
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        orientationHint = 270;
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_camera);
        recordButton = (Button) view.findViewById(R.id.btnStart);
        recordButton.setOnClickListener(this);
        durationText = (TextView) view.findViewById(R.id.duration);
        changeCamButton = (Button) view.findViewById(R.id.btnChangeCam);
        reRecordLayout = (RelativeLayout) view.findViewById(R.id.re_record_ll);
        recordLayout = (LinearLayout) view.findViewById(R.id.record_ll);
        uploadLayout = (LinearLayout) view.findViewById(R.id.upload_video);
        Button retryButton = (Button) view.findViewById(R.id.record_again);
        changeCamButton.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // setTrending may already have supplied a value; only a missing one is replaced, so the
        // extra is never null.
        if (trendingHashtags == null)
            trendingHashtags = "";

        // Only the exact stored string "yes" switches the retry button to the dark background; a
        // failure to load that drawable is logged and ignored.
        String darkTheme = (String) AppHelpers.readPaperValue(hostContext, "dark_mode");
        if (darkTheme != null && !darkTheme.isEmpty() && darkTheme.equals("yes")) {
            try {
                retryButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(hostContext.getResources(), R.drawable.backgrond_dark_blue_with_white_border, hostContext.getTheme()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The recorder only starts on a tap after the view exists, so replacing the timer here
            // always happens before it is used. If reading the flag throws, the 2-minute timer
            // stays.
            boolean is_business = Paper.book().read("is_business", false);
            if (is_business) {
                //For 5 minutes duration, 1 second interval
                recordTimer = new CountDownTimer(300000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tickCount++;
                        // Elapsed seconds = 300 - remaining. For example, 185000 ms left gives
                        // 185, so second = 115, shown as "01:55".
                        long second = 300 - (millisUntilFinished / 1000);
                        timber.log.Timber.tag("VidRecordFrag").d("onTick: " + (second / 60) + " " + (second % 60));
                        recordedDuration = String.format("%02d:%02d", second / 60, second % 60);
                        durationText.setText(recordedDuration);
                    }

                    @Override
                    public void onFinish() {
                        isRecording = false;
                        changeCamButton.setVisibility(View.VISIBLE);
                        uploadLayout.setVisibility(View.VISIBLE);
                        recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button, 0, 0, 0);
                        stopRecording();
                        mediaRecorder = null;
                        if (tickCount <= minRecordTicks) {
                            //Video Not Recorded So Delete File
                            try {
                                if (outputFile.exists()) {
                                    outputFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(hostContext, "Video byte is too short. You may want to explain more", Toast.LENGTH_SHORT).show();
                            recordLayout.setVisibility(View.GONE);
                            reRecordLayout.setVisibility(View.VISIBLE);
                        } else {
                            releaseCamera();
                            timber.log.Timber.tag("VidRecordFrag").d("onFinish: 1 trending = %s", trendingHashtags);
                            Intent thumbnail_Activity = new Intent(hostContext, ThumbnailNewPage.class);
                            thumbnail_Activity.putExtra("filename", outputFile.getAbsolutePath());
                            thumbnail_Activity.putExtra("duration", recordedDuration);
                            thumbnail_Activity.putExtra("storage_path", outputFileName);
                            thumbnail_Activity.putExtra("storage_path", outputFileName);
                            thumbnail_Activity.putExtra("trending_hashtags_list", trendingHashtags);
                            thumbnail_Activity.putExtra("hash_tag", hashTag);
                            startActivity(thumbnail_Activity);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Create an instance of Camera
            camera = Camera.open(cameraId);
            calculatePreviewSize(camera);

            // calculatePreviewSize has just set both values, so the preview-size branch is the one
            // that applies the sizes here.
            if (previewHeight != -1 && previewWidth != -1) {
                surfaceView.getLayoutParams().height = previewHeight;
                surfaceView.getLayoutParams().width = previewWidth;
            } else {
                surfaceView.getLayoutParams().height = AppConfig.screenHeight;
                surfaceView.getLayoutParams().width = AppConfig.screenWidth;
            }
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Both listeners receive this fragment so they can act on its fields.
        retryButton.setOnClickListener(new ProgressClickListener(this));
        uploadLayout.setOnClickListener(new GalleryOpenClickListener(this));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        recordTimer.cancel();
        stopRecording();
        releaseCamera(); // If there is an instance of the Camera then close it.
        isRecording = false;
        changeCamButton.setVisibility(View.GONE);
        uploadLayout.setVisibility(View.GONE);
        recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button, 0, 0, 0);
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        orientationHint = 270;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (this.isResumed() && userVisible) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            try {
                // Create an instance of Camera
                timber.log.Timber.tag("VidRecordFrag").d("onVisible: ");
                camera = Camera.open(cameraId);
                calculatePreviewSize(camera);
                camera.startPreview();
            } catch (RuntimeException er) {
                timber.log.Timber.tag("VidRecordFrag").d("onVisible: %s", er.toString());
                er.printStackTrace();
            }
        }
    }

    /**
     * Opens the camera if needed, applies the rotation and starts the preview.
     *
     * @param holder The surface that has been created
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The camera is already open from onCreateView or setUserVisibleHint, so only the rotation
        // and preview are set up here.
        if (camera != null) {
            //Gets camera information like: orientation
            Camera.CameraInfo info;
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            //Get Rotataion value based on our window manager otherwise it'll display in wrong orientation
            int rotation = ((UploadVideoPage) hostContext).getWindowManager().getDefaultDisplay().
                    getRotation();
            int degrees = 0;

            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            // Same formula as the switch-camera path: the camera sensor's orientation minus the
            // display rotation, wrapped into 0 to 359.
            int result = (info.orientation - degrees + 360) % 360;

            try {
                Camera.Parameters p = camera.getParameters();
                p.setRotation(result);
                camera.setParameters(p);
                camera.setDisplayOrientation(90);
                camera.startPreview();
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No camera is held, for example after surfaceDestroyed, so one is opened and
            // configured the same way as above.
            try {
                camera = Camera.open(cameraId);

                //Gets camera information like: orientation
                Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(cameraId, info);

                //Get Rotataion value based on our window manager otherwise it'll display in wrong orientation
                int rotation = ((UploadVideoPage) hostContext).getWindowManager().getDefaultDisplay().
                        getRotation();
                int degrees = 0;

                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }

                int result = (info.orientation - degrees + 360) % 360;

                Camera.Parameters p = camera.getParameters();
                p.setRotation(result);
                camera.setParameters(p);
                camera.setDisplayOrientation(90);
                camera.startPreview();
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                timber.log.Timber.tag("VidRecordFrag").i("Surface Created");
            } catch (RuntimeException e) {
                e.printStackTrace();
                // Reached when the camera cannot be opened or configured; the user is asked to
                // retry, and camera may stay null.
                Toast.makeText(hostContext, "Please wait as your camera gets prepared for recording." +
                        "Try Again later or restart your device.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Applies the rotation to the camera and restarts the preview.
     *
     * @param holder surface holder for SurfaceView
     * @param format The new pixel format of the surface
     * @param width  The new width of the surface
     * @param height The new height of the surface
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs after every surface size or format change, recomputes the rotation the same way as
        // surfaceCreated and restarts the preview. A null camera or other error is only logged.
        try {

            Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, info);
            int rotation = ((UploadVideoPage) hostContext).getWindowManager().getDefaultDisplay().
                    getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            int result = (info.orientation - degrees + 360) % 360;
            Camera.Parameters p = camera.getParameters();
            p.setRotation(result);
            camera.setParameters(p);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview and releases the camera.
     *
     * @param holder The surface being destroyed
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before release, and errors are only logged so the surface
        // teardown continues.
        try {
            if (camera != null) {
                // The reference is cleared here, so surfaceCreated opens the camera again.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
