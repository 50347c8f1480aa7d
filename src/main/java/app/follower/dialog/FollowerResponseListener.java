/*
 * Parses one page of users from the server reply and marks those the viewer already follows. It
 * appends them to the fragment's list one row at a time, then updates the empty-state card, the
 * page counter and the loading state.
 */
package app.follower.dialog;

import android.view.View;

import app.model.User2;
import app.util.AppUtils;
import app.util.JarvisUtils;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class FollowerResponseListener implements Response.Listener<String> {
    public final FollowerDialogFragment fragment;

    @Override
    public final void onResponse(String it) {
        String response = AppUtils.fixEncoding(it);
        try {
            JSONArray resultsArray = new JSONObject(response).getJSONArray("results");
            int i = resultsArray.length();
            this.fragment.followedIds = JsonUtils.getFollowedUserIds(this.fragment.context);
            int count = 0;
            // The loop runs only when results is non-empty. Each user's numeric "user" field is
            // turned into a string to match the stored followed IDs.
            if (0 < i) {
                do {
                    JSONObject userObject = resultsArray.getJSONObject(count).getJSONObject("userprofile");
                    User2 followers = JarvisUtils.parseUserProfile(userObject);
                    for (String followedId : this.fragment.followedIds) {
                        if (followedId.equals(userObject.getInt("user") + "")) {
                            followers.following = true;
                            break;
                        }
                    }
                    fragment.followers.add(followers);
                    this.fragment.followerAdapter.notifyItemInserted(this.fragment.followers.size() - 1);
                } while (++count < i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.fragment.followers.size() == 0) {
            this.fragment.noUserCard.setVisibility(View.VISIBLE);
        } else {
            // Any loaded user advances the page, so the next fetch asks for the following 15.
            this.fragment.pageOffset++;
            this.fragment.noUserCard.setVisibility(View.GONE);
        }

        this.fragment.isLoading = false;
        this.fragment.progressBar.setVisibility(View.GONE);
    }

    public FollowerResponseListener(FollowerDialogFragment f) {
        this.fragment = f;


    }
}
