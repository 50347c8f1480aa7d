/*
 * Handles a retry tap on a NotificationPage by hiding the retry panel, showing the loading bar and
 * calling loadNotifications again.
 */
package app.notification.ui;

import android.view.View;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class RetryClickListener2 implements View.OnClickListener {
    public final NotificationPage page;

    public RetryClickListener2(NotificationPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        NotificationPage nofV = page;
        // The views are switched before the load starts, so progress shows at once.
        nofV.retryLayout.setVisibility(View.GONE);
        nofV.loadingBar.setVisibility(View.VISIBLE);
        nofV.loadNotifications();
    }
}
