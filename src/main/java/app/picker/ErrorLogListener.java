/*
 * Shared, stateless Volley error listener that only writes the error's text to the debug log under
 * the upload tag and changes no state.
 */
package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

public final class ErrorLogListener implements com.android.volley.Response.ErrorListener {
    public static final ErrorLogListener INSTANCE = new ErrorLogListener();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
        int counter = UploadNewPage.ZERO_VALUE;
        timber.log.Timber.tag("UploadNewAct").d("onErrorResponse: %s", volleyError.toString());
    }
}
