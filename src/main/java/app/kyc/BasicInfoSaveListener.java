/*
 * Handles the basic-info save response by matching text in the body rather than parsing it. A body
 * holding "basic_info_saved" either shows a non-cancelable "KYC Submitted" dialog, during
 * onboarding while step 0 is not yet complete, or just finishes the page; any other body shows a
 * toast. The dialog's button goes to TrendingFollowingPage through one of two listeners chosen by
 * theme.
 */
package app.kyc;

import android.app.AlertDialog;
import android.view.View;

import app.kyc.flow.KycStatusChecker;
import app.util.AppUtils;

import com.android.volley.Response;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.KYC.BasicInfoPage;
import app.util.json.JsonUtils;

public final class BasicInfoSaveListener implements Response.Listener {
    public final BasicInfoPage page;

    public BasicInfoSaveListener(BasicInfoPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        timber.log.Timber.tag("KYC_BasicInfoAct").d("onResponse: %s", body);
        page.progressBar.setVisibility(View.INVISIBLE);
        // This is a plain substring test, so any body containing this text, even inside a longer
        // message, counts as success.
        if (body.contains("basic_info_saved")) {
            if (page.isOnboarding && !KycStatusChecker.isStepComplete(0, page.getApplicationContext())) {
                if (JsonUtils.isDarkModeEnabled(page)) {
                    // Dark mode uses the AppCompat alert style. setCancelable(false) leaves the
                    // button as the only way out of the dialog.
                    new AlertDialog.Builder(page, R.style.AppCompatAlertDialogStyle).setTitle("KYC Submitted")
                            .setMessage("Your KYC responses have been submitted, you will be notified once the verification is complete.")
                            .setPositiveButton("Ok", new BasicInfoDialogClickListener(page)).setCancelable(false).show();
                } else {
                    new AlertDialog.Builder(page).setTitle("KYC Submitted")
                            .setMessage("Your KYC responses have been submitted, you will be notified once the verification is complete.")
                            .setPositiveButton("Ok", new BasicInfoNavListener(page)).setCancelable(false).show();
                }
            } else {
                page.finish();
            }
        } else {
            AppUtils.showShortToast(page, "Please check your internet connection and try again.");
            page.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
