/*
 * Shares the profile preview text through FeedJsonParser.shareToLinkedin. Each tap records a named
 * user action, hands the text to that helper and logs a LinkedIn profile-share event. Then it
 * dismisses the page's shareDialog, which must be non-null.
 */
package app.listeners;

import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.ProfilePage;

public final class LinkedInShareListener implements View.OnClickListener {
    public final ProfilePage page;
    public final String shareText;

    public LinkedInShareListener(final ProfilePage profilePage, final String previewText) {
page = profilePage;
        shareText = previewText;
    }


    @Override
    public void onClick(View v) {
        JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "Shared_on_linkedin");
        FeedJsonParser.shareToLinkedin(shareText, page);
        WebEngageEvents events = new WebEngageEvents();
        events.logProfileShared(page.user.userId, "LinkedIn", false);
        page.shareDialog.dismiss();
    }
}
