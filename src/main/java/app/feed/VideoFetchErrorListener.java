/*
 * Error handler for a feed page request. It clears isRequestPending, shows the retry layout only
 * when the first page failed, hides the spinner and then reads the error body as JSON.
 */
package app.feed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;
import app.util.json.JsonUtils;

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
            Timber.tag("Test_Player").e("fetchVideoBytes onErrorResponse %s", error.toString());
        }

        fragment.isRequestPending = false;
        if (fragment.page == 1) {
            fragment.retryLayout.setVisibility(View.VISIBLE);
        }

        fragment.loadingProgress.setVisibility(View.GONE);
        try {
            if (error != null && error.networkResponse != null) {
                String s = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                Timber.tag("Test_Player").e("fetchVideoBytes error_message showVolleyError: %s", s);
                // A "code" of "user_inactive" makes the host, cast to TrendingFollowingPage, clear
                // its cache and reset; a null pageListener skips this step.
                if (JsonUtils.getJsonString(new JSONObject(s), "code").equals("user_inactive")) {
                    FollowingFeedFragment.Marker host = fragment.pageListener;
                    if (host != null) {
                        ((TrendingFollowingPage) host).clearCacheAndReset();
                    }
                }
            } else {
                Timber.tag("Test_Player").d("fetchVideoBytes error_message showVolleyError: no Response");
            }
        } catch (Exception e) {
            Timber.tag("Test_Player").e("fetchVideoBytes exception1 %s", e.toString());
        }
    }
}
