/*
 * Opens a chooser for picking an image from external media storage. The page receives the result
 * with request code 16, alongside code 15 used by DocumentCameraClickListener. The dialog is
 * hidden right after the launch.
 */
package app.kyc;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;

public final class DocumentPickClickListener implements View.OnClickListener {
    public final DocumentSubmissionPage page;
    public final Dialog dialog;

    public DocumentPickClickListener(DocumentSubmissionPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        page.startActivityForResult(Intent.createChooser(intent, "Select File"), 16);
        dialog.hide();
    }
}
