/*
 * Shares a profile link on LinkedIn from the current user's profile page. The share is recorded
 * through JarvisUtils and WebEngageEvents, and the share dialog closes afterwards.
 */
package app.listeners;

import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class LinkedInShareListener2 implements View.OnClickListener {
    public final CurrentUserProfilePage page;
    public final String link;

    @Override
    public final void onClick(View v) {
        // The event name is "Shared_on_linkedin", keyed by the user id as a decimal string.
        JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "Shared_on_linkedin");
        FeedJsonParser.shareToLinkedin(link, page);
        new WebEngageEvents().logProfileShared(page.user.userId, "LinkedIn", true);
        // The dialog is dismissed last, after the share call and both analytics calls have run.
        page.shareDialog.dismiss();
    }

    public LinkedInShareListener2(CurrentUserProfilePage page, String link) {
        this.page = page;
        this.link = link;
    }
}
