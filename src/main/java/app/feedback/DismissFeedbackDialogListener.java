/*
 * Single shared dialog button listener whose onClick has no effect of its own. Its one INSTANCE is
 * built in the static initializer and reused by every caller.
 */
package app.feedback;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class DismissFeedbackDialogListener implements DialogInterface.OnClickListener {
  public static final DismissFeedbackDialogListener INSTANCE;

  @Override public final void onClick(DialogInterface dialog, int i) { int anUseless = FeedbackPage.DEFAULT_CODE; }

  static {
    DismissFeedbackDialogListener cClass = new DismissFeedbackDialogListener();
    INSTANCE = cClass;
  }
}
