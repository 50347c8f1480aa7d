/*
 * Share button on the current user's profile. It records a "Shared_on_instagram" user action,
 * builds a plain-text SEND intent limited to the Instagram app's package, logs a profile-shared
 * analytics event and launches the intent through a chooser. If no activity can handle the launch,
 * it shows a toast saying Instagram is not installed instead of letting the exception escape.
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

public final class InstagramShareListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;
    public final String shareText;

    public InstagramShareListener(CurrentUserProfilePage currentUserProfilePage, String str) {
        this.page = currentUserProfilePage;
        this.shareText = str;
    }

    @Override
    public final void onClick(View view) {
        CurrentUserProfilePage currentUserProfilePage = this.page;
        String str = this.shareText;
        Objects.requireNonNull(currentUserProfilePage);
        // currentUser is read with no null check, so the page must have loaded it before this
        // listener can fire.
        JarvisUtils.getUserActions(currentUserProfilePage).recordNamedEvent(Integer.toString(currentUserProfilePage.currentUser.userId), "Shared_on_instagram");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // setPackage means only that one app can take the intent.
        intent.setPackage("com.instagram.android");
        intent.putExtra("android.intent.extra.TEXT", str);
        WebEngageEvents webEngageEvents = new WebEngageEvents();
        int userId = currentUserProfilePage.currentUser.userId;
        String tag = WebEngageEvents.TAG;
        // The event is logged before the launch, so it is recorded even when the launch fails.
        webEngageEvents.logProfileShared(userId, "Instagram", true);
        try {
            // The chooser title is "Share via".
            currentUserProfilePage.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(currentUserProfilePage, "Instagram have not been installed.", 0).show();
        }
    }
}
