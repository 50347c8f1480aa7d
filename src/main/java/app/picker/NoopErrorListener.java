/*
 * Shared Volley error listener for the thumbnail screen that ignores every failure; a failed
 * request logs nothing and changes nothing on screen.
 */
package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

public final class NoopErrorListener implements com.android.volley.Response.ErrorListener {
    public static final NoopErrorListener INSTANCE = new NoopErrorListener();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
        int counter = ThumbnailNewPage.ZERO_VALUE;
    }
}
