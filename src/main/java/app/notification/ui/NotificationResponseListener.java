/*
 * Handles a successful Volley reply for a NotificationPage by ignoring the body, clearing the
 * in-flight flag and reloading the notifications. It works like NotificationErrorListener2 except
 * that nothing is logged.
 */
package app.notification.ui;

import com.android.volley.Response;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class NotificationResponseListener implements Response.Listener {
    public final NotificationPage page;

    public NotificationResponseListener(NotificationPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object object) {
        NotificationPage notificationPage = page;
        notificationPage.requestInFlight = false;
        notificationPage.loadNotifications();
    }
}
