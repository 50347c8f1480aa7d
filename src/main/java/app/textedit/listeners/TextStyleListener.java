/*
 * Receives the submitted text from SubmitTextListener and builds a TextStyleBuilder from its
 * colours, font name and alignIndex. It then adds the text to the image page's photo editor.
 */
package app.textedit.listeners;

import android.graphics.Typeface;

import com.dorvovik.dorvovik.video_edit.EditImagePage;

import java.util.Objects;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import ja.burhanrashid52.photoeditor.TextStyleBuilder;

/** Adds the submitted text to the image with its colors, font style and alignment. */
public final class TextStyleListener implements TextEditDialog.TextSubmitCallback {

  public final EditImagePage page;

  public TextStyleListener(EditImagePage page) {
    this.page = page;
  }

  @Override
  public void applyTextStyle(
      String text, int textColor, int bgColor, String fontName, Typeface typeface, int alignIndex) {
    EditImagePage ref = page;
    Objects.requireNonNull(ref);
    TextStyleBuilder style = new TextStyleBuilder();
    // A bgColor of 1 means no background, so no shape is added.
    if (bgColor != 1) {
      GradientDrawable shape = new GradientDrawable();
      shape.setCornerRadius(10);
      shape.setColor(bgColor);
      style.getValues().put(TextStyleBuilder.TextStyle.BACKGROUND, shape);
    }
    try {
      // code becomes 0 only for "Bold" and 1 only for "Italic", each checked by hash and then by
      // equals. Any other name gets the NORMAL style of the given typeface.
      int hash = fontName.hashCode();
      int code = -1;
      if (hash != -2094913968) {
        if (hash == 2076325 && fontName.equals("Bold")) {
          code = 0;
        }
      } else if (fontName.equals("Italic")) {
        code = 1;
      }
      if (code != 0) {
        if (code != 1) {
          style.withTextFont(Typeface.create(typeface, Typeface.NORMAL));
        } else {
          style.withTextFont(Typeface.create(typeface, Typeface.ITALIC));
        }
      } else {
        style.withTextFont(Typeface.create(typeface, Typeface.BOLD));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    style.getValues().put(TextStyleBuilder.TextStyle.COLOR, textColor);
    // alignIndex 1 maps to START gravity and 2 to END; any other value, such as 0 for center, sets
    // no gravity.
    if (alignIndex == 1 || alignIndex == 2) {
      // The text is trimmed and padded with one space on each side, so "  hi " becomes " hi ".
      style.withGravity(alignIndex == 1 ? Gravity.START : Gravity.END); ref.photoEditor.addText(
          new StringBuilder(" ").append(text.trim()).append(" ").toString(), style);
    } else {
      ref.photoEditor.addText(
          new StringBuilder(" ").append(text.trim()).append(" ").toString(), style);
    }
  }
}
