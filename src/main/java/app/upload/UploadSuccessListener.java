/*
 * Volley success callback that ignores the response body, clears all of the service's
 * notifications and stops the service.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoBytesUrlToServer;

public final class UploadSuccessListener implements com.android.volley.Response.Listener {

    public final UploadVideoBytesUrlToServer service;

    public UploadSuccessListener(UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer) {
        this.service = uploadVideoBytesUrlToServer;
    }

    @Override
    public final void onResponse(Object obj) {
        UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer = this.service;
        String str = (String) obj;
        // Notifications are cleared before stopSelf is called, and the manager must not be null at
        // this point.
        uploadVideoBytesUrlToServer.notificationManager.cancelAll();
        uploadVideoBytesUrlToServer.stopSelf();
    }
}
