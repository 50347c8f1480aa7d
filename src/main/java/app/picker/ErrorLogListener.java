package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

/**
 * Error listener that logs the error text under the "UploadNewAct" tag.
 */
public final class ErrorLogListener implements b.d.d.q_2.a {
    public static final ErrorLogListener INSTANCE = new ErrorLogListener();

    @Override
    public final void onErrorResponse(b.d.d.v_2 volleyError) {
        int counter = UploadNewPage.counter;
        timber.log.Timber.tag("UploadNewAct").d("onErrorResponse: %s", volleyError.toString());
    }
}
