/*
 * Shares the profile preview text to Instagram through a plain-text ACTION_SEND intent limited to
 * that app's package. Each tap records a named user action and a profile-share analytics event,
 * then starts a "Share via" chooser. An ActivityNotFoundException shows a short toast instead.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.analytics.WebEngageEvents;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.ProfilePage;

public final class InstagramShareListener2 implements View.OnClickListener {
    public final ProfilePage page;
    public final String shareText;

    public InstagramShareListener2(final ProfilePage profilePage, final String previewText) {
page = profilePage;
        shareText = previewText;
    }

    @Override
    public void onClick(View v) {
        // The action and the analytics event are recorded before the start attempt, so they count
        // even when starting fails.
        JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "Shared_on_instagram");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("com.instagram.android");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        WebEngageEvents events = new WebEngageEvents();
        events.logProfileShared(page.user.userId, "Instagram", false);
        try {
            page.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(page, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
