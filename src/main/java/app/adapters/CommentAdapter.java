/*
 * Binds each Post of a video's comment list into an item_comment row and sends row gestures to the
 * host through three listener fields. bindPosition first resets the row with updateView, then
 * fills the text, icons and avatar, links the author and every # or @ word, and sets new click
 * handlers. The background is set last, so the reset cannot undo a highlight. selectedPosition is
 * the only shared state. A long press sets it, and a tap on the same row or clearSelection sets it
 * back to -1. Each change redraws the whole list, so both the old row and the new row repaint.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.ScaleToggle;
import app.model.Post;
import app.model.Video;
import app.util.AppUtils;
import app.util.json.JsonUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dorvovik.bolo.R;

import java.util.HashMap;
import java.util.ArrayList;
import java.util.Map;

/**
 * Comments of one video: author, text with its hashtags and mentions linked, date, likes and a
 * reply link. A long press selects a comment for editing or deleting; a logged-out user is sent
 * to log in instead of liking or selecting.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told when a comment is selected (long press) or its selection is tapped away. */
    public interface CommentActionListener {
        /**
         * The return value becomes the long-click result. ownComment is true when the author's id
         * equals the logged-in user's id.
         */
        boolean onCommentLongPressed(int position, String userId, boolean ownComment);

        /**
         * Empty by default, so a host only has to implement the long-press callback.
         */
        default void onCommentDeselected(int position, String comment) {
        }
    }

    /** Told the user name to reply to. */
    public interface MentionListener {
        void onMentionClicked(String mention);
    }

    /** Told when a logged-out user tries to like or select a comment. */
    public interface SelectionClearListener {
        void onSelectionCleared();
    }

    /**
     * The caller's list is kept as it is, not copied. The rows show whatever it holds at bind
     * time, so any change to it needs a notify call.
     */
    public final ArrayList<Post> comments;
    public final Context context;
    public final Video topic;
    public final String currentUserId;
    /**
     * When false, a long press selects nothing and calls clearListener instead.
     */
    public boolean enabled;
    /**
     * Chooses white or black text in updateView and the darker highlight colours in bindPosition.
     * A change shows on the next bind.
     */
    public boolean nightMode;
    /**
     * -1 means no row is selected. Any other value is the adapter position that is highlighted and
     * that the click handlers compare against.
     */
    public int selectedPosition = -1;
    public SelectionClearListener clearListener;
    public MentionListener mentionListener;
    public CommentActionListener commentListener;

    public CommentAdapter(ArrayList<Post> comments, Context context, Video topic) {
        this.comments = comments;
        this.context = context;
        this.topic = topic;
        // Read once here, so a login or logout after construction does not change which comments
        // count as the user's own.
        this.currentUserId = JsonUtils.getUserId(context);
    }

    /**
     * Only resets the index. The caller must call notifyDataSetChanged for the highlight to go
     * away.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    /**
     * Likes or unlikes the comment on the server, which toggles it; LikeToggleListener then keeps
     * the liked comment ids in step.
     */
    public void likeComment(Post post) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.videoapp.example/api/v1/like_comment/",
                new LikeToggleListener(this, post), AppUtils::logVolleyError) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends the request, so they reflect the login at
                // that moment.
                return JsonUtils.getHeaders(context);
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("comment_id", "" + post.likeCount);
                return params;
            }
        };
        // Ten-second timeout and zero retries, so each tap sends the toggle at most once.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0F));
        Volley.newRequestQueue(context).add(request);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return comments != null ? comments.size() : 0;
    }

    /**
     * The cast holds because onCreateViewHolder only creates CommentViewHolder, which is a
     * BaseVideoViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    public class CommentViewHolder extends BaseVideoViewHolder {
        /**
         * The outer adapter is captured so the click listener classes get the adapter, not the
         * holder.
         */
        public final CommentAdapter adapter = CommentAdapter.this;
        public final ImageView userImage;
        public final TextView userName;
        public final TextView commentText;
        public final TextView dateText;
        public final TextView replyText;
        public final TextView likesCount;
        public final ImageView likeIcon;
        public final ImageView notLikeIcon;
        public final ScaleToggle likeToggle;

        public CommentViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.iv_comment_user);
            userName = view.findViewById(R.id.tv_comment_user_name);
            commentText = view.findViewById(R.id.tv_comment);
            dateText = view.findViewById(R.id.tv_comment_date);
            replyText = view.findViewById(R.id.tv_reply);
            likesCount = view.findViewById(R.id.tv_comment_likes);
            likeIcon = view.findViewById(R.id.iv_comment_like);
            notLikeIcon = view.findViewById(R.id.iv_comment_not_like);
            likeToggle = new ScaleToggle(notLikeIcon, likeIcon);
        }

        @Override
        public void bindPosition(int pos) {
            // The position is stored before updateView runs. updateView then clears the
            // background, avatar and like-icon listeners left over from the comment this recycled
            // view showed before.
            position = pos;
            updateView();
            Post post = comments.get(pos);
            // A missing author shows as a bare "@" and gets an empty user id in the callbacks
            // below.
            String username = post.author != null ? post.author.username : "";
            userName.setText("@" + username);
            // Anchor tags are reduced to their inner text. For example, "hi <a href=x>@sam</a>"
            // becomes "hi @sam", and the loop below links "@sam" again.
            commentText.setText(post.caption == null ? "" : post.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
            dateText.setText(post.location);
            // A post.commentCount of 1 picks R.string.like. Every other value, 0 included, picks
            // R.string.likes, giving for example "3 likes".
            likesCount.setText(post.commentCount + " " + context.getResources().getString(post.commentCount == 1 ? R.string.like : R.string.likes));
            // Exactly one of the two like icons is visible, chosen by post.verified.
            likeIcon.setVisibility(post.verified ? View.VISIBLE : View.GONE);
            notLikeIcon.setVisibility(post.verified ? View.GONE : View.VISIBLE);
            // Without a non-empty picture address, the row keeps the placeholder image that
            // updateView set.
            if (post.author != null && post.author.profilePic != null && !post.author.profilePic.isEmpty()) {
                Glide.with(context).load(post.author.profilePic).into(userImage);
            }
            AppUtils.linkifyText(userName, "@" + username, new ProfileOpenAction(adapter, post), context);
            // The displayed text is split on runs of whitespace, so words that came from stripped
            // links count too. A lone "#" or "@" fails the length check. Trailing punctuation
            // stays part of the word, as in "#tag,".
            for (String word : commentText.getText().toString().split("\\s+")) {
                if (word.length() > 1 && (word.startsWith("#") || word.startsWith("@"))) {
                    AppUtils.linkifyText(commentText, word, new HashtagClickAction(adapter, word), context);
                }
            }
            // Each icon gets its own listener class bound to this post and position. updateView
            // removed the previous ones.
            notLikeIcon.setOnClickListener(new LikeClickListener(adapter, post, pos, this));
            likeIcon.setOnClickListener(new LikeClickListener2(adapter, post, pos, this));
            replyText.setOnClickListener(new ItemSelectListener(this, post));
            // A tap on the selected row deselects it and reports the raw caption. A tap on any
            // other row goes to ActivityClickListener.
            itemView.setOnClickListener(v -> {
                if (selectedPosition == pos) {
                    clearSelection();
                    notifyDataSetChanged();
                    if (commentListener != null) {
                        commentListener.onCommentDeselected(pos, post.caption);
                    }
                } else {
                    new ActivityClickListener(adapter).onClick(v);
                }
            });
            // Returning true consumes the press, so the tap handler does not also run when the
            // finger lifts.
            itemView.setOnLongClickListener(v -> {
                if (!enabled) {
                    if (clearListener != null) {
                        clearListener.onSelectionCleared();
                    }
                    return true;
                }
                selectedPosition = pos;
                notifyDataSetChanged();
                // The ids are compared as text. A userId of 42 becomes "42" and must equal
                // currentUserId exactly.
                boolean own = post.author != null && currentUserId.equals("" + post.author.userId);
                // With no listener set, the press counts as handled.
                return commentListener == null
                        || commentListener.onCommentLongPressed(pos, post.author == null ? "" : "" + post.author.userId, own);
            });
            // The selected comment, or the one a notification named, stands out.
            if (pos == selectedPosition) {
                itemView.setBackgroundColor(Color.parseColor(nightMode ? "#37474F" : "#BBDEFB"));
            } else if (post.deleted) {
                itemView.setBackgroundColor(Color.parseColor(nightMode ? "#4E342E" : "#FFF9C4"));
            }
        }

        @Override
        public void updateView() {
            // Resets everything that bindPosition changes only conditionally, so a recycled view
            // does not carry the previous comment's background, avatar or like listeners.
            int text = nightMode ? Color.WHITE : Color.BLACK;
            userName.setTextColor(text);
            commentText.setTextColor(text);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            userImage.setImageResource(R.drawable.ic_profile_red);
            notLikeIcon.setOnClickListener(null);
            likeIcon.setOnClickListener(null);
        }
    }
}
