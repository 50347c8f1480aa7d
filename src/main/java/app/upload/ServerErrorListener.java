package app.upload;

import android.app.NotificationManager;

import com.dorvovik.dorvovik.servies.UploadVideoBytesUrlToServer;

import java.nio.charset.StandardCharsets;

/**
 * Error listener that keeps the service running when the error carries a response, and saves its
 * body instead.
 */
public final class ServerErrorListener implements b.d.d.q_2.a {

    public final UploadVideoBytesUrlToServer service;

    public ServerErrorListener(UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer) {
        this.service = uploadVideoBytesUrlToServer;
    }

    @Override
    public final void onErrorResponse(b.d.d.v_2 volleyError) {
        UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer = this.service;
        // A null error or one without a response cancels notifications and stops the service,
        // since there is no body to log.
        if (volleyError != null && volleyError.a != null) {
            try {
                // The response bytes are decoded as UTF-8; a failure while saving is only printed,
                // and the service keeps running.
                uploadVideoBytesUrlToServer.saveErrorLog(new String(volleyError.a.b, StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NotificationManager notificationManager = uploadVideoBytesUrlToServer.notificationManager;
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            uploadVideoBytesUrlToServer.stopSelf();
        }
    }
}
