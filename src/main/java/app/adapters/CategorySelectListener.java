/*
 * Handles a tap on one category tile. It toggles that category's id in the page's selection set
 * and updates the prompt visibility. It also flips the tile's selected flag in the adapter and
 * shows a smiley or sad face image, then schedules DelayedHideRunnable to hide the image 800 ms
 * later. The page's selection set and the adapter's per-item flag are toggled separately, so they
 * match only if both start out matching.
 */
package app.adapters;

import android.os.Handler;
import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.CategoryPage;

public final class CategorySelectListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;
    public final CategoryAdapter.CategoryViewHolder holder;

    @Override
    public final void onClick(View view) {
        CategoryAdapter categoryAdapter = this.adapter;
        int i = this.position;
        CategoryAdapter.CategoryViewHolder categoryViewHolder = this.holder;
        // Nothing happens when the adapter has no listener. When it has one, the cast below
        // assumes it is a CategoryPage.
        CategoryAdapter.CategoryListener categoryListener = categoryAdapter.listener;
        if (categoryListener != null) {
            CategoryPage categoryPage = (CategoryPage) categoryListener;
            // Category ids are kept as strings by concatenating with an empty string, so an id of
            // 12 is stored as "12". The contains, remove and add calls must all use this same
            // conversion to match each other.
            if (categoryPage.selectedCategories.contains("" + categoryPage.categoryList.get(i).categoryId)) {
                categoryPage.selectedCategories.remove("" + categoryPage.categoryList.get(i).categoryId);
            } else {
                categoryPage.selectedCategories.add("" + categoryPage.categoryList.get(i).categoryId);
            }
            try {
                // The "please select" prompt is hidden (INVISIBLE) once 3 or more categories
                // are chosen and shown again below that.
                if (categoryPage.selectedCategories.size() >= 3) {
                    categoryPage.pleaseSelectText.setVisibility(View.INVISIBLE);
                } else {
                    categoryPage.pleaseSelectText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This flag is flipped independently of the selection set above. A newly selected tile
            // gets the smiley image and a deselected one gets the sad image.
            if (!categoryAdapter.categories.get(i).selected) {
                categoryAdapter.categories.get(i).selected = true;
                categoryViewHolder.gifImage.setImageResource(R.drawable.smily_category);
            } else {
                categoryAdapter.categories.get(i).selected = false;
                categoryViewHolder.gifImage.setImageResource(R.drawable.sad_smiley);
            }
            categoryViewHolder.gifImage.setVisibility(View.VISIBLE);
            // The no-argument Handler binds to the current thread's looper. The click runs on the
            // UI thread, so the hide also runs there, 800 ms later, with the same holder and
            // position.
            new Handler().postDelayed(new DelayedHideRunnable(categoryAdapter, categoryViewHolder, i), 800L);
        }
    }

    public CategorySelectListener(CategoryAdapter categoryAdapter, int i, CategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.adapter = categoryAdapter;
        this.position = i;
        this.holder = categoryViewHolder;
    }
}
