/*
 * Copies the share text to the system clipboard when its button is tapped, shows a long "Link
 * Copied" toast, reports "Clipboard" as the share target and dismisses the share dialog.
 * ShareHelper.showShareDialog attaches it to the share_on_time_line button.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.AppUtils;

public final class ClipboardShareListener implements View.OnClickListener {
    public final String text;
    public final Activity activity;
    public final ShareHelper.ShareCallback shareCallback;
    public final Dialog dialog;

    public ClipboardShareListener(String str, Activity activity, ShareHelper.ShareCallback shareCallback, Dialog dialog) {
        this.text = str;
        this.activity = activity;
        this.shareCallback = shareCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String str = this.text;
        Context activity = this.activity;

        ShareHelper.ShareCallback shareCallback = this.shareCallback;
        Dialog dialog = this.dialog;

        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is str.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", str));
        AppUtils.showLongToast(activity, "Link Copied");
        String analyticsTag = WebEngageEvents.TAG;
        // Neither shareCallback nor dialog is null-checked, so both must be set when the listener
        // is built.
        shareCallback.onShareTarget("Clipboard");
        dialog.dismiss();
    }
}
