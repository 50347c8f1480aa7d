/*
 * Sends the user to TrendingFollowingPage when the positive button of the dark-mode dialog built
 * in BasicInfoSaveListener is pressed, then closes the basic-info page.
 */
package app.kyc;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvovik.dorvovik.KYC.BasicInfoPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class BasicInfoDialogClickListener implements DialogInterface.OnClickListener {
    public final BasicInfoPage page;

    public BasicInfoDialogClickListener(BasicInfoPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface di, int _i) {
        Intent intent = new Intent(page.getApplicationContext(), TrendingFollowingPage.class);
        // Clear-top brings an existing TrendingFollowingPage forward and drops the activities
        // above it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        page.startActivity(intent);
        page.finish();
    }
}
