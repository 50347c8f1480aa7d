/*
 * Ends a failed follow request: it clears the page's isLaunched flag so another follow tap can
 * send, then logs the Volley error.
 */
package app.notification.ui;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class FollowErrorListener implements Response.ErrorListener {
    public final NotificationPage activity;

    public FollowErrorListener(NotificationPage activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.activity.isLaunched = false;
        AppUtils.logVolleyError(error);
    }
}
