/*
 * Opens a photo source chooser for the feedback page, but only when storage, audio and camera
 * permissions are all granted. Otherwise it shows the page's permission dialog and stops. The
 * chooser is a new Dialog stored in page.dialog. Its take and choose buttons are stored on the
 * page and wired to TakePhotoClickListener and ChoosePhotoClickListener.
 */
package app.feedback;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class PhotoChooserClickListener implements View.OnClickListener {
  public final FeedbackPage page;

  @Override public final void onClick(View v) {
    FeedbackPage page = this.page;
    try {
      int read_write = androidx.core.content.ContextCompat.checkSelfPermission(page, "android.permission.WRITE_EXTERNAL_STORAGE");
      int record = androidx.core.content.ContextCompat.checkSelfPermission(page, "android.permission.RECORD_AUDIO");
      int camera = androidx.core.content.ContextCompat.checkSelfPermission(page, "android.permission.CAMERA");
      if ((read_write==PackageManager.PERMISSION_GRANTED && record==PackageManager.PERMISSION_GRANTED && camera==PackageManager.PERMISSION_GRANTED) != true)
      {
        page.showPermissionDialog();
        return;
      }
    } catch(Exception ignored){
      // If the permission check itself throws, the error is printed and the chooser still opens.
      ignored.printStackTrace();
    }
    page.dialog = new Dialog(page);
    // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
    page.dialog.requestWindowFeature(1);
    page.dialog.setContentView(R.layout.dialog_choose_photo);
    Button button0 = (Button)page.dialog.findViewById(R.id.take_photo);
    // The take-photo button is kept in submitButton, replacing whatever that field held before.
    page.submitButton = button0;
    page.uploadButton = (Button)page.dialog.findViewById(R.id.choose_photo);
    page.submitButton.setOnClickListener(new TakePhotoClickListener(page));
    page.uploadButton.setOnClickListener(new ChoosePhotoClickListener(page));
    page.dialog.show();
  }

  public PhotoChooserClickListener(FeedbackPage page) {
    this.page = page;
  }
}
