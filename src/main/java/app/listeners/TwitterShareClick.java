/*
 * Shares a profile link to Twitter through FeedJsonParser, records the share in two analytics
 * calls, then closes the share dialog.
 */
package app.listeners;

import android.view.View;

import app.util.JarvisUtils;
import app.util.FeedJsonParser;
import app.analytics.WebEngageEvents;

import com.dorvovik.dorvovik.ProfilePage;

public final class TwitterShareClick implements View.OnClickListener {
    public final ProfilePage page;
    public final String link;

    public TwitterShareClick(ProfilePage profilePage, String str) {
        this.page = profilePage;
        this.link = str;
    }

    @Override
    public final void onClick(View view) {
        // Reads user.userId, so the profile must be loaded before the dialog is shown.
        JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "Shared_on_twitter");
        // The share call comes between the two analytics calls, and the dialog is dismissed only
        // after all three.
        FeedJsonParser.shareToTwitter(link, page);
        WebEngageEvents jarvisUtils = new WebEngageEvents();
        // The same profile user id is logged with the "Twitter" channel, as the clipboard path
        // does with "Clipboard".
        int userId = page.user.userId;
        String tag = WebEngageEvents.TAG;
        jarvisUtils.logProfileShared(userId, "Twitter", false);
        page.shareDialog.dismiss();
    }
}
