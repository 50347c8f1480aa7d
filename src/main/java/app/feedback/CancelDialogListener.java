/*
 * Single shared dialog button listener whose onClick changes nothing, so a button wired to it
 * performs no action of its own. INSTANCE is created once in the static initializer.
 */
package app.feedback;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
  public static final CancelDialogListener INSTANCE;

  @Override public final void onClick(DialogInterface dialog, int i) { int anUseless = FeedbackPage.DEFAULT_CODE; }

  static {
    CancelDialogListener cClass = new CancelDialogListener();
    INSTANCE = cClass;
  }
}
