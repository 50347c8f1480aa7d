/*
 * Handles a failed topic-creation request. The first failure retries through the service, and a
 * later one shows the user a message and stops the service. Either way, the error body or a fixed
 * message is sent to the service's error log.
 */
package app.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;

/**
 * This will be use to find out video topic create api error
 */

public final class UploadVideoErrorListener implements Response.ErrorListener {
    public final UploadVideoService uploadService;

    public UploadVideoErrorListener(UploadVideoService uploadService) {
        this.uploadService = uploadService;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // retryCounter is kept on the service, so it counts across calls. With a limit of 1, the
        // first failure retries and the second gives up.
        if (uploadService.retryCounter < 1) {
            uploadService.retryCounter++;
            uploadService.createTopic();
        } else {
            uploadService.broadcastMessage("Oops! We hate to say but Video byte could not be created. Please try again after few minutes.");
            uploadService.stopSelf();
        }
        try {
            if (error != null && error.networkResponse != null) {
                // The raw error body is decoded as UTF-8 and logged locally and remotely; without
                // a network response, a fixed text is sent instead.
                String res = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                Timber.Tree logger = Timber.tag("UploadVideo");
                logger.d("onErrorResponse: %s", res);
                uploadService.sendErrorLog(res, "api_error");
            } else {
                uploadService.sendErrorLog("No Response From Api", "api_error");
            }
        } catch (Exception e) {
            // A failure while reporting is only printed and does not change the retry decision
            // already made.
            e.printStackTrace();
        }
    }
}
