/*
 * Shared, stateless dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package app.editprofile;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * One instance can serve every dialog because it holds no state.
     */
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int tag = EditPhoneNumPage.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
