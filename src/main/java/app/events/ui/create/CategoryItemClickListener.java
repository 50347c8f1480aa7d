/*
 * When the user picks an entry from the category drop-down, maps the picked title back to a
 * Category in the page's mediaItems and stores that category's id and title on the page.
 */
package app.events.ui.create;

import android.view.View;
import android.widget.AdapterView;

import app.model.Category;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

import java.util.Objects;

public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final CreateNewEventPage page;

    public CategoryItemClickListener(CreateNewEventPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        CreateNewEventPage page = this.page;
        Objects.requireNonNull(page);
        String title = parent.getItemAtPosition(pos).toString();
        Category selected = null;

        // Searches by title, and the first match wins when titles repeat. For example, picking
        // "Music" when mediaItems holds a Category titled "Music" with id 7 sets categoryId to
        // "7". If nothing matches, the earlier choice stays.
        for (Category category : page.mediaItems) {
            String titleM = category.title;
            if (titleM != null && titleM.equals(title)) {
                selected = category;
                break;
            }
        }

        if (selected != null) {
            page.categoryId = String.valueOf(selected.categoryId);
            page.categoryName = selected.title;
        }
    }
}
