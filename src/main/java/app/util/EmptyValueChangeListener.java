/*
 * Shared NumberPicker listener that ignores every value change; reading DEFAULT_CODE has no effect
 * on any picker.
 */
package app.util;

import android.widget.NumberPicker;

public final class EmptyValueChangeListener implements NumberPicker.OnValueChangeListener {
    public static final EmptyValueChangeListener INSTANCE = new EmptyValueChangeListener();

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        int i = MonthYearPickerDialog.DEFAULT_CODE;
    }
}
