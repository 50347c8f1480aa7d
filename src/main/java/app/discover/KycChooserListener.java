/*
 * Shows a new dialog listing the KYC steps each time the view is tapped. The PAN row's tick is
 * green when KycStatusChecker reports the PAN as submitted and yellow otherwise, and its ImageView
 * is kept on the page as toolbarImage. All five step rows share the page as their click listener,
 * so the page receives every choice.
 */
package app.discover;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.bumptech.glide.Glide;

import app.kyc.flow.KycStatusChecker;

public final class KycChooserListener implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View it) {
        DiscoverPage page = this.page;
        Dialog dialog = new Dialog(page);
        // Window features must be requested before setContentView or Android throws, so these two
        // calls cannot swap places.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_choose_kyc_screen);
        // The page's reference now points at this dialog's tick image, replacing any reference
        // from an earlier dialog.
        page.toolbarImage = (ImageView) dialog.findViewById(R.id.iv_pan_tick);
        if (KycStatusChecker.panSubmitted) {
            Glide.with(page).load(ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_green_tick, page.getTheme())).into(page.toolbarImage);
        } else {
            Glide.with(page).load(ResourcesCompat.getDrawable(page.getResources(), R.drawable.ic_yellow_tick, page.getTheme())).into(page.toolbarImage);
        }
        LinearLayout basicInfoLayout = (LinearLayout) dialog.findViewById(R.id.ll_basic_info);
        LinearLayout docSubmitLayout = (LinearLayout) dialog.findViewById(R.id.ll_doc_submit);
        LinearLayout panSubmitLayout = (LinearLayout) dialog.findViewById(R.id.ll_pan_submit);
        LinearLayout selfieSubmitLayout = (LinearLayout) dialog.findViewById(R.id.ll_selfie_submit);
        LinearLayout paymentSubmitLayout = (LinearLayout) dialog.findViewById(R.id.ll_payment_submit);
        basicInfoLayout.setOnClickListener(page);
        docSubmitLayout.setOnClickListener(page);
        panSubmitLayout.setOnClickListener(page);
        selfieSubmitLayout.setOnClickListener(page);
        paymentSubmitLayout.setOnClickListener(page);
        dialog.show();
    }

    public KycChooserListener(DiscoverPage page) {
        this.page = page;
    }
}
