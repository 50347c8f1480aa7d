/*
 * POSTs a report with a bearer Authorization header from the owning ReportDialog and with form
 * parameters read from that dialog's radio group and description input.
 */
package app.report;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends StringRequest {
    public final ReportDialog reportDialog;

    public ReportRequest(ReportDialog dialog, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.reportDialog = dialog;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", new StringBuilder("Bearer ").append(reportDialog.accessToken).toString());
        Timber.tag(reportDialog.logTag).d("reportToServer getHeaders %s", map.keySet());
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The report value is the checked radio button's view id as text, or "-1" when none is
        // checked; both values are read when Volley builds the body, not when submit is tapped.
        map.put("report", "" + reportDialog.reasonGroup.getCheckedRadioButtonId());
        map.put("description", reportDialog.reasonInput.getText().toString());
        Timber.tag(reportDialog.logTag).d("reportToServer getParams %s", map);
        return map;
    }
}
