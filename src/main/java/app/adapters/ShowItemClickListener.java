/*
 * Handles a tap on a user-list row, using the position and holder captured at bind time. In follow
 * mode it asks the adapter to follow the user at that position and passes the holder's follow
 * icon, buttons and followers view for updating. Otherwise it notifies userListActions, if one is
 * set.
 */
package app.adapters;

import android.view.View;

public final class ShowItemClickListener implements View.OnClickListener {
    public final UserListAdapter adapter;
    public final int position;
    public final UserListAdapter.UserViewHolder holder;

    @Override
    public final void onClick(View view) {
        if(this.adapter.showFollowButtons)
            this.adapter.followUser(this.adapter.users.get(this.position), this.holder.followIcon, this.holder.followButton, this.holder.unfollowButton, this.holder.followers);
        else {
            if(this.adapter.userListActions != null)
            {
                this.adapter.userListActions.onHashtagSelected();
            }
        }
    }

    public ShowItemClickListener(UserListAdapter adapter, int position, UserListAdapter.UserViewHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
