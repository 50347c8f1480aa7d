/*
 * Opens a profile for a tapped author. The viewer's own id leads to their own profile page, and
 * any other id leads to the public profile page; both receive the video's author as the "user"
 * extra.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import app.model.User2;
import app.model.Video;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.ProfilePage;

public final class ProfileClickListener2 implements View.OnClickListener {
    public final FeedAdapter.VideoViewHolder holder;
    public final User2 userInfo;
    public final Video item;

    public ProfileClickListener2(FeedAdapter.VideoViewHolder diffmHolder, User2 diffmUserInfo, Video diffmItem) {
        this.holder = diffmHolder;
        this.userInfo = diffmUserInfo;
        this.item = diffmItem;
    }

    @Override
    public final void onClick(View view) {
        FeedAdapter adapter = holder.adapter;
        // The numeric id is concatenated with "" so it can be compared with the adapter's string
        // id.
        if ((userInfo.userId + "").equals(adapter.currentUserId)) {
            adapter.context.startActivity(new Intent(adapter.context, CurrentUserProfilePage.class).putExtra("user", item.author));
        } else {
            adapter.context.startActivity(new Intent(adapter.context, ProfilePage.class).putExtra("user", item.author));
        }
    }
}
