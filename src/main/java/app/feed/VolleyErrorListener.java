/*
 * Volley error listener that sets page.followUpdated to false for any error, then passes the error
 * to AppUtils.logVolleyError.
 */
package app.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import app.util.AppUtils;

// Error listener.
// Resets the follow flag and logs the failure.
public final class VolleyErrorListener implements Response.ErrorListener {
    public final TrendingFollowingPage page;

    public VolleyErrorListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        page.followUpdated = false;
        AppUtils.logVolleyError(error);
    }
}
