package app.feed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import d0.a.a;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;
import app.util.json.JsonUtils;

/**
 * Handles a failed feed fetch: clears the pending flag, shows the retry layout on page 1 only, and
 * resets the session when the server reports "user_inactive".
 */
public final class VideoFetchErrorListener implements Response.ErrorListener{
    public final FollowingFeedFragment page;
    public VideoFetchErrorListener(final FollowingFeedFragment page){
        this.page = page;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        FollowingFeedFragment fragment = this.page;
        Objects.requireNonNull(fragment);
        if (error != null) {
            a.a("Test_Player").b("fetchVideoBytes onErrorResponse %s", error.toString());
        }

        // Cleared before the body is parsed, so a later parse failure cannot leave fetching
        // blocked.
        fragment.isRequestPending = false;
        if (fragment.page == 1) {
            fragment.retryLayout.setVisibility(View.VISIBLE);
        }

        fragment.loadingProgress.setVisibility(View.GONE);
        try {
            if (error != null && error.networkResponse != null) {
                String s = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                a.a("Test_Player").b("fetchVideoBytes error_message showVolleyError: %s", s);
                if (JsonUtils.getJsonString(new JSONObject(s), "code").equals("user_inactive")) {
                    FollowingFeedFragment.FeedHost host = fragment.pageListener;
                    // Only a host that is a TrendingFollowingPage is supported; any other host
                    // type fails the cast, and the catch below logs it.
                    if (host != null) {
                        ((TrendingFollowingPage) host).clearCacheAndReset();
                    }
                }
            } else {
                a.a("Test_Player").a("fetchVideoBytes error_message showVolleyError: no Response");
            }
        } catch (Exception e) {
            a.a("Test_Player").b("fetchVideoBytes exception1 %s", e.toString());
        }
    }
}
