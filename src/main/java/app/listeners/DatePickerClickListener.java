/*
 * Click handler for a date dialog on BoloActionBreakdownPage. It formats the picker's chosen day
 * as day-month-year text and shows it in the bound TextView. It then stores the text as the start
 * or end date, as fixed at construction, and closes the dialog.
 */
package app.listeners;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;

import java.util.Objects;

public final class DatePickerClickListener implements View.OnClickListener {
	public final BoloActionBreakdownPage activity;
	public final DatePicker datePicker;
	public final TextView textView;
	public final boolean isStartDate;

	public DatePickerClickListener(BoloActionBreakdownPage activity, DatePicker datePicker, TextView textView, boolean isStartDate) {
		this.activity = activity;
		this.datePicker = datePicker;
		this.textView = textView;
		this.isStartDate = isStartDate;
	}

	@Override
	public final void onClick(View v) {
		BoloActionBreakdownPage activity = this.activity;
		DatePicker datePicker = this.datePicker;
		TextView textView = this.textView;
		boolean isStartDate = this.isStartDate;
		Objects.requireNonNull(activity);
		// DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so day 5 with
		// month index 2 becomes "5-3-" followed by the year.
		activity.unusedDateText = datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear();
		textView.setText(activity.unusedDateText);
		// Clears any error shown on the field now that it holds a date.
		textView.setError(null);
		String date = activity.unusedDateText;
		if (isStartDate) {
			activity.startDateValue = date;
		} else {
			activity.endDateValue = date;
		}
		// The shared dialog is closed only after the text field and the stored value are both set.
		activity.datePickerDialog.dismiss();
	}
}
