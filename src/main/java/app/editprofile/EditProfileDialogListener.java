/*
 * Dialog button handler tied to one profile edit page; any click runs that page's saveProfile,
 * whatever the button index.
 */
package app.editprofile;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class EditProfileDialogListener implements DialogInterface.OnClickListener {
    public final EditProfileNewPage page;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.page.saveProfile();
    }

    public EditProfileDialogListener(EditProfileNewPage editProfileNewPage) {
        this.page = editProfileNewPage;
    }
}
