/*
 * Shares the text and URI to the app with package "com.twitter.android" through ShareHelper, which
 * also gets a message for when that app is missing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import app.analytics.WebEngageEvents;

public final class TwitterShareListener implements View.OnClickListener {
    public final String text;
    public final Activity activity;
    public final Uri uri;
    public final ShareHelper.ShareCallback shareCallback;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        String str = this.text;
        Activity activity = this.activity;
        Uri uri = this.uri;
        ShareHelper.ShareCallback shareCallback = this.shareCallback;
        Dialog dialog = this.dialog;
        ShareHelper.shareToApp(str, activity, uri, "com.twitter.android", "Twitter have not been installed.");
        String analyticsTag = WebEngageEvents.TAG;
        // After the share call returns, "Twitter" is reported as the share target and then the
        // dialog is closed.
        shareCallback.onShareTarget("Twitter");
        dialog.dismiss();
    }

    public TwitterShareListener(String str, Activity activity, Uri uri, ShareHelper.ShareCallback shareCallback, Dialog dialog) {
        this.text = str;
        this.activity = activity;
        this.uri = uri;
        this.shareCallback = shareCallback;
        this.dialog = dialog;
    }
}
