/*
 * Row click listener that passes the category captured when the row was bound, together with the
 * clicked view, to that row's holder, which handles selection.
 */
package app.upload.adapters;

import android.view.View;

import app.model.Category;

public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;
    public final Category category;

    public CategoryClickListener(CategoryAdapter.CategoryViewHolder categoryViewHolder, Category category) {
        this.holder = categoryViewHolder;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onCategoryClicked(this.category, view);
    }
}
