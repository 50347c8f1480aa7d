/*
 * RecyclerView adapter that shows Tag objects as hashtag cards and wires three buttons on each
 * card. Each card has a title, a views figure, a video count and an optional image.
 * onBindViewHolder fills the card from Tag fields as they are named: text for the title, slug for
 * the views figure, color for the video count, and createdAt as the image source given to Glide.
 * On each bind it also attaches new ChallengeClickListener, TrendingClickListener and
 * UploadClickListener instances bound to this adapter and that tag.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Tag;
import app.util.helpers.AppHelpers;

import com.bumptech.glide.Glide;

import com.dorvovik.bolo.R;

import java.util.ArrayList;

import app.util.json.JsonUtils;

public class HashtagListAdapter extends RecyclerView.Adapter {
    public Context context;
    public boolean darkTheme;
    public ArrayList<Tag> hashtags;
    public HashtagActionListener listener;

    public static class HashtagCardViewHolder extends RecyclerView.ViewHolder {
        public TextView aboutView;
        public ImageView challengeImageView;
        public TextView postsView;
        public TextView titleView;
        public ImageView hashImageView;
        public TextView viewsView;
        public ImageView shareButton;
        public ImageView createButton;

        public HashtagCardViewHolder(View view) {
            super(view);
            this.hashImageView = (ImageView) view.findViewById(R.id.challenge_Image_hash);
            this.challengeImageView = (ImageView) view.findViewById(R.id.challenge_Image);
            this.titleView = (TextView) view.findViewById(R.id.hash_title);
            this.viewsView = (TextView) view.findViewById(R.id.views);
            this.postsView = (TextView) view.findViewById(R.id.posts);
            this.aboutView = (TextView) view.findViewById(R.id.about);
            this.shareButton = (ImageView) view.findViewById(R.id.bt_share_hashtag);
            this.createButton = (ImageView) view.findViewById(R.id.bt_create);
        }
    }

    /**
     * Callback for a selected hashtag; the listener field holds the implementation.
     */
    public interface HashtagActionListener {
        void onHashtagSelected();
    }

    public HashtagListAdapter(ArrayList<Tag> arrayList, Context context) {
        this.hashtags = arrayList;
        this.context = context;
        this.darkTheme = true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.e
    public int getItemCount() {
        ArrayList<Tag> arrayList = this.hashtags;
        // A null list counts as empty.
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.e
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HashtagCardViewHolder hashtagCardViewHolder = (HashtagCardViewHolder) viewHolder;
        Tag tag = this.hashtags.get(i);
        TextView textView = hashtagCardViewHolder.titleView;
        AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("#"), tag.text, textView);
        // The views text comes from the tag's slug field, passed through JsonUtils.formatCount.
        hashtagCardViewHolder.viewsView.setText(JsonUtils.formatCount(tag.slug));
        // If the localized "videos" string cannot be read, the count is shown with a literal "
        // Videos" suffix instead, for example "25 Videos".
        try {
            TextView textView2 = hashtagCardViewHolder.postsView;
            textView2.setText(tag.color + " " + this.context.getResources().getString(R.string.videos));
        } catch (Exception e) {
            TextView textView3 = hashtagCardViewHolder.postsView;
            textView3.setText(tag.color + " Videos");
            e.printStackTrace();
        }
        // The about text is hidden on every card.
        hashtagCardViewHolder.aboutView.setVisibility(View.GONE);
        Glide.with(this.context).load(tag.createdAt).into(hashtagCardViewHolder.challengeImageView);
        // An empty createdAt, or the literal text "null", means the tag has no image. In that case
        // the placeholder hash icon is shown instead of the challenge image.
        if (tag.createdAt.isEmpty() || tag.createdAt.equals("null")) {
            hashtagCardViewHolder.hashImageView.setVisibility(View.VISIBLE);
            hashtagCardViewHolder.challengeImageView.setVisibility(View.GONE);
        } else {
            hashtagCardViewHolder.hashImageView.setVisibility(View.GONE);
            hashtagCardViewHolder.challengeImageView.setVisibility(View.VISIBLE);
        }
        // The listeners are recreated on each bind so that a recycled card acts on its current
        // tag, not the one it held before.
        hashtagCardViewHolder.itemView.setOnClickListener(new ChallengeClickListener(this, tag));
        hashtagCardViewHolder.shareButton.setOnClickListener(new TrendingClickListener(this, tag));
        hashtagCardViewHolder.createButton.setOnClickListener(new UploadClickListener(this, tag));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.e
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is not used; every card uses the item_particular_hashtag layout.
        return new HashtagCardViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_particular_hashtag, viewGroup, false));
    }
}
