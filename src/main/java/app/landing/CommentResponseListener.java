/*
 * Volley listener for the first comment page. It stores the paging URLs on the page, parses each
 * result into a Post, appends it to page.comments and then redraws commentAdapter. Later pages go
 * through PagedResponseListener, which reads and updates the same lastUrl and loadNextButton.
 */
package app.landing;

import android.view.View;

import app.model.Post;
import app.util.AppUtils;
import app.util.json.JsonUtils;

import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First page of comments around the comment a notification named. The "previous" and "next" page
 * URLs are kept for the load-previous and load-next buttons, which show only when such a page
 * exists; the named comment is marked (deleted flag) so the adapter can highlight it.
 */
public final class CommentResponseListener implements Response.Listener {
    public final LandingPage page;

    public CommentResponseListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object obj) {
        LandingPage page = this.page;
        try {
            String str = (String) obj;
            timber.log.Timber.tag("popularVideoPl").d("onResponse comment: %s", str);
            JSONObject response = new JSONObject(AppUtils.fixUtf8(str));
            if (response.isNull("previous")) {
                page.loadPreviousButton.setVisibility(View.GONE);
            } else {
                page.pendingUrl = response.getString("previous").replace("http:", "https:");
                page.loadPreviousButton.setVisibility(View.VISIBLE);
            }
            if (response.isNull("next")) {
                page.loadNextButton.setVisibility(View.GONE);
            } else {
                page.lastUrl = response.getString("next").replace("http:", "https:");
                page.loadNextButton.setVisibility(View.VISIBLE);
            }
            JSONArray results = response.getJSONArray("results");
            for (int index = 0; index < results.length(); index++) {
                Post comment = JsonUtils.parseComment(results.getJSONObject(index));
                // likeCount is turned into text and compared with commentId. When they are equal,
                // deleted is set, and the adapter reads that flag as the highlight.
                comment.deleted = ("" + comment.likeCount).equals(page.commentId);
                // verified is set when the same text appears in likedUserIds.
                comment.verified = page.likedUserIds.contains("" + comment.likeCount);
                page.comments.add(comment);
            }
            // The check covers the whole list, so the hint shows only when no comments were loaded
            // before either.
            if (page.comments.size() == 0) {
                page.firstCommentHint.setVisibility(View.VISIBLE);
                page.commentTitle.setText("No Comments");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These lines run after the try even when parsing throws. The loading flag is always
        // cleared, the list is redrawn with whatever was added before the error, and the spinner
        // is hidden.
        page.commentsLoading = false;
        page.commentAdapter.notifyDataSetChanged();
        page.commentProgress.setVisibility(View.GONE);
    }
}
