/*
 * Click listener that passes each tap to the profile page's onBackPressed, so the view acts like
 * the system back button for that page.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class BackPressClickListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public BackPressClickListener(final CurrentUserProfilePage currentUserProfilePage) {
page = currentUserProfilePage;
    }

    @Override
    public void onClick(View v) {
        page.onBackPressed();
    }
}
