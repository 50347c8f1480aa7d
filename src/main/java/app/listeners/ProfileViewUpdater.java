package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.ProfilePage;

/**
 * Shows an upload message in the upload banner with its close and retry buttons. Every view is
 * null-checked because this may run before the layout is bound.
 */
public final class ProfileViewUpdater implements Runnable {
    public final ProfilePage page;
    public final String text;

    public ProfileViewUpdater(ProfilePage profilePage, String str) {
        this.page = profilePage;
        this.text = str;
    }

    @Override
    public final void run() {
        ProfilePage profilePage = this.page;
        String str = this.text;
        RelativeLayout relativeLayout = profilePage.downloadProgressLayout;
        // The content is only revealed when it is GONE; an INVISIBLE state is left untouched.
        if (relativeLayout != null && relativeLayout.getVisibility() == View.GONE) {
            profilePage.downloadProgressLayout.setVisibility(View.VISIBLE);
        }
        TextView titleText = profilePage.upperTitle;
        if (titleText != null) {
            titleText.setText(str);
        }
        Button closeButton = profilePage.closeButton;
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
        Button retryButton = profilePage.retryUploadButton;
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
    }
}
