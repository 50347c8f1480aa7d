/*
 * Handles a failed basic-info request: a toast asks the user to check the connection, the page's
 * progress bar is hidden, and the Volley error is logged through AppUtils.logVolleyResponse under
 * the same tag.
 */
package app.kyc;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.KYC.BasicInfoPage;

import app.util.AppUtils;

public final class BasicInfoErrorListener implements Response.ErrorListener {
    public final BasicInfoPage page;

    public BasicInfoErrorListener(BasicInfoPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.showShortToast(page, "Please check your internet connection and try again.");
        page.progressBar.setVisibility(View.INVISIBLE);
        timber.log.Timber.tag("KYC_BasicInfoAct").d("onErrorResponse: %s", AppUtils.logVolleyResponse(error, "KYC_BasicInfoAct"));
    }
}
