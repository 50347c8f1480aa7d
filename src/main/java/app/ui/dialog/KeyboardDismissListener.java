/*
 * Closes a dialog that holds a text field. It clears the field's focus, hides the keyboard through
 * AppUtils for the activity, and only then dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;

public final class KeyboardDismissListener implements View.OnClickListener {
    public final EditText editText;
    public final Activity activity;
    public final AlertDialog dialog;

    public KeyboardDismissListener(EditText editText, Activity activity, AlertDialog alertDialog) {
        this.editText = editText;
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.editText;
        Activity activity = this.activity;
        AlertDialog alertDialog = this.dialog;
        editText.clearFocus();
        AppUtils.hideKeyboard(activity);
        alertDialog.dismiss();
    }
}
