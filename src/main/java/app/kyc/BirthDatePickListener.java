/*
 * Stores the date picked in the dialog's DatePicker on the page as text, shows it in dobView,
 * clears any error on that field and closes the dialog.
 */
package app.kyc;

import android.view.View;
import android.widget.DatePicker;

import com.dorvovik.dorvovik.KYC.BasicInfoPage;

public final class BirthDatePickListener implements View.OnClickListener {
    public final BasicInfoPage page;
    public final DatePicker datePicker;

    public BirthDatePickListener(BasicInfoPage page, DatePicker datePicker) {
        this.page = page;
        this.datePicker = datePicker;
    }

    @Override
    public final void onClick(View view) {
        // DatePicker months are zero-based
        String date = page.dobValue = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
        // Numbers are not zero-padded: 5 January 1990 gives "1990-1-5", which is also what
        // BasicInfoRequest sends as d_o_b.
        page.dobView.setText(date);
        page.dobView.setError(null);
        page.dobDialog.dismiss();
    }
}
