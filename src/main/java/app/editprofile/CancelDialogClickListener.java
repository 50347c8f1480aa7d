/*
 * Handles a dialog button by ending the edit-profile page with result code 0 and an empty Intent,
 * which the caller reads as a cancellation; the dialog and button index are ignored.
 */
package app.editprofile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import java.util.Objects;

/**
 * A DialogInterface.OnClickListener that finishes the page
 * with a cancelled result.
 */
public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final EditProfileNewPage page;

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        Activity page = this.page;
        Objects.requireNonNull(page);
        // The result has to be set before finish() so that the calling activity receives it.
        page.setResult(0, new Intent());
        page.finish();
    }

    public CancelDialogClickListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
