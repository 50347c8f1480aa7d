/*
 * Opens the category drop-down on touch once categories have loaded. If the field already holds
 * text, the adapter filter first runs with a null constraint, so the drop-down is not narrowed to
 * the typed text.
 */
package app.events.ui.create;

import android.view.MotionEvent;
import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

public final class CategoryTouchListener implements View.OnTouchListener {
    public final CreateNewEventPage page;

    public CategoryTouchListener(CreateNewEventPage page) {
        this.page = page;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CreateNewEventPage page = this.page;

        if (page.categories.size() > 0) {
            if (!page.spinner_category.getText().toString().equals("")) {
                page.categoryAdapter.getFilter().filter(null);
            }
            page.spinner_category.showDropDown();
        }
        // Returning false leaves the touch unconsumed, so the field still handles it as usual.
        return false;
    }
}
