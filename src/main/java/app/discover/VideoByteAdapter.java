/*
 * Binds a list of videos to fixed-size grid cells on a hash page. Each bind clears the recycled
 * cell, records a view for the video, sizes the cell from the screen width, sets a click listener
 * and loads the thumbnail through Glide. The holder reads the adapter's items and context through
 * the outer instance. A failed thumbnail load posts a retry runnable one second later.
 */
package app.discover;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;

import java.util.ArrayList;

import app.adapters.BaseVideoViewHolder;
import app.model.AppConfig;
import app.model.User2;
import app.model.Video;
import app.util.JarvisUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Grid adapter for video bytes; each cell is sized from AppConfig.screenWidth.
 */
public class VideoByteAdapter extends RecyclerView.Adapter {

    public int pageNumber = 2;
    /**
     * Kept as the caller's list rather than a copy; both getItemCount and binding read from it.
     */
    public final ArrayList<Video> items;
    public final Context context;


    public VideoByteAdapter(ArrayList<Video> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every holder created below is a VideoByteViewHolder, so this cast holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder)holder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_byte_for_hash, parent, false);
        return new VideoByteViewHolder(view);
    }

    public class VideoByteViewHolder extends BaseVideoViewHolder {

        public ImageView thumbnail;
        public TextView userName;
        public TextView viewsText;
        public ImageView expertBadge;
        public final VideoByteAdapter adapter = VideoByteAdapter.this;

        public VideoByteViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.vb_image);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            viewsText = (TextView) itemView.findViewById(R.id.tv_vb_views);
            expertBadge = (ImageView) itemView.findViewById(R.id.is_expert_or_businness);
        }

        @Override
        public void updateView() {
            // Clearing the image, badge and texts first stops a recycled cell from showing the
            // previous video while the new image loads.
            thumbnail.setImageDrawable(null);
            expertBadge.setImageDrawable(null);
            userName.setText("");
            viewsText.setText("");
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            updateView();
            Video video = VideoByteAdapter.this.items.get(position);
            User2 user = video.author;

            // A view is recorded on every bind, so scrolling a cell back into sight records it
            // again.
            JarvisUtils.getUserActions(VideoByteAdapter.this.context).recordView(video.id);
            // The cell is a quarter of the screen width, with a height of 1.5 times that width. A
            // 1080-pixel screen gives 270 by 405, and a width of 0 or less falls back to 100 by
            // 150.
            int width = (int)(AppConfig.screenWidth * 25 / 100);
            if(width <= 0) width = 100;
            itemView.getLayoutParams().width = width;
            double d = width;
            itemView.getLayoutParams().height = (int) (d * 1.5);


            itemView.setOnClickListener(new VideoListClickListener(this,position));

            // The video's createdAt value is passed in as the image URL.
            loadImage(thumbnail, true, video.createdAt);

            try {
                viewsText.setText(video.viewCount);

            }
            catch (Exception e){
                e.printStackTrace();
            }

        }


        /**
         * With loadHighUrl set, the URL is rewritten to the thumbnail host and a failed load is
         * retried; otherwise the URL loads as given. Both requests allow 60000 ms before timing
         * out.
         */
        public final void loadImage(ImageView view, boolean loadHighUrl, String urlLowRes) {
            try {
                // thumbnails are served from the resized 200x300 host
                timber.log.Timber.tag("VidByteForCatAda").d("OLDImage %s", urlLowRes);
                timber.log.Timber.tag("VidByteForCatAda").d("NEWImage %s",
                        urlLowRes.replace("https://media.videoapp.example/", "http://thumbs.videoapp.example/200x300/"));
                if(loadHighUrl) {
                    ((RequestBuilder) Glide.with(VideoByteAdapter.this.context)
                            .load(urlLowRes.replace("https://media.videoapp.example/", "http://thumbs.videoapp.example/200x300/"))
                            .timeout(60000))
                            .listener(new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target target, boolean isFirstResource) {
                                    // The retry runnable is posted after 1000 ms. Returning false
                                    // lets Glide go on with its normal failure handling for the
                                    // target.
                                    new Handler().postDelayed(new ImageLoadRunnable2(VideoByteViewHolder.this, view, urlLowRes), 1000L);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object o, Target target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false leaves Glide to set the loaded image into
                                    // the view.
                                    return false;
                                }
                            })
                            .into(view);


                } else {
                    ((RequestBuilder) Glide.with(VideoByteAdapter.this.context)
                            .asDrawable()
                            .load(urlLowRes)
                            .timeout(60000))
                            .into(view);

                }
            } catch(Exception ignored) {
                ignored.printStackTrace();
            }
        }

    }

}
