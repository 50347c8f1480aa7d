/*
 * Handles the share dialog's WhatsApp button. It calls ShareHelper.shareToWhatsApp, a
 * fixed-package wrapper over shareToApp, then reports "WhatsApp" to the ShareCallback and
 * dismisses the dialog, whether or not the share started.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import app.analytics.WebEngageEvents;

public final class WhatsAppShareListener implements View.OnClickListener {
    public final String text;
    public final Activity activity;
    public final Uri uri;
    public final ShareHelper.ShareCallback shareCallback;
    public final Dialog dialog;

    public WhatsAppShareListener(String str, Activity activity, Uri uri, ShareHelper.ShareCallback shareCallback, Dialog dialog) {
        this.text = str;
        this.activity = activity;
        this.uri = uri;
        this.shareCallback = shareCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String str = this.text;
        Activity activity = this.activity;
        Uri uri = this.uri;
        ShareHelper.ShareCallback shareCallback = this.shareCallback;
        Dialog dialog = this.dialog;

        // The text and the optional image Uri pass through unchanged; a missing app leads to a
        // toast, not an exception.
        ShareHelper.shareToWhatsApp(str, activity, uri);
        String analyticsTag = WebEngageEvents.TAG;
        shareCallback.onShareTarget("WhatsApp");
        dialog.dismiss();

    }
}
