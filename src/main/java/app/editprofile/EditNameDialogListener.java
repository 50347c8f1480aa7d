/*
 * Dialog button handler that calls saveAndExit on the name editor page it was built with,
 * whichever button was pressed.
 */
package app.editprofile;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.edit_profile.EditNamePage;

public final class EditNameDialogListener implements DialogInterface.OnClickListener {
    public final EditNamePage page;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.page.saveAndExit();
    }

    public EditNameDialogListener(EditNamePage editNamePage) {
        this.page = editNamePage;
    }
}
