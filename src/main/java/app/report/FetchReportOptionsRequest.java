/*
 * Builds a Volley string request whose only override adds a bearer Authorization header from the
 * owning ReportDialog's access token; ReportDialog uses it to GET the report options.
 */
package app.report;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

public class FetchReportOptionsRequest extends StringRequest {
    public final ReportDialog reportDialog;

    public FetchReportOptionsRequest(ReportDialog dialog, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.reportDialog = dialog;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers are built fresh on each call, and only the key set is logged, so this log line
        // does not write the token value.
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", new StringBuilder("Bearer ").append(reportDialog.accessToken).toString());
        Timber.tag(reportDialog.logTag).d("fetchReportOptions getHeaders %s", map.keySet());
        return map;
    }

}
