/*
 * Single shared, stateless instance used as the negative button of the light-styled permission
 * dialog; its body only reads a tag.
 */
package app.discover;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.discover.CampaignPage;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public static final EmptyDialogClickListener INSTANCE = new EmptyDialogClickListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only dismisses the dialog.
        String tag = CampaignPage.TAG;
    }
}
