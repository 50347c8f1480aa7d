/*
 * Shared single instance that accepts a Volley response for the gallery page and takes no action
 * on it.
 */
package app.upload2;

import com.android.volley.Response;
import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

public final class GalleryResponseListener implements Response.Listener {

    public static final GalleryResponseListener instance = new GalleryResponseListener();

    @Override
    public final void onResponse(Object response) {
        int i = VideoGalleryPage.DEFAULT_ZERO;
    }
}
