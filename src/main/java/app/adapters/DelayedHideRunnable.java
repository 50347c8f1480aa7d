/*
 * Delayed task posted by CategorySelectListener that ends the selection feedback. It hides the
 * face image and asks the adapter to rebind the item at the stored position.
 */
package app.adapters;

import android.view.View;

public final class DelayedHideRunnable implements Runnable {
    public final CategoryAdapter adapter;
    public final CategoryAdapter.CategoryViewHolder holder;
    public final int position;

    @Override // java.lang.Runnable
    public final void run() {
        CategoryAdapter categoryAdapter = this.adapter;
        CategoryAdapter.CategoryViewHolder categoryViewHolder = this.holder;
        int i = this.position;
        categoryViewHolder.gifImage.setVisibility(View.GONE);
        // notifyItemChanged makes the RecyclerView rebind this position, so the tile is redrawn
        // from the adapter's current data.
        categoryAdapter.notifyItemChanged(i);
    }

    public DelayedHideRunnable(CategoryAdapter categoryAdapter, CategoryAdapter.CategoryViewHolder categoryViewHolder, int i) {
        this.adapter = categoryAdapter;
        this.holder = categoryViewHolder;
        this.position = i;
    }
}
