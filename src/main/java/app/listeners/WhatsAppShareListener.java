/*
 * Shares a profile link on WhatsApp from the current user's profile page. The share is recorded
 * through JarvisUtils and WebEngageEvents, and the share dialog closes afterwards.
 */
package app.listeners;

import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class WhatsAppShareListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;
    public final String shareLink;

    @Override
    public final void onClick(View v) {
        // The user id is converted to a decimal string to key the "Shared_on_whatsapp" event.
        JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "Shared_on_whatsapp");
        FeedJsonParser.shareToWhatsapp(shareLink, page);
        new WebEngageEvents().logProfileShared(page.user.userId, "WhatsApp", true);
        // Dismissal comes after the share call, so the dialog stays open until the share has been
        // handed off.
        page.shareDialog.dismiss();
    }

    public WhatsAppShareListener(CurrentUserProfilePage page, String shareLink) {
        this.page = page;
        this.shareLink = shareLink;
    }
}
