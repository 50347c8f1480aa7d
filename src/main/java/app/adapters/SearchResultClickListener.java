/*
 * Click handler on a user-list row whose action depends on the adapter's mode. When follow buttons
 * are shown, it runs followUser for that row's user and views. Otherwise it notifies
 * userListActions, if one is set.
 */
package app.adapters;

import android.view.View;

public final class SearchResultClickListener implements View.OnClickListener {
    public final UserListAdapter adapter;
    public final int position;
    public final UserListAdapter.UserViewHolder userViewHolder;

    @Override
    public final void onClick(View view) {
        UserListAdapter userListAdapter = this.adapter;
        int i = this.position;
        UserListAdapter.UserViewHolder userViewHolder = this.userViewHolder;
        if (userListAdapter.showFollowButtons) {
            // The return keeps a follow tap from also notifying userListActions.
            userListAdapter.followUser(userListAdapter.users.get(i), userViewHolder.followIcon, userViewHolder.followButton, userViewHolder.unfollowButton, userViewHolder.followers);
            return;
        }
        UserListAdapter.UserListActions userListActions = userListAdapter.userListActions;
        if (userListActions != null) {
            userListActions.onHashtagSelected();
        }
    }

    public SearchResultClickListener(UserListAdapter userListAdapter, int i, UserListAdapter.UserViewHolder userViewHolder) {
        this.adapter = userListAdapter;
        this.position = i;
        this.userViewHolder = userViewHolder;
    }
}
