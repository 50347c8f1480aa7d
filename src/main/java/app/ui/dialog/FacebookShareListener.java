/*
 * Handles the share dialog's Facebook button. It sends the text and the optional image Uri to that
 * app through ShareHelper.shareToApp, then reports "Facebook" to the ShareCallback and dismisses
 * the dialog. The report and the dismissal run even when the app is missing and shareToApp only
 * shows a toast.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import app.analytics.WebEngageEvents;

public final class FacebookShareListener implements View.OnClickListener {
    public final String text;
    public final Activity activity;
    public final Uri uri;
    public final ShareHelper.ShareCallback shareCallback;
    public final Dialog dialog;

    public FacebookShareListener(String text, Activity activity, Uri uri, ShareHelper.ShareCallback shareCallback, Dialog dialog) {
        this.text = text;
        this.activity = activity;
        this.uri = uri;
        this.shareCallback = shareCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String text = this.text;
        Activity activity = this.activity;
        Uri uri = this.uri;
        ShareHelper.ShareCallback shareCallback = this.shareCallback;
        Dialog dialog = this.dialog;
        // The last argument is the toast text that appears if no activity accepts the chooser
        // intent.
        ShareHelper.shareToApp(text, activity, uri, "com.facebook.katana", "Facebook have not been installed.");
        String analyticsTag = WebEngageEvents.TAG;
        shareCallback.onShareTarget("Facebook");
        dialog.dismiss();
    }
}
