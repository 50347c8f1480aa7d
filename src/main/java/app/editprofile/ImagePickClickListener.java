/*
 * Opens a chooser for picking a gallery image limited to PNG and JPEG types, then hides the photo
 * options dialog; the picked image comes back to the page's activity-result handling under request
 * code 21.
 */
package app.editprofile;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import java.util.Objects;

public final class ImagePickClickListener implements View.OnClickListener {
    public final EditProfileNewPage page;

    @Override
    public final void onClick(View view) {
        EditProfileNewPage page = this.page;
        Objects.requireNonNull(page);
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String[] mimetypes = {"image/png", "image/jpg", "image/jpeg"};
        // The broad type lets picker apps list images, while EXTRA_MIME_TYPES narrows them to the
        // three listed types.
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        page.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), 21);
        page.photoDialog.hide();
    }

    public ImagePickClickListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
