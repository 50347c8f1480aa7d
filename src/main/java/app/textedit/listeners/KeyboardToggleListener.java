/*
 * Clicks the text field, then asks the input method manager to toggle the soft keyboard, which
 * shows it when hidden and hides it when shown.
 */
package app.textedit.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Objects;

/** Focuses the text field and toggles the soft keyboard. */
public final class KeyboardToggleListener implements View.OnClickListener {

  public final TextEditDialog editor;

  public KeyboardToggleListener(TextEditDialog editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    Objects.requireNonNull(editor);
    // A null editor throws before this block; errors inside it are only printed.
    try {
      editor.editText.performClick();
      editor.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
