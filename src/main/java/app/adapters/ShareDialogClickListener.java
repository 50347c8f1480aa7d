/*
 * Builds and shows the share dialog for a text. The dialog is stored in the adapter's dialog
 * field, so each share button's listener can dismiss it after acting, and all five buttons get
 * listeners made with the same adapter and text.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.util.helpers.AppHelpers;
import com.dorvovik.bolo.R;

import java.util.Objects;

public final class ShareDialogClickListener implements View.OnClickListener {
    public final MatchAdapter adapter;
    public final String text;

    public ShareDialogClickListener(MatchAdapter teamAdapter, String str) {
        this.adapter = teamAdapter;
        this.text = str;
    }

    @Override
    public final void onClick(View view) {
        MatchAdapter teamAdapter = this.adapter;
        String str = this.text;
        Objects.requireNonNull(teamAdapter);
        // A new dialog replaces the field's old one on every tap.
        teamAdapter.dialog = new Dialog(teamAdapter.context);
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        teamAdapter.dialog.requestWindowFeature(1);
        AppHelpers.setWindowBackgroundColor(0, teamAdapter.dialog.getWindow());
        teamAdapter.dialog.setContentView(R.layout.dialog_share);
        ((RelativeLayout) teamAdapter.dialog.findViewById(R.id.whatsapp_layout)).setVisibility(View.VISIBLE);
        Button button = (Button) teamAdapter.dialog.findViewById(R.id.whatsapp);
        Button button2 = (Button) teamAdapter.dialog.findViewById(R.id.facebook);
        Button button3 = (Button) teamAdapter.dialog.findViewById(R.id.twitter);
        Button button4 = (Button) teamAdapter.dialog.findViewById(R.id.linkedin);
        Button button5 = (Button) teamAdapter.dialog.findViewById(R.id.share_on_time_line);
        // All five listeners share the same text; which listener a button gets depends only on the
        // layout id it was found by.
        button.setOnClickListener(new WhatsAppShareListener(teamAdapter, str));
        button2.setOnClickListener(new ShareClickListener(teamAdapter, str));
        button3.setOnClickListener(new TwitterShareClickListener(teamAdapter, str));
        button4.setOnClickListener(new LinkedInShareListener(teamAdapter, str));
        button5.setOnClickListener(new CopyLinkClickListener(teamAdapter, str));
        teamAdapter.dialog.show();
    }
}
