package app.editprofile;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

/**
 * A DialogInterface.OnClickListener that takes no action when clicked.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared listener for dialog buttons that should only close the dialog; the dialog closes on
     * its own after the click.
     */
    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // Only reads a static field of EditProfileNewPage; the value is not used.
        int marker = EditProfileNewPage.NO_ACTION;
    }
}
