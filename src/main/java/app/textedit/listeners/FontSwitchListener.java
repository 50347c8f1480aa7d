/*
 * Each click loads the next font file from the app assets, applies it to the text field and keeps
 * it in editor.typeface for submission.
 */
package app.textedit.listeners;

import android.graphics.Typeface;
import android.view.View;

/** Cycles the text font through the bundled fonts. */
public final class FontSwitchListener implements View.OnClickListener {

  public final TextEditDialog editor;

  public FontSwitchListener(TextEditDialog editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    // From 0 the order is beyond_wonderland, regular, bold, then helveticaneuelight. The last
    // branch sets switchIndex to 1, so later rounds go regular, bold, light and skip
    // beyond_wonderland.
    editor.switchIndex++;
    if (editor.switchIndex == 1) {
      editor.typeface =
          Typeface.createFromAsset(editor.getActivity().getAssets(), "beyond_wonderland.ttf");
      editor.editText.setTypeface(editor.typeface);
    } else if (editor.switchIndex == 2) {
      editor.typeface =
          Typeface.createFromAsset(editor.getActivity().getAssets(), "proximanova_regular.otf");
      editor.editText.setTypeface(editor.typeface);
    } else if (editor.switchIndex == 3) {
      editor.typeface =
          Typeface.createFromAsset(editor.getActivity().getAssets(), "proxima_nova_bold.otf");
      editor.editText.setTypeface(editor.typeface);
    } else {
      editor.typeface =
          Typeface.createFromAsset(editor.getActivity().getAssets(), "helveticaneuelight.ttf");
      editor.editText.setTypeface(editor.typeface);
      editor.switchIndex = 1;
    }
  }
}
