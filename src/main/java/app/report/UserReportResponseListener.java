/*
 * Logs the body of a successful user report from RestrictUserDialog under the dialog's log tag and
 * leaves the UI unchanged.
 */
package app.report;

import com.android.volley.Response;

public final class UserReportResponseListener implements Response.Listener {

    public final RestrictUserDialog dialog;

    public UserReportResponseListener(RestrictUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {
        String responseString = (String) response;
        timber.log.Timber.tag(this.dialog.logTag).i("report onResponse %s", responseString);
    }
}
