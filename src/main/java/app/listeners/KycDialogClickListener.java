/*
 * Opens the KYC choice dialog from the profile page. The PAN tick icon shows green or yellow
 * depending on the static KycStatusChecker.panSubmitted flag.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.kyc.flow.KycStatusChecker;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.bumptech.glide.Glide;

public final class KycDialogClickListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    @Override
    public final void onClick(View v) {
        Dialog dia = new Dialog(page);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // window rejects it.
        dia.requestWindowFeature(1);
        dia.setContentView(R.layout.dialog_choose_kyc_screen);
        // The tick view is kept on the page field panTickImage, so it refers to the most recently
        // opened dialog.
        page.panTickImage = dia.findViewById(R.id.iv_pan_tick);

        // panSubmitted is read at click time. A dialog that is already open does not change if the
        // flag changes later.
        if (KycStatusChecker.panSubmitted) {
            Glide.with(page)
                    .load(ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_green_tick, page.getTheme()))
                    .into(page.panTickImage);
        } else
            Glide.with(page)
                    .load(ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_yellow_tick, page.getTheme()))
                    .into(page.panTickImage);

        dia.show();
    }

    public KycDialogClickListener(CurrentUserProfilePage page) {
        this.page = page;
    }
}
