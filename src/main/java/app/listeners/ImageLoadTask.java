package app.listeners;

import android.widget.ImageView;

import com.dorvovik.dorvovik.ProfilePage;

/**
 * Runnable that loads a profile image into the view with the second argument false.
 */
public final class ImageLoadTask implements Runnable {
	public final ProfilePage.ImageRequestListener owner;
	public final ImageView imageView;
	public final String url;

	public ImageLoadTask(ProfilePage.ImageRequestListener owner, ImageView imageView, String url) {
		this.owner = owner;
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	public final void run() {
		ProfilePage.ImageRequestListener owner = this.owner;
		ImageView imageView = this.imageView;
		String url = this.url;
		ProfilePage profilePage = owner.profilePage;
		// The value read is unused.
		int i = ProfilePage.initialFlag;
		profilePage.loadProfileImage(imageView, false, url);
	}
}
