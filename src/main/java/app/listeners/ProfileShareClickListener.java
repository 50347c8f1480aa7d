package app.listeners;

import android.view.View;

import app.analytics.WebEngageEvents;

import app.util.FeedJsonParser;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.ProfilePage;

/**
 * Click listener for the WhatsApp share option in the {@link ProfilePage}; shares, tracks the
 * share and closes the share dialog.
 */
public final class ProfileShareClickListener implements View.OnClickListener {
  public final ProfilePage page;

  public final String shareUrl;

  public ProfileShareClickListener(ProfilePage page, String shareUrl) {
    this.page = page;
    this.shareUrl = shareUrl;
  }

  @Override public final void onClick(View view) {
    ProfilePage page = this.page;
    String shareUrl = this.shareUrl;
    // The user id is read without a null check, so the page's user must be loaded.
    JarvisUtils.getUserActions(page).recordNamedEvent(Integer.toString(page.user.userId), "Shared_on_whatsapp");
    FeedJsonParser.shareToWhatsapp(shareUrl, page);
    WebEngageEvents tracker = new WebEngageEvents();
    int id = page.user.userId;
    tracker.logProfileShared(id, "WhatsApp", false);
    // The dialog is dismissed last, after sharing and tracking.
    page.shareDialog.dismiss();
  }
}
