/*
 * Share-dialog handler that sends the match link as plain text through an ACTION_SEND intent
 * limited to the Twitter app package and wrapped in a "Share via" chooser.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class TwitterShareClickListener implements View.OnClickListener {
    public final MatchAdapter adapter;
    public final String link;

    public TwitterShareClickListener(MatchAdapter matchAdapter, String str) {
        this.adapter = matchAdapter;
        this.link = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MatchAdapter adapter = this.adapter;
        String link = this.link;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.setPackage("com.twitter.android");
        intent.putExtra("android.intent.extra.TEXT", link);
        try {
            // If starting the chooser throws ActivityNotFoundException, a short toast says the app
            // is missing. Either way the adapter's share dialog is dismissed afterwards, so it
            // must be set.
            adapter.context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.context, "Twitter have not been installed.", 0).show();
        }
        adapter.dialog.dismiss();
    }
}
