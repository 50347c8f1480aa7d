/*
 * Response listener that ignores the reply; the shared INSTANCE gives callers one stateless object
 * for requests whose result needs no handling.
 */
package app.upload;

import com.android.volley.Response;
import com.dorvovik.dorvovik.servies.UploadVideoService;

/**
 * This just listen the response
 */

public final class EmptyResponseListener implements Response.Listener {
    public static final EmptyResponseListener INSTANCE = new EmptyResponseListener();

    @Override
    public void onResponse(Object r) {
        String res = (String) r;
        String progressMessage = UploadVideoService.progressMessage;
    }
}
