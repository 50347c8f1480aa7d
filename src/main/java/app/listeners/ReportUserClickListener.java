/*
 * Replaces the page's current dialog with a report-user confirmation dialog. Its yes and no
 * buttons are wired to ReportClickListener and DismissClickListener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.ProfilePage;

public final class ReportUserClickListener implements View.OnClickListener {
    public final ProfilePage page;

    @Override
    public final void onClick(View v) {
        // The existing reportDialog is dismissed first and its field is then overwritten, so it
        // must be non-null when this handler runs.
        page.reportDialog.dismiss();
        page.reportDialog = new Dialog(page);
        // Feature 1 is Window.FEATURE_NO_TITLE. It is requested before setContentView.
        page.reportDialog.requestWindowFeature(1);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        AppHelpers.setWindowBackgroundColor(0, page.reportDialog.getWindow());

        page.reportDialog.setContentView(R.layout.dialog_report_user);
        Button yes = page.reportDialog.findViewById(R.id.yes);
        Button no = page.reportDialog.findViewById(R.id.no);
        yes.setOnClickListener(new ReportClickListener(page));
        no.setOnClickListener(new DismissClickListener(page));
        page.reportDialog.show();
    }

    public ReportUserClickListener(ProfilePage page) {
        this.page = page;
    }
}
