/*
 * Shares a text through a plain-text ACTION_SEND intent that is limited to the LinkedIn app
 * package, wrapped in a chooser, and started from the MatchAdapter's context. If the launch throws
 * ActivityNotFoundException, a short toast says the app is missing. The adapter's dialog is
 * dismissed either way.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class LinkedInShareListener implements View.OnClickListener {
    public final MatchAdapter shareDialog;
    public final String shareText;

    public LinkedInShareListener(MatchAdapter shareDialogPlugin2, String str) {
        this.shareDialog = shareDialogPlugin2;
        this.shareText = str;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.setPackage("com.linkedin.android");
        intent.putExtra("android.intent.extra.TEXT", this.shareText);
        try {
            this.shareDialog.context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.shareDialog.context, "Linkedin have not been installed.", 0).show();
        }
        this.shareDialog.dialog.dismiss();
    }
}
