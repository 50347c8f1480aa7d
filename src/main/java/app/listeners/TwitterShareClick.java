package app.listeners;

import android.view.View;

import app.util.JarvisUtils;
import app.util.FeedJsonParser;
import app.analytics.WebEngageEvents;

import com.dorvovik.dorvovik.ProfilePage;

/**
 * Tracks a Twitter share in both analytics paths, opens the share, then closes the share dialog.
 */
public final class TwitterShareClick implements View.OnClickListener {
    public final ProfilePage page;
    public final String link;

    public TwitterShareClick(ProfilePage profilePage, String str) {
        this.page = profilePage;
        this.link = str;
    }

    @Override
    public final void onClick(View view) {
        // Reads userProfile.id, so the profile must be loaded before the dialog is shown.
        WebEngageEvents.getInstance(page).trackEvent(Integer.toString(page.userProfile.id), "Shared_on_twitter");
        FeedJsonParser.shareOnTwitter(link, page);
        JarvisUtils jarvisUtils = new JarvisUtils();
        int userId = page.userProfile.id;
        String tag = JarvisUtils.TAG;
        jarvisUtils.trackShare(userId, "Twitter", false);
        page.shareDialog.dismiss();
    }
}
