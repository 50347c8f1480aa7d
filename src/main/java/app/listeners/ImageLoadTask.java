/*
 * Runnable that calls ProfilePage.loadImage with the given ImageView, the boolean false and url.
 * It holds all three values so the call can be posted and run later.
 */
package app.listeners;

import android.widget.ImageView;

import com.dorvovik.dorvovik.ProfilePage;

public final class ImageLoadTask implements Runnable {
	public final ProfilePage owner;
	public final ImageView imageView;
	public final String url;

	public ImageLoadTask(ProfilePage owner, ImageView imageView, String url) {
		this.owner = owner;
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	public final void run() {
		ProfilePage owner = this.owner;
		ImageView imageView = this.imageView;
		String url = this.url;
		ProfilePage profilePage = owner;
		int i = ProfilePage.DEFAULT_VALUE;
		profilePage.loadImage(imageView, false, url);
	}
}
