/*
 * When clicked, dismisses the text edit dialog without reading its text or calling the submit
 * callback.
 */
package app.textedit.listeners;

import android.view.View;

/** Closes the text edit dialog. */
public final class DismissListener implements View.OnClickListener {

  public final TextEditDialog dialog;

  public DismissListener(TextEditDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
