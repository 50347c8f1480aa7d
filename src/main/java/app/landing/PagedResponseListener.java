/*
 * Volley listener for pages after the first, which are requested from lastUrl. It updates lastUrl
 * and loadNextButton, appends the comments and redraws commentAdapter. Unlike
 * CommentResponseListener, it leaves pendingUrl and the previous button alone, sets no deleted
 * flag and shows no empty hint.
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
 * Next page of comments (load-next button): appends them and keeps the following page's URL, or
 * hides the button when there is none.
 */
public final class PagedResponseListener implements Response.Listener {
    public final LandingPage page;

    public PagedResponseListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object obj) {
        LandingPage page = this.page;
        try {
            String str = (String) obj;
            timber.log.Timber.tag("popularVideoPl").d("onResponse comment next: %s", str);
            JSONObject response = new JSONObject(AppUtils.fixUtf8(str));
            if (response.isNull("next")) {
                page.loadNextButton.setVisibility(View.GONE);
            } else {
                // Overwriting lastUrl moves the next load one page forward, with "http:" rewritten
                // to "https:" as on the first page.
                page.lastUrl = response.getString("next").replace("http:", "https:");
                page.loadNextButton.setVisibility(View.VISIBLE);
            }
            JSONArray results = response.getJSONArray("results");
            for (int index = 0; index < results.length(); index++) {
                Post comment = JsonUtils.parseComment(results.getJSONObject(index));
                comment.verified = page.likedUserIds.contains("" + comment.likeCount);
                page.comments.add(comment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These lines run even when parsing throws, so commentsLoading is always cleared and the
        // next tap can request again.
        page.commentsLoading = false;
        page.commentAdapter.notifyDataSetChanged();
        page.commentProgress.setVisibility(View.GONE);
    }
}
