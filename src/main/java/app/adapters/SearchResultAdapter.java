/*
 * Binds search result videos to list rows that all use one layout. Each bind fills a row from the
 * video at that position: the thumbnail through Glide, the caption with anchor tags stripped, the
 * username, view and like counts, the duration text and which like icon shows. A tap on the row
 * goes to a VideoPageListener built with the adapter and the bound position. SearchViewHolder
 * looks each view up once per holder, and the views are then reused across binds.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;

import app.model.Video;
import app.util.helpers.AppHelpers;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Video> items;

    /**
     * The third argument is accepted but never stored or read.
     */
    public SearchResultAdapter(Context context, ArrayList<Video> items, String searchData1) {
        this.context = context;
        // The list is held by reference and getItemCount reads its size on each call, so entries
        // added elsewhere appear once the adapter is notified.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SearchViewHolder holder = (SearchViewHolder) viewHolder;
        Video current = items.get(position);
        // The createdAt field is what Glide loads as the image, and an empty value skips the
        // request.
        if (!current.createdAt.isEmpty())
            com.bumptech.glide.Glide.with(context)
                    .load(current.createdAt)
                    .into(holder.thumbnail);
        // A new listener is made on each bind so it carries the position this row holds now.
        holder.itemView.setOnClickListener(new VideoPageListener(this, position));
        if (!current.caption.isEmpty()) {
            // Anchor tags are stripped but their text is kept. An empty caption clears any
            // text a recycled view had before.
            holder.title.setText(current.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
        } else {
            holder.title.setText("");
        }
        // When the username is null, the view's previous text is cleared.
        if (current.author.username != null)
            holder.username.setText(current.author.username);
        else
            holder.username.setText("");
        holder.views.setText(current.viewCount);
        holder.duration.setText(current.getText());
        holder.likes.setText(current.likeCount);
        // After each bind exactly one of the two icons is visible, chosen by liked.
        if (current.liked) {
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.unlikeIcon.setVisibility(View.GONE);
        } else {
            holder.likeIcon.setVisibility(View.GONE);
            holder.unlikeIcon.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.item_search_particular_vb, parent, false);
        return new SearchViewHolder(view);
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, likeIcon, unlikeIcon;
        public TextView title, views, duration, likes, username;

        public SearchViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_profile_thumbnail_image);
            title = view.findViewById(R.id.tv_vb_title_profile);
            views = view.findViewById(R.id.tv_views);
            duration = view.findViewById(R.id.tv_duration);
            username = view.findViewById(R.id.tv_username);
            likes = view.findViewById(R.id.tv_likes);
            likeIcon = view.findViewById(R.id.iv_like);
            unlikeIcon = view.findViewById(R.id.iv_not_like);
            ImageView monetize = view.findViewById(R.id.monetize);
        }

    }

}
