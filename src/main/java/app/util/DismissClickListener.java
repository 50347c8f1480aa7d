/*
 * Click listener that passes its stored string and context to FeedJsonParser.shareToLinkedin, then
 * dismisses the stored dialog.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class DismissClickListener
implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        String brocade = this.value;
        Context context = this.context;
        Dialog dialog = this.dialog;
        FeedJsonParser.shareToLinkedin(brocade, context);
        // Dismissal comes after the share call, so the dialog stays open while that call runs and
        // is not dismissed if the call throws.
        dialog.dismiss();
    }

    public DismissClickListener(String string, Context context, Dialog dialog) {
        this.value = string;
        this.context = context;
        this.dialog = dialog;
    }

    public final String value;

    public final Context context;

    public final Dialog dialog;
}
