/*
 * Volley success callback for one page of comments. It parses the body after AppUtils.fixUtf8 and
 * passes each entry of "results" to LandingPage.addCommentFromJson, together with the Video given
 * at construction. It then advances the page's offset counter and hides the progress view.
 */
package app.landing;

import android.view.View;

import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Video;
import app.util.AppUtils;
import app.util.json.JsonUtils;

/**
 * Appends a page of comments and shows a hint when there are none.
 */
public final class CommentPageResponseListener implements Response.Listener {

    public final LandingPage page;

    public final Video adapter;

    public CommentPageResponseListener(LandingPage page, Video adapter) {
        this.page = page;
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(Object obj) {
        Video videoAdapter = this.adapter;
        try {
            String str = (String) obj;
            timber.log.Timber.tag("popularVideoPl").d("onResponse: %s", str);
            JSONObject response = new JSONObject(AppUtils.fixUtf8(str));
            // The response's "count" replaces whatever commentPage held before.
            page.commentPage = JsonUtils.getJsonInt(response, "count");
            JSONArray results = response.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                page.addCommentFromJson(results.getJSONObject(i), videoAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LandingPage landingPage = page;
        // This runs after the try, so the offset advances and the spinner hides even when parsing
        // failed.
        landingPage.commentOffsetPage++;
        landingPage.commentProgress.setVisibility(View.GONE);
        // This checks the whole comment list, not just this page, so an empty page after earlier
        // loads shows no hint.
        if (page.comments.size() == 0) {
            timber.log.Timber.tag("popularVideoPl").d("onResponse: no comments");
            page.firstCommentHint.setVisibility(View.VISIBLE);
            page.commentTitle.setText("No Comments");
        }
    }
}
