/*
 * Handles a click by calling openEditProfile on the notification page it was created with.
 */
package app.notification.ui;

import android.view.View;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class RetryClickListener implements View.OnClickListener {
    public final NotificationPage activity;

    public RetryClickListener(NotificationPage activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openEditProfile();
    }
}
