/*
 * Shows the profile page's banner with the given text and makes its two buttons visible. Each view
 * is null-checked, so it does nothing for views that have not been bound.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class ProfileUpdateTask implements Runnable {
    public final CurrentUserProfilePage page;
    public final String text;

    @Override
    public final void run() {
        // Only GONE is changed to VISIBLE. A banner that is INVISIBLE stays that way.
        if (page.bannerLayout != null && page.bannerLayout.getVisibility() == View.GONE)
            page.bannerLayout.setVisibility(View.VISIBLE);

        if (page.bannerText != null)
            page.bannerText.setText(text);

        // Both buttons are shown regardless of whether the banner text was set.
        if (page.bannerPrimaryButton != null)
            page.bannerPrimaryButton.setVisibility(View.VISIBLE);

        if (page.bannerSecondaryButton != null)
            page.bannerSecondaryButton.setVisibility(View.VISIBLE);
    }

    public ProfileUpdateTask(CurrentUserProfilePage page, String text) {
        this.page = page;
        this.text = text;
    }
}
