/*
 * Handles a successful follow response for the row captured at tap time. When that row is a type
 * "4" notification, its target user is added to the followed list, recorded as a user action and
 * saved. In every case isLaunched is cleared, so the next follow tap can send.
 */
package app.notification.ui;

import app.model.NotificationItem;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;

import com.android.volley.Response;

import com.dorvovik.dorvovik.notification.NotificationPage;

import java.util.ArrayList;

public final class FollowResponseListener implements Response.Listener {
    public final NotificationPage activity;
    public final int position;

    public FollowResponseListener(NotificationPage activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onResponse(Object rawResponse) {
        NotificationPage page = this.activity;
        int position = this.position;
        String response = (String) rawResponse;
        ArrayList<NotificationItem> notifications = page.notifications;
        if(notifications != null) {
            // The index is checked against the current list because a refresh can clear the list
            // between the tap and the response.
            if(position >= 0) {
                if(position < notifications.size()) {
                    if(page.notifications.get(position).notificationType.equals("4")) {
                        page.followedUsers.add(page.notifications.get(position).targetId);
                        JarvisUtils.getUserActions(page).recordEvent(page.notifications.get(position).targetId);
                        FeedJsonParser.saveFollowedUsers(page, page.followedUsers);
                    }
                }
            }
        }

        page.isLaunched = false;
    }

}
