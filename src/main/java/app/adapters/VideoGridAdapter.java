/*
 * Shows video entries in a grid with three row kinds: published videos, drafts read from local
 * files, and a loading row for a null entry. getItemViewType picks the kind for each entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder leaves the filling to the
 * holder's bindPosition. Video rows load thumbnails through Glide with one delayed retry and
 * attach an options click listener. The dialogs those options open live in this adapter's dialog
 * fields, where the separate click listeners read them and dismiss them.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;

import app.model.Video;
import app.util.JarvisUtils;
import app.util.helpers.AppHelpers;

import java.util.ArrayList;
import app.util.json.JsonUtils;

public class VideoGridAdapter extends RecyclerView.Adapter {

    public Context context;
    public int currentPage;
    public ArrayList<Video> items;
    public boolean isLoading = false;
    /**
     * dialog holds the edit dialog built by EditDeleteDialogClickListener, replaced on each open
     * and dismissed by the cancel, dismiss and save listeners; confirmDialog is dismissed by
     * DialogDismissListener when still showing.
     */
    public Dialog confirmDialog, dialog;
    public RefreshListener listener;
    public String userId;
    public boolean isMyProfile;

    /**
     * The page always starts at 1. The caller's list is kept by reference, so changes made to it
     * elsewhere show up here.
     */
    public VideoGridAdapter(Context context, ArrayList<Video> items, String userId) {
        this.context = context;
        this.items = items;
        this.userId = userId;
        this.currentPage = 1;
    }

    /**
     * Removes a trailing null loading entry and notifies its old index. With 10 entries whose last
     * is null, index 9 is removed, size becomes 9, and notifyItemRemoved(9) names the row that
     * left. A non-null last entry leaves the list untouched.
     */
    public void removeLoadingItem() {
        try {
            if (items != null && items.get(items.size() - 1) == null && items.size() - 1 >= 0) {
                items.remove(items.size() - 1);
                notifyItemRemoved(items.size());
            }
        } catch (Exception ignored) {
            // An empty list makes items.get(-1) throw IndexOutOfBoundsException, which is caught
            // and printed here, so the call then changes nothing.
            ignored.printStackTrace();
        }
    }

    /** Drops the loading row after a failed page load. */
    public void hideLoadingFooter() {
        removeLoadingItem();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // 1 = loading row, 2 = draft, TYPE_VIDEO = published video
        if (position >= items.size() || items.get(position) == null)
            return 1;
        // Positions at or past the end also get the loading type; a subtitle equal to "1" marks a
        // draft, and any other value gives a published video row.
        if (items.get(position).getSubtitle().equals("1")) {
            return 2;
        } else {
            return VideoViewHolder.TYPE_VIDEO;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder from onCreateViewHolder extends BaseVideoViewHolder, so the cast holds and
        // binding is left to the holder's own bindPosition.
        BaseVideoViewHolder baseVideoViewHolder = (BaseVideoViewHolder) holder;
        baseVideoViewHolder.bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseVideoViewHolder baseVideoViewHolder;
        if (viewType == VideoViewHolder.TYPE_VIDEO) {
            View view = AppHelpers.inflateView(parent, R.layout.list_item_vb_thumbnail, parent, false);
            baseVideoViewHolder = new VideoViewHolder(view);
        } else if (viewType == 2) {
            View view = AppHelpers.inflateView(parent, R.layout.item_draft, parent, false);
            baseVideoViewHolder = new DraftViewHolder(view);
        } else {
            View view = AppHelpers.inflateView(parent, R.layout.item_progress_view, parent, false);
            timber.log.Timber.tag("VBGridListingOnProfAd").d("onCreateViewHolder: %s", items.size());
            baseVideoViewHolder = new EmptyViewHolder(view);
        }
        return baseVideoViewHolder;
    }



    public class VideoViewHolder extends BaseVideoViewHolder {
        public ImageView thumbnail, likeIcon, unlikeIcon, moreButton;
        public TextView title, views, duration, likes;
        public static final int TYPE_VIDEO = 0;
        // Enclosing adapter, reached by this holder's click listeners and requests
        public final VideoGridAdapter adapter = VideoGridAdapter.this;
        // Thumbnail URL of the row this holder is bound to; cleared once a retry has been made
        private String boundUrl;
        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_profile_thumbnail_image);
            title = view.findViewById(R.id.tv_vb_title_profile);
            views = view.findViewById(R.id.tv_views);
            duration = view.findViewById(R.id.tv_duration);
            likes = view.findViewById(R.id.tv_likes);
            likeIcon = view.findViewById(R.id.iv_like);
            unlikeIcon = view.findViewById(R.id.iv_not_like);
            ImageView monetize = view.findViewById(R.id.monetize);
            moreButton = view.findViewById(R.id.more);
            // Attached once per holder; the listener is given the holder itself rather than a
            // position.
            moreButton.setOnClickListener(new TopicOptionsClickListener(VideoViewHolder.this));
        }

        @Override
        public void updateView() {

        }

        @Override
        public void bindPosition(int position1) {
            // position is stored on the holder before anything else, so code holding the holder
            // sees the row now bound.
            position = position1;
            Video current = items.get(position1);
            // A user action is logged with the video id on every bind, so scrolling a row back
            // into view logs it again.
            JarvisUtils.getUserActions(context).logUserAction(current.id);
            timber.log.Timber.tag("VBGridListingOnProfAd").i("onBind current.getThumbnail()= "+current.createdAt+" "+current.caption);
            // boundUrl is updated even when the new URL is null or empty, so a retry still pending
            // for the video this recycled holder showed before finds a different value and does
            // nothing.
            boundUrl = current.createdAt;
            if(current.createdAt != null && !current.createdAt.isEmpty()) {
                loadThumbnail(thumbnail, true, current.createdAt);
            }
            thumbnail.setOnClickListener(new ProfileGridClickListener(this, position1));
            if (!current.caption.isEmpty()) {
                // Anchor tags are dropped but their inner text is kept, so <a href="x">#fun</a>
                // clip becomes #fun clip.
                title.setText(current.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
            } else {
                title.setText("");
            }
            views.setText(current.viewCount);
            duration.setText(current.getText());
            likes.setText(current.likeCount);
            if (current.liked) {
                likeIcon.setVisibility(View.VISIBLE);
                unlikeIcon.setVisibility(View.GONE);
            } else {
                likeIcon.setVisibility(View.GONE);
                unlikeIcon.setVisibility(View.VISIBLE);
            }
            String id = JsonUtils.getUserId(context);
            // The options button is made visible when the stored user id equals the video's
            // location field.
            if (id.equals(current.location))
                moreButton.setVisibility(View.VISIBLE);
        }
            /**
             * When th is true, the URL is rewritten to its 200x300 variant. If that load fails, a
             * single retry is posted one second later while the row still shows the same URL.
             */
            public final void loadThumbnail(ImageView thumbnail, boolean th, String url) {

                try {
                    // The sized variant swaps the https media host prefix for an http prefix with
                    // a 200x300 path, and a URL without that prefix loads unchanged; with th
                    // false, the URL loads as a drawable with the same 60 second timeout.
                    if (th) {
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                                .load(url.replace("https://media-prod.example/", "http://media-prod.example/200x300/"))
                                .timeout(60000))
                                .listener(new com.bumptech.glide.request.RequestListener() {
                                    @Override
                                    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                                        // The Handler uses the looper of the thread running this
                                        // callback, so the retry runs on that thread.
                                        Handler handler = new Handler();
                                        // retry the load a second later
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Trace: the first failure posts a retry; a second
                                                // later boundUrl still equals url, so it is set to
                                                // null and the load runs again. If that load fails
                                                // too, the next posted retry sees boundUrl null, the
                                                // equals test fails, and loading stops.
                                                if (url.equals(boundUrl)) {
                                                    boundUrl = null;
                                                    loadThumbnail(thumbnail, th, url);
                                                }
                                            }
                                        }, 1000);
                                        // Returning false lets Glide go on with its usual failure
                                        // handling for the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(thumbnail);

                    } else {
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                                .asDrawable()
                                .load(url)

                                .timeout(60000))
                                .into(thumbnail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

    }

    public class DraftViewHolder extends BaseVideoViewHolder {

        public TextView draftTitle;
        public ImageView thumbnail;
        // Enclosing adapter, reached by the draft click listener
        public final VideoGridAdapter adapter = VideoGridAdapter.this;

        public DraftViewHolder(View view) {
            super(view);
            draftTitle = view.findViewById(R.id.drafts_videos);
            thumbnail = view.findViewById(R.id.iv_profile_thumbnail_image);
        }

        @Override
        public void updateView() {
            // Clears the previous draft's title and image so a recycled row shows nothing stale if
            // a later step fails.
            draftTitle.setText("");
            thumbnail.setImageDrawable(null);
        }

        @Override
        public void bindPosition(int position1) {
            position = position1;
            updateView();
            Video current = items.get(position1);
            try {
                // Drafts show the caption as it is, without the anchor stripping used for video
                // rows.
                draftTitle.setText(current.caption);
                timber.log.Timber.tag("VBGridListingOnProfAd").d("onBind: %s", current.caption);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // For drafts, createdAt is read as a local file path; BitmapFactory.decodeFile
                // returns null when the file cannot be decoded, and that null is then handed to
                // Glide.
                Bitmap thumbBitmap = ((BitmapFactory.decodeFile(current.createdAt)));
                com.bumptech.glide.Glide.with(context)
                        .load(thumbBitmap)
                        .into(thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each step sits in its own try, so a failure in the title or image step still leaves
            // the row clickable.
            try {
                itemView.setOnClickListener(new OpenDraftListener(this));
            }
            catch (Exception e){e.printStackTrace();}
        }
    }

    public interface RefreshListener {
        void onDataChanged();
    }
}
