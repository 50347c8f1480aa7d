/*
 * Click handler that shares shareText to Telegram from the current user's profile. It records a
 * named event and a WebEngage profile-shared event for the user, then opens a chooser limited to
 * the Telegram package. If no app can take the intent, a short toast is shown.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.analytics.WebEngageEvents;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

import java.util.Objects;

public final class TelegramShareClickListener implements View.OnClickListener {
	public final CurrentUserProfilePage activity;
	public final String shareText;

	public TelegramShareClickListener(CurrentUserProfilePage activity, String shareText) {
		this.activity = activity;
		this.shareText = shareText;
	}

	@Override
	public final void onClick(View v) {
		CurrentUserProfilePage activity = this.activity;
		String shareText = this.shareText;
		Objects.requireNonNull(activity);
		// Both analytics calls run before the share is attempted, so they are recorded even when
		// Telegram is absent.
		JarvisUtils.getUserActions(activity).recordNamedEvent(Integer.toString(activity.user.userId), "Shared_on_telegram");
		
		Intent share = new Intent("android.intent.action.SEND");
		share.setType("text/plain");
		// setPackage limits the intent to that one app, so ActivityNotFoundException is thrown
		// when it is not installed.
		share.setPackage("org.telegram.messenger");
		share.putExtra("android.intent.extra.TEXT", shareText);
		WebEngageEvents events = new WebEngageEvents();

		events.logProfileShared(activity.user.userId, "Telegram", true);
		
		try {
			activity.startActivity(Intent.createChooser(share, "Share via"));
		} catch (ActivityNotFoundException unused) {
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(activity, "Telegram have not been installed.", 0).show();
		}
	}
}
