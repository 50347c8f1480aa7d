package app.listeners;

import com.android.volley.Response;
import com.dorvovik.dorvovik.ProfilePage;

import app.model.User;

import app.util.EventTracker;
import app.util.Utils;

/**
 * Response listener for the follow request of the {@link ProfilePage}. It toggles the follow state
 * of the shown user and updates the follower count and the buttons.
 */
public final class ProfileFollowResponseListener implements Response.Listener {
  public final ProfilePage page;

  public ProfileFollowResponseListener(ProfilePage page) {
    this.page = page;
  }

  @Override public final void onResponse(Object response) {
    ProfilePage page = this.page;
    // The response body is not read; the state is toggled locally from the current flag.
    User user = page.user;
    if (user.isFollowing) {
      user.isFollowing = false;
      page.followingIds.remove("" + page.user.id);
      page.followButton.setVisibility(0);
      page.unfollowButton.setVisibility(8);
      try {
        // A follower count that is not a number is left unchanged and the exception is logged.
        int parseInt = Integer.parseInt(page.user.followerCount);
        page.user.followerCount = "" + (parseInt - 1);
      } catch (Exception e) {
        e.printStackTrace();
      }
      EventTracker.getInstance(page).trackUnfollow("" + page.user.id);
    } else {
      user.isFollowing = true;
      page.followingIds.add("" + page.user.id);
      page.followButton.setVisibility(8);
      page.unfollowButton.setVisibility(0);
      try {
        int parseInt = Integer.parseInt(page.user.followerCount);
        page.user.followerCount = "" + (parseInt + 1);
      } catch (Exception e) {
        e.printStackTrace();
      }
      EventTracker.getInstance(page).trackFollow("" + page.user.id);
    }
    page.followerCountText.setText(String.valueOf(page.user.followerCount));
    // The list is saved after each toggle, so the stored list matches the in-memory set.
    Utils.saveFollowingList(page, page.followingIds);
    // The in-progress flag is cleared only here, on success.
    page.isFollowRequestInProgress = false;
  }
}
