/*
 * Shows a list of Category items in a RecyclerView, with one item_selection_category row per
 * entry. Binding a row sets its title, loads its picture with Glide from a source chosen by the
 * dark-mode setting, shows the follow icon only for selected entries and attaches a
 * CategorySelectListener that holds the adapter, the position and the holder. The list passed to
 * the constructor is kept by reference, so later changes to it show up at the next bind.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.util.json.JsonUtils;

import com.dorvovik.bolo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class CategoryAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final ArrayList<Category> categories;
    public CategoryListener listener;

    public CategoryAdapter(ArrayList<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder instances.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.title.setText(categories.get(position).title);
        // In dark mode the picture is loaded from the parentCategory value instead of image.
        if (!JsonUtils.isDarkModeEnabled(context))
            Glide.with(context).load(categories.get(position).image).into(viewHolder.image);
        else
            Glide.with(context).load(categories.get(position).parentCategory).into(viewHolder.image);
        // Both branches set visibility because holders are recycled, and a row reused from a
        // selected entry would otherwise keep its icon.
        if (!categories.get(position).selected)
            viewHolder.followIcon.setVisibility(View.GONE);
        else
            viewHolder.followIcon.setVisibility(View.VISIBLE);
        // A new listener is made on every bind, so it holds this row's current position and
        // holder.
        viewHolder.container.setOnClickListener(new CategorySelectListener(CategoryAdapter.this, position, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_category, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public RelativeLayout container;
        public GifImageView gifImage;
        public ImageView followIcon;

        public CategoryViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.category_checkbox);
            image = (ImageView) view.findViewById(R.id.category_image);
            container = (RelativeLayout) view.findViewById(R.id.category_rl);
            gifImage = (GifImageView) view.findViewById(R.id.gif_image);
            followIcon = (ImageView) view.findViewById(R.id.follow_img);
        }
    }

    public interface CategoryListener {
    }
}
