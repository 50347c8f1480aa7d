/*
 * Volley success callback for a follow or unfollow request on one row of a user list. It reads the
 * user's following flag to choose the direction of the toggle. It then updates the adapter's
 * followingIds, the user's flag and follower count, the icon, and which of the two buttons is
 * visible. Finally it refreshes the whole list and saves followingIds through
 * FeedJsonParser.saveFollowedUsers.
 */
package app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.User2;
import app.util.FeedJsonParser;
import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import com.dorvovik.bolo.R;

import timber.log.Timber;

public final class FollowResponseListener implements Response.Listener {
    public final UserListAdapter adapter;
    public final ImageView avatarView;
    public final TextView followersView;
    public final Button followButton;
    public final Button unfollowButton;
    public final User2 user;
    public final String userId;

    @Override
    public final void onResponse(Object obj) {
        UserListAdapter userListAdapter = this.adapter;
        User2 user2 = this.user;
        String str = this.userId;
        ImageView imageView = this.avatarView;
        Button button = this.followButton;
        Button button2 = this.unfollowButton;
        TextView textView = this.followersView;
        String str2 = (String) obj;
        // A user marked as following is switched to not following, and the reverse. The flag
        // changes only here, once the response has arrived.
        if (user2.following) {
            userListAdapter.followingIds.remove(str);
            user2.following = false;
            try {
                // followerCount is a string: it is parsed, decremented and turned back into text,
                // so "10" becomes "9". A non-numeric value stays unchanged and only a stack trace
                // is printed.
                user2.followerCount = "" + (Integer.parseInt(user2.followerCount) - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Image-load failures are logged, and the button and count updates that follow
                // still run.
                Glide.with(userListAdapter.context).load(R.drawable.follow).into(imageView);
            } catch (Exception e2) {
                Timber.tag("UsersArrayAdapter").e(e2.toString());
            }
            button.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);
        } else {
            userListAdapter.followingIds.add(str);
            user2.following = true;
            try {
                Glide.with(userListAdapter.context).load(R.drawable.unfollow).into(imageView);
            } catch (Exception e3) {
                Timber.tag("UsersArrayAdapter").e(e3.toString());
            }
            try {
                user2.followerCount = "" + (Integer.parseInt(user2.followerCount) + 1);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            button.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
        }
        // The count is shown as stored, so a value that could not be parsed appears unchanged.
        textView.setText(AppHelpers.newBuilderWith("").append(user2.followerCount).toString());
        userListAdapter.notifyDataSetChanged();
        // followingIds is saved after every toggle so the stored set matches the adapter's
        // in-memory set.
        FeedJsonParser.saveFollowedUsers(userListAdapter.context, userListAdapter.followingIds);
    }

    public FollowResponseListener(UserListAdapter userListAdapter, User2 user2, String str, ImageView imageView, Button button, Button button2, TextView textView) {
        this.adapter = userListAdapter;
        this.user = user2;
        this.userId = str;
        this.avatarView = imageView;
        this.followButton = button;
        this.unfollowButton = button2;
        this.followersView = textView;
    }
}
