/*
 * Submits the typed hashtag when the keyboard's Done action, or an Enter key, arrives from the
 * search field.
 */
package app.report;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchActionListener implements TextView.OnEditorActionListener {

    public final HashtagBottomSheet sheet;

    public SearchActionListener(HashtagBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Soft keyboard actions come without a KeyEvent
        if (i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A repeated call after a send finds the field already cleared, so it sends nothing
            // but still returns true.
            return this.sheet.submitHashtag();
        }
        return false;
    }
}
