package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.activity.FullScreenImagePage;

/**
 * Click listener for the profile picture in the {@link ProfilePage}; opens it in the
 * {@link FullScreenImagePage} once the user is loaded.
 */
public final class ProfileImageClickListener implements View.OnClickListener {
  public final ProfilePage page;

  public ProfileImageClickListener(ProfilePage page) {
    this.page = page;
  }

  @Override public final void onClick(View view) {
    ProfilePage page = this.page;
    // A click before the user is loaded does nothing.
    if (page.user != null) {
      page.startActivity(new Intent(page, FullScreenImagePage.class).putExtra("user", page.user));
    }
  }
}
