/*
 * Click handler that puts its stored text on the system clipboard as plain text, shows a "Link
 * Copied" toast and then dismisses the dialog it was built with.
 */
package app.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class CopyLinkClickListener implements View.OnClickListener {
    public final Context context;
    public final String text;
    public final Dialog dialog;

    public CopyLinkClickListener(Context context, String text, Dialog dialog) {
        this.context = context;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        String text = this.text;
        Dialog dialog = this.dialog;
        // The manager and the clip are stored in AppUtils' static fields, so they stay reachable
        // after this listener and its dialog are gone.
        AppUtils.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("text", text);
        AppUtils.lastClipData = data;
        AppUtils.clipboardManager.setPrimaryClip(data);
        Toast.makeText(context, "Link Copied", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
