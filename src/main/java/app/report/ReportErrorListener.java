/*
 * Logs a failed report submission from ReportDialog under the dialog's log tag; nothing is shown
 * to the user.
 */
package app.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ReportErrorListener implements Response.ErrorListener {

    public final ReportDialog sheet;

    public ReportErrorListener(ReportDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        timber.log.Timber.tag(this.sheet.logTag).e("reportToServer onErrorResponse %s", error.toString());
    }
}
