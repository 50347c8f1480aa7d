/*
 * Click handler that only closes ProfilePage's reportDialog, unlike ReportClickListener, which
 * also posts a report.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;

public final class DismissClickListener implements View.OnClickListener {
	public final ProfilePage profilePage;

	public DismissClickListener(ProfilePage profilePage) {
		this.profilePage = profilePage;
	}

	@Override
	public final void onClick(View v) {
		profilePage.reportDialog.dismiss();
	}
}
