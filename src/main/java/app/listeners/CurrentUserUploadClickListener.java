package app.listeners;

import android.content.Intent;
import android.view.View;

import io.paperdb.Paper;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

import timber.log.Timber;

/**
 * Click listener for the add-video view in the {@link CurrentUserProfilePage}. Guest users get the
 * login prompt, other users are sent to the {@link UploadVideoPage}.
 */
public final class CurrentUserUploadClickListener implements View.OnClickListener {
  public final CurrentUserProfilePage page;

  public CurrentUserUploadClickListener(CurrentUserProfilePage page) {
    this.page = page;
  }

  @Override public final void onClick(View view) {
    CurrentUserProfilePage page = this.page;
    Timber.tag("CurrentUser").d("onClick: rl_add_video");
    // Guests never reach the upload page; they only get the login sheet.
    if ("1".equals(Paper.book().read("guest_user"))) {
      page.showLoginSheet();
    } else {
      // The page itself is the context, so the upload page opens on top of the profile in the same
      // task.
      page.startActivity(new Intent(page, UploadVideoPage.class));
    }
  }
}
