/*
 * Volley error callback for the earn-money content request. It logs the error under the
 * EarnMoneyAct tag, hides the page's spinner and passes the error on to AppUtils.logVolleyError.
 */
package app.listeners;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.EarnMoneyPage;

import java.util.Objects;

import timber.log.Timber;

public final class EarnMoneyErrorListener implements Response.ErrorListener {
    public final EarnMoneyPage page;

    public EarnMoneyErrorListener(EarnMoneyPage earnMoneyPage) {
        this.page = earnMoneyPage;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        EarnMoneyPage earnMoneyPage = this.page;
        Objects.requireNonNull(earnMoneyPage);
        Timber.tag("EarnMoneyAct").d("get html content %s", volleyError.toString());
        // EarnMoneyHtmlListener also hides the spinner, so both success and failure end the
        // loading state.
        earnMoneyPage.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }
}
