/*
 * Error handler that clears isRequestPending so later requests are not blocked, then passes the
 * error to AppUtils.logVolleyError.
 */
package app.feed;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorListener implements Response.ErrorListener{
   public final FollowingFeedFragment page;
   public ProfileErrorListener(final FollowingFeedFragment page){
       this.page = page;
   }
    @Override
    public final void onErrorResponse(VolleyError error) {
        page.isRequestPending = false;
        AppUtils.logVolleyError(error);
    }

}
