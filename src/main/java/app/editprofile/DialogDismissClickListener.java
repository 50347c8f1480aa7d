/*
 * Closes the page's date picker dialog on a click without reading the picker, so any chosen date
 * is discarded.
 */
package app.editprofile;

import android.view.View;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final EditProfileNewPage page;

    @Override
    public final void onClick(View view) {
        this.page.datePickerDialog.dismiss();
    }

    public DialogDismissClickListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
