/*
 * Lists categories, each with an image and a title, in a RecyclerView and lets the user pick at
 * most two of them. A row click goes through CategoryClickListener to its holder. The holder edits
 * the adapter's set of selected category ids, recolors the row and reports the choice to the
 * category sheet's listener. The set is copied from the caller when the adapter is built, so later
 * clicks do not change the caller's set. When a row is bound, its color comes from that set.
 */
package app.upload.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.model.Category;
import app.picker.CategoryBottomSheet;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * When this list is null, the adapter shows no rows and binding does nothing.
     */
    public ArrayList<Category> categories;
    public final Context context;
    /**
     * This must be a CategoryBottomSheet when a row is clicked, because the click handler casts it
     * to reach that sheet's listener.
     */
    public CategorySelectionListener listener;
    /**
     * Holds ids matched against Category.categoryId; a click adds an id only while the set has
     * fewer than two entries.
     */
    public Set<String> selectedNames;

    public class CategoryViewHolder extends BaseVideoViewHolder {
        public ImageView imageView;
        public TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_image);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        public void updateView() {
            // Clears the recycled row's background and title before it is bound again, so nothing
            // from the previous category shows.
            this.imageView.setBackground(null);
            this.nameView.setText("");
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            updateView();
            ArrayList<Category> categoryList = CategoryAdapter.this.categories;
            if (categoryList != null) {
                final Category category = categoryList.get(position);
                com.bumptech.glide.Glide.with(CategoryAdapter.this.context).load(category.image).into(this.imageView);
                this.nameView.setText(category.title);
                Set<String> set = CategoryAdapter.this.selectedNames;
                // A category counts as selected when its id is in the set; unselected rows are
                // tinted white and selected rows blue.
                if (set == null || !set.contains(category.categoryId)) {
                    this.nameView.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.white));
                    this.imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(CategoryAdapter.this.context, R.color.white), PorterDuff.Mode.SRC_IN);
                } else {
                    this.nameView.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.blue));
                    this.imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(CategoryAdapter.this.context, R.color.blue), PorterDuff.Mode.SRC_IN);
                }
                // Each bind creates a new listener that captures this row's category, so a
                // recycled holder never reports the category it showed before.
                this.itemView.setOnClickListener(new CategoryClickListener(this, category));
            }
        }

        void onCategoryClicked(Category category, View view) {
            Set<String> set = CategoryAdapter.this.selectedNames;
            // Removing a selection is always allowed, even when two categories are already chosen.
            if (set != null && set.contains(category.categoryId)) {
                CategoryAdapter.this.selectedNames.remove(category.categoryId);
                this.nameView.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.white));
                this.imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(CategoryAdapter.this.context, R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                Set<String> set2 = CategoryAdapter.this.selectedNames;
                // With two ids already chosen, a third click only shows a short toast and returns
                // without telling the listener. With one or none chosen, the id is added and the
                // row is tinted with the header color. If the set is null, nothing is recorded but
                // the row is still tinted. Both adding and removing then go on to send the id and
                // title to the sheet's listener.
                if (set2 == null || set2.size() < 2) {
                    Set<String> set3 = CategoryAdapter.this.selectedNames;
                    if (set3 != null) {
                        set3.add(category.categoryId);
                    }
                    this.nameView.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.header_color));
                    this.imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(CategoryAdapter.this.context, R.color.header_color), PorterDuff.Mode.SRC_IN);
                } else {
                    Toast.makeText(CategoryAdapter.this.context, "You can select upto 2 categories only.", 0).show();
                    return;
                }
            }
            ((CategoryBottomSheet) CategoryAdapter.this.listener).listener.onCategorySelected(category.categoryId, category.title);
        }
    }

    public interface CategorySelectionListener {
    }

    @Override
    public int getItemCount() {
        ArrayList<Category> categoryList = this.categories;
        if (categoryList != null) {
            return categoryList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_category_name_image, viewGroup, false));
    }

    /**
     * Throws NullPointerException if set is null, because its entries are copied with addAll.
     */
    public CategoryAdapter(Context context, ArrayList<Category> categoryList, Set<String> set) {
        this.categories = categoryList;
        this.context = context;
        HashSet<String> hashSet = new HashSet<>();
        this.selectedNames = hashSet;
        hashSet.addAll(set);
        timber.log.Timber.tag("CategBottomRedAda").d("CategoryBottomRedAdapter: %s", set);
    }
}
