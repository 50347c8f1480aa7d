/*
 * A shared Volley error listener for video upload requests that does nothing on error: nothing is
 * logged, retried or shown.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

public final class VideoUploadErrorListener implements com.android.volley.Response.ErrorListener {
    public static final VideoUploadErrorListener INSTANCE = new VideoUploadErrorListener();
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        String flags = UploadVideoService.DEFAULT_FLAGS;
    }
}
