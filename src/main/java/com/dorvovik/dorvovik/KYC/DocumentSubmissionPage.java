/*
 * Lets the user choose an identity document type, attach a front image and, for two-sided types, a
 * back image, then upload them. onCreate requests the document types with Volley;
 * showDocSelectDialog adds one radio button per type, and confirming a choice sets sideCount and
 * reveals the matching side slots. Tapping a slot sets isFrontSide and opens the photo chooser,
 * and onActivityResult plus the file helpers put the picture in the app cache and record its path
 * in frontPath or backPath. Saving checks those paths against sideCount and hands them to
 * KycUploader, whose callbacks close the uploading dialog and then navigate or report failure.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.kyc.DocumentCameraClickListener;
import app.kyc.DocumentDialogDismissListener;
import app.kyc.DocumentErrorListener;
import app.kyc.DocumentPickClickListener;
import app.kyc.DocumentRequest;
import app.kyc.DocumentResponseListener;
import app.kyc.DocumentScrollRunnable;
import app.kyc.flow.KycUploader;
import app.polygon.Polygon;
import app.util.AppUtils;
import app.util.JarvisUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import com.dorvovik.dorvovik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import androidx.core.content.res.ResourcesCompat;
import app.util.json.JsonUtils;

@SuppressWarnings("ConstantConditions")
public class DocumentSubmissionPage extends AppCompatActivity implements View.OnClickListener, KycUploader.UploadListener {
    public String userId;
    public String frontPath, backPath;
    /**
     * Path that frontPath or backPath held before createImageFile replaced it, so a cancelled
     * result can put it back; starts as an empty string.
     */
    private String lastPath = "";
    /**
     * Which side the next picture belongs to; onClick sets it before the chooser opens, and the
     * result handler and both file helpers read it.
     */
    public Boolean isFrontSide;

    public ImageView frontImage, backImage;

    public TextView selectDocumentText;

    public Dialog selectDialog, uploadingDialog;

    public Button saveButton;

    public TextView dialogTitle;

    public final static int NO_SELECTION = 0;

    /**
     * Filled from outside this file; index i matches the i-th radio button that
     * showDocSelectDialog adds.
     */
    public ArrayList<Polygon> docTypes;

    public int selectedDocId;

    public int panId;

    public FrameLayout frontPlaceholder, backPlaceholder, backSideLayout, frontSideLayout;

    public String selectedDocName;

    public RadioGroup docRadioGroup;

    /**
     * -1 until a document type is confirmed, then the parsed sides count of that type; bt_save
     * branches on it.
     */
    public int sideCount;

    public ProgressBar progressBar;

    /**
     * Read from the "onks" extra with a default of true, so the activity acts as part of
     * onboarding unless a caller passes false.
     */
    public boolean fromOnboarding;

    public ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views pick it up.
        if (JsonUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.darkTheme);
        } else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_document_submission);

        userId = JsonUtils.getUserId(this);

        scrollView = findViewById(R.id.scroll_view);

        progressBar = findViewById(R.id.progress_bar);

        frontPlaceholder = findViewById(R.id.fl_front_placeholder);
        backPlaceholder = findViewById(R.id.fl_back_placeholder);

        frontImage = findViewById(R.id.iv_uploaded_front);
        backImage = findViewById(R.id.iv_uploaded_back);

        backSideLayout = findViewById(R.id.fl_back_side_layout);
        frontSideLayout = findViewById(R.id.fl_front_side_layout);

        // Both side slots stay hidden until a document type is confirmed in the selection dialog.
        frontSideLayout.setVisibility(View.INVISIBLE);
        backSideLayout.setVisibility(View.INVISIBLE);

        docRadioGroup = findViewById(R.id.rg_list);

        backSideLayout.setOnClickListener(this);
        frontSideLayout.setOnClickListener(this);

        selectDocumentText = findViewById(R.id.spinner_select_document);

        saveButton = findViewById(R.id.bt_save);

        if (JsonUtils.isDarkModeEnabled(this)) {
            saveButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.border_white_outline, getTheme()));
        }

        frontPath = "";
        backPath = "";

        isFrontSide = true;

        saveButton.setOnClickListener(this);
        selectDocumentText.setOnClickListener(this);

        // -1 marks "nothing chosen yet" for these three; bt_save reports the sideCount case, and
        // onUploadSuccess checks panId.
        sideCount = -1;
        selectedDocId = -1;
        panId = -1;

        fromOnboarding = getIntent().getBooleanExtra("onks", true);

        docTypes = new ArrayList<>();

        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // The response and error listeners receive this activity, so the document list reaches the
        // page through them rather than through a return value.
        DocumentRequest docRequest = new DocumentRequest(this, Request.Method.GET,
                "https://www.app.example/api/v1/kyc_document_types/",
                new DocumentResponseListener(this),
                new DocumentErrorListener(this));

        requestQueue.add(docRequest);

    }

    /**
     * Non-cancelable so the user cannot close it mid-upload; only onUploadSuccess or onUploadError
     * dismisses it through the uploadingDialog field.
     */
    public final void showUploadingDialog() {
        uploadingDialog = new Dialog(this);
        uploadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadingDialog.setContentView(R.layout.layout_uploading_dialog);
        uploadingDialog.setCancelable(false);
        uploadingDialog.show();
    }

    /**
     * Builds the dialog without showing it; tapping the select-document text shows it, and its OK
     * and cancel buttons route back into onClick.
     */
    public final void showDocSelectDialog() {
        selectDialog = new Dialog(this);
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectDialog.setContentView(R.layout.dialog_select_options);
        TextView ok = selectDialog.findViewById(R.id.bt_ok_dialog);
        TextView cancel = selectDialog.findViewById(R.id.bt_cancel_dialog);

        // Replaces the group found in onCreate, so bt_ok_dialog reads the checked button from this
        // dialog's list.
        docRadioGroup = selectDialog.findViewById(R.id.rg_list);
        dialogTitle = selectDialog.findViewById(R.id.tv_dialog_title);
        dialogTitle.setText(getResources().getString(R.string.select_document_dialog));

        LinearLayout rgButtons = selectDialog.findViewById(R.id.ll_buttons);
        rgButtons.setVisibility(View.VISIBLE);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        timber.log.Timber.tag("KYC_DocSubmissionAct").d("initDocSelectDialog: Creating dialog with list size = %s",docTypes.size());

        // Buttons are added in list order, which lets indexOfChild of the checked button serve as
        // the docTypes index on OK.
        for(int i=0; i<docTypes.size(); i++){
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(docTypes.get(i).name);
            docRadioGroup.addView(radioButton);
        }

        timber.log.Timber.tag("KYC_DocSubmissionAct").d("initDocSelectDialog: unselected = %s",docRadioGroup.getCheckedRadioButtonId());
    }

    public final void showPhotoChooserDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_photo);

        Button dot_haven_button = dialog.findViewById(R.id.take_photo);
        Button not_interested_button = dialog.findViewById(R.id.choose_photo);

        // Both listeners receive the dialog so each can close it when it handles the tap.
        dot_haven_button.setOnClickListener(new DocumentCameraClickListener(this,dialog));
        not_interested_button.setOnClickListener(new DocumentPickClickListener(this,dialog));

        dialog.show();
    }

    @Override
    public void onUploadSuccess(String message) {
        uploadingDialog.dismiss();
        timber.log.Timber.tag("KYC_DocSubmissionAct").d("onSuccess: %s",message);
        // Outside onboarding the page just closes; inside it, -1 in panId sends the user to the
        // selfie step, and any other value goes to the PAN step with that id.
        if(!fromOnboarding) {
            finish();
        }else{
            if (panId == -1) {
                startActivity(new Intent(this, TakeSelfiePage.class));
            } else {
                Intent intent = new Intent(this, PANCardSubmissionPage.class);
                intent.putExtra("pan_id", panId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onUploadError(String message) {
        uploadingDialog.dismiss();
        timber.log.Timber.tag("KYC_DocSubmissionAct").d("onFailure: %s",message);
        AppUtils.showLongToast(this, "There was some problem in uploading the documents. Please try again.");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        timber.log.Timber.tag("KYC_DocSubmissionAct").d("onActivityResult: Taking in result");

        // Request code 16 brings a content URI in the result; 15 brings none, so the picture is
        // read from the path createImageFile put in frontPath or backPath.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 16:
                    Uri imageUri = data.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        if(bitmap!= null){
                            if (isFrontSide) {
                                // The picked image is copied into the cache directory because the
                                // upload works from a file path, not a URI; saveBitmapToFile also
                                // records that path.
                                saveBitmapToFile(bitmap);
                                Glide.with(this).load(bitmap).into(frontImage);
                                frontPlaceholder.setVisibility(View.INVISIBLE);
                            } else {
                                saveBitmapToFile(bitmap);
                                Glide.with(this).load(bitmap).into(backImage);
                                backPlaceholder.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 15:
                    File file;
                    if(isFrontSide){
                        file = new File(frontPath);
                    }else {
                        file = new File(backPath);
                    }
                    try {
                        Bitmap bitmap = null;
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
                        if (bitmap != null) {
                            if (isFrontSide) {
                                Glide.with(this).load(bitmap).into(frontImage);
                                frontPlaceholder.setVisibility(View.INVISIBLE);
                            } else {
                                Glide.with(this).load(bitmap).into(backImage);
                                backPlaceholder.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (requestCode == 15) {
            // Puts back the path saved by createImageFile, so a cancelled result does not leave
            // frontPath or backPath pointing at a new empty temp file. Example: frontPath "a.jpg"
            // becomes "b.jpg" in createImageFile, and cancelling returns it to "a.jpg".
            if (isFrontSide) frontPath = lastPath; else backPath = lastPath;
        }
        scrollView.smoothScrollTo(0, scrollView.getHeight());

        // A second scroll 500 ms later runs after the new image has had time to load and change
        // the layout height.
        scrollView.postDelayed(new DocumentScrollRunnable(this),500);

        timber.log.Timber.tag("KYC_DocSubmissionAct").d("scrollToBottom: Scrolling scrollView");
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.leave_this_page))
                .setPositiveButton("Yes", (dialogInterface, i) -> super.onBackPressed());
        builder.setNegativeButton("No", DocumentDialogDismissListener.instance);
        final AlertDialog alert = builder.create();
        alert.show();
        // getButton returns the buttons only once the dialog exists, which is why colours are set
        // after show().
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.black));
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back_side_layout:
                // The side flag is set before the chooser opens because the later activity result
                // relies on it to pick the target slot.
                isFrontSide = false;
                showPhotoChooserDialog();
                break;
            case R.id.fl_front_side_layout:
                isFrontSide = true;
                showPhotoChooserDialog();
                break;
            case R.id.spinner_select_document:
                if(selectDialog != null)
                    selectDialog.show();
                break;
            case R.id.bt_cancel_dialog:
                if(selectDialog != null) {
                    selectDialog.hide();
                }
                break;
            case R.id.bt_ok_dialog:
                int radioSelected = docRadioGroup.getCheckedRadioButtonId();
                timber.log.Timber.tag("KYC_DocSubmissionAct").d("updateLayout: checked id = " + radioSelected + ", total list count = " + docRadioGroup.getChildCount());
                // getCheckedRadioButtonId returns -1 when nothing is checked, so that case shows
                // the toast instead.
                if (radioSelected > 0) {
                    int docPosition = docRadioGroup.indexOfChild(docRadioGroup.findViewById(radioSelected));
                    String selectedDoc = docTypes.get(docPosition).name;
                    selectedDocId = docTypes.get(docPosition).id;
                    selectedDocName = docTypes.get(docPosition).name;
                    timber.log.Timber.tag("KYC_DocSubmissionAct").d("updateLayout: selected doc = %s",docTypes.get(docPosition));
                    selectDocumentText.setText(selectedDocName);
                    // A sides value that is not a plain integer would throw NumberFormatException
                    // here.
                    sideCount = Integer.parseInt(docTypes.get(docPosition).sides);
                    selectDialog.hide();
                    // Clearing both paths on a new choice keeps images taken for the previous
                    // document type out of the upload.
                    frontPath = "";
                    backPath = "";
                    // Only a count of 1 hides the back slot; any other value shows both slots with
                    // empty images and visible placeholders.
                    if(sideCount == 1){
                        backSideLayout.setVisibility(View.INVISIBLE);
                        frontSideLayout.setVisibility(View.VISIBLE);
                        frontPlaceholder.setVisibility(View.VISIBLE);
                        frontImage.setImageDrawable(null);
                    }
                    else{
                        backSideLayout.setVisibility(View.VISIBLE);
                        frontSideLayout.setVisibility(View.VISIBLE);
                        frontPlaceholder.setVisibility(View.VISIBLE);
                        frontImage.setImageDrawable(null);
                        backPlaceholder.setVisibility(View.VISIBLE);
                        backImage.setImageDrawable(null);
                    }
                }else{
                    AppUtils.showLongToast(this,"Please select a document from the list.");
                }
                break;
            case R.id.bt_save:
                switch (sideCount){
                    case -1:
                        AppUtils.showLongToast(this,"Please select a document from the top to upload pictures.");
                        break;
                    case 1:
                        if(frontPath.isEmpty()){
                            AppUtils.showLongToast(this,"Please upload the front side image of this document!");
                        }
                        else{
                            // The boolean passed to buildUploadKey selects the front key; the
                            // two-sided branch passes false for the back key.
                            String amazonProfileKey = JsonUtils.buildUploadKey(true, userId, selectedDocName);
                            File amazonProfileFile = JsonUtils.getUploadFile(frontPath, this);

                            timber.log.Timber.tag("KYC_DocSubmissionAct").d("validateData: selected doc id = %s",selectedDocId);

                            // The Intent works only as a bundle of named parameters for
                            // KycUploader and is never started as an activity.
                            Intent intent = new Intent();
                            intent.putExtra("kyc_two_side",false);
                            intent.putExtra("kyc_doc_type",selectedDocId);
                            intent.putExtra("kyc_user_id",userId);
                            intent.putExtra("aws_front_key",amazonProfileKey);
                            intent.putExtra("aws_front_file",amazonProfileFile);

                            KycUploader kycUploader = new KycUploader(intent,this, 1);
                            // The listener is assigned before the upload starts, so the success
                            // and error callbacks reach this activity.
                            kycUploader.listener = this;

                            kycUploader.startFrontUpload(getApplicationContext());
                            showUploadingDialog();
                        }
                        break;
                    case 2:
                        if(frontPath.isEmpty()){
                            AppUtils.showLongToast(this,"Please upload the front side image of this document!");
                        }
                        else if(backPath.isEmpty()){
                            AppUtils.showLongToast(this,"Please upload the back side image of this document!");
                        }
                        else {
                            String amazonProfileKey = JsonUtils.buildUploadKey(true, userId, selectedDocName);
                            File amazonProfileFile = JsonUtils.getUploadFile(frontPath, this);

                            String amazonBackKey = JsonUtils.buildUploadKey(false, userId, selectedDocName);
                            File amazonBackFile = JsonUtils.getUploadFile(backPath, this);

                            Intent intent = new Intent();
                            // Same as the one-sided branch, plus the back key and file;
                            // kyc_two_side is set to true.
                            intent.putExtra("kyc_two_side",true);
                            intent.putExtra("kyc_doc_type",selectedDocId);
                            intent.putExtra("kyc_user_id",userId);
                            intent.putExtra("aws_front_key",amazonProfileKey);
                            intent.putExtra("aws_front_file",amazonProfileFile);
                            intent.putExtra("aws_back_key",amazonBackKey);
                            intent.putExtra("aws_back_file",amazonBackFile);

                            KycUploader kycUploader = new KycUploader(intent,this, 1);
                            kycUploader.listener = this;

                            kycUploader.startFrontUpload(getApplicationContext());
                            showUploadingDialog();

                            timber.log.Timber.tag("KYC_DocSubmissionAct").d("validateData: service started");
                        }
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Makes an empty temp file that a later request-code-15 result reads back; createTempFile adds
     * random characters after the "doc" + timestamp prefix, so two calls in one second still get
     * different names.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "doc" + timeStamp;
        File storageDir = getSavedImagesDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for using again
        lastPath = isFrontSide ? frontPath : backPath;
        if(isFrontSide){
            frontPath = image.getAbsolutePath();
        }
        else{
            backPath = image.getAbsolutePath();
        }
        return image;
    }

    /**
     * Writes the bitmap as a full-quality JPEG into the cache directory and records the file path
     * for the current side before writing.
     */
    public final File saveBitmapToFile(Bitmap bitmap) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "doc" + timeStamp;
        File storageDir = getSavedImagesDir();
        File bitmapFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for using again
        if(isFrontSide){
            frontPath = bitmapFile.getAbsolutePath();
        }
        else{
            backPath = bitmapFile.getAbsolutePath();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream( bitmapFile );
            bitmap.compress( Bitmap.CompressFormat.JPEG, 100, fileOutputStream );
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmapFile;
    }

    /**
     * mkdirs does nothing when the directory already exists, and its result is ignored, so calling
     * this on every save is fine.
     */
    public final File getSavedImagesDir() {
        // The app's own cache: identity pictures stay out of shared storage.
        File myDir = new File(getCacheDir(), "saved_images");
        myDir.mkdirs();
        return myDir;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs PAUSED under the same class name that onCreate used when it logged STARTED.
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
    }
}
