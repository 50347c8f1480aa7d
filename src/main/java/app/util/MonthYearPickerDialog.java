/*
 * Dialog fragment for choosing a month and a year on two NumberPickers, both starting at the
 * current month and year. OK passes the fragment and both pickers to DatePickerConfirmListener,
 * Cancel goes to CancelDialogListener, and a year change goes to MonthMaxChangeListener with the
 * current year, the month picker and the calendar.
 */
package app.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorvovik.bolo.R;

import java.util.Calendar;

public class MonthYearPickerDialog
extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.AlertDialogMonthPickerStyle);
        LayoutInflater layoutInflater = this.getActivity().getLayoutInflater();
        Calendar currCal = Calendar.getInstance();
        View datePickerDialogView = layoutInflater.inflate(R.layout.date_picker_dialog, null);
        builder.setView(datePickerDialogView);
        NumberPicker monthPicker = datePickerDialogView.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = datePickerDialogView.findViewById(R.id.picker_year);
        monthPicker.setMinValue(0);
        // Calendar.MONTH is zero-based, so in March (2) the range starts as 0..2, shown as
        // Jan..Mar.
        monthPicker.setMaxValue(currCal.get(Calendar.MONTH));
        monthPicker.setValue(currCal.get(Calendar.MONTH));
        String[] monthList = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "June", "July",
                "Aug", "Sep", "Oct", "Nov", "Dec"};
        // Indexes 0..11 map to the twelve labels; only the labels inside the current min..max
        // range are shown.
        monthPicker.setDisplayedValues(monthList);


        final int currYear = currCal.get(Calendar.YEAR);
        // Fixed lower bound for the year range.
        final int minYear = 1990;

        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(currYear);
        yearPicker.setValue(currYear);

        // Without wrapping, scrolling stops at 1990 and at the current year instead of cycling.
        yearPicker.setWrapSelectorWheel(false);

        // Positive button text and listener set on the builder's parameters
        AlertDialog.Builder params = builder;
        params.setPositiveButton("OK",
                new DatePickerConfirmListener(this,  yearPicker, monthPicker));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        monthPicker.setOnValueChangedListener(EmptyValueChangeListener.INSTANCE);
        yearPicker.setOnValueChangedListener(new MonthMaxChangeListener(currYear,  monthPicker, currCal));

        return builder.create();

    }
}
