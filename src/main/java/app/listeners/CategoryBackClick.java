/*
 * Sends a tap on the category page's back control through the page's normal back handling.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.CategoryPage;

public final class CategoryBackClick implements View.OnClickListener {
    public final CategoryPage page;

    public CategoryBackClick(CategoryPage categoryPage) {
        this.page = categoryPage;
    }

    @Override
    public final void onClick(View view) {
        this.page.onBackPressed();
    }
}
