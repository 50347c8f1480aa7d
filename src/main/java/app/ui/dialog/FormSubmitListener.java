/*
 * Validates a dialog form that can require a text field, an email field, or both, shaking the
 * label of the first field that fails. When all required fields pass, it hands the values to
 * SubmitListener and dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvovik.bolo.R;

public final class FormSubmitListener implements View.OnClickListener {
    public final Activity activity;
    public final boolean textRequired;
    public final TextView textLabel;
    public final EditText textInput;
    public final boolean emailRequired;
    public final TextView emailLabel;
    public final EditText emailInput;
    public final DialogUtils.SubmitListener submitListener;
    public final AlertDialog dialog;

    public FormSubmitListener(Activity activity, boolean z, TextView textView, EditText editText, boolean z2, TextView textView2, EditText editText2, DialogUtils.SubmitListener submitListener, AlertDialog alertDialog) {
        this.activity = activity;
        this.textRequired = z;
        this.textLabel = textView;
        this.textInput = editText;
        this.emailRequired = z2;
        this.emailLabel = textView2;
        this.emailInput = editText2;
        this.submitListener = submitListener;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        boolean z = this.textRequired;
        TextView textView = this.textLabel;
        EditText editText = this.textInput;
        boolean z2 = this.emailRequired;
        TextView textView2 = this.emailLabel;
        EditText editText2 = this.emailInput;
        DialogUtils.SubmitListener submitListener = this.submitListener;
        AlertDialog alertDialog = this.dialog;
        boolean z3 = true;
        // The text is trimmed first, so a field of spaces counts as empty. When it fails, the
        // email is not checked, so only one label shakes.
        if (z && editText.getText().toString().trim().isEmpty()) {
            textView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            z3 = false;
        }
        if (z3) {
            boolean emailValid = true;
            if (z2) {
                String trim = editText2.getText().toString().trim();
                boolean matches;
                // An empty email fails before the pattern is tried; otherwise
                // Patterns.EMAIL_ADDRESS must match the whole trimmed text.
                if (TextUtils.isEmpty(trim)) {
                    matches = false;
                } else {
                    matches = Patterns.EMAIL_ADDRESS.matcher(trim).matches();
                }
                if (!matches) {
                    textView2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
                    emailValid = false;
                }
            }
            if (emailValid) {
                // A field that is not required is sent as an empty string, so text "  Hi " with
                // only text required submits ("Hi", ""). With neither flag set, the last branch
                // runs and sends the trimmed email.
                if (z && z2) {
                    submitListener.onSubmit(editText.getText().toString().trim(), editText2.getText().toString().trim());
                } else if (z) {
                    submitListener.onSubmit(editText.getText().toString().trim(), "");
                } else {
                    submitListener.onSubmit("", editText2.getText().toString().trim());
                }
                // The dialog stays open after any failed check, so the input can be corrected.
                alertDialog.dismiss();
            }
        }
    }
}
