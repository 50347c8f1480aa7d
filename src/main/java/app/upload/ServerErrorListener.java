/*
 * Volley error callback for the upload service. A server reply body is decoded as UTF-8 and saved
 * through saveErrorLog. An error with no reply clears the service's notifications and stops the
 * service.
 */
package app.upload;

import android.app.NotificationManager;

import com.dorvovik.dorvovik.servies.UploadVideoBytesUrlToServer;

import java.nio.charset.StandardCharsets;

public final class ServerErrorListener implements com.android.volley.Response.ErrorListener {

    public final UploadVideoBytesUrlToServer service;

    public ServerErrorListener(UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer) {
        this.service = uploadVideoBytesUrlToServer;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
        UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer = this.service;
        // Only the no-reply branch stops the service. A failure while saving the log is printed
        // and swallowed.
        if (volleyError != null && volleyError.networkResponse != null) {
            try {
                uploadVideoBytesUrlToServer.saveErrorLog(new String(volleyError.networkResponse.data, StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NotificationManager notificationManager = uploadVideoBytesUrlToServer.notificationManager;
            // The manager may be null, so it is checked before notifications are cleared.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            uploadVideoBytesUrlToServer.stopSelf();
        }
    }
}
