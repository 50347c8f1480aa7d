/*
 * Opens the comment panel for one feed video. It hides the holder's overlay text and buttons,
 * points the fragment at this video and resets the comment list and input. It then builds a fresh
 * CommentAdapter wired back to the fragment, attaches paging on scroll and starts loading. All
 * panel state lives on the fragment reached through the adapter's listener, so opening another
 * video replaces the previous one's comments.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CommentAdapter;
import app.model.Post;
import app.model.Video;
import app.util.helpers.AppHelpers;

import timber.log.Timber;

import io.paperdb.Paper;

import java.util.ArrayList;

public final class EditTrendingClickListener implements View.OnClickListener {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public EditTrendingClickListener(FeedAdapter.VideoViewHolder holder, Video item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        // With no listener set, a click does nothing. The listener has to be a
        // FollowingFeedFragment, as the cast below requires.
        if (holder.adapter.listener != null) {
            holder.topicTitle.setVisibility(View.GONE);
            holder.userNameText.setVisibility(View.GONE);
            holder.shareLikeLayout.setVisibility(View.GONE);
            holder.expertBadge.setVisibility(View.GONE);
            FollowingFeedFragment listener = (FollowingFeedFragment) holder.adapter.listener;
            listener.currentItem = this.item;
            listener.isCommentOpen = true;
            listener.userCommentLayout.setVisibility(View.VISIBLE);
            listener.commentLayout.setVisibility(View.VISIBLE);
            // The page counter is reset only when a list already existed; a newly created list
            // leaves commentPage at whatever value it held.
            if (listener.suggestionItems == null)
                listener.suggestionItems = new ArrayList<Post>();
            else {
                listener.suggestionItems.clear();
                listener.commentPage = 0;
            }
            Timber.tag("Test_Player").i("edit_title_et text = %s",
                    listener.commentInput.getText().toString());
            if (listener.commentInput != null && !listener.commentInput.getText().toString().equals("")) {
                listener.commentInput.setText("");
            }
            try {
                String userImage = Paper.book().read("user_image");
                if (userImage != null && !userImage.isEmpty()) {
                    com.bumptech.glide.Glide.with(listener.context).asDrawable().load(userImage).into(listener.profileImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is rebuilt on every open around the fragment's suggestionItems list, so
            // enabled and nightMode follow the fragment's current login and theme.
            listener.playerAdapter = new CommentAdapter(listener.suggestionItems, listener.context, this.item);
            listener.playerAdapter.enabled = listener.isLoggedIn;
            listener.playerAdapter.clearListener = listener;
            listener.playerAdapter.mentionListener = listener;
            listener.playerAdapter.commentListener = listener;
            if (listener.darkMode) listener.playerAdapter.nightMode = true;
            AppHelpers.setLinearLayoutManager(RecyclerView.VERTICAL, false, listener.commentList);
            listener.commentList.setAdapter(listener.playerAdapter);
            // A new load-more listener is added on each open; earlier ones are cleared from the
            // list first.
            listener.commentList.clearOnScrollListeners();
            listener.commentList.addOnScrollListener(new LoadMoreScrollListener(listener));
            // This is called last, after the adapter and scroll listener are attached to
            // commentList.
            listener.loadComments(this.item);
        }
    }

}
