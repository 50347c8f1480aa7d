/*
 * Handles a failed Volley request for a NotificationPage by clearing the page's in-flight flag,
 * reloading the notifications and then logging the error through AppUtils.
 */
package app.notification.ui;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class NotificationErrorListener2 implements Response.ErrorListener {
    public final NotificationPage page;

    public NotificationErrorListener2(NotificationPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        NotificationPage nofV = page;
        // Cleared first, so the page sees no request pending when loadNotifications runs.
        nofV.requestInFlight = false;
        nofV.loadNotifications();
        AppUtils.logVolleyError(volleyError);
    }
}
