package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.activity.FullScreenImagePage;

/**
 * Click listener for the cover picture in the {@link ProfilePage}; opens it in the
 * {@link FullScreenImagePage}.
 */
public final class ProfileCoverClickListener implements View.OnClickListener {
  public final ProfilePage page;

  public ProfileCoverClickListener(ProfilePage page) {
    this.page = page;
  }

  @Override public final void onClick(View view) {
    ProfilePage page = this.page;
    // The user extra is passed even when it is null; the cover flag tells the image page to show
    // the cover rather than the profile picture.
    page.startActivity(new Intent(page, FullScreenImagePage.class).putExtra("user", page.user)
        .putExtra("is_cover_pic", true));
  }
}
