/*
 * Opens the purchase screen. Each tap logs the recharge entry point "Home" to analytics and starts
 * MakePurchaseActivity from the profile page with no extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.analytics.WebEngageEvents;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity;

public final class PurchaseClickListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public PurchaseClickListener(final CurrentUserProfilePage currentUserProfilePage) {
page = currentUserProfilePage;
    }

    @Override
    public void onClick(View view) {
        WebEngageEvents events = new WebEngageEvents();
        events.logRechargeEntryPoint("Home");
        page.startActivity(new Intent(page, MakePurchaseActivity.class));
    }
}
