/*
 * Opens WalletPage for logged-in users and sends guests to openLogin.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

// Listener for the wallet button.
// Guests are redirected to login, logged-in users open the wallet.
public final class WalletClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public WalletClickListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.isLoggedIn) {
            // An open add menu is toggled before the wallet starts, as in the profile listener.
            if (page.addMenuOpen) {
                page.toggleAddMenu(true);
            }
            Intent aboutPageIntent = new Intent(page, WalletPage.class);
            page.startActivity(aboutPageIntent);
        } else {
            // pendingTab "0" is stored before openLogin, matching the other guest paths.
            page.pendingTab = "0";
            page.openLogin();
        }
    }
}
