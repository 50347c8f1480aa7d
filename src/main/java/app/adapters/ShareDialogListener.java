/*
 * Builds and shows the share dialog for one link. Each click creates a new Dialog, stores it in
 * the PollAdapter's dialog field and wires four buttons to handlers for the general chooser,
 * Twitter, LinkedIn and copying the link. Every one of those handlers dismisses sheet.dialog, so
 * the field has to be set before any button can be pressed.
 */
package app.adapters;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorvovik.bolo.R;

import java.util.Objects;

public final class ShareDialogListener implements View.OnClickListener {
    public final PollAdapter sheet;

    public final String link;

    @Override
    public final void onClick(View view) {
        PollAdapter sheet = this.sheet;
        String link = this.link;
        Objects.requireNonNull(sheet);
        // Replacing the field drops the reference to any earlier dialog; the handlers read the
        // field when clicked, so they close this one.
        sheet.dialog = new Dialog(sheet.context);
        sheet.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background, colour 0, leaves the look to the dialog_share layout.
        sheet.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        sheet.dialog.setContentView(R.layout.dialog_share);
        ((Button) sheet.dialog.findViewById(R.id.facebook)).setOnClickListener(new FacebookShareListener(sheet, link));
        ((Button) sheet.dialog.findViewById(R.id.twitter)).setOnClickListener(new TwitterShareListener(sheet, link));
        ((Button) sheet.dialog.findViewById(R.id.linkedin)).setOnClickListener(new LinkedInShareListener2(sheet, link));
        ((Button) sheet.dialog.findViewById(R.id.share_on_time_line)).setOnClickListener(new CopyLinkListener(sheet, link));
        sheet.dialog.show();
    }

    public ShareDialogListener(PollAdapter sheet, String link) {
        this.sheet = sheet;
        this.link = link;
    }
}
