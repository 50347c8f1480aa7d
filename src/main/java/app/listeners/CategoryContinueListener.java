/*
 * Continue button of the category picker. It refuses to go on until at least three categories are
 * chosen. It then joins the chosen entries into a comma-separated string, records each one as a
 * user action and asks the page to save.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;
import app.util.JarvisUtils;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.CategoryPage;

public final class CategoryContinueListener implements View.OnClickListener {
    public final CategoryPage page;

    public CategoryContinueListener(CategoryPage categoryPage) {
        this.page = categoryPage;
    }

    @Override
    public final void onClick(View view) {
        CategoryPage categoryPage = this.page;
        // With fewer than three, it shows the hint text and a toast and returns without touching
        // selectedCategoryIds or saving.
        if (categoryPage.selectedCategories.size() < 3) {
            categoryPage.pleaseSelectText.setVisibility(View.VISIBLE);
            AppUtils.showLongToast(categoryPage, categoryPage.getResources().getString(R.string.please_select_atleast_3_categories_to_start));
            return;
        }
        // Reset before the loop so a second click does not keep ids from the first. Each pass adds
        // an entry and a "," separator.
        categoryPage.selectedCategoryIds = "";
        for (String next : categoryPage.selectedCategories) {
            categoryPage.selectedCategoryIds = AppHelpers.appendThreeAndBuild(new StringBuilder(), categoryPage.selectedCategoryIds, next, ",");
            JarvisUtils.getUserActions(categoryPage).recordEvent(next);
        }
        // Drops the trailing separator left by the last pass, e.g. "a,b,c," becomes "a,b,c".
        categoryPage.selectedCategoryIds = categoryPage.selectedCategoryIds.substring(0, categoryPage.selectedCategoryIds.length() - 1);
        // saveCategorySettings takes no arguments and works from the page's state, so the ids must
        // be complete before this call.
        categoryPage.saveCategorySettings();
    }
}
