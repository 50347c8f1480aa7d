/*
 * Shares the profile preview text to Telegram through a plain-text ACTION_SEND intent limited to
 * that app's package. Each tap first records a named user action and a Telegram profile-share
 * analytics event. It then starts a "Share via" chooser, and an ActivityNotFoundException shows a
 * short toast saying the app is not installed.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.analytics.WebEngageEvents;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.ProfilePage;

public final class TelegramShareListener implements View.OnClickListener {
    public final ProfilePage page;
    public final String shareText;

    public TelegramShareListener(final ProfilePage profilePage, final String previewText) {
page = profilePage;
        shareText = previewText;
    }

    @Override
    public void onClick(View v) {
        // Recording comes before the start attempt, so a share counts even when starting the
        // activity fails.
        JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "Shared_on_telegram");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("org.telegram.messenger");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        WebEngageEvents events = new WebEngageEvents();
        events.logProfileShared(page.user.userId, "Telegram", false);
        try {
            page.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(page, "Telegram have not been installed.", Toast.LENGTH_SHORT).show();
        }

    }
}
