/*
 * Keyboard action handler for the phone input that starts updatePhoneNumber on the Done action or
 * on an Enter key event.
 */
package app.editprofile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

import java.util.Objects;

public final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    public final EditPhoneNumPage page;


    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        EditPhoneNumPage editPhoneNumPage = this.page;
        Objects.requireNonNull(editPhoneNumPage);
        // keyEvent is null for IME actions, so it is checked before its key code is read.
        if (i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            editPhoneNumPage.updatePhoneNumber();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling of the
        // action still runs.
        return false;
    }

    public PhoneEditorActionListener(EditPhoneNumPage editPhoneNumPage) {
        this.page = editPhoneNumPage;
    }
}
