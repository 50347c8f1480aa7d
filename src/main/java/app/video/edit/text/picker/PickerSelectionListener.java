/*
 * Callback that receives the filter item chosen in the filter picker.
 */
package app.video.edit.text.picker;

public interface PickerSelectionListener {
    void onItemSelected(FilterItem filterItem);
}
