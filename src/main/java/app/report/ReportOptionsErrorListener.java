/*
 * When loading report options for ReportDialog fails, this logs the error under the dialog's tag,
 * hides the dialog's progress bar so it stops showing a load, and logs the Volley error through
 * AppUtils.
 */
package app.report;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ReportOptionsErrorListener implements Response.ErrorListener {

    public final ReportDialog sheet;

    public ReportOptionsErrorListener(ReportDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        timber.log.Timber.tag(this.sheet.logTag).e("fetchReportOptions onErrorResponse %s", error.toString());
        this.sheet.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}
