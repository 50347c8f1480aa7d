package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

/**
 * Error listener that drops the error after reading the shared counter.
 */
public final class NoopErrorListener implements b.d.d.q_2.a {
    public static final NoopErrorListener INSTANCE = new NoopErrorListener();

    @Override
    public final void onErrorResponse(b.d.d.v_2 volleyError) {
        int counter = ThumbnailNewPage.counter;
    }
}
