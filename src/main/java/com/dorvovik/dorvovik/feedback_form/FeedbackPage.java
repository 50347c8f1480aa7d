/*
 * Collects a description, an email address and a mobile number, and lets the user attach one
 * photo. Taking or picking a photo ends in onActivityResult, which turns the result into bytes and
 * passes them to uploadImage. uploadImage posts a multipart form to IMAGE_STORE, and
 * ImageUploadCallback writes the key into imageKey only when the store answers with success. The
 * submit listener is given this page, so it can reach the fields and imageKey. Permissions are
 * asked for in showPermissionDialog and answered in onRequestPermissionsResult.
 */
package com.dorvovik.dorvovik.feedback_form;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import app.feedback.CancelDialogListener;
import app.feedback.DismissFeedbackDialogListener;
import app.feedback.HideProgressRunnable;
import app.feedback.ImageSavedRunnable;
import app.feedback.PhotoChooserClickListener;
import app.feedback.SubmitFeedbackClickListener;
import app.feedback.UploadProgressInterceptor;
import app.feedback.UploadProgressListener;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Feedback form: what went wrong, an email address and a mobile number, and optionally a photo
 * (taken or chosen), which is stored first so that its address goes with the feedback.
 */
public class FeedbackPage extends BaseActivity {
    /**
     * Request codes that the result callbacks below match on: CHOOSE_PHOTO for a picked image,
     * TAKE_PHOTO for a camera result and PERMISSIONS for the permission request.
     */
    public static final int DEFAULT_CODE = 0;
    public static final int CHOOSE_PHOTO = 10;
    public static final int TAKE_PHOTO = 20;
    public static final int PERMISSIONS = 30;
    /** Where feedback photos are stored; a photo's address is this plus its key. */
    public static final String IMAGE_STORE = "https://in-exampleapp.example/";

    public EditText descriptionField, contactEmailField, contactNumberField;
    public ProgressBar progressBar;
    public Button submitButton, uploadButton;
    public Dialog dialog;
    /**
     * Stays null until an upload succeeds. It is written on OkHttp's worker thread, and a failed
     * upload leaves any earlier key in place.
     */
    public String imageKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        descriptionField = findViewById(R.id.et_description);
        contactEmailField = findViewById(R.id.et_email);
        contactNumberField = findViewById(R.id.et_mobile);
        progressBar = findViewById(R.id.progress_bar);
        submitButton = findViewById(R.id.btn_submit);
        // The submit listener is built with the page itself, so it reads the text fields and
        // imageKey at the moment of the click.
        submitButton.setOnClickListener(new SubmitFeedbackClickListener(this));
        findViewById(R.id.btn_add_photo).setOnClickListener(new PhotoChooserClickListener(this));
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
    }

    /**
     * Explains why the photo needs the camera, microphone and storage, and asks for them.
     */
    public void showPermissionDialog() {
        // The positive button sends all three permissions under the PERMISSIONS code, so the
        // answer comes back to onRequestPermissionsResult.
        new AlertDialog.Builder(this)
                .setMessage("Please allow access to the camera, microphone and storage to add a photo.")
                .setPositiveButton("Allow", (d, which) -> ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        PERMISSIONS))
                .setNegativeButton("Cancel", CancelDialogListener.INSTANCE)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the first refused permission and shows a single notice. If every
        // permission was granted, or grantResults is empty because the request was cancelled,
        // nothing is shown.
        if (requestCode == PERMISSIONS) {
            for (int result : grantResults) {
                if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage("A photo can't be added without these permissions.")
                            .setPositiveButton("OK", DismissFeedbackDialogListener.INSTANCE)
                            .show();
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both photo paths read from the returned intent, so a cancelled result or one with no
        // intent stops here.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            byte[] image = null;
            // Without an output file, the camera returns a small Bitmap under the "data" extra. It
            // is compressed to JPEG at quality 90 in memory.
            if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                image = out.toByteArray();
            } else if (requestCode == CHOOSE_PHOTO && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    image = readAll(in);
                }
            }
            // image stays null when the request code matches neither branch or the expected extra
            // or URI is missing, and then no upload starts.
            if (image != null) {
                uploadImage(image);
            }
        } catch (Exception e) {
            // A failure here is only logged. The progress bar has not been shown yet, so nothing
            // needs to be undone.
            timber.log.Timber.tag("FeedbackActivity").e("onActivityResult %s", e.toString());
        }
    }

    /**
     * Copies the stream in 8192-byte chunks until read reports the end. For example, a 20000-byte
     * stream is copied as 8192, 8192 and 3616 bytes, and then read returns -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Stores the photo under a new key; imageKey is set once the store has it.
     */
    public void uploadImage(byte[] image) {
        // Shown before the request goes out. Only the callback's runnables deal with it
        // afterwards.
        progressBar.setVisibility(View.VISIBLE);
        // The key is "feedback/" plus the current milliseconds plus ".jpg", so two uploads started
        // in the same millisecond share a key.
        String key = "feedback/" + System.currentTimeMillis() + ".jpg";
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", key, RequestBody.create(image, MediaType.parse("image/jpeg")))
                .build();
        // A new client is built for each upload. Its network interceptor reports upload progress
        // to the shared UploadProgressListener.INSTANCE.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UploadProgressInterceptor(UploadProgressListener.INSTANCE))
                .build();
        // enqueue returns at once and the callback runs on an OkHttp worker thread. The key
        // travels inside the callback, so success records exactly the key this request used.
        client.newCall(new Request.Builder().url(IMAGE_STORE).post(body).build())
                .enqueue(new ImageUploadCallback(this, key));
    }

    /**
     * Told how the photo upload went; the views are touched on the main thread.
     */
    public static class ImageUploadCallback implements Callback {
        public final FeedbackPage page;
        public final String key;

        public ImageUploadCallback(FeedbackPage page, String key) {
            this.page = page;
            this.key = key;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            timber.log.Timber.tag("FeedbackActivity").e("uploadImage %s", e.toString());
            page.runOnUiThread(new HideProgressRunnable(this));
        }

        @Override
        public void onResponse(Call call, Response response) {
            // The body is closed straight away because only the status code is used, and that code
            // can still be read after closing.
            response.close();
            if (response.isSuccessful()) {
                // imageKey is set on the worker thread before the main-thread runnable is posted,
                // so that runnable already sees the new key.
                page.imageKey = key;
                page.runOnUiThread(new ImageSavedRunnable(this));
            } else {
                page.runOnUiThread(new HideProgressRunnable(this));
            }
        }
    }

    /**
     * All setup happens in onCreate, so this override does nothing.
     */
    @Override
    public void setupLayout() {
    }
}
