/*
 * For a logged-in user, records a recharge entry point of "Home" in analytics and opens the
 * purchase screen. A logged-out user is redirected to login instead.
 */
package app.discover;

import android.content.Intent;
import android.view.View;

import app.analytics.WebEngageEvents;

import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity;
import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class DiscoverPurchaseClickListener implements View.OnClickListener {
    public final DiscoverPage discoverPage;

    public DiscoverPurchaseClickListener(DiscoverPage discoverPage2) {
        this.discoverPage = discoverPage2;
    }

    @Override
    public void onClick(View view) {
        DiscoverPage discoverPage2 = this.discoverPage;
        if (discoverPage2.loggedIn) {
            WebEngageEvents webEngageEvents = new WebEngageEvents();
            String tag = WebEngageEvents.TAG;
            webEngageEvents.logRechargeEntryPoint("Home");
            discoverPage2.startActivity(new Intent(discoverPage2, MakePurchaseActivity.class));
            // Returning here keeps the login redirect below from running for a logged-in user.
            return;
        }
        discoverPage2.redirectToLogin();
    }
}
