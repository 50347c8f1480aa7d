/*
 * Click handler that looks for an activity able to capture an image and, only when one exists,
 * starts it for request code 20 and hides the page's photo dialog.
 */
package app.editprofile;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import java.util.Objects;

public final class CameraIntentClickListener implements View.OnClickListener {
    public final EditProfileNewPage invoke;

    @Override
    public final void onClick(View view) {
        EditProfileNewPage editProfileNewPage = this.invoke;
        Objects.requireNonNull(editProfileNewPage);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // With no camera app the click does nothing and the dialog stays open.
        if (intent.resolveActivity(editProfileNewPage.getPackageManager()) != null) {
            editProfileNewPage.startActivityForResult(intent, 20);
            editProfileNewPage.photoDialog.hide();
        }
    }

    public CameraIntentClickListener(EditProfileNewPage editProfileNewPage) {
        this.invoke = editProfileNewPage;
    }
}
