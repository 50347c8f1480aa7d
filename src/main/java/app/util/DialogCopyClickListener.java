/*
 * Click handler for a share dialog. On a tap it hands the stored message and context to
 * FeedJsonParser.shareToTwitter and closes the dialog it was built with, so each instance serves
 * one dialog and one message.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Passes the message to FeedJsonParser.shareToTwitter, then dismisses the dialog.
 */
public final class DialogCopyClickListener implements View.OnClickListener {
    public final String message;
    public final Context context;
    public final Dialog dialog;

    public DialogCopyClickListener(String message, Context context, Dialog dialog) {
        this.message = message;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String message = this.message;
        Context context = this.context;
        Dialog dialog = this.dialog;
        FeedJsonParser.shareToTwitter(message, context);
        // Dismissal comes after the share call, so the dialog stays open if that call throws.
        dialog.dismiss();
    }
}
