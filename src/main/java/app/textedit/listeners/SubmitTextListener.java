/*
 * Finishes text editing: hides the keyboard, closes the dialog and forwards the text. The colours,
 * font name, typeface and alignIndex set by the other listeners go with it, and TextStyleListener
 * renders them.
 */
package app.textedit.listeners;

import android.text.TextUtils;
import android.view.View;

/** Hides the keyboard, closes the dialog and passes non-empty text to the callback. */
public final class SubmitTextListener implements View.OnClickListener {

  public final TextEditDialog editor;
  public final View inputView;

  public SubmitTextListener(TextEditDialog editor, View inputView) {
    this.editor = editor;
    this.inputView = inputView;
  }

  @Override
  public void onClick(View v) {
    editor.inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    editor.dismiss();
    String text = editor.editText.getText().toString();
    // Empty input or a missing callback ends here, with nothing forwarded.
    if (!TextUtils.isEmpty(text) && editor.submitCallback != null) {
      editor.submitCallback.applyTextStyle(
          text,
          editor.textColor,
          editor.backgroundColor,
          editor.fontName,
          editor.typeface,
          editor.alignIndex);
    }
  }
}
