/*
 * After a successful follow request, clears the loading flag, re-enables the follow button and
 * redraws it from the fragment's current follow value.
 */
package app.discover;

import com.android.volley.Response;

public final class FollowResponseListener implements Response.Listener<String> {
    public final CategoryFragment fragment;

    @Override
    public final void onResponse(String response) {
        this.fragment.isLoading = false;
        this.fragment.followButton.setEnabled(true);
        this.fragment.updateFollowButton(this.fragment.follow);
    }

    public FollowResponseListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }
}
