/*
 * Handles a tap on a notification row. It first reports the click to the server, updates the
 * item's read status and rebinds the row. It then maps the notification type to a screen and
 * starts that screen. Exceptions thrown inside the try block, such as a null type or a stale
 * index, are caught and printed.
 */
package app.notification.ui;

import android.content.Intent;
import android.view.View;

import app.model.NotificationItem;
import app.util.AppUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.landing.LandingPage;
import com.dorvovik.dorvovik.notification.NotificationPage;

public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationAdapter.NotificationViewHolder holder;

    public NotificationClickListener(NotificationAdapter.NotificationViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        NotificationAdapter.NotificationViewHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        // -1 means the row has no adapter position, so there is no item to open.
        if(position == -1) {
            return;
        }

        if(holder.adapter.listener == null) {
            return;
        }

        NotificationPage page = (NotificationPage) holder.adapter.listener;

        try {
            NotificationItem notificationItem = page.notifications.get(position);
            String type = notificationItem.notificationType;
            String targetId = notificationItem.targetId;
            // Method 1 is a POST that carries the notification id; its response is ignored and any
            // failure is only logged.
            FollowPageRequest followPageRequest = new FollowPageRequest(page, 1, "https://www.app.example/api/v1/notification/click", IgnoreResponseListener.INSTANCE, AppUtils::logVolleyError, page.notifications.get(position).notificationId);
            page.requestQueue.add(followPageRequest);
            // The status is changed locally right away instead of waiting for the server, and the
            // row is rebound next.
            page.notifications.get(position).readStatus = "2";
            page.adapter.notifyItemChanged(position);
            // Map the notification type to the screen to open
            int action = -1;
            // The switch uses hashCode first and then confirms with equals, so hash collisions
            // can't pick a case. For example "10" hashes to 49 * 31 + 48 = 1567 and maps to action
            // 4.
            switch(type.hashCode()) {
                case 50: {
                    if(type.equals("2")) {
                        action = 2;
                    }

                    break;
                }
                case 51: {
                    if(type.equals("3")) {
                        action = 3;
                    }

                    break;
                }
                case 52: {
                    if(type.equals("4")) {
                        action = 0;
                    }

                    break;
                }
                case 55: {
                    if(type.equals("7")) {
                        action = 5;
                    }

                    break;
                }
                case 56: {
                    if(type.equals("8")) {
                        action = 6;
                    }

                    break;
                }
                case 57: {
                    if(type.equals("9")) {
                        action = 1;
                    }

                    break;
                }
                case 1567: {
                    if(type.equals("10")) {
                        action = 4;
                    }

                    break;
                }
            }

            switch(action) {
                // Type "4" opens that user's profile, flagged as opened from a notification.
                case 0: {
                    Intent intent = new Intent(page, ProfilePage.class);
                    intent.putExtra("user_id_following", targetId);
                    intent.putExtra("from_notification", true);
                    page.startActivity(intent);
                    return;
                }
                // Type "9" calls openEditProfile on the page.
                case 1: {
                    page.openEditProfile();
                    return;
                }
                // Types "2", "3" and "10" open the landing page with targetId as comment_id and
                // topicId as id.
                case 2: 
                case 3: 
                case 4: {
                    page.startActivity(new Intent(page, LandingPage.class).putExtra("comment_id", targetId).putExtra("id", notificationItem.topicId));
                    return;
                }
                // Type "7" opens the current user's own profile page.
                case 5: {
                    page.startActivity(new Intent(page, CurrentUserProfilePage.class));
                    return;
                }
                // Reached by type "8" (action 6) and by every unmatched type (action -1); targetId
                // is passed as the landing page id.
                default: {
                    Intent intent1 = new Intent(page, LandingPage.class).putExtra("id", targetId);
                    page.startActivity(intent1);
                    return;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }
}
