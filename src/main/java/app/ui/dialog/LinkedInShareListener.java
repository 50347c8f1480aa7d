/*
 * Handles the share dialog's LinkedIn button. It sends the text and the optional image Uri to that
 * app through ShareHelper.shareToApp, then reports "LinkedIn" to the ShareCallback and dismisses
 * the dialog. The report and the dismissal happen whether or not the share actually started.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import app.analytics.WebEngageEvents;

public final class LinkedInShareListener implements View.OnClickListener {
    public final String text;
    public final Activity activity;
    public final Uri uri;
    public final ShareHelper.ShareCallback shareCallback;
    public final Dialog dialog;

    public LinkedInShareListener(String str, Activity activity, Uri uri, ShareHelper.ShareCallback shareCallback, Dialog dialog) {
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

        // If no activity accepts the chooser intent, shareToApp shows the given message as a short
        // toast instead.
        ShareHelper.shareToApp(str, activity, uri, "com.linkedin.android", "LinkedIn have not been installed.");
        String analyticsTag = WebEngageEvents.TAG;
        shareCallback.onShareTarget("LinkedIn");
        dialog.dismiss();
    }
}
