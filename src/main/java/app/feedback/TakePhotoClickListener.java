/*
 * Launches the system camera with request code 20 and hides the chooser dialog, but only when some
 * activity can handle the capture intent. Otherwise the tap does nothing.
 */
package app.feedback;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class TakePhotoClickListener implements View.OnClickListener {
  public final FeedbackPage page;

  @Override public final void onClick(View v) {
    FeedbackPage page = this.page;
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (takePictureIntent.resolveActivity(page.getPackageManager()) != null) {
      page.startActivityForResult(takePictureIntent, 20);
      page.dialog.hide();
    }
  }

  public TakePhotoClickListener(FeedbackPage page) {
    this.page = page;
  }
}
