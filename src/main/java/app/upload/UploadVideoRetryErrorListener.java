/*
 * Retry handler for topic creation with a higher limit. It keeps calling createTopic until the
 * service's retryCounter reaches 4, then shows the user a message and stops the service. Every
 * failure, whether retried or not, sends the error body or a fixed message to the service's error
 * log under api_error.
 */
package app.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import java.nio.charset.StandardCharsets;

/**
 * when create topic api got failed, it will retry
 * it will call create topic api 4 times
 */

public final class UploadVideoRetryErrorListener  implements Response.ErrorListener{
    public final UploadVideoService uploadService;

    public UploadVideoRetryErrorListener(UploadVideoService uploadService) {
        this.uploadService = uploadService;
    }



        @Override
    public void onErrorResponse(VolleyError error) {
            // Counter values 0 to 3 each trigger a retry and an increment, so four retries happen
            // and the fifth failure gives up.
            if (uploadService.retryCounter < 4) {
                uploadService.retryCounter++;
                uploadService.createTopic();
            } else {
                uploadService.broadcastMessage("Oops! We hate to say but Video byte could not be created. Please try again after few minutes.");
                uploadService.stopSelf();
            }
            try {
                // The body is decoded as UTF-8 only when a network response exists; otherwise a
                // fixed text is logged.
                if (error != null && error.networkResponse != null) {
                    String res = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    uploadService.sendErrorLog(res, "api_error");

                } else {
                    uploadService.sendErrorLog("No Response From Api", "api_error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
