package app.notification.ui;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.notification.NotificationPage;

/**
 * Shows a message in the progress area with close and retry buttons.
 */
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
            // 8 is GONE and 0 is VISIBLE.
            if(progressLayout.getVisibility() == 8) {
                page.downloadProgressLayout.setVisibility(0);
            }
        }

        TextView titleView = page.upperTitle;
        if(titleView != null) {
            titleView.setText(message);
        }

        Button button = page.closeButton;
        if(button != null) {
            button.setVisibility(0);
        }

        button = page.retryUploadButton;
        if(button != null) {
            button.setVisibility(0);
        }

    }
}
