/*
 * Starts a camera capture for a document photo. A file from page.createImageFile is shared through
 * FileProvider as the output location, and the result comes back to the page with request code 15.
 * The chooser dialog is hidden in every case.
 */
package app.kyc;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;

import java.io.File;
import java.io.IOException;

import app.util.AppUtils;

public final class DocumentCameraClickListener implements View.OnClickListener {
    public final DocumentSubmissionPage page;
    public final Dialog dialog;

    public DocumentCameraClickListener(DocumentSubmissionPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // When no app handles the capture action, a toast is shown instead.
        if (intent.resolveActivity(page.getPackageManager()) != null) {
            File file = null;
            try {
                file = page.createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If createImageFile threw, the stack trace is printed and nothing is launched.
            if (file != null) {
                intent.putExtra("output", FileProvider.getUriForFile(page, page.getPackageName() + ".fileprovider", file));
                page.startActivityForResult(intent, 15);
            }
        } else {
            AppUtils.showShortToast(page, "No camera application detected.");
        }
        dialog.hide();
    }
}
