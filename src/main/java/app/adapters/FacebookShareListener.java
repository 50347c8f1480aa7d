/*
 * Share-dialog click handler that sends the link as plain text through the system chooser. Unlike
 * the Twitter and LinkedIn handlers it sets no target package, so any app that accepts text/plain
 * can be picked.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

public final class FacebookShareListener implements View.OnClickListener {
    public final PollAdapter sheet;

    public final String link;

    @Override
    public final void onClick(View view) {
        PollAdapter sheet = this.sheet;
        String link = this.link;
        Objects.requireNonNull(sheet);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        try {
            sheet.context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            // Covers the case where starting the chooser throws ActivityNotFoundException.
            Toast.makeText(sheet.context, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed whether or not the share started, and it must already be set on
        // the adapter.
        sheet.dialog.dismiss();
    }

    public FacebookShareListener(PollAdapter sheet, String link) {
        this.sheet = sheet;
        this.link = link;
    }
}
