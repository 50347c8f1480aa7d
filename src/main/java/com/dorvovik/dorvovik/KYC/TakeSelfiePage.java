/*
 * An Android screen that captures a selfie with the camera app, stores it in the app's cache and
 * uploads it through KycUploader. Tapping the placeholder or "upload another" creates a temp file,
 * shares it with the camera through FileProvider and waits for request code 21. A successful
 * capture shows the photo and reveals the continue buttons; a cancelled one restores the previous
 * path. Continue uploads the file, and the upload callbacks either finish the screen or move on to
 * the next pending step after 3, showing a "submitted" dialog when there is none.
 */
package com.dorvovik.dorvovik.KYC;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.kyc.SelfieDialogClickListener;
import app.kyc.SelfieDialogDismissListener;
import app.kyc.SelfieNavListener;
import app.kyc.flow.KycStatusChecker;
import app.kyc.flow.KycUploader;
import app.util.AppUtils;
import app.util.JarvisUtils;
import io.paperdb.Paper;

import com.bumptech.glide.Glide;

import com.dorvovik.dorvovik.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.json.JsonUtils;

public class TakeSelfiePage extends AppCompatActivity implements View.OnClickListener, KycUploader.UploadListener {
    public static final int DEFAULT_CODE = 0;
    public String imagePath;
    private String lastImagePath = "";
    public boolean checkKyc;
    public Dialog uploadingDialog;
    /**
     * Kept in a field so the uploader that calls back into this screen stays referenced for as
     * long as the screen is alive.
     */
    public KycUploader uploader;

