/*
 * Performs the same navigation as SelfieDialogClickListener: on a dialog button click,
 * TrendingFollowingPage opens with clear-top and the selfie page finishes.
 */
package app.kyc;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvovik.dorvovik.KYC.TakeSelfiePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class SelfieNavListener implements DialogInterface.OnClickListener {
    public final TakeSelfiePage page;

    public SelfieNavListener(TakeSelfiePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is not checked, so any button wired to this listener navigates.
        Intent intent = new Intent(page.getApplicationContext(), TrendingFollowingPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        page.startActivity(intent);
        page.finish();
    }
}
