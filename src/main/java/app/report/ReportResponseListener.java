/*
 * Logs the body of a successful report submission from ReportDialog under the dialog's log tag,
 * with no change to the UI.
 */
package app.report;

import com.android.volley.Response;

public final class ReportResponseListener implements Response.Listener {

    public final ReportDialog sheet;

    public ReportResponseListener(ReportDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onResponse(Object response) {
        String responseString = (String) response;
        timber.log.Timber.tag(this.sheet.logTag).i("reportToServer onResponse %s", responseString);
    }
}
