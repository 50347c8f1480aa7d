/*
 * Shows a list of image URLs, loading each into its row's ImageView and reporting taps through the
 * ImageClickCallback given to the constructor. onBindViewHolder forwards the position to
 * ImageViewHolder.bindPosition, which loads the image and attaches an ImageClickListener that
 * passes the tapped URL to the callback.
 */
package app.booking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.ui.dialog.ImageLoader;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List<String> images;
    public final ImageClickCallback listener;

    @Override
    public int getItemViewType(int i) {
        // One view type per position, so holders are reused only at the position they were made
        // for.
        return i;
    }

    public ImageAdapter(Context context, ImageClickCallback imageClickCallback) {
        this.context = context;
        this.images = new ArrayList<>();
        this.listener = imageClickCallback;
    }

    @Override
    public int getItemCount() {
        List<String> list = this.images;
        // A null images list counts as empty, giving zero rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class ImageViewHolder extends BaseVideoViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_product);
        }

        @Override
        public void updateView() {
        }

        // Adapter this holder belongs to, used by the click listener.
        ImageAdapter getParentAdapter() {
            return ImageAdapter.this;
        }

        @Override
        public void bindPosition(int i) {
            this.position = i;
            // images must hold at least i+1 URLs when the row binds.
            ImageLoader.loadImageFromUrl(ImageAdapter.this.context, this.imageView, ImageAdapter.this.images.get(i));
            // Each bind installs a fresh listener holding this position, replacing the one from
            // any earlier bind.
            this.imageView.setOnClickListener(new ImageClickListener(this, i));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_image, viewGroup, false));
    }

    public interface ImageClickCallback {
        /**
         * Receives the URL of the tapped image, read from images when the tap happens.
         */
        void onImageClick(String str);
    }
}