    public RelativeLayout selfiePlaceholder;
    public RelativeLayout actualSelfieLayout;
    public LinearLayout buttonLayout;
    public Button continueButton;
    public Button uploadAnotherButton;
    public ImageView selfieImage;
    public String userId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JsonUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_take_selfie);
        userId = JsonUtils.getUserId(this);
        buttonLayout=findViewById(R.id.bt_layout);
        continueButton = findViewById(R.id.bt_continue);
        uploadAnotherButton =findViewById(R.id.bt_upload_another);
        actualSelfieLayout =findViewById(R.id.rl_actual_selfie_layout);
        selfiePlaceholder=findViewById(R.id.rl_selfie_placeholder);
        selfieImage = findViewById(R.id.iv_selfie);
        Button save=findViewById(R.id.bt_save);
        selfiePlaceholder.setOnClickListener(this);
        actualSelfieLayout.setOnClickListener(this);
        uploadAnotherButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        Intent intent = getIntent();
        // When the "onks" extra is absent, checkKyc defaults to true, so a successful upload
        // continues the KYC flow instead of just finishing.
        checkKyc = intent.getBooleanExtra("onks", true);
        // An empty path makes continue show a warning until a capture has succeeded.
        imagePath = "";
        JarvisUtils.getUserActions(TakeSelfiePage.this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
    }
    @Override
    public void onPause() {
        super.onPause();
        JarvisUtils.getUserActions(TakeSelfiePage.this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        // The user-action log is written to Paper on every pause so that the PAUSED record is
        // persisted.
        Paper.book().write("stored_user_actions", JarvisUtils.getUserActions(getApplicationContext()).toString());
    }

    @Override
    public void onUploadSuccess(String s) {
        // The uploading dialog is always closed first, whichever of the two following paths is
        // taken.
        uploadingDialog.dismiss();
        if (!checkKyc) {
            finish();
            return;
        }
        // If no further step was started, a non-cancellable dialog appears. Its Ok action uses
        // SelfieNavListener in dark mode and SelfieDialogClickListener otherwise.
        if (!KycStatusChecker.startNextPendingStep(3, getApplicationContext())) {
            if(JsonUtils.isDarkModeEnabled(this)){
                new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                        .setTitle("KYC Submitted")
                        .setMessage("Your KYC responses have been submitted, you will be notified once the verification is complete.")
                        .setPositiveButton("Ok", new SelfieNavListener(this))
                        .setCancelable(false)
                        .show();
            }else {
                new AlertDialog.Builder(this)
                        .setTitle("KYC Submitted")
                        .setMessage("Your KYC responses have been submitted, you will be notified once the verification is complete.")
                        .setPositiveButton("Ok", new SelfieDialogClickListener(this))
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    public void onUploadError(String s) {
        uploadingDialog.dismiss();
        // imagePath is left unchanged, so pressing continue again retries with the same photo.
        AppUtils.showLongToast(this, "There was some problem in uploading the documents. Please try again.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DEFAULT_CODE + 21:
                    // The camera app wrote the photo into this file through the EXTRA_OUTPUT URI
                    // set in onClick.
                    File f = new File(imagePath);

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(f));
                        if (bitmap != null) {
                            Glide
                                    .with(this)
                                    .load(bitmap)
                                    .into(selfieImage);
                            // After the first successful capture the placeholder is removed from
                            // the layout, and the photo together with the continue and "upload
                            // another" buttons are shown.
                            selfiePlaceholder.setVisibility(View.GONE);
                            actualSelfieLayout.setVisibility(View.VISIBLE);
                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } else if (requestCode == DEFAULT_CODE + 21) {
            // A cancelled capture would otherwise leave imagePath on the empty temp file, so the
            // path saved in onClick is restored; on a first capture that is the empty string.
            imagePath = lastImagePath;
        }
    }

    /**
     * Unlike the PAN screen's version, this one does not save lastImagePath itself; onClick does
     * that before calling it. Files go into the same cache folder, and the random part that
     * createTempFile adds keeps the names unique.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The app's own cache: identity pictures stay out of shared storage.
        File storageDir = new File(getCacheDir(), "saved_images");
        storageDir.mkdirs();
        File imageFile = File.createTempFile(
                "doc" + timeStamp,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    public void onBackPressed() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.leave_this_page))
                    .setPositiveButton("Yes", (dialog, which) -> super.onBackPressed());
            builder.setNegativeButton("No", SelfieDialogDismissListener.instance);
            AlertDialog alert = builder.create();
            alert.show();
            // The buttons exist only after show(), so their colors are set afterwards.
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

                case R.id.rl_selfie_placeholder:
                // The placeholder and the "upload another" button both start a fresh capture.
                case R.id.bt_upload_another:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no installed app handles the capture
                    // intent, which leads to the toast instead of a crash.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        // If createImageFile throws, imagePath is left unchanged and no camera is
                        // started.
                        lastImagePath = imagePath;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (photoFile != null) {
                            // The authority must match a FileProvider declared by the app. The
                            // content URI lets the camera app write into this app's private cache.
                            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // This extra asks for the front camera (facing 1), but camera apps are
                            // free to ignore it.
                            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                            startActivityForResult(intent, DEFAULT_CODE + 21);
                        }
                    } else {
                        AppUtils.showLongToast(this, "No camera application detected.");
                    }
                    break;
                case R.id.bt_continue:
                    // imagePath is non-empty only after a capture that returned OK, or a path
                    // restored from one, since cancelled captures roll back.
                    if (!imagePath.isEmpty()) {
                        String frontKey = JsonUtils.buildUploadKey(true, userId, "selfie");
                        File front = JsonUtils.getUploadFile(imagePath,this);
                        final Intent lastIntent = new Intent();
                        lastIntent.putExtra("kyc_two_side", false);
                        lastIntent.putExtra("kyc_user_id", userId);
                        lastIntent.putExtra("aws_front_key", frontKey);
                        lastIntent.putExtra("aws_front_file", front);
                        // No status text is set here, so the dialog shows whatever text the layout
                        // holds by default.
                        uploadingDialog = new Dialog(this);
                        uploadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        uploadingDialog.setContentView(R.layout.layout_uploading_dialog);
                        uploadingDialog.setCancelable(false);
                        uploadingDialog.show();
                        // The third argument is 3 here, while the PAN screen passes 1.
                        uploader = new KycUploader(lastIntent, this, 3);
                        uploader.listener = this;
                        uploader.startFrontUpload(getApplicationContext());
                    } else {
                        AppUtils.showLongToast(this, "Please capture a selfie where your face is visible for verification.");
                    }
                    break;
        }
    }
}
