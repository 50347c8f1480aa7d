/*
 * Opens a delete-comment confirmation dialog on click. The "no" button gets a
 * DialogDismissClickListener and the "yes" button a ReplyDeleteClickListener, each built with the
 * landing page.
 */
package app.landing;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class DeleteCommentClickListener implements View.OnClickListener {

  public final LandingPage landingPage;

  public DeleteCommentClickListener(LandingPage landingPage) {
    this.landingPage = landingPage;
  }

  @Override public final void onClick(View view) {
    LandingPage landingPage = this.landingPage;
    // The new dialog is stored on the page's shareDialog field, replacing whatever it held before.
    landingPage.shareDialog = new Dialog(landingPage);
    // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
    landingPage.shareDialog.requestWindowFeature(1);
    landingPage.shareDialog.setContentView(R.layout.dialog_delete_comment);
    Button button = landingPage.shareDialog.findViewById(R.id.no);
    Button button2 = landingPage.shareDialog.findViewById(R.id.yes);
    button.setOnClickListener(new DialogDismissClickListener(landingPage));
    button2.setOnClickListener(new ReplyDeleteClickListener(landingPage));
    landingPage.shareDialog.show();
  }
}
