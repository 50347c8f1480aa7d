/*
 * An Android screen that collects one photo of a PAN card, from the camera or the gallery, keeps
 * it as a JPEG in the app's cache, and uploads it through KycUploader. Tapping the front-side
 * layout opens a chooser dialog whose listeners lead back to onActivityResult with request code 15
 * (camera) or 16 (gallery). The field imagePath is the shared state: createImageFile and
 * saveBitmapToFile set it, a cancelled camera result restores it from lastImagePath, and the save
 * button reads it. The upload callbacks close the uploading dialog and then either finish the
 * screen or hand over to the next pending KYC step, showing a "submitted" dialog when there is
 * none.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.kyc.CameraCaptureListener;
import app.kyc.ChoosePhotoListener;
import app.kyc.PanCardRequest;
import app.kyc.PanDialogClickListener;
import app.kyc.PanDialogDismissListener;
import app.kyc.PanErrorListener;
import app.kyc.PanNavListener;
import app.kyc.PanResponseListener;
import app.kyc.flow.KycStatusChecker;
import app.kyc.flow.KycUploader;
import app.util.AppUtils;
import app.util.JarvisUtils;
import io.paperdb.Paper;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import com.dorvovik.dorvovik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.json.JsonUtils;

/**
 * Acts as its own click handler for the three tappable views and as the upload listener, so
 * KycUploader reports back through onUploadSuccess and onUploadError.
 */
public class PANCardSubmissionPage extends AppCompatActivity implements View.OnClickListener, KycUploader.UploadListener {
    public static final int DEFAULT_CODE = 0;
    public ImageView uploadedFrontImage;
    public FrameLayout frontPlaceholder;

