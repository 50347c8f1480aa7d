/*
 * Volley callback that loads an older page of comments. It records the "previous" link that drives
 * the load-previous button, puts the parsed comments in front of page.comments and then refreshes
 * the comment adapter.
 */
package app.landing;

import android.view.View;

import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Post;
import app.model.Video;
import app.util.AppUtils;
import app.util.json.JsonUtils;

/**
 * Prepends the previous page of comments to the comment list.
 */
public final class CommentsResponseListener implements Response.Listener {

    public final LandingPage page;

    public CommentsResponseListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object obj) {
        try {
            String str = (String) obj;
            timber.log.Timber.tag("popularVideoPl").d("onResponse comment: %s", str);
            JSONObject response = new JSONObject(AppUtils.fixUtf8(str));
            // A JSON null "previous" means there is no older page, so the button is hidden.
            // Otherwise the link, with http: rewritten to https:, is kept in pendingUrl for the
            // next load.
            if (response.isNull("previous")) {
                page.loadPreviousButton.setVisibility(View.GONE);
            } else {
                LandingPage landingPage = page;
                landingPage.pendingUrl = response.getString("previous").replace("http:", "https:");
                page.loadPreviousButton.setVisibility(View.VISIBLE);
            }

            JSONArray results = response.getJSONArray("results");
            if (results.length() > 0) {
                // Walking backward while inserting at index 0 keeps the server order ahead of
                // existing items. With [c] and results [a, b], b goes in first to give [b, c],
                // then a gives [a, b, c].
                for (int index = results.length() - 1; index >= 0; index--) {
                    Post comment = JsonUtils.parseComment(results.getJSONObject(index));
                    // Comments are inserted only while the current item reports 102; otherwise
                    // they are parsed and dropped.
                    if (page.currentItem.getPosition() == 102) {
                        final Video currentVideo = (Video) page.currentItem;

                        boolean matchesCommentId = ("" + comment.likeCount).equals(page.commentId);
                        comment.deleted = matchesCommentId;

                        boolean liked = page.likedUserIds.contains("" + comment.likeCount);
                        comment.verified = liked;
                        page.comments.add(0, comment);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a parse error, so the loading flag is cleared and the spinner
        // hidden in every case.
        page.commentsLoading = false;
        page.commentAdapter.notifyDataSetChanged();
        page.commentProgress.setVisibility(View.GONE);
    }
}
