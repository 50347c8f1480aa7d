/*
 * Starts a chooser for any image type through ACTION_GET_CONTENT, with the result going to
 * FeedbackPage under CHOOSE_PHOTO. It then hides the page's dialog.
 */
package app.feedback;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

/**
 * Opens the gallery to choose a photo, using request code 10 for the result.
 */
public final class ChoosePhotoClickListener implements View.OnClickListener {
  public final FeedbackPage page;
  @Override public final void onClick(View v) {
    FeedbackPage page = this.page;
    Intent choosePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
    choosePictureIntent.setType("image/*");
    page.startActivityForResult(Intent.createChooser(choosePictureIntent, "Choose a photo"), FeedbackPage.CHOOSE_PHOTO);
    // hide keeps the dialog object, so a later show() brings back the same dialog.
    page.dialog.hide();
  }
  public ChoosePhotoClickListener(FeedbackPage page) {
    this.page = page;
  }
}
