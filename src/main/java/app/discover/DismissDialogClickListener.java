/*
 * Closes the discover page's alert dialog for any button pressed, because the button id in which
 * is ignored.
 */
package app.discover;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class DismissDialogClickListener
implements DialogInterface.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.page.alertDialog.dismiss();
    }

    public DismissDialogClickListener(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}
