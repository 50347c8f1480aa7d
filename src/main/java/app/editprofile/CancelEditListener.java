/*
 * Dialog button handler that leaves the name editor without saving: it sets result code 0 with an
 * empty Intent and finishes the page.
 */
package app.editprofile;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvovik.dorvovik.edit_profile.EditNamePage;

import java.util.Objects;

public final class CancelEditListener implements DialogInterface.OnClickListener {
    public final EditNamePage invoke;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditNamePage editNamePage = this.invoke;
        Objects.requireNonNull(editNamePage);
        // 0 is Activity.RESULT_CANCELED.
        editNamePage.setResult(0, new Intent());
        editNamePage.finish();
    }

    public CancelEditListener(EditNamePage editNamePage) {
        this.invoke = editNamePage;
    }
}
