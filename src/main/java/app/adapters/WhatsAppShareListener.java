/*
 * Shares a text with the WhatsApp app. A plain-text ACTION_SEND intent limited to that package is
 * wrapped in a chooser and launched from the MatchAdapter's context. An ActivityNotFoundException
 * becomes a short toast saying the app is not installed. The adapter's dialog is dismissed whether
 * or not the launch succeeds.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class WhatsAppShareListener implements View.OnClickListener {
    public final MatchAdapter shareDialog;
    public final String shareText;

    public WhatsAppShareListener(MatchAdapter shareDialogPlugin3, String str) {
        this.shareDialog = shareDialogPlugin3;
        this.shareText = str;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra("android.intent.extra.TEXT", this.shareText);
        try {
            this.shareDialog.context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.shareDialog.context, "Whatsapp have not been installed.", 0).show();
        }
        this.shareDialog.dialog.dismiss();
    }
}
