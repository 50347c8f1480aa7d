/*
 * Switches the text's rounded coloured background on or off. It keeps backgroundEnabled in step,
 * so TextColorListener knows whether a picked colour goes to the text or to the background.
 */
package app.textedit.listeners;

import android.graphics.drawable.GradientDrawable;

import android.graphics.Color;
import android.view.View;

import com.dorvovik.dorvovik.R;

/** Toggles the colored background behind the edited text. */
public final class TextBackgroundToggleListener implements View.OnClickListener {

  public final TextEditDialog editor;

  public TextBackgroundToggleListener(TextEditDialog editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    if (!editor.backgroundEnabled) {
      editor.toggleButton.setBackgroundResource(R.drawable.highlight_rounded_backgorund);
      // A backgroundColor of 1 is what these listeners use for no background, so enabling from
      // that state picks default background and text colours.
      if (editor.backgroundColor == 1) {
        editor.backgroundColor = Color.parseColor("#b52828");
        editor.textColor = Color.parseColor("#ffffff");
      }
      editor.editText.setTextColor(editor.textColor);
      GradientDrawable background = new GradientDrawable();
      background.setCornerRadius(10);
      background.setColor(editor.backgroundColor);
      editor.editText.setBackground(background);
      editor.backgroundEnabled = true;
    } else {
      editor.backgroundEnabled = false;
      editor.editText.setTextColor(editor.textColor);
      editor.toggleButton.setBackgroundResource(R.drawable.rounded_border_text_view);
      // Resetting to 1 also makes TextStyleListener add no background shape.
      editor.backgroundColor = 1;
      editor.editText.setBackground(null);
    }
  }
}
