/*
 * Toggles whether the user follows the category shown in a CategoryFragment. The fragment's
 * context must be a DiscoverPage, and a logged-out user is sent to login. Otherwise the follow
 * flag flips, the category id is added to or removed from categoryFollows, and the set is stored
 * as a comma-separated string under "categories". An analytics event is then recorded and a
 * settings request is queued whose listeners handle the server's answer.
 */
package app.discover;

import android.content.Context;
import android.view.View;

import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.discover.DiscoverPage;

import app.analytics.WebEngageEvents;

import io.paperdb.Paper;

import java.util.HashMap;

import timber.log.Timber;

public final class FollowCategoryClickListener
implements View.OnClickListener {
    public final CategoryFragment state;

    @Override
    public final void onClick(View view) {
        CategoryFragment state = this.state;
        Context context = state.mContext;
        if (context instanceof DiscoverPage) {
            DiscoverPage page = (DiscoverPage) context;
            if (!page.loggedIn) {
                page.redirectToLogin();
            } else if (!state.isLoading) {
                state.followButton.setEnabled(false);
                // XOR with true flips follow and yields the new value. For example, false becomes
                // true, meaning the category is now being followed.
                boolean following = state.follow ^= true;
                DiscoverPage discoverPage = (DiscoverPage) state.mContext;
                if (!discoverPage.loggedIn) {
                    String id = state.category.categoryId;
                    if (following) {
                        discoverPage.selectedCategories.add(id);
                    } else {
                        discoverPage.selectedCategories.remove(id);
                    }
                }
                if (state.follow) {
                    state.categoryFollows.add(state.category.categoryId);
                } else {
                    state.categoryFollows.remove(state.category.categoryId);
                }
                // Rebuild the comma separated list of followed category ids
                state.categoryIds = "";
                // Each id is followed by a comma and the last one is trimmed. For example, follows
                // {"3","7"} gives "3,7," and then "3,7". An empty set stays "", which the length
                // check leaves untouched.
                for (String id : state.categoryFollows) {
                    state.categoryIds = state.categoryIds + id + ",";
                }
                if (state.categoryIds.length() > 0) {
                    String categoryIds = state.categoryIds;
                    state.categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
                }
                // isLoading is set before the request is queued, so a second click cannot start a
                // parallel update.
                state.isLoading = true;
                Paper.book().write("categories", state.categoryIds);
                WebEngageEvents events = new WebEngageEvents();
                String categoryId = state.category.categoryId;
                String userId = state.userId;
                // A failure while tracking the event is only logged, so analytics problems never
                // stop the settings request.
                try {
                    HashMap map = new HashMap<>();
                    map.put("Category Id", categoryId);
                    map.put("User Id", userId);
                    events.analytics.track("Category Followed", map);
                } catch (Exception exception) {
                    Timber.tag(WebEngageEvents.TAG).d("logCategoryFollowedEvent %s", exception.toString());
                }
                // A new request queue is created on each click. The response and error listeners
                // receive the same fragment state.
                Volley.newRequestQueue(state.mContext)
                        .add(new SettingsChangedRequest(state, 1, "https://www.app.example/api/v1/fb_profile_settings/",
                        new FollowResponseListener(state), new CategoryFollowErrorListener(state)));
            }
        }
    }

    public FollowCategoryClickListener(CategoryFragment categoryFragment) {
        this.state = categoryFragment;
    }
}
