/*
 * Shows a message in the page's upload progress panel. It makes the panel visible if it was gone,
 * sets the title to the message, and shows the close and retry-upload buttons. Each view is
 * null-checked, so a missing view is skipped.
 */
package app.notification.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class ShowMessageRunnable implements Runnable {
    public final NotificationPage activity;
    public final String message;

    public ShowMessageRunnable(NotificationPage activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        NotificationPage page = this.activity;
        String message = this.message;
        RelativeLayout progressLayout = page.downloadProgressLayout;
        if(progressLayout != null) {
            // Only a GONE panel is switched to VISIBLE; an INVISIBLE one is left unchanged.
            if(progressLayout.getVisibility() == View.GONE) {
                page.downloadProgressLayout.setVisibility(View.VISIBLE);
            }
        }

        TextView titleView = page.upperTitle;
        if(titleView != null) {
            titleView.setText(message);
        }

        Button button = page.closeButton;
        if(button != null) {
            button.setVisibility(View.VISIBLE);
        }

        button = page.retryUploadButton;
        if(button != null) {
            button.setVisibility(View.VISIBLE);
        }

    }
}
