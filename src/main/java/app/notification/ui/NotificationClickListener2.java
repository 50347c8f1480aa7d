/*
 * Tap handler for a NotificationPage control that only calls the page's openEditProfile, so the
 * page decides what opening the profile editor involves.
 */
package app.notification.ui;

import android.view.View;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class NotificationClickListener2 implements View.OnClickListener {
    public final NotificationPage page;

    public NotificationClickListener2(NotificationPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.openEditProfile();
    }
}
