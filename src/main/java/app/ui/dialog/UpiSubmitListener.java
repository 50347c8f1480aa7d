/*
 * Submits the value typed into a UPI field. The input is trimmed, and if it is non-empty and a
 * listener is set, the field loses focus, the keyboard is hidden, the value is reported as
 * onResult("upi", value) and the dialog is dismissed. An empty or whitespace-only entry leaves the
 * dialog open with nothing reported.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;

public final class UpiSubmitListener implements View.OnClickListener {
    public final EditText editText;
    public final DialogUtils.ResultListener upiListener;
    public final Activity activity;
    public final AlertDialog alertDialog;

    public UpiSubmitListener(EditText editText, DialogUtils.ResultListener upiListener, Activity activity, AlertDialog alertDialog) {
        this.editText = editText;
        this.upiListener = upiListener;
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.editText;
        DialogUtils.ResultListener upiListener = this.upiListener;
        Activity activity = this.activity;
        AlertDialog alertDialog = this.alertDialog;

        // Trimming makes input made only of spaces count as empty.
        String obj = editText.getText().toString().trim();
        if (upiListener != null && !obj.isEmpty()) {
            // Focus is cleared and the keyboard hidden before the dialog closes, so the keyboard
            // does not stay on screen afterwards.
            editText.clearFocus();
            AppUtils.hideKeyboard(activity);
            upiListener.onResult("upi", obj);
            alertDialog.dismiss();
        }
    }
}
