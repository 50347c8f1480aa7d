/*
 * Click handler for a share button: passes its stored text and context to
 * FeedJsonParser.shareToFacebook, then dismisses the dialog it was built with, in that order.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    public final String shareText;
    public final Context context;
    public final Dialog dialog;

    public ShareClickListener(String shareText, Context context, Dialog dialog) {
        this.shareText = shareText;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FeedJsonParser.shareToFacebook(this.shareText, this.context);
        this.dialog.dismiss();
    }
}
