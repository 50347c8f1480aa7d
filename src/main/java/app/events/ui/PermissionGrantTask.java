/*
 * Runnable that answers a WebView permission request by granting all the resources listed in it,
 * without checking them one by one.
 */
package app.events.ui;

import android.webkit.PermissionRequest;

public final class PermissionGrantTask implements Runnable {
    public final PermissionRequest request;

    public PermissionGrantTask(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        PermissionRequest req = this.request;
        // Grants every resource the page asked for.
        req.grant(req.getResources());
    }
}
