/*
 * Submit button of the category page. It checks for at least three selections, builds
 * selectedCategoryIds as a comma-joined string, logs every choice through the user-actions
 * recorder and then saves.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;
import app.util.JarvisUtils;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.CategoryPage;

public final class CategorySubmitListener implements View.OnClickListener {
    public final CategoryPage page;

    public CategorySubmitListener(CategoryPage categoryPage) {
        this.page = categoryPage;
    }

    @Override
    public final void onClick(View view) {
        CategoryPage categoryPage = this.page;
        // Below three selections it shows the hint and a toast and stops, so nothing is saved.
        if (categoryPage.selectedCategories.size() < 3) {
            categoryPage.pleaseSelectText.setVisibility(View.VISIBLE);
            AppUtils.showLongToast(categoryPage, categoryPage.getResources().getString(R.string.please_select_atleast_3_categories_to_start));
            return;
        }
        // Cleared first so ids from an earlier click are not carried over. The loop adds each
        // entry followed by ",".
        categoryPage.selectedCategoryIds = "";
        for (String next : categoryPage.selectedCategories) {
            categoryPage.selectedCategoryIds = AppHelpers.appendThreeAndBuild(new StringBuilder(), categoryPage.selectedCategoryIds, next, ",");
            JarvisUtils.getUserActions(categoryPage).recordEvent(next);
        }
        // Cuts the final character, the separator after the last entry, e.g. "x,y,z," gives
        // "x,y,z".
        categoryPage.selectedCategoryIds = categoryPage.selectedCategoryIds.substring(0, categoryPage.selectedCategoryIds.length() - 1);
        // Runs only after the joined string is finished, because the save reads it from the page.
        categoryPage.saveCategorySettings();
    }
}
