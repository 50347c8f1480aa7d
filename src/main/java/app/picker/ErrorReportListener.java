package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import app.util.AppUtils;

/**
 * Error listener that passes the error to the shared response logger under the "UploadNewAct" tag.
 */
public final class ErrorReportListener implements b.d.d.q_2.a {
    public static final ErrorReportListener INSTANCE = new ErrorReportListener();

    @Override
    public final void onErrorResponse(b.d.d.v_2 volleyError) {
        int counter = UploadNewPage.counter;
        AppUtils.logVolleyResponse(volleyError, "UploadNewAct");
    }
}
