/*
 * Click handler that copies a match share link to the system clipboard under the label "text",
 * confirms with a short toast and closes the share dialog held by the MatchAdapter.
 */
package app.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

public final class CopyLinkClickListener implements View.OnClickListener {
    public final MatchAdapter holder;
    public final String $link;

    public CopyLinkClickListener(MatchAdapter matchAdapter, String str) {
        this.holder = matchAdapter;
        this.$link = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MatchAdapter adapter = this.holder;
        String link = this.$link;
        adapter.clipboardManager = (ClipboardManager) adapter.context.getSystemService("clipboard");
        ClipData data = adapter.clipData = ClipData.newPlainText("text", link);
        adapter.clipboardManager.setPrimaryClip(data);
        Toast.makeText(adapter.context, "Link Copied", 0).show();
        // adapter.dialog is dismissed on every click, so it must already be set when this listener
        // fires.
        adapter.dialog.dismiss();
    }
}
