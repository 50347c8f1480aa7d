/*
 * Forwards a tap on an image row to the adapter's callback with the URL at the position captured
 * when the row was bound.
 */
package app.booking.adapter;

import android.view.View;

public final class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter.ImageViewHolder holder;
    public final int position;

    public ImageClickListener(ImageAdapter.ImageViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ImageAdapter.ImageViewHolder imageViewHolder = this.holder;
        ImageAdapter adapter = imageViewHolder.getParentAdapter();
        // The URL is looked up at click time, so if images changed since binding, the current
        // entry at that index is passed.
        adapter.listener.onImageClick(adapter.images.get(this.position));
    }
}
