/*
 * Share-dialog button on the current user's own profile. It records a "Shared_on_twitter" user
 * action, shares the text through FeedJsonParser.shareToTwitter, logs a profile-shared analytics
 * event and dismisses the dialog.
 */
package app.listeners;

import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

import java.util.Objects;

public final class TwitterShareListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;
    public final String shareText;

    public TwitterShareListener(CurrentUserProfilePage currentUserProfilePage, String str) {
        this.page = currentUserProfilePage;
        this.shareText = str;
    }

    @Override
    public final void onClick(View view) {
        CurrentUserProfilePage currentUserProfilePage = this.page;
        String str = this.shareText;
        Objects.requireNonNull(currentUserProfilePage);
        // currentUser is read without a null check, so it must be loaded before the share dialog
        // can be used.
        JarvisUtils.getUserActions(currentUserProfilePage).recordNamedEvent(Integer.toString(currentUserProfilePage.currentUser.userId), "Shared_on_twitter");
        FeedJsonParser.shareToTwitter(str, currentUserProfilePage);
        WebEngageEvents webEngageEvents = new WebEngageEvents();
        int userId = currentUserProfilePage.currentUser.userId;
        String tag = WebEngageEvents.TAG;
        // true as the third argument, the same as the Instagram share from this page, while the
        // share from another user's profile passes false.
        webEngageEvents.logProfileShared(userId, "Twitter", true);
        // The dialog is dismissed only after the share call and both logs have run.
        currentUserProfilePage.shareDialog.dismiss();
    }
}
