/*
 * NumberPicker listener that limits another picker's maximum to the calendar's current month
 * whenever the watched picker reaches a trigger value.
 */
package app.util;

import android.widget.NumberPicker;

import java.util.Calendar;

public final class MonthMaxChangeListener implements NumberPicker.OnValueChangeListener {
    public final int triggerValue;
    public final NumberPicker picker;
    public final Calendar calendar;

    public MonthMaxChangeListener(int triggerValue2, NumberPicker numberPicker, Calendar calendar2) {
        this.triggerValue = triggerValue2;
        this.picker = numberPicker;
        this.calendar = calendar2;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        int i = MonthYearPickerDialog.DEFAULT_CODE;
        // Calendar field 2 is MONTH, counted from zero: if the calendar is in May the maximum
        // becomes 4, and any other value restores 11.
        if (newVal == this.triggerValue) {
            NumberPicker numberPicker2 = this.picker;
            Calendar calendar2 = this.calendar;
            numberPicker2.setMaxValue(calendar2.get(2));
            return;
        }
        this.picker.setMaxValue(11);
    }
}
