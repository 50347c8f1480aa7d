/*
 * Closes the page's date-of-birth dialog when the bound view is clicked. Unlike
 * BirthDatePickListener, it leaves dobValue and dobView unchanged.
 */
package app.kyc;

import android.view.View;

import com.dorvovik.dorvovik.KYC.BasicInfoPage;

public final class BasicInfoDismissListener implements View.OnClickListener {
    public final BasicInfoPage page;

    public BasicInfoDismissListener(BasicInfoPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.dobDialog.dismiss();
    }
}
