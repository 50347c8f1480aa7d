/*
 * Dialog button handler that closes the phone-number edit page by calling finish, whatever the
 * button index.
 */
package app.editprofile;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

public final class FinishDialogListener implements DialogInterface.OnClickListener {
    public final EditPhoneNumPage page;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.page.finish();
    }

    public FinishDialogListener(EditPhoneNumPage editPhoneNumPage) {
        this.page = editPhoneNumPage;
    }
}
