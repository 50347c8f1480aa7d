package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

/**
 * Shared error listener that ignores the error; failures routed here are silently dropped.
 */
public final class VideoUploadErrorListener implements b.d.d.q_2.a {
    public static final VideoUploadErrorListener INSTANCE = new VideoUploadErrorListener();
    public final void onErrorResponse(b.d.d.v_2 error) {
        String flags = UploadVideoService.DEFAULT_FLAGS;
    }
}
