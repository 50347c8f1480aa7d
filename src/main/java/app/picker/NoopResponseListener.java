/*
 * Shared Volley success listener for the thumbnail screen that discards the response body; a
 * successful request has no visible effect.
 */
package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

public final class NoopResponseListener implements com.android.volley.Response.Listener {
    public static final NoopResponseListener INSTANCE = new NoopResponseListener();

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        int counter = ThumbnailNewPage.ZERO_VALUE;
    }
}
