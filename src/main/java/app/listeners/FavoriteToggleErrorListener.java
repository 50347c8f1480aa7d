/*
 * Inverts the follow state on the profile page when a follow request fails. It flips
 * page.user.following and removes or re-adds the user id string in followedIds to match. It also
 * swaps which of the follow and unfollow buttons is visible. Then it saves the set through
 * FeedJsonParser, logs the error and clears followInProgress.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;
import app.util.FeedJsonParser;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.ProfilePage;

public final class FavoriteToggleErrorListener implements Response.ErrorListener {
    public final ProfilePage page;

    public FavoriteToggleErrorListener(final ProfilePage profilePage) {
page = profilePage;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        if (page.user.following) {
            page.user.following = false;
            page.followedIds.remove(page.user.userId + "");
            page.followButton.setVisibility(View.VISIBLE);
            page.unfollowButton.setVisibility(View.GONE);
        } else {
            page.user.following = true;
            page.followedIds.add(page.user.userId + "");
            page.unfollowButton.setVisibility(View.VISIBLE);
            page.followButton.setVisibility(View.GONE);
        }
        FeedJsonParser.saveFollowedUsers(page, page.followedIds);
        AppUtils.logVolleyError(error);
        page.followInProgress = false;
    }
}
