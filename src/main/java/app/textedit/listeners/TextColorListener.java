/*
 * Applies a colour from the picker according to backgroundEnabled, rebuilding the rounded
 * background drawable each time so the field matches the stored colours.
 */
package app.textedit.listeners;

import android.graphics.drawable.GradientDrawable;

import com.dorvovik.dorvovik.R;

/** Applies a picked color to the text, or to its background when the background is on. */
public final class TextColorListener implements ColorPickerDialog.ColorSelectListener {

  public final TextEditDialog editor;

  public TextColorListener(TextEditDialog editor) {
    this.editor = editor;
  }

  @Override
  public void onColorSelected(int col) {
    if (!editor.backgroundEnabled) {
      editor.textColor = col;
      editor.editText.setTextColor(col);
      // With the background off, a stored backgroundColor other than 1 is still drawn behind the
      // text.
      if (editor.backgroundColor == 1) {
        editor.editText.setBackground(null);
      } else {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(10);
        background.setColor(editor.backgroundColor);
        editor.editText.setBackground(background);
      }
    } else {
      try {
        if (editor.getActivity() != null) {
          // The text becomes black only when the pick equals the white resource, and white
          // otherwise. Without an activity, textColor stays unchanged.
          if (androidx.core.content.ContextCompat.getColor(editor.getActivity(), R.color.white) == col) {
            editor.textColor = androidx.core.content.ContextCompat.getColor(editor.getActivity(), R.color.black);
          } else {
            editor.textColor = androidx.core.content.ContextCompat.getColor(editor.getActivity(), R.color.white);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The background colour is still set if the colour lookup threw.
      editor.backgroundColor = col;
      editor.editText.setTextColor(editor.textColor);
      GradientDrawable background = new GradientDrawable();
      background.setCornerRadius(10);
      background.setColor(editor.backgroundColor);
      editor.editText.setBackground(background);
    }
  }
}
