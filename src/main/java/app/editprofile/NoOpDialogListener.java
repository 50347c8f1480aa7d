/*
 * Shared, stateless dialog click handler whose onClick does nothing, for buttons that need a
 * listener but no action.
 */
package app.editprofile;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int noAction = EditProfileNewPage.NO_ACTION;
    }
}
