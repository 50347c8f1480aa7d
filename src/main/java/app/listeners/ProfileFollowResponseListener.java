/*
 * On a successful follow or unfollow response, flips the shown user's following flag and mirrors
 * it in the page's followed-id set, the two buttons and the follower count. It then persists the
 * set and clears followInProgress.
 */
package app.listeners;

import android.view.View;
import com.android.volley.Response;
import com.dorvovik.dorvovik.ProfilePage;

import app.model.User2;

import app.util.FeedJsonParser;
import app.util.JarvisUtils;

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
    User2 user = page.user;
    // The response body is ignored: the current flag alone decides the direction, so the request
    // sent must have toggled that state.
    if (user.following) {
      user.following = false;
      // Ids are kept as strings in the set, for example 57 as "57".
      page.followedIds.remove("" + page.user.userId);
      page.followButton.setVisibility(View.VISIBLE);
      page.unfollowButton.setVisibility(View.GONE);
      try {
        // followerCount is a string. "12" becomes "11" here, or "13" when following. A non-numeric
        // value such as "1.2k" throws, is printed and is kept unchanged.
        int parseInt = Integer.parseInt(page.user.followerCount);
        page.user.followerCount = "" + (parseInt - 1);
      } catch (Exception e) {
        e.printStackTrace();
      }
      JarvisUtils.getUserActions(page).recordEvent("" + page.user.userId);
    } else {
      user.following = true;
      page.followedIds.add("" + page.user.userId);
      page.followButton.setVisibility(View.GONE);
      page.unfollowButton.setVisibility(View.VISIBLE);
      try {
        int parseInt = Integer.parseInt(page.user.followerCount);
        page.user.followerCount = "" + (parseInt + 1);
      } catch (Exception e) {
        e.printStackTrace();
      }
      JarvisUtils.getUserActions(page).recordEvent("" + page.user.userId);
    }
    page.followerCount.setText(String.valueOf(page.user.followerCount));
    FeedJsonParser.saveFollowedUsers(page, page.followedIds);
    // Reset only after every view and the persisted set are updated, so the flag stays set for the
    // whole toggle.
    page.followInProgress = false;
  }
}
