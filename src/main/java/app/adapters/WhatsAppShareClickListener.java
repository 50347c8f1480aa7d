/*
 * Shares a poll message through WhatsApp when tapped. It builds a plain-text send intent limited
 * to the "com.whatsapp" package, wraps it in a chooser and starts it from the poll adapter's
 * context.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;


public final class WhatsAppShareClickListener implements View.OnClickListener {
    public final PollAdapter shareHelper;
    public final String message;


    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, this.message);
        try {
            this.shareHelper.context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.shareHelper.context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public WhatsAppShareClickListener(PollAdapter shareHelper, String message) {
        super();
        this.shareHelper = shareHelper;
        this.message = message;
    }
}
