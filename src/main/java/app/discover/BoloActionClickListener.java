/*
 * Click handler that opens BoloActionPage when the discover page reports a logged-in user and
 * otherwise sends the user to login. Any exception from either path is printed and not propagated.
 */
package app.discover;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.bolo_action.BoloActionPage;
import com.dorvovik.dorvovik.discover.DiscoverPage;

import java.io.Serializable;

public final class BoloActionClickListener implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View view) {
        DiscoverPage discoverPage = this.page;
        try {
            if (discoverPage.loggedIn) {
                // The null is cast to Serializable so the Serializable overload of putExtra is
                // chosen, which stores current_user as an explicit null extra.
                discoverPage.startActivity(new Intent(discoverPage, BoloActionPage.class).putExtra("current_user", (Serializable) null));
            } else {
                discoverPage.redirectToLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BoloActionClickListener(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}
