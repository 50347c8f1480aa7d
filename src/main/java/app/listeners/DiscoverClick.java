/*
 * Opens the discover screen from the current user's profile page.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class DiscoverClick implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public DiscoverClick(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onClick(View view) {
        // A plain intent with no extras is used, so the discover screen starts without any profile
        // data.
        this.page.startActivity(new Intent(this.page, DiscoverPage.class));
    }
}
