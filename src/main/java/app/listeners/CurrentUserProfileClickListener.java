package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

/**
 * Click listener for the retry view in the {@link CurrentUserProfilePage}; reloads the profile
 * unless it is already loading.
 */
public final class CurrentUserProfileClickListener implements View.OnClickListener {
  public final CurrentUserProfilePage page;

  public CurrentUserProfileClickListener(CurrentUserProfilePage page) {
    this.page = page;
  }

  @Override public final void onClick(View view) {
    CurrentUserProfilePage page = this.page;
    // A click while loading is ignored, so no second load starts.
    if (!page.isLoading) {
      page.retryView.setVisibility(View.GONE);
      page.loadProfile();
    }
  }
}
