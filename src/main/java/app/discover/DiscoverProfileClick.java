/*
 * Handles the profile tap on the discover page. A logged-in user goes to their own profile page,
 * started with the page as the context; anyone else is sent through the page's login redirect.
 */
package app.discover;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class DiscoverProfileClick
        implements View.OnClickListener {
    public final DiscoverPage page;

    public DiscoverProfileClick(DiscoverPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        if (page.loggedIn) {
            page.startActivity(new Intent(page, CurrentUserProfilePage.class));
        } else {
            page.redirectToLogin();
        }
    }
}
