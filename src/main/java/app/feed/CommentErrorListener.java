/*
 * Handles a failed comment post. It first resets the posting UI so the user can send again, then
 * reads the server's error body as JSON. Only one message text gets special handling: it shows a
 * duplicate notice that a delayed HideViewRunnable later hides. Every other error is only logged.
 */
package app.feed;

import android.os.Handler;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.bolo.R;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class CommentErrorListener implements Response.ErrorListener {
    public final FollowingFeedFragment page;

    public CommentErrorListener(final FollowingFeedFragment fragment){
        page = fragment;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        FollowingFeedFragment fragment = this.page;
        // These resets run before any parsing, so the send button and posting flag recover even
        // when the body is missing or is not JSON.
        page.postingText.setVisibility(View.GONE);
        page.isCommentPosted = false;
        page.submitButton.setImageResource(R.drawable.ic_send);
        Timber.tag("Test_Player").i("addCommentToVB: error = %s", error.toString());

        try {
            if (error.networkResponse == null) {
                    Timber.tag("Test_Player").d("onErrorResponse: no response");
                } else {
                String body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                try {
                    if (new JSONObject(body).getString("message").equals("Already commented same comment")) {
                        fragment.duplicateText.setVisibility(View.VISIBLE);
                        // The no-argument Handler uses the calling thread's looper, and Volley
                        // delivers error callbacks on the main thread by default, so the runnable
                        // runs there about one second later.
                        Handler handler = new Handler();
                        HideViewRunnable hideRunnable = new HideViewRunnable(fragment);
                        handler.postDelayed(hideRunnable, 1000L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
