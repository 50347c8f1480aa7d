/*
 * Shows video thumbnails with title, likes and views; a null entry in items is drawn as a progress
 * row, and removeLoadingItem drops such an entry from the end. Binding goes through each holder's
 * bindPosition. Thumbnail rows load their image with Glide, first from a rewritten address, and
 * post a delayed retry if that fails.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;

import app.model.Video;
import app.util.helpers.AppHelpers;

/**
 * This is a RecyclerView Adapter class that generates Views based on Video Data contained in a list
 */
public class VideoThumbnailAdapter extends RecyclerView.Adapter {
    /**
     * Mutable and may be null. Null elements are loading rows, and non-null ones need non-null
     * createdAt and caption for binding.
     */
    public ArrayList<Video> items;
    public final Context context;

    public VideoThumbnailAdapter(Context context, ArrayList<Video> items, String profileId) {
        this.context = context;
        this.items = items;
    }

    /**
     * Drops the trailing loading row, if there is one. With 5 items whose last is null, index 4 is
     * removed and notifyItemRemoved(4) is sent, since size is read after removal. An empty list
     * makes get(-1) throw, and the catch absorbs it, so nothing changes.
     */
    public void removeLoadingItem() {
        try {
            if (items == null)
                return;
            if (items.get(items.size() - 1) == null) {
                if (items.size() - 1 >= 0) {
                    items.remove(items.size() - 1);
                    notifyItemRemoved(items.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // null means a loading row (type 1); any video is type 0.
        if (items.get(position) != null) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseVideoViewHolder viewHolder;
        if (viewType == 0) {
            View view = AppHelpers.inflateView(parent, R.layout.list_item_vb_thumbnail, parent,false);
            viewHolder = new ThumbnailViewHolder(view);
        } else {
            View view = AppHelpers.inflateView(parent, R.layout.item_progress_view, parent,false);
            viewHolder = new EmptyViewHolder(view);
        }
        return viewHolder;
    }

    public class ThumbnailViewHolder extends BaseVideoViewHolder {
        // Enclosing adapter, reached by this holder's click listener
        public final VideoThumbnailAdapter adapter = VideoThumbnailAdapter.this;

        public final ImageView thumbnailView;
        public final TextView titleView;
        public final TextView likesView;
        public final TextView viewsView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_profile_thumbnail_image);
            titleView = itemView.findViewById(R.id.tv_vb_title_profile);
            likesView = itemView.findViewById(R.id.tv_likes);
            viewsView = itemView.findViewById(R.id.tv_views);
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            // Non-null here, because only type-0 rows get a ThumbnailViewHolder.
            final Video video = items.get(position);
            // createdAt holds the thumbnail address in this adapter; an empty value skips loading.
            if (!video.createdAt.isEmpty())
                loadThumbnail(thumbnailView, true, video.createdAt);

            thumbnailView.setOnClickListener(new VideoPageClickListener(this, position));

            if (!video.caption.isEmpty()) {
                // Strips anchor tags but keeps their text: "<a href=x>#fun</a> day" becomes "#fun
                // day".
                titleView.setText(video.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1")
                );
            } else {
                titleView.setText("");
            }
            viewsView.setText(video.viewCount);
            likesView.setText(video.likeCount);
        }

        /**
         * Nothing to reset; bindPosition sets all three texts on every bind.
         */
        @Override
        public void updateView() {

        }

        /** A thumbnail load's listener; its retry reaches the holder through it. */
        public abstract class ThumbnailRequestListener implements com.bumptech.glide.request.RequestListener<Drawable> {
            public final ThumbnailViewHolder holder = ThumbnailViewHolder.this;
        }

        /**
         * Loads url into imageView with a 60-second timeout. Glide.with is static, so calling it
         * through a null Glide reference still runs. Any exception while building the request is
         * printed and the view is left as it is.
         */
        public final void loadThumbnail(ImageView imageView, boolean resize, String url) {
            try {
                if (resize) {
                    // request the resized thumbnail; on failure retry with the original url after a second
                    ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.Glide) null).with(context)
                            .load(url.replace("https://media-bucket.example/", "http://media-bucket.example/200x300/"))
                            .timeout(60000))
                            .listener(new ThumbnailRequestListener() {
                                @Override
                                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException exception, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    // The retry runs 1000 ms later through ImageLoadRunnable,
                                    // which gets this listener and through it the holder.
                                    new Handler().postDelayed(new ImageLoadRunnable(this,imageView, url), 1000);
                                    // Returning false lets Glide go on with its normal failure
                                    // handling for the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide set the drawable on the target
                                    // itself.
                                    return false;
                                }
                            })
                            .into(imageView);
                } else {
                    ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.Glide) null).with(context).asDrawable().load(url).timeout(60000))
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
