/*
 * Builds an ACTION_PICK intent over the external image store, wraps it in a chooser and starts it
 * for a result. The request code is PANCardSubmissionPage.DEFAULT_CODE plus 16, so the page must
 * match that same sum. The dialog that offered the choice is hidden, not dismissed.
 */
package app.kyc;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;

/**
 * Opens the gallery through a chooser to pick the PAN card image; the result comes back to the
 * page with request code 16.
 */
public final class ChoosePhotoListener implements View.OnClickListener {
    public final PANCardSubmissionPage page;
    public final Dialog dialog;

    public ChoosePhotoListener(PANCardSubmissionPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        page.startActivityForResult(Intent.createChooser(intent, "Select File"), PANCardSubmissionPage.DEFAULT_CODE + 16);
        dialog.hide();
    }
}
