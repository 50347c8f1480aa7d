/*
 * Share-dialog button on another user's profile. It records a "Shared_on_fb" user action for that
 * profile's id, shares the text through FeedJsonParser.shareToFacebook, logs a profile-shared
 * analytics event and closes the dialog.
 */
package app.listeners;

import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.ProfilePage;

import java.util.Objects;

public final class FacebookShareListener implements View.OnClickListener {
    public final ProfilePage page;
    public final String shareText;

    public FacebookShareListener(ProfilePage profilePage, String str) {
        this.page = profilePage;
        this.shareText = str;
    }

    @Override
    public final void onClick(View view) {
        ProfilePage profilePage = this.page;
        String str = this.shareText;
        Objects.requireNonNull(profilePage);
        JarvisUtils.getUserActions(profilePage).recordNamedEvent(Integer.toString(profilePage.user.userId), "Shared_on_fb");
        FeedJsonParser.shareToFacebook(str, profilePage);
        WebEngageEvents webEngageEvents = new WebEngageEvents();
        int userId = profilePage.user.userId;
        String tag = WebEngageEvents.TAG;
        // The third argument is false here. The Instagram and Twitter listeners on the current
        // user's own profile pass true.
        webEngageEvents.logProfileShared(userId, "Facebook", false);
        // The dialog is closed last, after the share and both logs.
        profilePage.shareDialog.dismiss();
    }
}
