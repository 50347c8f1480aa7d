/*
 * Lists users in a RecyclerView with name, handle, follower, video and view counts, picture, badge
 * and follow controls. The constructors read the signed-in user id from stored Paper data and the
 * followed ids through JsonUtils. Binding compares each row's id with the signed-in id to hide
 * follow controls on the user's own row. Clicks go to listener classes that receive this adapter
 * and the position. followUser sends the follow POST with Volley. loadProfileImage loads pictures
 * with Glide and schedules a retry through ImageLoadRunnable2 one second after a failed load.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.User2;
import app.util.AppUtils;
import app.util.helpers.AppHelpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;

import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.core.content.res.ResourcesCompat;
import app.util.json.JsonUtils;

public class UserListAdapter extends RecyclerView.Adapter {
    /**
     * A missing or empty stored id becomes "", so this field is never null and the own-row equals
     * check always has a string to compare with.
     */
    public final String userId;
    public final Context context;
    public final ArrayList<User2> users;
    public final ArrayList<String> followingIds;
    public UserListActions userListActions;
    /**
     * The two-argument constructor sets this to true; the three-argument one takes the caller's
     * value.
     */
    public boolean showFollowButtons;

    public UserListAdapter(ArrayList<User2> users, Context context) {
        this.users = users;
        this.context = context;
        String userId = (String) AppHelpers.readPaperValue(context, "user_id");
        this.userId = userId != null && !userId.isEmpty() ? userId : "";
        followingIds = JsonUtils.getFollowedUserIds(context);
        showFollowButtons = true;

    }

    /**
     * Same setup as the two-argument constructor, except that showFollowButtons comes from the
     * caller instead of defaulting to true.
     */
    public UserListAdapter(ArrayList<User2> users, Context context, boolean showFollowButtons) {
        this.users = users;
        this.context = context;
        String userId = (String) AppHelpers.readPaperValue(context, "user_id");
        this.userId = userId != null && !userId.isEmpty() ? userId : "";
        followingIds = JsonUtils.getFollowedUserIds(context);
        this.showFollowButtons = showFollowButtons;

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return users != null ? users.size() : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on onCreateViewHolder, which only ever creates UserViewHolder.
        UserViewHolder holder = (UserViewHolder) viewHolder;

        holder.username.setText(users.get(position).getDisplayName());
        AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("@"), users.get(position).username, holder.userHandle);
        AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith(""), users.get(position).followerCount, holder.followers);
        holder.videos.setText(AppHelpers.newBuilderWith("").append(users.get(position).vbCount).toString());
        AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith(""), users.get(position).totalViewsCount, holder.views);

        try {
            // profilePic is dereferenced directly. A null value throws, and the catch below falls
            // back to the same red placeholder used for an empty string.
            if (!users.get(position).profilePic.isEmpty()) {
                // Passing true selects the resized-profile branch of loadProfileImage, which also
                // attaches the retry listener.
                loadProfileImage(holder.userImage, true, users.get(position).profilePic);
            } else {
                holder.userImage.setImageResource(R.drawable.ic_profile_red);
            }
        } catch (Exception e) {
            holder.userImage.setImageResource(R.drawable.ic_profile_red);
            e.printStackTrace();
        }

        // The details area and the picture both open the profile, each through its own listener
        // instance for the same position.
        holder.detailsLayout.setOnClickListener(new ProfileOpenListener(this, position));

        holder.userImage.setOnClickListener(new ProfileOpenListener(this, position));

        // The icon has its own listener. The follow and unfollow buttons share
        // SearchResultClickListener, which also receives the holder.
        holder.followIcon.setOnClickListener(new ShowItemClickListener(this, position, holder));

        holder.followButton.setOnClickListener(new SearchResultClickListener(this, position, holder));

        holder.unfollowButton.setOnClickListener(new SearchResultClickListener(this, position, holder));
        // Exactly one of the two buttons is visible, chosen by the row's following flag, and the
        // icon switches between the unfollow and follow drawables to match. Both branches set
        // every control, so a recycled row keeps no stale state.
        if (users.get(position).following) {
            holder.followIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.unfollow, context.getTheme()));
            holder.unfollowButton.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.follow, context.getTheme()));
            holder.unfollowButton.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.VISIBLE);
        }
        // Hide all follow controls on the signed-in user's own entry
        if (AppHelpers.appendIntString(new StringBuilder(), users.get(position).userId, "").equals(this.userId)) {
            holder.followIcon.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
        }

        holder.username.setCompoundDrawablePadding(10);
        // The badge priority is business, then superStar, then expert, so a user with several
        // flags shows only the first. The final else clears the drawable so a recycled row loses
        // an old badge.
        if (users.get(position).business) {
            holder.username.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bluetick_16dp, 0);
        } else if (users.get(position).superStar) {
            holder.username.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.super_star_16dp, 0);
        } else if (users.get(position).expert) {
            holder.username.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.redtick_16dp, 0);
        } else {
            holder.username.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Null and empty dates hide the row. Any other value sets it visible again, because a
        // recycled row may have hidden it.
        if (users.get(position).dateJoined != null && !users.get(position).dateJoined.isEmpty()) {
            holder.dateJoined.setVisibility(View.VISIBLE);
            AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("* Date Joined : "), users.get(position).dateJoined, holder.dateJoined);
        } else {
            holder.dateJoined.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a follow request for the given user. myId is that user's numeric userId as a decimal
     * string (42 becomes "42"), posted as user_following_id. The reply goes to
     * FollowResponseListener together with the row's controls, and errors are logged through
     * AppUtils.logVolleyError.
     */
    public final void followUser(User2 data, ImageView followIcon, Button followButton, Button unfollowButton, TextView followers) {
        String myId = Integer.toString(data.userId);
        RequestQueue queue = Volley.newRequestQueue(context);
        // Method 1 is Volley's Request.Method.POST, so getParams supplies the form body.
        Request<String> request = new StringRequest(1, "https://www.videoapp.example/api/v1/follow_user/", new FollowResponseListener(this, data, myId, followIcon, followButton, unfollowButton, followers), AppUtils::logVolleyError) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // The token is read from Paper's default book each time headers are built. Without
                // a token, the request goes out with no Authorization header.
                String token = (String) Paper.book().read("access_token");
                HashMap<String, String> headers = new HashMap<String, String>();
                if (token != null && !token.isEmpty()) {
                    AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
                }
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("user_following_id", myId);
                return params;
            }

        };
        try {
            // The policy is a 10000 ms timeout, zero retries and a backoff multiplier of 2.0. A
            // slow server therefore produces one failed attempt after about ten seconds, with no
            // repeat.
            request.setRetryPolicy(new DefaultRetryPolicy(10000,
                    0,
                    2.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding the request to the queue starts it asynchronously; Volley delivers the callbacks
        // on the main thread.
        queue.add(request);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout for all view types, inflated unattached as RecyclerView expects.
        View userView = AppHelpers.inflateView(parent, R.layout.item_particular_user_1, parent, false);
        return new UserViewHolder(userView);
    }

    /** A profile image load's listener; its retry reaches the adapter through it. */
    public abstract class ImageHolder implements RequestListener {
        /**
         * Inside an anonymous subclass, this refers to the listener, not the adapter. The field
         * gives code holding the listener, such as ImageLoadRunnable2, a path back to the adapter.
         */
        public final UserListAdapter outer = UserListAdapter.this;
    }

    /**
     * Loads url into imageView through Glide with a 60000 ms timeout. Profile images are first
     * rewritten to the media server's 200x300 path and get a listener; other images load unchanged
     * with no listener. An exception while building the request is caught and printed, and the
     * view is left as it was.
     */
    public final void loadProfileImage(ImageView imageView, boolean isProfileImage, String url) {
        try {
            if (isProfileImage) {
                ((RequestBuilder) Glide.with(context)
                        .load(url.replace("https://media.videoapp.example/", "http://media.videoapp.example/200x300/"))
                        .timeout(60000)).listener(new ImageHolder() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                        // new Handler() uses the calling thread's looper. The retry runs one
                        // second later and is given the listener, the view and the original url
                        // before the rewrite. Returning false lets Glide apply its usual error
                        // handling to the target.
                        new Handler().postDelayed(new ImageLoadRunnable2(this, imageView, url), 1000);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        // Returning false lets Glide set the resource on the view as usual.
                        return false;
                    }
                }).into(imageView);

            } else {
                ((RequestBuilder) Glide.with(context).asDrawable().load(url).timeout(60000)).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inner rather than static so its constructor can use the adapter's context for theming.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public Button followButton;
        public Button unfollowButton;


        public TextView username;
        public TextView userHandle;
        public TextView followers;
        public ImageView followIcon;
        public ImageView userImage;
        public RelativeLayout detailsLayout;
        public TextView videos;
        public TextView views;
        public TextView dateJoined;

        public UserViewHolder(View view) {
            super(view);
            followIcon = view.findViewById(R.id.follow_user);
            username = view.findViewById(R.id.username);
            userHandle = view.findViewById(R.id.user_handle);
            followers = view.findViewById(R.id.follower);

            userImage = view.findViewById(R.id.user_image);
            ImageView isExpert = view.findViewById(R.id.is_expert);
            ImageView isBusiness = view.findViewById(R.id.is_business);
            detailsLayout = view.findViewById(R.id.rl_user_details);
            RelativeLayout linearLayout = view.findViewById(R.id.rl_overall_layout);
            videos = view.findViewById(R.id.tv_videos);
            views = view.findViewById(R.id.tv_views);
            dateJoined = view.findViewById(R.id.date_joined);
            followButton = view.findViewById(R.id.bt_follow);
            unfollowButton = view.findViewById(R.id.bt_un_follow);


            // The unfollow button's outline and text colour follow the dark-mode setting read when
            // the holder is created; binding does not change them.
            if (JsonUtils.isDarkModeEnabled(context)) {
                AppHelpers.setButtonBackground(context, context.getResources(), R.drawable.border_white_outline, unfollowButton);
                unfollowButton.setTextColor(context.getResources().getColor(com.dorvovik.bolo.R.color.white));
            } else {
                AppHelpers.setButtonBackground(context, context.getResources(), R.drawable.border_black_outline, unfollowButton);
                unfollowButton.setTextColor(context.getResources().getColor(com.dorvovik.bolo.R.color.black));
            }

        }
    }

    /**
     * Declares onHashtagSelected. The userListActions field holds an implementation assigned from
     * outside this class.
     */
    public interface UserListActions {
        void onHashtagSelected();
    }
}