    public String imagePath;
    private String lastImagePath = "";
    public int panId;
    public Dialog uploadingDialog;
    public boolean checkKyc;
    public String userId;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_front_side_layout:
                Dialog dialog1 = new Dialog(this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_choose_photo);
                Button camera_choice = dialog1.findViewById(R.id.take_photo);
                Button gallery_choice = dialog1.findViewById(R.id.choose_photo);
                camera_choice.setOnClickListener(new CameraCaptureListener(this,dialog1));
                gallery_choice.setOnClickListener(new ChoosePhotoListener(this,dialog1));
                dialog1.show();
                break;
            case R.id.bt_save:
                // File.length() is 0 both for a missing file and for the empty temp file that
                // createImageFile creates before the camera writes into it, so this rejects a path
                // that holds no picture yet.
                if (imagePath != null && !imagePath.isEmpty() && new File(imagePath).length() > 0) {
                    String frontKey = JsonUtils.buildUploadKey(true, userId, "PAN");
                    File front = JsonUtils.getUploadFile(imagePath,this);
                    Intent intent = new Intent();
                    // panId comes from the "pan_id" extra read in onCreate, and is -1 when the
                    // caller did not supply one.
                    intent.putExtra("kyc_doc_type", panId);
                    intent.putExtra("kyc_two_side", false);
                    intent.putExtra("kyc_user_id", userId);
                    intent.putExtra("aws_front_key", frontKey);
                    intent.putExtra("aws_front_file", front);
                    // Passing an empty status makes showUploadingDialog show its default
                    // "Uploading..." text.
                    showUploadingDialog("");
                    KycUploader
                            uploader = new KycUploader(intent, this,1);
                    uploader.listener = this;
                    uploader.startFrontUpload(getApplicationContext());
                } else {
                    AppUtils.showLongToast(this, "Please upload your picture for verification.");
                }
                break;
            case R.id.tv_skip:
                // When checkKyc is false the screen ends immediately. When it is true, the next
                // pending step after 2 is started, and only if none was started does the submitted
                // dialog appear.
                if (!checkKyc)
                    finish();
                else {
                    if (!KycStatusChecker.startNextPendingStep(2, getApplicationContext())) {
                        showSubmittedDialog();
                    }
                }
                break;
        }

    }

    /**
     * The dialog cannot be cancelled, so the user must press Ok. The dark-mode branch attaches
     * PanDialogClickListener and the light branch attaches PanNavListener, so what Ok does depends
     * on the theme.
     */
    public final void showSubmittedDialog() {
        if(JsonUtils.isDarkModeEnabled(this)){
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle("KYC Submitted")
                    .setMessage("Your KYC responses have been submitted, you will be notified once the verification is complete.")
                    .setPositiveButton("Ok", new PanDialogClickListener(this))
                    .setCancelable(false)
                    .show();
        }else {
            new AlertDialog.Builder(this)
                    .setTitle("KYC Submitted")
                    .setMessage("Your KYC responses have been submitted, you will be notified once the verification is complete.")
                    .setPositiveButton("Ok", new PanNavListener(this))
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout is
        // inflated with the chosen theme.
        if (JsonUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_pancard_submission);
        // Method 0 is a Volley GET. The request is only queued here, and its result is handled by
        // PanResponseListener or PanErrorListener.
        Volley.newRequestQueue(this)
                .add(new PanCardRequest(this, 0,
                        "https://www.kycapp.example/api/v1/kyc_document_types/",
                        new PanResponseListener(this),
                        new PanErrorListener(this)
                ));
        // The wait dialog is shown while the document-type request is in flight and cannot be
        // cancelled by the user.
        showUploadingDialog("Please wait...");

        frontPlaceholder = findViewById(R.id.fl_front_placeholder);
        FrameLayout frontlayout = findViewById(R.id.fl_front_side_layout);
        uploadedFrontImage = findViewById(R.id.iv_uploaded_front);
        TextView tv_skip = findViewById(R.id.tv_skip);
        Button save = findViewById(R.id.bt_save);

        frontlayout.setOnClickListener(this);
        save.setOnClickListener(this);
        tv_skip.setOnClickListener(this);

        // Starting with an empty path makes the save check fail until a photo has been taken or
        // picked.
        imagePath = "";
        panId = getIntent().getIntExtra("pan_id", -1);
        Intent intent = getIntent();
        // When the "onks" extra is absent, checkKyc defaults to true, which means uploads and
        // skips continue into the KYC flow instead of just finishing.
        checkKyc = intent.getBooleanExtra("onks", true);
        userId = JsonUtils.getUserId(this);
        JarvisUtils.getUserActions(PANCardSubmissionPage.this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
    }

    @Override
    public void onPause() {
        super.onPause();
        JarvisUtils.getUserActions(PANCardSubmissionPage.this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        // The user-action log is persisted with Paper on every pause, under "stored_user_actions",
        // so the PAUSED record just added is saved.
        Paper.book().write("stored_user_actions", JarvisUtils.getUserActions(getApplicationContext()).toString());
    }

    /**
     * Each call builds a new dialog and replaces the field, so a later dismiss() closes only the
     * most recently shown one.
     */
    public final void showUploadingDialog(String status) {
        uploadingDialog = new Dialog(this);
        uploadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadingDialog.setContentView(R.layout.layout_uploading_dialog);
        TextView tv_status = uploadingDialog.findViewById(R.id.tv_uploading_status);
        if (status.isEmpty())
            status = "Uploading...";
        tv_status.setText(status);
        uploadingDialog.setCancelable(false);
        uploadingDialog.show();
    }

    @Override
    public void onUploadSuccess(String s) {
        // Dismissing first ensures the uploading dialog is gone before this screen finishes or
        // starts the next step.
        uploadingDialog.dismiss();
        if (!checkKyc) {
            finish();
            return;
        }
        if (!KycStatusChecker.startNextPendingStep(2, getApplicationContext()))
            showSubmittedDialog();
    }

    @Override
    public void onUploadError(String s) {
        // The chosen photo and imagePath are kept, so the user can press save again to retry.
        uploadingDialog.dismiss();
        AppUtils.showLongToast(this, "There was some problem in uploading the documents. Please try again.");
    }


    /**
     * File.createTempFile inserts a random number between the prefix and ".jpg", so two files
     * created within the same second still get distinct names.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = getSaveDirectory();
        File imageFile = File.createTempFile(
                "doc" + timeStamp,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The previous path is kept so that a cancelled camera result (the non-OK branch for code
        // 15 in onActivityResult) can restore it instead of leaving imagePath on an empty temp
        // file.
        lastImagePath = imagePath;
        imagePath = imageFile.getAbsolutePath();
        return imageFile;
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 15 is the camera result. The camera app has written into the file at
                // imagePath, so that file is decoded and shown.
                case DEFAULT_CODE+15:
                    File f = new File(imagePath);
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(f));
                        if (bitmap != null) {
                            Glide
                                    .with(this)
                                    .load(bitmap)
                                    .into(uploadedFrontImage);
                            // INVISIBLE hides the placeholder while keeping its space in the
                            // layout.
                            frontPlaceholder.setVisibility(View.INVISIBLE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 16 is the gallery result. The picked content URI is decoded, then copied
                // into the cache as a JPEG so that imagePath names a local file the save button
                // can upload.
                case DEFAULT_CODE+16:
                    Uri selectedImageuri = data.getData();
                    try {
                        Bitmap bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageuri);
                        if (bitmap != null) {
                            saveBitmapToFile(bitmap);
                            Glide
                                    .with(this)
                                    .load(bitmap)
                                    .into(uploadedFrontImage);
                            frontPlaceholder.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } else if (requestCode == DEFAULT_CODE + 15) {
            imagePath = lastImagePath;
        }
    }

    @Override
    public void onBackPressed() {
            // Back asks for confirmation first, and only "Yes" calls the default back handling,
            // which leaves the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.leave_this_page))
                    .setPositiveButton("Yes", (dialog, which) -> super.onBackPressed());
            builder.setNegativeButton("No", PanDialogDismissListener.instance);
            AlertDialog alert = builder.create();
            alert.show();
            // The dialog's buttons are created when it is shown, so their colors can only be set
            // after show().
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));

    }
    /**
     * imagePath is set before the bytes are written. If compressing or writing fails, the
     * exception is only logged and the path points at an empty file, which the save handler's
     * length check rejects.
     */
    public final File saveBitmapToFile(Bitmap bitmap) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = getSaveDirectory();
        File imageFile = File.createTempFile(
                "doc" + timeStamp,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imagePath = imageFile.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG quality and gives the largest files.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    @NonNull
    public final File getSaveDirectory() {
        // The app's own cache: identity pictures stay out of shared storage.
        File myDir = new File(getCacheDir(), "saved_images");
        // mkdirs() returns false when the folder already exists, so its result is ignored and the
        // folder is returned either way.
        myDir.mkdirs();
        return myDir;
    }

}
