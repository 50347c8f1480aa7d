/*
 * Copies the date chosen in the page's date picker into the page, fills the birth-date field with
 * the formatted value and closes the picker dialog.
 */
package app.editprofile;

import android.view.View;
import android.widget.EditText;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class DatePickerOkClickListener implements View.OnClickListener {
    public final EditProfileNewPage page;

    @Override
    public final void onClick(View view) {
        EditProfileNewPage page = this.page;
        // DatePicker months are zero-based, hence the +1; 5 January 2000 gives "1/5/2000", kept
        // unformatted in dateOfBirth.
        page.dateOfBirth = page.datePicker.getMonth() + 1 + "/" + page.datePicker.getDayOfMonth() + "/" + page.datePicker.getYear();
        EditText dobField = page.dateOfBirthEditText;
        String dateOfBirth = page.dateOfBirth;
        var formattedDate = page.formatDateOfBirth(dateOfBirth);
        dobField.setText(formattedDate);
        page.datePickerDialog.dismiss();
    }

    public DatePickerOkClickListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
