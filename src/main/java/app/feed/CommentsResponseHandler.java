/*
 * Handles one page of comments for a video. It parses the response text, records the total count
 * on the fragment and adds each result as a comment for the captured video. Then it advances the
 * fragment's page counter, hides the spinner and shows the empty-state hint when needed.
 */
package app.feed;

import android.view.View;

import app.model.Video;
import app.util.AppUtils;

import com.android.volley.Response;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class CommentsResponseHandler implements Response.Listener {
    public final FollowingFeedFragment fragment;
    public final Video commentRequest;

    public CommentsResponseHandler(FollowingFeedFragment fragment, Video commentRequest) {
        this.fragment = fragment;
        this.commentRequest = commentRequest;
    }

    @Override
    public final void onResponse(Object response) {
        FollowingFeedFragment fragment = this.fragment;
        Video commentRequest = this.commentRequest;
        String responseText = (String) response;
        Timber.tag("Test_Player").d("comment: onResponse: %s", responseText);
        String decoded = AppUtils.fixUtf8(responseText);
        try {
            JSONObject object = new JSONObject(decoded);
            fragment.totalComments = JsonUtils.getJsonInt(object, "count");
            JSONArray results = object.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                fragment.addCommentFromJson(results.getJSONObject(i), commentRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSONException, so a malformed page still moves commentPage
        // forward and hides the spinner instead of leaving it visible.
        fragment.commentPage++;
        fragment.commentProgress.setVisibility(View.GONE);
        // This checks the fragment's whole comment list, not just this page, so "No Comments"
        // appears only when nothing has been loaded at all.
        if (fragment.suggestionItems.size() == 0) {
            fragment.firstCommentLayout.setVisibility(View.VISIBLE);
            fragment.firstCommentHint.setText("No Comments");
        }
    }
}
