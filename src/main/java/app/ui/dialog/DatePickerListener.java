/*
 * Receives the date chosen in a DatePickerDialog and writes it into the shared Calendar. It then
 * formats the date as yyyy-MM-dd and stores it on the event creation page as the start or end
 * date, also showing it in the matching text view. isStartDate picks which side is set.
 */
package app.ui.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Mutated in place by onDateSet, so the caller's Calendar holds the last picked date.
     */
    public final Calendar calendar;
    public final DialogUtils.DateSelectListener datePickListener;
    public final boolean isStartDate;

    public DatePickerListener(Calendar calendar, DialogUtils.DateSelectListener datePickListener, boolean z) {
        this.calendar = calendar;
        this.datePickListener = datePickListener;
        this.isStartDate = z;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        Calendar calendar = this.calendar;
        DialogUtils.DateSelectListener datePickListener = this.datePickListener;
        boolean z = this.isStartDate;

        calendar.set(Calendar.YEAR, i);
        // DatePicker months are zero-based like Calendar.MONTH, so i2 is set unchanged; for
        // example, picking the 5th of March gives i2 = 2 and a formatted month of 03.
        calendar.set(Calendar.MONTH, i2);
        calendar.set(Calendar.DAY_OF_MONTH, i3);
        String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
        Timber.tag(DialogUtils.TAG).i("showDatePicker %s", dateStr);
        // the picked date is handed to the event creation page
        CreateNewEventPage page = (CreateNewEventPage) datePickListener;
        Timber.tag(CreateNewEventPage.TAG).i("datePicked " + z + " " + dateStr);
        // true writes startDate and tv_start_date, and false writes endDate and tv_end_date; the
        // other pair is left untouched.
        if (z) {
            page.startDate = dateStr;
            page.tv_start_date.setText(dateStr);
        } else {
            page.endDate = dateStr;
            page.tv_end_date.setText(dateStr);
        }

    }
}
