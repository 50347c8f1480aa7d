/*
 * Runnable that mirrors a transfer's state onto ProfilePage's progress views. It reveals the
 * progress layout with a thumbnail from url, shows title, and shows or hides the bar by progress.
 * Each view is null-checked, so it can run before those views exist.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;

public final class ProfileUiUpdateTask implements Runnable {
	public final ProfilePage profilePage;
	public final String url;
	public final String title;
	public final int progress;
	public final boolean done;

	public ProfileUiUpdateTask(ProfilePage profilePage, String url, String title, int progress, boolean done) {
		this.profilePage = profilePage;
		this.url = url;
		this.title = title;
		this.progress = progress;
		this.done = done;
	}

	@Override
	public final void run() {
		ProfilePage profilePage = this.profilePage;
		String url = this.url;
		String title = this.title;
		int progress = this.progress;
		boolean done = this.done;

		// The thumbnail is set only when the layout goes from GONE to visible, so repeated updates
		// do not reload the image.
		if (profilePage.downloadProgressLayout != null && this.profilePage.downloadProgressLayout.getVisibility() == View.GONE) {
			this.profilePage.downloadProgressLayout.setVisibility(View.VISIBLE);
			this.profilePage.vbImage.setImageURI(Uri.parse(url));
		}

		if (this.profilePage.upperTitle != null) {
			this.profilePage.upperTitle.setText(title);
		}

		if (this.profilePage.uploadProgressBar != null) {

			// Zero or negative progress hides the bar with INVISIBLE, so it keeps its space in the
			// layout.
			if (progress > 0) {
				this.profilePage.uploadProgressBar.setVisibility(View.VISIBLE);
				this.profilePage.uploadProgressBar.setProgress(progress);
			} else {
				this.profilePage.uploadProgressBar.setVisibility(View.INVISIBLE);
			}

		}

		// When done, the close button appears and the bar is removed with GONE, overriding the
		// visibility set just above.
		if (done) {
			if (this.profilePage.closeButton != null) {
				this.profilePage.closeButton.setVisibility(View.VISIBLE);
			}

			if (this.profilePage.uploadProgressBar != null) {
				this.profilePage.uploadProgressBar.setVisibility(View.GONE);
			}

		}
	}
}
