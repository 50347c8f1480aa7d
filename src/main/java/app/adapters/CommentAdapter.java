package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.ScaleToggle;
import app.model.Post;
import app.model.Video;
import app.util.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments of one video: each row shows the author, the comment with its hashtags and mentions
 * as links, and its likes. A long press selects a comment for editing or deleting (logged-in
 * users only); the reply text mentions its author.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /** Told when a comment's author should be mentioned in the comment box. */
    public interface MentionListener {
        void onMentionClicked(String mention);
    }

    /** Told when a comment is long-pressed: its index, its author's id and whether it is the user's own. */
    public interface CommentActionListener {
        boolean onCommentLongPressed(int index, String userId, boolean showEdit);
    }

    /** Told when a user who may not act on comments (not logged in) touches one. */
    public interface SelectionClearListener {
        void onSelectionCleared();
    }

    public final List<Post> comments;
    public final Context context;
    public final Video video;
    public boolean enabled;
    public boolean loggedIn;
    public boolean nightMode;
    public int selectedPosition = -1;
    public SelectionClearListener clearListener;
    public MentionListener mentionListener;
    public CommentActionListener commentListener;

    public CommentAdapter(ArrayList<Post> comments, Context context, Video video) {
        this.comments = comments;
        this.context = context;
        this.video = video;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        Post post = comments.get(position);
        String name = post.author != null && post.author.username != null ? post.author.username : "";
        holder.userName.setText(name);
        holder.userName.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        holder.commentText.setText(post.caption);
        holder.commentText.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        holder.timeText.setText(post.location);
        if (post.author != null && post.author.profilePic != null && !post.author.profilePic.isEmpty()) {
            Glide.with(context).load(post.author.profilePic).into(holder.userImage);
        } else {
            holder.userImage.setImageResource(R.drawable.ic_profile_red);
        }
        AppUtils.linkifyText(holder.userName, name, new ProfileOpenAction(this, post), context);
        if (post.caption != null) {
            for (String word : post.caption.split(" ")) {
                if (word.length() > 1 && (word.startsWith("#") || word.startsWith("@"))) {
                    AppUtils.linkifyText(holder.commentText, word, new HashtagClickAction(this, word), context);
                }
            }
        }
        holder.likesCount.setText(post.commentCount + " " + context.getResources().getString(
                post.commentCount == 1 ? R.string.like : R.string.likes));
        holder.notLikedIcon.setVisibility(post.verified ? View.GONE : View.VISIBLE);
        holder.likedIcon.setVisibility(post.verified ? View.VISIBLE : View.GONE);
        holder.likeLayout.setOnClickListener(post.verified ? null : new LikeClickListener(this, post, position, holder));
        holder.replyText.setOnClickListener(new ItemSelectListener(holder, post));
        holder.itemView.setOnClickListener(new ActivityClickListener(this));
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        holder.itemView.setOnLongClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index == -1) {
                return false;
            }
            if (!enabled) {
                if (clearListener != null) {
                    clearListener.onSelectionCleared();
                }
                return true;
            }
            String authorId = post.author != null ? String.valueOf(post.author.userId) : "";
            String userId = Paper.book().read("user_id", "");
            selectedPosition = index;
            notifyDataSetChanged();
            return commentListener == null || commentListener.onCommentLongPressed(index, authorId, authorId.equals(userId));
        });
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public void clearSelection() {
        selectedPosition = -1;
    }

    /** Sends the like of a comment and remembers it among the liked comments. */
    public void likeComment(Post post) {
        String commentId = String.valueOf(post.likeCount);
        String liked = Paper.book().read("like_user", "");
        if (!Arrays.asList(liked.split(",")).contains(commentId)) {
            Paper.book().write("like_user", liked + commentId + ",");
        }
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.videofeed.example/api/v1/like_comment/", response -> { }, AppUtils::logVolleyError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("comment_id", commentId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = Paper.book().read("access_token");
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2f));
        Volley.newRequestQueue(context).add(request);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public final CommentAdapter adapter = CommentAdapter.this;
        public final ImageView userImage;
        public final TextView userName;
        public final TextView commentText;
        public final TextView timeText;
        public final TextView replyText;
        public final TextView likesCount;
        public final ImageView notLikedIcon;
        public final ImageView likedIcon;
        public final LinearLayout likeLayout;
        public final ScaleToggle likeToggle;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.iv_comment_user);
            userName = itemView.findViewById(R.id.tv_comment_user_name);
            commentText = itemView.findViewById(R.id.tv_comment_text);
            timeText = itemView.findViewById(R.id.tv_comment_time);
            replyText = itemView.findViewById(R.id.tv_comment_reply);
            likesCount = itemView.findViewById(R.id.tv_comment_likes);
            notLikedIcon = itemView.findViewById(R.id.iv_comment_not_like);
            likedIcon = itemView.findViewById(R.id.iv_comment_like);
            likeLayout = itemView.findViewById(R.id.ll_comment_like);
            likeToggle = new ScaleToggle(notLikedIcon, likedIcon);
        }
    }
}
