package app.textedit.listeners;

import android.graphics.Typeface;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.video_edit.EditImagePage;

import java.util.Objects;

import photo.editor.text.BackgroundDrawable;
import photo.editor.text.TextStyleSet;

public final class TextAddListener implements TextEditDialog.TextSubmitCallback {
    public final EditImagePage editor;

    public TextAddListener(EditImagePage editor) {
        this.editor = editor;
    }

    @Override
    public final void addStyledText(String text, int color, int bg_color, String style, Typeface typeface, int call_from) {
        EditImagePage editPage = this.editor;
        // Fails fast here if the listener was built with no editor, before any styling work.
        Objects.requireNonNull(editPage);
        TextStyleSet styleBuilder = new TextStyleSet();
        // 1 means "no background"
        if (bg_color != 1) {
            BackgroundDrawable gradientDrawable = new BackgroundDrawable();
            gradientDrawable.setCornerRadius(10.0f);
            gradientDrawable.setColor(bg_color);
            styleBuilder.values.put(TextStyleSet.Key.BACKGROUND, gradientDrawable);
        }
        // If Typeface.create throws, or style is null, the font is left unset and the text is
        // still added.
        try {
            switch (style) {
                case "Bold":
                    styleBuilder.setFont(Typeface.create(typeface, Typeface.BOLD));
                    break;
                case "Italic":
                    styleBuilder.setFont(Typeface.create(typeface, Typeface.ITALIC));
                    break;
                default:
                    styleBuilder.setFont(Typeface.create(typeface, Typeface.NORMAL));
                    break;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        styleBuilder.values.put(TextStyleSet.Key.COLOR, color);
        // Only caller codes 1 and 2 are passed on to addTextFrom; any other value uses plain
        // addText.
        if (call_from == 1 || call_from == 2) {
            // Text is trimmed and then padded with one space each side, so "  hi" becomes " hi ".
            editPage.photoEditor.addTextFrom(AppHelpers.newBuilderWith(" ").append(text.trim()).append(" ").toString(), styleBuilder, call_from);
        } else {
            editPage.photoEditor.addText(AppHelpers.newBuilderWith(" ").append(text.trim()).append(" ").toString(), styleBuilder);
        }
    }
}
