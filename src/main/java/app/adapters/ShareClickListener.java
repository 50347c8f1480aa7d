/*
 * Shares the text through the system chooser, shows a short toast when no app can take it, and
 * closes the adapter's share dialog in either case.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

public final class ShareClickListener implements View.OnClickListener {
    public final MatchAdapter adapter;
    public final String text;

    public ShareClickListener(MatchAdapter teamAdapter, String str) {
        this.adapter = teamAdapter;
        this.text = str;
    }

    @Override
    public final void onClick(View view) {
        MatchAdapter teamAdapter = this.adapter;
        String str = this.text;
        // A null adapter throws NullPointerException here, before any intent is built.
        Objects.requireNonNull(teamAdapter);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", str);
        try {
            teamAdapter.context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(teamAdapter.context, "Facebook have not been installed.", 0).show();
        }
        // This depends on ShareDialogClickListener having set dialog; the dismiss runs after both
        // the share path and the toast path.
        teamAdapter.dialog.dismiss();
    }
}
