/*
 * For the selfie page, the dialog's button opens TrendingFollowingPage with clear-top and finishes
 * the page, as the basic-info and PAN listeners do.
 */
package app.kyc;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvovik.dorvovik.KYC.TakeSelfiePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class SelfieDialogClickListener implements DialogInterface.OnClickListener {
    public final TakeSelfiePage page;

    public SelfieDialogClickListener(TakeSelfiePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface di, int _i) {
        Intent intent = new Intent(page.getApplicationContext(), TrendingFollowingPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        page.startActivity(intent);
        // Finishing after the start keeps the selfie page off the back stack.
        page.finish();
    }
}
