/*
 * Click handler that starts the device camera so it writes a photo into a file created by the PAN
 * card page. That file is shared with the camera app through a FileProvider URI. If no camera app
 * can take the intent, a toast is shown instead. If the file cannot be created, nothing is
 * launched. The dialog is hidden in every one of these cases.
 */
package app.kyc;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import app.util.AppUtils;

import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;

import java.io.File;
import java.io.IOException;

public final class CameraCaptureListener implements View.OnClickListener {
    public final PANCardSubmissionPage activity;
    public final Dialog dialog;

    public CameraCaptureListener(PANCardSubmissionPage activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and starting
        // such an intent would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = activity.createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile));
                // The result comes back to the activity under request code 15. Because
                // EXTRA_OUTPUT is set, the photo is written to photoFile rather than returned in
                // the result data.
                activity.startActivityForResult(intent, 15);
            }
        } else {
            AppUtils.showShortToast(activity, "No camera application detected.");
        }
        dialog.hide();
    }
}
