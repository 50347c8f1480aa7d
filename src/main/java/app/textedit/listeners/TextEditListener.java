/*
 * Applies changes from the text dialog to a text item that is already on the picture. It builds a
 * style from the background color, font style, typeface and text color, the same way new text is
 * styled. It then passes the stored textView to photoEditor.editText, so that existing view is
 * updated instead of a new one being added.
 */
package app.textedit.listeners;

import android.graphics.Typeface;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.video_edit.EditImagePage;

import java.util.Objects;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;

public final class TextEditListener implements TextEditDialog.TextSubmitCallback {
    public final EditImagePage editor;
    /** The text on the picture that the edited text replaces. */
    public final View textView;

    public TextEditListener(EditImagePage editor, View textView) {
        this.editor = editor;
        this.textView = textView;
    }

    @Override
    public final void applyTextStyle(String text, int color, int bg_color, String style, Typeface typeface, int call_from) {
        EditImagePage editPage = this.editor;
        Objects.requireNonNull(editPage);
        // A new builder is made on each call, so the edited text does not keep style values from
        // any earlier call.
        TextStyleBuilder styleBuilder = new TextStyleBuilder();
        // 1 means "no background"
        if (bg_color != 1) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The box drawn behind the text gets rounded corners of radius 10.
            gradientDrawable.setCornerRadius(10.0f);
            gradientDrawable.setColor(bg_color);
            styleBuilder.getValues().put(TextStyleBuilder.TextStyle.BACKGROUND, gradientDrawable);
        }
        try {
            // A null style makes this string switch throw NullPointerException, which the catch
            // below prints, leaving the builder with no font set.
            switch (style) {
                case "Bold":
                    styleBuilder.withTextFont(Typeface.create(typeface, Typeface.BOLD));
                    break;
                case "Italic":
                    styleBuilder.withTextFont(Typeface.create(typeface, Typeface.ITALIC));
                    break;
                default:
                    styleBuilder.withTextFont(Typeface.create(typeface, Typeface.NORMAL));
                    break;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        styleBuilder.getValues().put(TextStyleBuilder.TextStyle.COLOR, color);

        // Only caller codes 1 and 2 set the text to the left or right; any other value uses plain
        // editText.
        if (call_from == 1 || call_from == 2) {
            // Left for 1 and right for 2; the text is trimmed and padded with one space on each
            // side, so "hi  " becomes " hi " before it replaces the view's content.
            styleBuilder.withGravity(call_from == 1 ? Gravity.START : Gravity.END); editPage.photoEditor.editText(this.textView, AppHelpers.newBuilderWith(" ").append(text.trim()).append(" ").toString(), styleBuilder);
        } else {
            editPage.photoEditor.editText(this.textView, AppHelpers.newBuilderWith(" ").append(text.trim()).append(" ").toString(), styleBuilder);
        }
    }
}
