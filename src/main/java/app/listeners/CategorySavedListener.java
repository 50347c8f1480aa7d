/*
 * On a successful save, stores the page's selected categories locally with Paper and moves on to
 * the trending and following screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.dorvovik.dorvovik.CategoryPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

public final class CategorySavedListener implements Response.Listener {
    public final CategoryPage page;

    public CategorySavedListener(CategoryPage categoryPage) {
        this.page = categoryPage;
    }

    @Override
    public final void onResponse(Object obj) {
        // The selection is written before the new screen starts, so the next screen can read it
        // from the "categories" key.
        Paper.book().write("categories", page.selectedCategories);
        page.startActivity(new Intent(page, TrendingFollowingPage.class));
        page.progressBar.setVisibility(View.GONE);
        // finish() closes the category page, so pressing back from the next screen does not return
        // to it.
        page.finish();
    }
}
