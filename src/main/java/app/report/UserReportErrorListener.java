/*
 * Logs a failed user report from RestrictUserDialog under that dialog's log tag; the user sees no
 * message and nothing else changes.
 */
package app.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UserReportErrorListener implements Response.ErrorListener {

    public final RestrictUserDialog dialog;

    public UserReportErrorListener(RestrictUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        timber.log.Timber.tag(this.dialog.logTag).e("blocreportUser onErrorResponse %s", error.toString());
    }
}
