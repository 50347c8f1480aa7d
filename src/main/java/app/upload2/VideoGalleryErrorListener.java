/*
 * Shared single instance that receives a Volley error for the gallery page and takes no action on
 * it.
 */
package app.upload2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

public final class VideoGalleryErrorListener implements Response.ErrorListener {

    public static final VideoGalleryErrorListener instance = new VideoGalleryErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        int i = VideoGalleryPage.DEFAULT_ZERO;
    }
}
