/*
 * Ends a failed notification page load: it clears the loading flag, hides the progress bar and
 * logs the error.
 */
package app.notification.ui;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class NotificationErrorListener implements Response.ErrorListener {
    public final NotificationPage activity;

    public NotificationErrorListener(NotificationPage activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        NotificationPage page = this.activity;
        page.loading = false;
        page.loadingBar.setVisibility(View.GONE);
        // The retry layout appears only when nothing is loaded, so when a later page fails, the
        // earlier items stay on screen.
        if(page.notifications.size() == 0) {
            page.retryLayout.setVisibility(View.VISIBLE);
        }

        AppUtils.logVolleyError(error);
    }
}
