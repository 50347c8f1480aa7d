/*
 * Each click moves the dialog through three text styles, storing the style name and typeface that
 * SubmitTextListener later hands to TextStyleListener.
 */
package app.textedit.listeners;

import android.graphics.Typeface;
import android.view.View;

/** Cycles the text style between normal, bold and italic. */
public final class FontCycleListener implements View.OnClickListener {

  public final TextEditDialog editor;

  public FontCycleListener(TextEditDialog editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    // cycleIndex 1 loads the regular font and 2 the bold font; 3 applies italic and resets to 0,
    // so the next click returns to regular.
    editor.cycleIndex++;
    if (editor.cycleIndex == 1) {
      editor.fontName = "Normal";
      editor.fontLabel.setText("Normal");
      editor.typeface =
          Typeface.createFromAsset(editor.getActivity().getAssets(), "proximanova_regular.otf");
      editor.editText.setTypeface(editor.typeface);
    } else if (editor.cycleIndex == 2) {
      editor.fontName = "Bold";
      editor.fontLabel.setText("Bold");
      editor.typeface =
          Typeface.createFromAsset(editor.getActivity().getAssets(), "proxima_nova_bold.otf");
      editor.editText.setTypeface(editor.typeface);
    } else if (editor.cycleIndex == 3) {
      editor.fontName = "Italic";
      editor.fontLabel.setText("Italic");
      // Italic uses the label's typeface with the ITALIC style and leaves editor.typeface as the
      // bold font from the previous step.
      Typeface typeface = editor.fontLabel.getTypeface();
      editor.editText.setTypeface(typeface, Typeface.ITALIC);
      editor.cycleIndex = 0;
    }
  }
}
