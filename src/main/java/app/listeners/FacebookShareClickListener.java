/*
 * Handles the Facebook option in the profile share dialog. It records the share as a named user
 * action, hands the URL to FeedJsonParser.shareToFacebook, logs a profile-shared analytics event
 * for Facebook and then closes the dialog.
 */
package app.listeners;

import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class FacebookShareClickListener implements View.OnClickListener {

    public final CurrentUserProfilePage  activity;

    public final String shareUrl;

    public FacebookShareClickListener(CurrentUserProfilePage activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    @Override
    public final void onClick(View v) {
        CurrentUserProfilePage activity = this.activity;
        // activity.user must already be loaded. Its numeric id is turned into text for the action
        // record, so 42 becomes "42".
        JarvisUtils.getUserActions(activity).recordNamedEvent(Integer.toString(activity.user.userId), "Shared_on_fb");
        FeedJsonParser.shareToFacebook(shareUrl, activity);
        new WebEngageEvents().logProfileShared(activity.user.userId, "Facebook", true);

        activity.shareDialog.dismiss();
    }
}
