/*
 * Keeps the title character counter in step with the title field.
 */
package app.events.ui.create;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

public class TitleTextWatcher implements TextWatcher {
    public final CreateNewEventPage page;

    public TitleTextWatcher(CreateNewEventPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the full text after the change, so the counter shows the total length. For example,
        // pasting three characters into a five-character title shows 8.
        this.page.tv_title_char_count.setText(String.valueOf(s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
