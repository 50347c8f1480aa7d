/*
 * Share-dialog click handler that sends the link as plain text to the LinkedIn app through the
 * chooser, shows a toast if starting it fails, then dismisses the PollAdapter's dialog.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

public final class LinkedInShareListener2 implements View.OnClickListener {
    public final PollAdapter sheet;

    public final String link;

    @Override
    public final void onClick(View view) {
        PollAdapter sheet = this.sheet;
        String link = this.link;
        Objects.requireNonNull(sheet);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Setting the package limits which app may receive the text.
        sharingIntent.setPackage("com.linkedin.android");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        try {
            sheet.context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            // Shown when starting the chooser throws ActivityNotFoundException.
            Toast.makeText(sheet.context, "Linkedin have not been installed.", Toast.LENGTH_SHORT).show();
        }
        // Dismissal runs after both outcomes and uses the dialog that ShareDialogListener stored
        // on the adapter.
        sheet.dialog.dismiss();
    }

    public LinkedInShareListener2(PollAdapter sheet, String link) {
        this.sheet = sheet;
        this.link = link;
    }
}
