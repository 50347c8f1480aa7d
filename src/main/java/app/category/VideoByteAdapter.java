/*
 * RecyclerView adapter for a category's videos, where a null entry in the list stands for a
 * loading row. Video rows get a holder sized from the screen width. The holder fills title, views,
 * duration, likes and like icons, and loads a small thumbnail with a delayed full-size retry.
 * Clicks open LandingPage through VideoClickListener, which first calls removeLoadingItem to drop
 * a trailing null row.
 */
package app.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.adapters.EmptyViewHolder;
import app.model.AppConfig;
import app.model.Video;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import timber.log.Timber;

public class VideoByteAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Non-null entries become video rows (view type 0) and null entries loading rows (view type
     * 1).
     */
    public ArrayList<Video> videos;

    public class VideoViewHolder extends BaseVideoViewHolder {
        public TextView duration;
        public ImageView likeIcon;
        public TextView likes;
        public ImageView notLikeIcon;
        public ImageView thumbnail;
        public TextView title;
        public TextView views;

        public VideoViewHolder(View itemView) {
            super(itemView);
            int itemHeight;
            this.thumbnail = itemView.findViewById(R.id.vb_image);
            this.title = itemView.findViewById(R.id.video_byte_title);
            this.views = itemView.findViewById(R.id.tv_vb_views);
            this.duration = itemView.findViewById(R.id.tv_duration);
            // Row height is 30% of the screen width, or 100 when that is not positive, then
            // doubled: a 1080-pixel width gives 324 and a row of 648.
            int itemHeight2 = ((AppConfig.screenWidth * 30) / 100);
            if (itemHeight2 <= 0) {
                itemHeight = 100;
            } else {
                itemHeight = itemHeight2;
            }
            Timber.tag("ParticularCatVidAdap").d(AppHelpers.newBuilderWith("size ViewHolder: ").append((AppConfig.screenWidth * 30) / 100).append(" ").append((int) (((double) itemHeight) * 2.0d)).toString());
            // Overrides the inflated layout's height so every video row has the same size.
            itemView.getLayoutParams().height = (int) (((double) itemHeight) * 2.0d);
            this.likes = itemView.findViewById(R.id.tv_likes);
            this.likeIcon = itemView.findViewById(R.id.iv_like);
            this.notLikeIcon = itemView.findViewById(R.id.iv_not_like);
        }

        @Override
        public void updateView() {
        }

        @Override
        public void bindPosition(int position) {
            // Stores the bound position before reading the video, then records a view of it
            // through the user-action store on every bind.
            this.position = position;
            Video v = VideoByteAdapter.this.videos.get(position);
            JarvisUtils.getUserActions(VideoByteAdapter.this.context).recordView(v.id);
            // createdAt is used as the thumbnail URL; an empty value leaves the image view as it
            // was and only logs.
            if (!v.createdAt.isEmpty()) {
                loadThumbnail(this.thumbnail, true, v.createdAt);
            } else {
                Timber.tag("ParticularCatVidAdap").d("onBindViewHolder: thumbnail is null");
            }
            this.thumbnail.setOnClickListener(new VideoClickListener(VideoByteAdapter.this, position));
            if (!v.caption.isEmpty()) {
                // Strips anchor tags but keeps their text: "<a href='x'>#fun</a> clip" becomes
                // "#fun clip".
                this.title.setText(v.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
            } else {
                this.title.setText("");
            }
            TextView textView = this.views;
            String t = v.viewCount;
            try {
                t.equals("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView.setText(t);
            this.duration.setText(v.getText());
            this.likes.setText(v.likeCount);
            // The liked flag is refreshed from stored likes on every bind, then exactly one of the
            // two icons is shown.
            v.liked = FeedJsonParser.isTopicLiked(VideoByteAdapter.this.context, v.id);
            if (v.liked) {
                this.likeIcon.setVisibility(View.VISIBLE);
                this.notLikeIcon.setVisibility(View.GONE);
                return;
            }
            this.likeIcon.setVisibility(View.GONE);
            this.notLikeIcon.setVisibility(View.VISIBLE);
        }

        // The small variant retries with the full-size image after a second if it fails to load
        public final void loadThumbnail(final ImageView imageView, boolean useSmallerSize, final String url) {
            try {
                // The small request swaps the URL's host prefix for a 200x300 path, and a URL
                // without that prefix loads unchanged; both branches allow 60 seconds.
                if (useSmallerSize) {
                    ((RequestBuilder) Glide.with(VideoByteAdapter.this.context).load(url.replace("https://media.app-cdn.example/", "http://media.app-cdn.example/200x300/")).timeout(60000)).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object obj, Target target, boolean z) {
                            // Schedules the full-size retry 1000 ms later on the calling thread's
                            // looper, with the original URL rather than the rewritten one.
                            new Handler().postDelayed(new ThumbnailRetryRunnable(VideoViewHolder.this, imageView, url), 1000L);
                            // Returning false leaves Glide to apply its normal failure handling to
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
                            Drawable drawable = (Drawable) obj;
                            return false;
                        }
                    }).into(imageView);
                } else {
                    ((RequestBuilder) Glide.with(VideoByteAdapter.this.context).asDrawable().load(url).timeout(60000)).into(imageView);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public VideoByteAdapter(Context context2, ArrayList<Video> videos2, String category) {
        this.context = context2;
        this.videos = videos2;
    }

    /**
     * Removes the last entry only when it is null. On an empty list get(-1) throws before the size
     * check and the exception is caught, so nothing happens.
     */
    public void removeLoadingItem() {
        try {
            if (this.videos != null && this.videos.get(this.videos.size() - 1) == null && this.videos.size() - 1 >= 0) {
                ArrayList<Video> arrayList = this.videos;
                arrayList.remove(arrayList.size() - 1);
                // After removal, size() equals the removed entry's old index.
                notifyItemRemoved(this.videos.size());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (this.videos != null) {
            return this.videos.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.videos.get(position) != null) {
            return 0;
        }
        return 1;
    }

    /**
     * Every holder is cast to BaseVideoViewHolder, so both holder types must extend it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a sized video row; any other type inflates the progress layout held by
        // an EmptyViewHolder.
        if (viewType == 0) {
            return new VideoViewHolder(AppHelpers.inflateView(parent, R.layout.item_particular_cateogry_video, parent, false));
        }
        return new EmptyViewHolder(AppHelpers.inflateView(parent, R.layout.item_progress_view, parent, false));
    }
}
