/*
 * Sends the keyboard's done action, or an Enter key press, to the sheet's submitSearchText.
 */
package app.picker;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class HashtagEditorActionListener implements TextView.OnEditorActionListener {

    public final HashtagBottomFrag owner;

    public HashtagEditorActionListener(HashtagBottomFrag host) {
        this.owner = host;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Other actions return false, so the field handles them normally; for a submit, its result
        // decides whether the event is consumed.
        return actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ?
                owner.submitSearchText() : false;
    }
}
