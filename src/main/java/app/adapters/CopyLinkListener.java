/*
 * Share-dialog click handler that copies the link to the system clipboard as plain text, shows a
 * short toast and closes the dialog. It stores the clipboard and the clip in the PollAdapter's
 * fields and needs the adapter's dialog to exist already.
 */
package app.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class CopyLinkListener implements View.OnClickListener {
    public final PollAdapter sheet;

    public final String link;

    @Override
    public final void onClick(View view) {
        PollAdapter sheet = this.sheet;
        String link = this.link;
        sheet.clipboard = (ClipboardManager)
                sheet.context.getSystemService(Context.CLIPBOARD_SERVICE);
        sheet.clipData = ClipData.newPlainText("text", link);
        sheet.clipboard.setPrimaryClip(sheet.clipData);
        Toast.makeText(sheet.context, "Link Copied", Toast.LENGTH_SHORT).show();
        sheet.dialog.dismiss();
    }

    public CopyLinkListener(PollAdapter sheet, String link) {
        this.sheet = sheet;
        this.link = link;
    }
}
