/*
 * Shared, stateless Volley error listener that passes each failed request's error to the app's
 * response logger with the upload tag and changes no state.
 */
package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import app.util.AppUtils;

public final class ErrorReportListener implements com.android.volley.Response.ErrorListener {
    public static final ErrorReportListener INSTANCE = new ErrorReportListener();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
        int counter = UploadNewPage.ZERO_VALUE;
        AppUtils.logVolleyResponse(volleyError, "UploadNewAct");
    }
}
