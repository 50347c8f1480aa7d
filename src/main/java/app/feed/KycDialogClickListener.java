/*
 * Shows the verification-step chooser as a titleless dialog. Its PAN row shows a green tick when
 * KycStatusChecker reports the PAN as submitted and a yellow one otherwise. All five step rows
 * send their clicks to the page itself.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import app.kyc.flow.KycStatusChecker;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class KycDialogClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public KycDialogClickListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        TrendingFollowingPage page = this.page;
        Dialog dialog = new Dialog(page);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView, or
        // the window rejects it.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_choose_kyc_screen);
        // The tick view is stored on the page so the page can reach it after this method returns.
        // Each click builds a new dialog and replaces the stored view.
        page.panTickIcon = dialog.findViewById(R.id.iv_pan_tick);
        if (KycStatusChecker.panSubmitted) {
            com.bumptech.glide.Glide.with(page).load(androidx.core.content.res.ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_green_tick, page.getTheme())).into(page.panTickIcon);
        } else {
            com.bumptech.glide.Glide.with(page).load(androidx.core.content.res.ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_yellow_tick, page.getTheme())).into(page.panTickIcon);
        }

        LinearLayout basicInfoLayout = dialog.findViewById(R.id.ll_basic_info);
        LinearLayout docSubmitLayout = dialog.findViewById(R.id.ll_doc_submit);
        LinearLayout panSubmitLayout = dialog.findViewById(R.id.ll_pan_submit);
        LinearLayout selfieSubmitLayout = dialog.findViewById(R.id.ll_selfie_submit);
        LinearLayout paymentSubmitLayout = dialog.findViewById(R.id.ll_payment_submit);
        // All five rows share one listener, so the page's own onClick has to tell them apart by
        // view id.
        basicInfoLayout.setOnClickListener(page);
        docSubmitLayout.setOnClickListener(page);
        panSubmitLayout.setOnClickListener(page);
        selfieSubmitLayout.setOnClickListener(page);
        paymentSubmitLayout.setOnClickListener(page);
        dialog.show();
    }
}
