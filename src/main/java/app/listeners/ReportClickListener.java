/*
 * Click handler that closes ProfilePage's reportDialog and posts a ReportRequest for that page
 * through a new Volley queue. FeedbackResponseListener handles success and AppUtils.logVolleyError
 * handles failure.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.ProfilePage;

public final class ReportClickListener implements View.OnClickListener {

	public final ProfilePage profilePage;

	public ReportClickListener(ProfilePage profilePage) {
		this.profilePage = profilePage;
	}

	@Override
	public final void onClick(View v) {
		profilePage.reportDialog.dismiss();
		// POST the report
		Volley.newRequestQueue(profilePage).add(
				new ReportRequest(
						profilePage,
						1,
						"https://www.cliptalk.example/api/v1/report/",
						new FeedbackResponseListener(profilePage),
						AppUtils::logVolleyError
				)
		);
	}
}
