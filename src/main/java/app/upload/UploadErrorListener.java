/*
 * Volley error callback that ignores the error details, clears all of the service's notifications
 * and stops the service.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoBytesUrlToServer;

public final class UploadErrorListener implements com.android.volley.Response.ErrorListener {

    public final UploadVideoBytesUrlToServer service;

    public UploadErrorListener(UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer) {
        this.service = uploadVideoBytesUrlToServer;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
        UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer = this.service;
        // notificationManager is used without a null check, so it must be set before any request
        // can fail.
        uploadVideoBytesUrlToServer.notificationManager.cancelAll();
        uploadVideoBytesUrlToServer.stopSelf();
    }
}
