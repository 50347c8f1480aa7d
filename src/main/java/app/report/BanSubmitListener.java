/*
 * Checks the ban dialog's checkboxes and reason before anything is sent. It refuses an empty
 * selection and requires a reason only when the first option is checked. Otherwise it passes all
 * four flags to BanUserDialog.sendBanRequest and closes the dialog. A failed check shows a toast
 * and leaves the dialog open so the user can correct it.
 */
package app.report;

import android.view.View;
import android.widget.Toast;

public final class BanSubmitListener implements View.OnClickListener {

    public final BanUserDialog dialog;

    public BanSubmitListener(BanUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean option1Checked, option2Checked, option3Checked, option4Checked;
        option1Checked = this.dialog.option1CheckBox.isChecked();
        option2Checked = this.dialog.option2CheckBox.isChecked();
        option3Checked = this.dialog.option3CheckBox.isChecked();
        option4Checked = this.dialog.option4CheckBox.isChecked();
        if (!option1Checked && !option2Checked && !option3Checked && !option4Checked) {
            Toast.makeText(this.dialog.context, "Select at least one option", Toast.LENGTH_SHORT).show();
        } else {
            // The first box becomes end_current_live in the request, and only that option needs a
            // reason; for example, boxes 2 and 3 with an empty reason are sent as they are.
            if (option1Checked) {
                if (!this.dialog.reasonInput.getText().toString().isEmpty()) {
                    this.dialog.sendBanRequest(option1Checked, option2Checked, option3Checked, option4Checked);
                    this.dialog.dismiss();
                } else {
                    Toast.makeText(this.dialog.context, "Enter the reason", Toast.LENGTH_SHORT).show();
                }
            } else {
                this.dialog.sendBanRequest(option1Checked, option2Checked, option3Checked, option4Checked);
                this.dialog.dismiss();
            }
        }
    }
}
