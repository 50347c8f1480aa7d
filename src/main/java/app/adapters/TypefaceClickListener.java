/*
 * Applies one font to the text editor when tapped. The adapter's callback must be a
 * TextEditorCallback, because it is cast before its editor's edit text gets the typeface.
 */
package app.adapters;

import android.graphics.Typeface;
import android.view.View;

import app.textedit.listeners.TextEditorCallback;

public final class TypefaceClickListener implements View.OnClickListener {
    public final FontAdapter view;
    public final Typeface typeface;

    @Override
    public final void onClick(View view) {
        ((TextEditorCallback) this.view.callback).editor.editText.setTypeface(this.typeface);
    }

    public TypefaceClickListener(FontAdapter view, Typeface typeface) {
        super();
        this.view = view;
        this.typeface = typeface;
    }
}
