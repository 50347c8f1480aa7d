/*
 * Dialog button handler for MonthYearPickerDialog that passes the two pickers' chosen values to
 * the dialog's dateSetListener.
 */
package app.util;

import android.content.DialogInterface;
import android.widget.NumberPicker;

public final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    public final MonthYearPickerDialog owner;
    public final NumberPicker dayPicker;
    public final NumberPicker monthPicker;

    public DatePickerConfirmListener(MonthYearPickerDialog monthYearPickerDialog, NumberPicker numberPicker, NumberPicker numberPicker2) {
        this.owner = monthYearPickerDialog;
        this.monthPicker = numberPicker;
        this.dayPicker = numberPicker2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        // The arguments are null, the first constructor picker's value, the second picker's value,
        // then 0; the clicked button id is ignored.
        this.owner.dateSetListener.onDateSet(null, this.monthPicker.getValue(), this.dayPicker.getValue(), 0);
    }
}
