/*
 * Handles the server reply to a new comment in three steps. It parses the "comment" JSON and
 * inserts it at the top of owner.suggestionItems, resets the comment input UI, then raises the
 * shown comment count of the current video. The UI reset runs even when parsing fails, because
 * only the parse, event and insert sit inside the first try.
 */
package app.feed;

import android.view.View;

import com.android.volley.Response;
import com.dorvovik.bolo.R;

import timber.log.Timber;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Post;
import app.model.Video;
import app.util.JarvisUtils;
import app.util.json.JsonUtils;

// Response listener for a newly posted comment.
// Prepends the created comment to the local list, clears the input,
// and bumps the comment counter on the video holder when present.
public final class CommentAddResponseListener implements Response.Listener {
    public final FollowingFeedFragment owner;

    public CommentAddResponseListener(FollowingFeedFragment owner) {
        this.owner = owner;
    }

    @Override// com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        FollowingFeedFragment owner = this.owner;
        String body = (String) response;
        Objects.requireNonNull(owner);
        Timber.tag("Test_Player").i("addCommentToVB: onResponse : %s", body);
        try {
            Post comment = JsonUtils.parseComment(new JSONObject(body).getJSONObject("comment"));
            // The event value is the new comment's likeCount turned into text, e.g. 42 becomes
            // "42".
            JarvisUtils.getUserActions(owner.context).recordNamedEvent("commented", "" + comment.likeCount);
            // Index 0 puts the new comment first, before the adapter refresh below redraws the
            // list.
            owner.suggestionItems.add(0, comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.playerAdapter.notifyDataSetChanged();
        owner.firstCommentHint.setVisibility(View.GONE);
        owner.commentTitle.setText("Comments");
        owner.commentInput.setText("");
        owner.isCommentPosted = false;
        owner.postingText.setVisibility(View.GONE);
        owner.submitButton.setImageResource(R.drawable.ic_send);
        try {
            // Only an item whose getPosition() is 102 is cast to Video. An out-of-range
            // currentPosition or a non-numeric duration is caught below and leaves the count
            // unchanged.
            if (owner.feedAdapter.videoHolder != null && owner.feedItems.get(owner.currentPosition).getPosition() == 102) {
                Video video = (Video) owner.feedItems.get(owner.currentPosition);
                // duration holds the comment count as text here: "7" becomes "8" and is written
                // back to the item before the view shows it.
                String count = "" + (Integer.parseInt(video.duration) + 1);
                video.duration = count;
                FeedAdapter.VideoViewHolder videoViewHolder = owner.feedAdapter.videoHolder;
                Objects.requireNonNull(videoViewHolder);
                try {
                    videoViewHolder.commentCountText.setText(count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
