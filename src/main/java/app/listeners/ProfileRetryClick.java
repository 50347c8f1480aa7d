/*
 * Retry control on a profile page that hides the error layout and reloads the videos.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;

public final class ProfileRetryClick implements View.OnClickListener {
    public final ProfilePage page;

    public ProfileRetryClick(ProfilePage profilePage) {
        this.page = profilePage;
    }

    @Override
    public final void onClick(View view) {
        this.page.errorLayout.setVisibility(View.GONE);
        // The reload is skipped while a request is running, so a double tap does not start two
        // loads.
        if (!this.page.isLoading) {
            this.page.loadVideos();
        }
    }
}
