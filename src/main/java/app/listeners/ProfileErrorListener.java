/*
 * Volley error callback for paged requests whose results fill ProfilePage.videos. It logs the
 * error and resets the loading state and views.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Objects;

public final class ProfileErrorListener implements Response.ErrorListener {
	public final ProfilePage profilePage;

	public ProfileErrorListener(ProfilePage profilePage) {
		this.profilePage = profilePage;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ProfilePage profilePage = this.profilePage;
		Objects.requireNonNull(profilePage);
		AppUtils.logVolleyError(error);
		// The loading footer is hidden only when pageNumber is above 1. On page 1 only the
		// progress bar below is cleared. An empty list shows the no-videos layout.
		if (profilePage.pageNumber > 1) {
			profilePage.videoGridAdapter.hideLoadingFooter();
		}
		if (profilePage.videos.size() == 0) {
			profilePage.noVideoLayout.setVisibility(View.VISIBLE);
		}
		// Clearing isLoading lets another load start.
		profilePage.isLoading = false;
		profilePage.progressBar.setVisibility(View.GONE);
	}
}
